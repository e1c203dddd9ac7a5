/*
 * Builds the more-info panel for a word: up to five word titles, each optionally linked to an
 * origin record, followed by a WordTitleView listing related words. bind inflates the panel layout
 * into this view, fills OriginViewHolder and applies theme colors. It then parses the title string
 * into entries of the form text or text:uid. Entries fill the title slots in order. Entries with a
 * uid are looked up through OriginDb.loadOrigins, and each returned record lands in the origin row
 * matching its position among those uids. applyTheme reads holder, so it only works after bind has
 * created it.
 */
package lib.lannovik.moreinfo;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import lib.page.core.app.AppContext;
import lib.page.core.ng.text.TextSlicer;
import lib.lannovik.R;
import lib.lannovik.ThemeResolver;
import lib.lannovik.conjugation.MoreInfoPanel;
import lib.lannovik.conjugation2.OriginDb;
import lib.lannovik.utils.DimenUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 더 보기 (유래, 어원)
 */
public class MoreInfoView extends LinearLayout {

	/**
	 * Delimiters of the title format: square brackets enclose a group, parentheses enclose an
	 * entry, and a colon separates an entry's text from its origin uid.
	 */
	private static String groupOpen = "[";
	private static String groupClose = "]";
	private static String entryOpen = "(";
	private static String entryClose = ")";
	private static String originSeparator = ":";
	private static String semi2 = ";";

	/**
	 * Caches the panel's views: the header, five title slots and five origin rows of origin, root
	 * and meaning text, all looked up once from the inflated layout.
	 */
	class OriginViewHolder {

		public OriginViewHolder(View v) {
			root = (LinearLayout) v.findViewById(R.id.holder);
			header = (TextView) v.findViewById(R.id.header_word_part);
			titleOne = (TextView) v.findViewById(R.id.textviewTitle);
			titleTwo = (TextView) v.findViewById(R.id.textviewTitle2);
			titleThree = (TextView) v.findViewById(R.id.textviewTitle3);
			titleFour = (TextView) v.findViewById(R.id.textviewTitle4);
			titleFive = (TextView) v.findViewById(R.id.textviewTitle5);

			item1Origin = (TextView) v.findViewById(R.id.textviewOriginItem1);
			item1Root = (TextView) v.findViewById(R.id.textviewOriginItem1Root);
			item1Mean = (TextView) v.findViewById(R.id.textviewOriginItem1Mean);

			item2Origin = (TextView) v.findViewById(R.id.textviewOriginItem2);
			item2Root = (TextView) v.findViewById(R.id.textviewOriginItem2Root);
			item2Mean = (TextView) v.findViewById(R.id.textviewOriginItem2Mean);

			item3Origin = (TextView) v.findViewById(R.id.textviewOriginItem3);
			item3Root = (TextView) v.findViewById(R.id.textviewOriginItem3Root);
			item3Mean = (TextView) v.findViewById(R.id.textviewOriginItem3Mean);

			item4Origin = (TextView) v.findViewById(R.id.textviewOriginItem4);
			item4Root = (TextView) v.findViewById(R.id.textviewOriginItem4Root);
			item4Mean = (TextView) v.findViewById(R.id.textviewOriginItem4Mean);

			item5Origin = (TextView) v.findViewById(R.id.textviewOriginItem5);
			item5Root = (TextView) v.findViewById(R.id.textviewOriginItem5Root);
			item5Mean = (TextView) v.findViewById(R.id.textviewOriginItem5Mean);

		}

		LinearLayout root;
		TextView header;
		TextView titleOne;
		TextView titleTwo;
		TextView titleThree;
		TextView titleFour;
		TextView titleFive;
		TextView item1Origin;
		TextView item1Root;
		TextView item1Mean;
		TextView item2Origin;
		TextView item2Root;
		TextView item2Mean;
		TextView item3Origin;
		TextView item3Root;
		TextView item3Mean;
		TextView item4Origin;
		TextView item4Root;
		TextView item4Mean;
		TextView item5Origin;
		TextView item5Root;
		TextView item5Mean;

	}

