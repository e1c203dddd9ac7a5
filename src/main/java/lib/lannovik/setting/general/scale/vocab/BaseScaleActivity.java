/*
 * Keeps five preview views in step with four vocabulary sizes stored in SettingDataManager.
 * refresh themes the screen, applies the sizes, then fills the preview from the current item
 * through loadAsync. Each picker writes its value to SettingDataManager and re-applies all sizes,
 * and the default row writes four BaseSettings values. grammarView and conciseView share the
 * define size, so one picker resizes both.
 */
package lib.lannovik.setting.general.scale.vocab;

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
 * Vocabulary font sizes: the current card as a preview and one size picker per line. A picked size
 * is stored at once and the preview follows it.
 */
public class BaseScaleActivity extends BaseActivity {

	protected DeepScrollView scrollView;
	protected TextView mainWordView;
	protected TextView voiceSymbolView;
	protected TextView grammarView;
	protected TextView conciseView;
	protected TextView exampleView;
	protected LinearLayout wordItem;
	protected LinearLayout pronunciationItem;
	protected LinearLayout defineItem;
	protected LinearLayout exampleItem;
	protected LinearLayout defaultItem;
	protected Button closeButton;

	protected FontListDialog wordFontSize;
	protected FontListDialog voiceFontSize;
	protected FontListDialog conciseFontSize;
	protected FontListDialog exampleFontSize;

	/**
	 * Applying sizes before the item is loaded keeps the preview sized when no current item
	 * exists; applySetting applies them again afterwards.
	 */
	protected void refresh() {
		ThemeResolver.applyActivityTheme(this);
		ThemeResolver.applyDefaultButtonTheme(closeButton);
		applySizes();
		loadAsync();
	}

	/**
	 * Reads the current item and fills the views synchronously on the calling thread.
	 */
	protected void loadAsync() {
		applySetting(ItemRepository.getCurrentItem());
	}

	protected void applySetting(CategoryItem item) {
		if (item != null) {
			Item content = item.getItem();
			mainWordView.setText(content.getPlainWord());
			// The voice symbol follows the voice setting: exactly "uk" shows getVoiceEng, and any
			// other stored value shows getVoiceUsa.
			voiceSymbolView.setText("uk".contentEquals(SettingDataManager.INSTANCE.getVoiceType()) ? content.getVoiceEng() : content.getVoiceUsa());
			grammarView.setText(content.getFirstFiveWords());
			conciseView.setText(content.getMeaning());
			exampleView.setText(content.getPlainExamples());
		}
		applySizes();
	}

	/**
	 * Reads every size from storage, so after a pick the preview shows the stored value in sp.
	 */
	private void applySizes() {
		mainWordView.setTextSize(SettingDataManager.INSTANCE.getVocbFontWord());
		voiceSymbolView.setTextSize(SettingDataManager.INSTANCE.getVocbFontPronunce());
		// The first five words and the meaning both use the define size, so selectDefine changes
		// two preview lines at once.
		grammarView.setTextSize(SettingDataManager.INSTANCE.getVocbFontDefine());
		conciseView.setTextSize(SettingDataManager.INSTANCE.getVocbFontDefine());
		exampleView.setTextSize(SettingDataManager.INSTANCE.getVocbFontExample());
	}

	private void pick(FontListDialog dialog, FontListDialog.OnValueSelectedListener listener) {
		dialog.setOnValueSelectedListener(listener);
		dialog.show();
	}

	protected void selectWord() {
		pick(wordFontSize, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setVocbFontWord(value);
				applySizes();
			}
		});
	}

	protected void selectPronunce() {
		pick(voiceFontSize, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setVocbFontPronunce(value);
				applySizes();
			}
		});
	}

	protected void selectDefine() {
		pick(conciseFontSize, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setVocbFontDefine(value);
				applySizes();
			}
		});
	}

	protected void selectExample() {
		pick(exampleFontSize, new FontListDialog.OnValueSelectedListener() {
			@Override
			public void onSelected(int value) {
				SettingDataManager.INSTANCE.setVocbFontExample(value);
				applySizes();
			}
		});
	}

	/**
	 * Puts back the app's default sizes, the ones the setting table is seeded with.
	 */
	protected void selectDefault() {
		BaseSettings app = Navigator.getApp();
		// Word, pronunciation, define and example each take one BaseSettings getter, then the
		// preview re-reads them.
		SettingDataManager.INSTANCE.setVocbFontWord(app.getHeight());
		SettingDataManager.INSTANCE.setVocbFontPronunce(app.getPadding());
		SettingDataManager.INSTANCE.setVocbFontDefine(app.getMargin());
		SettingDataManager.INSTANCE.setVocbFontExample(app.getSpacing());
		applySizes();
	}

	protected void close() {
		// Closing needs no saving step, since every pick was already stored.
		finish();
	}
}
