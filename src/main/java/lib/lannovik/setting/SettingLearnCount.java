/*
 * Subclass of LearnInfoSub that binds the learn-count views and moves its count updates between
 * threads. create builds it and registers it with the current view-change notifier, so
 * onViewChanged runs when the hosting activity sets its content. onViewChanged finds the count
 * texts, the three level rows, their icons and the delimiters, hooks each row's click, and calls
 * initView. updateLearnCount and updateLearnLevelCount run the parent's work on a background
 * executor, while the matching Ui methods post the parent's UI update to the main thread.
 */
package lib.lannovik.setting;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import lib.lannovik.AppResources;
import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class SettingLearnCount extends LearnInfoSub implements OnViewChangedListener {

	/**
	 * Stored from create; not read in this class.
	 */
	private Context context;

	@Override
	public void onViewChanged(HasViews viewFinder) {
		// Views missing from the layout come back null.
		layout_learn_count= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_learn_count);
		text_total= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_total);
		text_today= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_today);
		text_maxcombo= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_maxcombo);
		layout_unknown= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_unknown);
		text_unknown= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_unknown);
		layout_confuse= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_confuse);
		text_confuse= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_confuse);
		layout_known= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_known);
		text_known= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_known);
		text_title_total= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_total);
		text_title_today= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_today);
		text_title_maxcombo= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_maxcombo);
		icon_unknown= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_unknown);
		icon_confuse= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_confuse);
		icon_known= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_known);
		delimiter1 = viewFinder.internalFindViewById(AppResources.ViewIds.delimiter1);
		delimiter2 = viewFinder.internalFindViewById(AppResources.ViewIds.delimiter2);

		// Each row's listener is attached only when that row exists in the layout.
		if (layout_unknown != null) {
			layout_unknown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemUnknown();
				}

			});
		}

		if (layout_confuse != null) {
			layout_confuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemConfuse();
				}

			});
		}

		if (layout_known != null) {
			layout_known.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemKnown();
				}

			});
		}

		initView();
	}

	/**
	 * Registers with the notifier current at construction, so create must run while the owning
	 * activity's notifier is installed.
	 */
	private void init() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	private SettingLearnCount(Context context) {
		this.context = context;
		init();
	}

	public static SettingLearnCount create(Context context) {
		return new SettingLearnCount(context);
	}

	@Override
	public void updateLearnCount() {
		// The task has no delay, so it runs as soon as the background executor takes it.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					// The qualified super call runs LearnInfoSub's version, not this override, so
					// the method does not schedule itself again.
					SettingLearnCount.super.updateLearnCount();
				} catch (Throwable throwable) {
					// Forwards any error to the default uncaught handler so it is not lost inside
					// the executor.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	protected void updateLearnCountUi() {
		// Posts the parent's UI update to the main thread with no delay, so it can be called from
		// the background task.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SettingLearnCount.super.updateLearnCountUi();
			}
		}, 0);
	}

	@Override
	public void updateLearnLevelCount() {
		// Same background pattern as updateLearnCount, with errors forwarded the same way.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SettingLearnCount.super.updateLearnLevelCount();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	protected void updateLearnLevelCountUi() {
		// Same main-thread posting as updateLearnCountUi, for the level counts.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SettingLearnCount.super.updateLearnLevelCountUi();
			}
		}, 0);
	}
}