	private View rootView;
	private Context context;
	private OriginViewHolder holder;
	private Activity activity;
	private WordTitleView titleView;

	public MoreInfoView(Context context) {
		super(context);
	}

	/**
	 * Adds a WordTitleView for the related-words text under the holder layout, and tapping a row
	 * opens that word through MoreInfoPanel. Null or empty text adds nothing.
	 */
	private void addTitle(String title) {
		if (TextUtils.isEmpty(title))
			return;

		titleView = new WordTitleView(AppContext.getContext());
		this.holder.root.addView(titleView);
		titleView.bind(null, null, null, title, true, new WordTitleView.WordClickListener() {
			@Override
			public void onWordSelected(String word) {
				MoreInfoPanel.openItem(word);
			}
		});
	}

	/**
	 * Repeatedly takes the text TextSlicer finds between [ and ], parses it into entries and
	 * appends them. It then removes every occurrence of that text from the remainder so the next
	 * search moves on. The loop ends when the search returns an empty string.
	 */
	private ArrayList<String> parseGroups(final String str) {
		ArrayList<String> sections = new ArrayList<String>();
		String remain = str;
		String section = TextSlicer.substringBetween(remain, groupOpen, groupClose);
		while (!section.contentEquals("")) {
			ArrayList<String> groupMembers = parseEntries(section.replace(groupOpen, "").replace(groupClose, ""));
			sections.addAll(groupMembers);
			remain = remain.replace(section, "");
			section = TextSlicer.substringBetween(remain, groupOpen, groupClose);
		}
		return sections;
	}

	/**
	 * Splits one section into entries, and the position of the first ( picks the first member. At
	 * the start, the text between ( and ) is taken. Further in, the leading text is taken, so
	 * abc(d) starts with abc. When there is no (, the member is empty and the method returns an
	 * empty list, so plain text like run yields no entries.
	 */
	private ArrayList<String> parseEntries(final String str) {
		ArrayList<String> allEntriesInSection = new ArrayList<String>();
		String remain = str.replace(groupOpen, "").replace(groupClose, "");
		String member = null;
		int preIndex = remain.indexOf(entryOpen);
		if (preIndex == 0) {
			member = TextSlicer.substringBetween(remain, entryOpen, entryClose);
		} else if (preIndex == -1) {
			member = "";
		} else {
			member = remain.substring(0, preIndex);
		}
		while (!member.contentEquals("")) {
			String entry = member.replace(entryOpen, "").replace(entryClose, "");
			allEntriesInSection.add(entry);
			// Text between a ) and the next ( is a bare entry sitting between parenthesized ones;
			// an empty gap or a lone bracket adds nothing.
			String special = TextSlicer.substringBetween(remain, entryClose, entryOpen);
			if (special.contentEquals("") || special.contentEquals(groupOpen) || special.contentEquals(groupClose)) {
				remain = remain.replace(member, "");
				member = TextSlicer.substringBetween(remain, entryOpen, entryClose);
				// When no parenthesized member remains but text is left over, that leftover
				// becomes the last member.
				if (member.contentEquals("") && !remain.contentEquals("")) {
					member = remain;
				}
				continue;
			}
			special = special.replace(entryClose, "").replace(entryOpen, "").replace(groupOpen, "").replace(groupClose, "");
			if (!special.contentEquals("")) {
				allEntriesInSection.add(special);
			}
			// String.replace removes every occurrence, so text that repeats in the section is
			// consumed in one step.
			remain = remain.replace(member, "").replace(special, "");
			member = TextSlicer.substringBetween(remain, entryOpen, entryClose);
		}
		return allEntriesInSection;
	}

