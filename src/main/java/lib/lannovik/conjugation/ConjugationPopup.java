/*
 * Shows a dialog that lays out a verb's conjugation tables from one newline-separated string and
 * speaks the headword when tapped. The caller passes the text, the word and a done listener
 * through setData before the dialog is shown. onCreate binds the layout's views, and attaching to
 * the window then wires the close and dismiss handlers, applies theme colours and builds the rows.
 * buildRows cuts the text into blocks of six lines and labels each block with a category and title
 * chosen by the app's language and the block's position. It keeps every table in rows so that
 * dismissal can silence them all.
 */
package lib.lannovik.conjugation;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;

import lib.page.core.app.AppContext;
import lib.lannovik.AppResources.LayoutIds;
import lib.lannovik.AppResources.StringIds;
import lib.lannovik.AppResources.ViewIds;
import lib.lannovik.BaseDialog;
import lib.wordbit.Navigator;
import lib.lannovik.ThemeResolver;
import lib.lannovik.tts.SpeechPlayer;

/**
 * Its content views exist only after onCreate, and every method that touches them runs later, from
 * onAttachedToWindow.
 */
public class ConjugationPopup extends BaseDialog {

	private LinearLayout titleLayout;
	private LinearLayout holderLayout;
	private ScrollView scrollView;
	private LinearLayout scrollBaseLayout;
	private LinearLayout ttsLayout;
	private LinearLayout conjuLayout;
	private TextView titleView;
	private ImageView ttsImage;
	private Button closeButton;
	
	/**
	 * Set by setData and may be null, in which case dismissal only stops speech.
	 */
	private DoneListener listener;
	private Context context;
	
