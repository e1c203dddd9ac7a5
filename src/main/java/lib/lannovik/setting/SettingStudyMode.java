/*
 * Subclass of SelectModeSub that binds the study-mode header and four radio buttons and routes
 * each button's click to its own handler. create registers it with the current view-change
 * notifier, so onViewChanged runs when the hosting activity sets its content, finds the views,
 * attaches the click listeners and ends by calling initView.
 */
package lib.lannovik.setting;

import android.content.Context;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingStudyMode extends SelectModeSub implements OnViewChangedListener {

	/**
	 * Stored from create; not read in this class.
	 */
	private Context context;

	@Override
	public void onViewChanged(HasViews viewFinder) {
		header_select_mode= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.header_select_mode);
		radio_study= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_study);
		radio_cover= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_cover);
		radio_quiz= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_quiz);
		radio_random= (RadioButton) viewFinder.internalFindViewById(AppResources.ViewIds.radio_random);

		// A listener is attached only to buttons that exist in the layout, so a layout missing one
		// of the four still binds the rest.
		if (radio_study != null) {
			radio_study.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonStudy();
				}

			});
		}

		if (radio_cover != null) {
			radio_cover.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonCover();
				}

			});
		}

		if (radio_quiz != null) {
			radio_quiz.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonQuiz();
				}

			});
		}

		if (radio_random != null) {
			radio_random.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickButtonRandom();
				}

			});
		}

		initView();
	}

	/**
	 * Registers with whichever notifier is current, so construction must happen while the owning
	 * activity's notifier is installed.
	 */
	private void init() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	private SettingStudyMode(Context context) {
		this.context = context;
		init();
	}

	/**
	 * The only way to build an instance, since the constructor is private.
	 */
	public static SettingStudyMode create(Context context) {
		return new SettingStudyMode(context);
	}
}