	/**
	 * The light theme uses the light background and a gray header. The dark theme swaps in the
	 * black background, lighter text colors and the dark dot drawable on title slots two to five.
	 * Title colors set here are the same in both themes, and bind overrides them per entry.
	 */
	public void applyTheme() {
		boolean darkTheme = ThemeResolver.isDarkTheme();
		boolean first = darkTheme ? false : true;

		// for theme
		int realWordColor = Color.parseColor("#4a4a4a");
		int realMeanColor = Color.parseColor("#212121");
		int realMeaninColor = Color.parseColor("#9b9b9b");
		int realWordMeanColor = Color.parseColor("#4a4a4a");

		if (first) {
			holder.root.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_light);
			holder.header.setTextColor(Color.parseColor("#9b9b9b"));

		} else {
			realMeanColor = Color.parseColor("#ffffff");
			realMeaninColor = Color.parseColor("#7e7e7e");
			realWordColor = Color.parseColor("#cdcdcd");

			holder.root.setBackgroundResource(R.drawable.selector_background_textview_contentheader2_black);
			holder.header.setTextColor(Color.parseColor("#7e7e7e"));

			holder.titleTwo.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk, 0, 0, 0);
			holder.titleThree.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk, 0, 0, 0);
			holder.titleFour.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk, 0, 0, 0);
			holder.titleFive.setCompoundDrawablesWithIntrinsicBounds(R.drawable.oval_1_bk, 0, 0, 0);
		}

		ThemeResolver.applyHeaderDetail2Theme(holder.header);

		holder.titleOne.setTextColor(realWordMeanColor);
		holder.titleTwo.setTextColor(realWordMeanColor);
		holder.titleThree.setTextColor(realWordMeanColor);
		holder.titleFour.setTextColor(realWordMeanColor);
		holder.titleFive.setTextColor(realWordMeanColor);

		holder.item1Origin.setTextColor(realMeanColor);
		holder.item1Root.setTextColor(realMeaninColor);
		holder.item1Mean.setTextColor(realWordColor);

		holder.item2Origin.setTextColor(realMeanColor);
		holder.item2Root.setTextColor(realMeaninColor);
		holder.item2Mean.setTextColor(realWordColor);

		holder.item3Origin.setTextColor(realMeanColor);
		holder.item3Root.setTextColor(realMeaninColor);
		holder.item3Mean.setTextColor(realWordColor);

		holder.item4Origin.setTextColor(realMeanColor);
		holder.item4Root.setTextColor(realMeaninColor);
		holder.item4Mean.setTextColor(realWordColor);

		holder.item5Origin.setTextColor(realMeanColor);
		holder.item5Root.setTextColor(realMeaninColor);
		holder.item5Mean.setTextColor(realWordColor);

	}

	/**
	 * title holds the entries to show, and partsOfSpeech holds the related-words text for the
	 * WordTitleView added last. Each call inflates and adds another panel layout and replaces
	 * holder.
	 */
	public void bind(final Activity activity, final String title, final String partsOfSpeech) {
		this.context = AppContext.getContext();
		this.activity = activity;

		LayoutInflater inflater = LayoutInflater.from(context);
		LinearLayout originExpl = (LinearLayout) inflater.inflate(R.layout.layout_moreinfo_en_origin, null, false);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT);
		lp.topMargin = DimenUtils.dpToPx(context, 10);
		originExpl.setLayoutParams(lp);

		this.rootView = originExpl;
		addView(rootView);

		holder = new OriginViewHolder(rootView);

		applyTheme();

		int grayColorReal;

		final String ti = String.format(Locale.US, "%s", title);
		parseGroups(ti);
		final ArrayList<String> entries = parseEntries(ti);

		for (int i = 0; i < entries.size(); i++) {
			String entry = entries.get(i);
			// An entry like go:12 splits into two parts and counts as having an origin, while
			// plain go gives one part. Only kv[0] is displayed.
			String[] kv = entry.split(originSeparator);
			boolean withOrigin = kv.length == 2;

			// Entries with an origin get the darker text color and others a faded one; the dark
			// theme uses its own pair.
			grayColorReal = withOrigin ? Color.parseColor("#4a4a4a") : Color.parseColor("#bdbdbd");

			if (ThemeResolver.isDarkTheme()) {
				grayColorReal = withOrigin ? Color.parseColor("#cdcdcd") : Color.parseColor("#7e7e7e");
			}

			// Only the first five entries have slots, and later ones are ignored. Slot one gets no
			// visibility change here; the rest are made visible as they are filled.
			if (i == 0) {
				holder.titleOne.setText(kv[0]);
				holder.titleOne.setTextColor(grayColorReal);
			} else if (i == 1) {
				holder.titleTwo.setText(kv[0]);
				holder.titleTwo.setVisibility(View.VISIBLE);
				holder.titleTwo.setTextColor(grayColorReal);
			} else if (i == 2) {
				holder.titleThree.setText(kv[0]);
				holder.titleThree.setVisibility(View.VISIBLE);
				holder.titleThree.setTextColor(grayColorReal);
			} else if (i == 3) {
				holder.titleFour.setText(kv[0]);
				holder.titleFour.setVisibility(View.VISIBLE);
				holder.titleFour.setTextColor(grayColorReal);
			} else if (i == 4) {
				holder.titleFive.setText(kv[0]);
				holder.titleFive.setVisibility(View.VISIBLE);
				holder.titleFive.setTextColor(grayColorReal);
			}
		}

		// add origin
		final ArrayList<String> originKeys = new ArrayList<String>();
		// Collects uids in entry order, so an origin's row number is its position among the
		// entries that have a uid, not among all entries.
		for (int i = 0; i < entries.size(); i++) {
			String entry = entries.get(i);
			String[] kv = entry.split(originSeparator);
			boolean withOrigin = kv.length == 2;

			if (withOrigin) {
				String uid = kv[1];
				originKeys.add(uid);
			}
		}

		// set origin ui
		OriginDb.loadOrigins(originKeys, new OriginDb.OriginCallback() {
			@Override
			public void onOriginsLoaded(JSONArray origins) {
				for (int i = 0; i < origins.length(); i++) {
					try {
						JSONObject item = origins.getJSONObject(i);
						int uid = item.getInt("uid");
						String origin = item.getString("origin");
						String root = item.getString("root");
						String explain = item.getString("explain");

						// Maps the record back to its row. For entries a, b:12 and c:7 the keys
						// are 12 and 7, so uid 7 gets index 1 and fills the second origin row. A
						// uid that is not found, or an index past 4, leaves all three views null,
						// and the record is skipped.
						int index = -1;
						for (int j = 0; j < originKeys.size(); j++) {
							int uidKey = Integer.valueOf(originKeys.get(j));
							if (uid == uidKey) {
								index = j;
								break;
							}
						}

						TextView txtOrigin = null;
						TextView txtRoot = null;
						TextView txtExplain = null;

						if (index == 0) {
							txtOrigin = holder.item1Origin;
							txtRoot = holder.item1Root;
							txtExplain = holder.item1Mean;
						} else if (index == 1) {
							txtOrigin = holder.item2Origin;
							txtRoot = holder.item2Root;
							txtExplain = holder.item2Mean;
						} else if (index == 2) {
							txtOrigin = holder.item3Origin;
							txtRoot = holder.item3Root;
							txtExplain = holder.item3Mean;
						} else if (index == 3) {
							txtOrigin = holder.item4Origin;
							txtRoot = holder.item4Root;
							txtExplain = holder.item4Mean;
						} else if (index == 4) {
							txtOrigin = holder.item5Origin;
							txtRoot = holder.item5Root;
							txtExplain = holder.item5Mean;
						}

						if (txtOrigin != null && txtRoot != null && txtExplain != null) {
							txtOrigin.setText(origin);
							txtRoot.setText(root);
							txtExplain.setText(explain);

							txtOrigin.setVisibility(View.VISIBLE);
							txtRoot.setVisibility(View.VISIBLE);
							txtExplain.setVisibility(View.VISIBLE);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
		});

		// Added after loadOrigins has already filled the origin rows, since that call reports back
		// before it returns.
		addTitle(partsOfSpeech);

	}

}
