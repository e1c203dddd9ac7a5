package lib.lannovik.setting;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Study-mode radio group of the settings screen. Each button calls its matching select method.
 */
public final class SettingStudyMode extends SelectModeSub implements OnViewChangedListener {

	private Context context;

	/**
	 * A listener is attached only to buttons present in the layout. initView runs after all are
	 * bound.
	 */
	@Override
	public void onViewChanged(HasViews viewFinder) {
		headerSelectMode= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.header_select_mode);
		radioStudy= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_study);
		radioCover= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_cover);
		radioQuiz= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_quiz);
		radioRandom= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_random);

		if (radioStudy != null) {
			radioStudy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectStudy();
				}

			});
		}

		if (radioCover != null) {
			radioCover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectCover();
				}

			});
		}

		if (radioQuiz != null) {
			radioQuiz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectQuiz();
				}

			});
		}

		if (radioRandom != null) {
			radioRandom.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectRandom();
				}

			});
		}

		initView();
	}

	/**
	 * Registers with the current notifier, so instances must be created while the activity's
	 * notifier is installed.
	 */
	private void initSelectMode() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Private so that instances come only from create.
	 */
	private SettingStudyMode(Context context) {
		this.context = context;
		initSelectMode();
	}

	public static SettingStudyMode create(Context context) {
		return new SettingStudyMode(context);
	}
}
