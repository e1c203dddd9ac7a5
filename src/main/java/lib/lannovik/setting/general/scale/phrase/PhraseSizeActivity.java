/*
 * Keeps three preview TextViews in step with three phrase sizes stored in SettingDataManager.
 * setupViews themes the screen, applies the stored sizes and then fills the texts from the
 * repository's current item. Each size row opens its own FontListDialog, whose selection is
 * written to SettingDataManager before applySizes reads every size back. The default row writes
 * values taken from Navigator's BaseSettings the same way.
 */
package lib.lannovik.setting.general.scale.phrase;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.ThemeResolver;
import lib.lannovik.data.ItemRepository;
import lib.lannovik.data.user.SettingDataManager;
import lib.lannovik.database2.BaseSettings;
import lib.lannovik.database2.CategoryItem;
import lib.lannovik.database2.Item;
import lib.lannovik.setting.general.scale.FontListDialog;
import lib.page.core.widget.DeepScrollView;
import lib.wordbit.BaseActivity;
import lib.wordbit.Navigator;

/**
 * Phrase font sizes: the current card as a preview (sentence, meaning, words) and one size picker
 * per line. A picked size is stored at once and the preview follows it.
 */
public class PhraseSizeActivity extends BaseActivity {

	protected DeepScrollView scrollView;
	protected TextView sentenceText;
	protected TextView explainText;
	protected TextView referenceText;
	protected LinearLayout sentenceItem;
	protected LinearLayout meaningItem;
	protected LinearLayout detailItem;
	protected LinearLayout defaultItem;
	protected Button closeButton;

	protected FontListDialog exampleDialog;
	protected FontListDialog explanationDialog;
	protected FontListDialog wordDialog;

	protected void setupViews() {
		ThemeResolver.applyActivityTheme(this);
		ThemeResolver.applyDefaultButtonTheme(closeButton);
		// Sizes go on before the content, so the preview is sized even when there is no current
		// item.
		applySizes();
		loadContent();
	}

	protected void loadContent() {
		loadItem(ItemRepository.getCurrentItem());
	}

	protected void loadItem(CategoryItem item) {
		// With no current item the texts keep whatever the layout holds, but the sizes are still
		// applied.
		if (item != null) {
			Item content = item.getItem();
			sentenceText.setText(content.getPlainWord());
			explainText.setText(content.getMeaning());
			referenceText.setText(content.getTalkWords());
		}
		applySizes();
	}

	/**
	 * Sizes are read back from storage rather than taken from the picked value, so the preview
	 * shows what was saved. setTextSize with a plain number uses sp units.
	 */
	private void applySizes() {
		sentenceText.setTextSize(SettingDataManager.INSTANCE.getPhraseFontSentence());
		explainText.setTextSize(SettingDataManager.INSTANCE.getPhraseFontMean());
		referenceText.setTextSize(SettingDataManager.INSTANCE.getPhraseFontDetail());
	}

	private void pick(FontListDialog dialog, FontListDialog.OnValueSelectedListener listener) {
		// The listener is set anew on each tap, so the most recent setter decides where a
		// selection goes.
		dialog.setOnValueSelectedListener(listener);
		dialog.show();
	}

	protected void onSentenceClicked() {
		pick(exampleDialog, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setPhraseFontSentence(value);
				applySizes();
			}
		});
	}

	protected void onMeaningClicked() {
		pick(explanationDialog, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setPhraseFontMean(value);
				applySizes();
			}
		});
	}

	protected void onDetailClicked() {
		pick(wordDialog, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setPhraseFontDetail(value);
				applySizes();
			}
		});
	}

	/**
	 * Puts back the app's default sizes, the ones the setting table is seeded with.
	 */
	protected void onDefaultClicked() {
		BaseSettings app = Navigator.getApp();
		// Each BaseSettings getter feeds exactly one of the three sizes, in the order sentence,
		// meaning, detail.
		SettingDataManager.INSTANCE.setPhraseFontSentence(app.getOffset());
		SettingDataManager.INSTANCE.setPhraseFontMean(app.getTop());
		SettingDataManager.INSTANCE.setPhraseFontDetail(app.getBottom());
		applySizes();
	}

	protected void onCloseClicked() {
		finish();
	}
}