	/**
	 * Raw table text, one form per line; buildRows calls split on it, so it must be non-null by
	 * the time the dialog attaches.
	 */
	private String content;
	/**
	 * Headword shown in the title bar and handed to the speech player when the speech area is
	 * tapped.
	 */
	private String word;
	/**
	 * Every ConjugationView added by buildRows, in display order; the dismiss listener walks this
	 * list to stop each row's speech.
	 */
	private ArrayList<ConjugationView> rows = new ArrayList<ConjugationView>();

	
	/**
	 * The context is kept so buildRows can create ConjugationView instances with it.
	 */
	public ConjugationPopup(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Maps a table position to its German category label. The twelve strings are loaded from
	 * resources on each call, and any index outside 0 to 11, negative included, throws inside the
	 * try and yields an empty string.
	 */
	public static String getGermanCategory(int index)
	{
		String category[] = {
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_01),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_02),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_03),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_04),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_05),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_06),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_07),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_08),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_09),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_10),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_11),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_de_12)			
		};
		
		try
		{
			return category[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}
	

	
	/**
	 * German title for the same position, with the same twelve-entry range and empty-string
	 * fallback as the category lookup.
	 */
	public static String getGermanTitle(int index)
	{
		String title[] = {
				AppContext.getContext().getString(StringIds.conjugation_popup_title01_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title02_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title03_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title04_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title05_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title06_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title07_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title08_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title09_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title10_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title11_de),
				AppContext.getContext().getString(StringIds.conjugation_popup_title12_de)
		};
		
		try
		{
			return title[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}
	
	/**
	 * Spanish category for a table position, with seventeen entries; an index of 17 or more, or
	 * below 0, gives an empty string.
	 */
	public static String getSpanishCategory(int index)
	{
		String category[] = {
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_01),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_02),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_03),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_04),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_05),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_06),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_07),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_08),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_09),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_10),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_11),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_12),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_13),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_14),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_15),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_16),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_es_17)					
		};
		
		try
		{
			return category[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}

	/**
	 * Spanish title, seventeen entries, indexed and bounded the same way as the Spanish
	 * categories.
	 */
	public static String getSpanishTitle(int index)
	{
		String title[] = {
				AppContext.getContext().getString(StringIds.conjugation_popup_title01_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title02_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title03_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title04_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title05_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title06_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title07_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title08_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title09_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title10_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title11_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title12_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title13_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title14_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title15_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title16_es),
				AppContext.getContext().getString(StringIds.conjugation_popup_title17_es)
		};
		
		try
		{
			return title[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}

	private void initEmptyState() {
	}

	private void setupCloseButton() {
		 // However the dialog goes (close button, back key or a tap outside), each row is marked
		 // inactive and its speech stopped, so nothing keeps playing once the dialog is gone. The
		 // listener runs after that, and only when one was set.
		 closeButton.setOnClickListener(new View.OnClickListener() {
				
			@Override
			public void onClick(View view) {
				 // dismiss rather than hide is what fires the OnDismissListener below, so the
				 // per-row speech cleanup depends on it.
				 dismiss();
			}
		});
		 // Dialog holds a single dismiss listener, so this replaces any that was set on the dialog
		 // before attachment.
		 setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				 for (int i = 0; i < rows.size(); i++) {
					 rows.get(i).active = false;
					 rows.get(i).stopSpeech();
				 }
				 if(listener != null) {
					 listener.onDone();
				 }
			}
		});
	}
	
	/**
	 * French category for a table position, thirteen entries; positions 13 and up fall back to an
	 * empty string.
	 */
	public static String getFrenchCategory(int index)
	{
		String category[] = {
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_01),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_02),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_03),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_04),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_05),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_06),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_07),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_08),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_09),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_10),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_11),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_12),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_fr_13)
		};
		
		try
		{
			return category[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}
	
	/**
	 * Reads views found in onCreate, so it must run after that; it colours the title bar, title
	 * text, speech icon, table area and close button.
	 */
	private void applyTheme() {
		titleLayout.setBackgroundColor(ThemeResolver.getNormalColor());
		titleView.setTextColor(ThemeResolver.getQuizResultDetailColor());
		ttsImage.setImageResource(ThemeResolver.getTtsIconId());
		
		conjuLayout.setBackgroundColor(ThemeResolver.getContentBackgroundColor());

		ThemeResolver.applyDefaultButtonTheme(closeButton);
	}
	
	/**
	 * Italian category for a table position, fifteen entries; positions 15 and up fall back to an
	 * empty string.
	 */
	public static String getItalianCategory(int index)
	{
		String category[] = {
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_01),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_02),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_03),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_04),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_05),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_06),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_07),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_08),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_09),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_10),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_11),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_12),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_13),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_14),
			AppContext.getContext().getString(StringIds.conjugation_popup_category_it_15)
		};
		
		try
		{
			return category[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}
	
	/**
	 * French title, thirteen entries, paired by index with the French categories.
	 */
	public static String getFrenchTitle(int index)
	{
		String title[] = {
				AppContext.getContext().getString(StringIds.conjugation_popup_title01_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title02_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title03_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title04_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title05_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title06_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title07_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title08_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title09_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title10_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title11_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title12_fr),
				AppContext.getContext().getString(StringIds.conjugation_popup_title13_fr)
		};
		
		try
		{
			return title[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}
	
	/**
	 * Italian title, fifteen entries, paired by index with the Italian categories.
	 */
	public static String getItalianTitle(int index)
	{
		String title[] = {
				AppContext.getContext().getString(StringIds.conjugation_popup_title01_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title02_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title03_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title04_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title05_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title06_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title07_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title08_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title09_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title10_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title11_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title12_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title13_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title14_it),
				AppContext.getContext().getString(StringIds.conjugation_popup_title15_it)
		};
		
		try
		{
			return title[index];
		}
		catch(Exception e)
		{
			return "";
		}	
	}

	/**
	 * Only stores the text, word and listener; nothing is drawn here, because the tables are built
	 * when the dialog attaches, so this must be called before the dialog is shown.
	 */
	public void setData(String content, ArrayList<ArrayList<String>> rows, String word, DoneListener listener) {
		this.content = content;
		this.word = word;
		this.listener = listener;
	}

	
	public void buildRows()
	{
		// Splitting only on \n is enough because the trim below drops a trailing \r. An empty
		// content string yields one empty line and therefore no table.
		String[] rows = this.content.split("\n");
		
		ArrayList<String> one_block = new ArrayList<String>();
		
		// cnt counts finished tables and is the index passed to the label lookups, so the seventh
		// table (cnt 6) gets the seventh label of its language.
		int cnt = 0;
		for(int i = 0; i < rows.length; i++)
		{
			one_block.add(rows[i].trim());
			
			// every six lines form one conjugation table
			if(one_block.size() == 6)
			{
				ConjugationView conjugationView = new ConjugationView(this.context);
											
				String category = null;
				String title = null;
				
				// Languages are tested in this order and the first match wins; if none matches,
				// category and title stay null when passed to bind.
				if(Navigator.getApp().isGerman())
				{
					category = getGermanCategory(cnt);
					title = getGermanTitle(cnt);					
				}
				else if(Navigator.getApp().isSpanish())
				{
					category = getSpanishCategory(cnt);
					title = getSpanishTitle(cnt);
				}
				else if(Navigator.getApp().isFrench())
				{
					category = getFrenchCategory(cnt);
					title = getFrenchTitle(cnt);
				}
				else if(Navigator.getApp().isItalian())
				{
					category = getItalianCategory(cnt);
					title = getItalianTitle(cnt);
				}
				
				// The six trimmed lines go to the view in their original order, with the block's
				// first line at index 0.
				conjugationView.bind(category, title, new String [] {one_block.get(0), one_block.get(1), one_block.get(2), one_block.get(3), one_block.get(4), one_block.get(5)});
				
				scrollBaseLayout.addView(conjugationView);
				
				// Recording the view here is what lets the dismiss listener reach it later to stop
				// its speech.
				this.rows.add(conjugationView);
				
				cnt++;
				// Clearing starts the next block, which is why lines left after the last full
				// group of six are never shown.
				one_block.clear();
			}
		}
		
		titleView.setText(this.word);
		
		// Tapping the whole speech area, not just the icon, speaks the headword; the handler reads
		// the word field at tap time.
		ttsLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				SpeechPlayer.getInstance().speak(word);
			}
		});
	}
	
	/**
	 * Each time the window attaches, these steps run in this order, after onCreate has found the
	 * views that all of them use.
	 */
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		initEmptyState();
		setupCloseButton();
		applyTheme();
		buildRows();
	}

	/**
	 * Inflates the dialog layout and caches its views in fields. Everything else in the class
	 * reads these fields, so this must finish before onAttachedToWindow, which the Dialog
	 * lifecycle ensures when the dialog is shown.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.dialog_conju_popup);
		
		titleLayout = (LinearLayout) findViewById(ViewIds.layout_title);
		holderLayout = (LinearLayout) findViewById(ViewIds.holder);
		scrollView = (ScrollView) findViewById(ViewIds.scrollView);
		scrollBaseLayout = (LinearLayout) findViewById(ViewIds.scrollViewBaseLayout);
		conjuLayout = (LinearLayout) findViewById(ViewIds.layout_conju);
		ttsLayout = (LinearLayout) findViewById(ViewIds.layout_word_tts_area);
		titleView = (TextView) findViewById(ViewIds.textview_title);
		ttsImage = (ImageView) findViewById(ViewIds.button_tts_image);
		closeButton = (Button) findViewById(ViewIds.button_close);
	}

	/**
	 * Notified once when the dialog is dismissed.
	 */
	interface DoneListener {
		/**
		 * Called from the dismiss listener only after every row has been marked inactive and its
		 * speech stopped.
		 */
		public void onDone();
	}

}
