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

/**
 * Count panel of the settings screen. Loading and reloading run on a background thread, and the
 * results are shown on the UI thread.
 */
public final class SettingLearnCount extends LearnInfoSub implements OnViewChangedListener {

	private Context context;

	/**
	 * Each click listener is attached only when its layout exists in the current content view.
	 * initView runs once all views are assigned.
	 */
	@Override
	public void onViewChanged(HasViews viewFinder) {
		layoutLearnCount= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_learn_count);
		textTotal= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_total);
		textToday= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_today);
		textMaxCombo= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_maxcombo);
		layoutUnknown= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_unknown);
		textUnknown= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_unknown);
		layoutConfuse= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_confuse);
		textConfuse= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_confuse);
		layoutKnown= (LinearLayout) viewFinder.internalFindViewById(AppResources.ViewIds.layout_known);
		textKnown= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_known);
		textTitleTotal= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_total);
		textTitleToday= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_today);
		textTitleMaxCombo= (TextView) viewFinder.internalFindViewById(AppResources.ViewIds.text_title_maxcombo);
		iconUnknown= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_unknown);
		iconConfuse= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_confuse);
		iconKnown= (ImageView) viewFinder.internalFindViewById(AppResources.ViewIds.icon_known);
		delimiter1 = viewFinder.internalFindViewById(AppResources.ViewIds.delimiter1);
		delimiter2 = viewFinder.internalFindViewById(AppResources.ViewIds.delimiter2);

		if (layoutUnknown != null) {
			layoutUnknown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemUnknown();
				}

			});
		}

		if (layoutConfuse != null) {
			layoutConfuse.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemConfuse();
				}

			});
		}

		if (layoutKnown != null) {
			layoutKnown.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onClickItemKnown();
				}

			});
		}

		initView();
	}

	/**
	 * Registers with whatever notifier is current. This object must therefore be created while the
	 * owning activity's notifier is installed, or its views are never bound.
	 */
	private void initTotals() {
		OnViewChangedNotifier.registerOnViewChangedListener(this);
	}

	/**
	 * Private so that instances come only from create.
	 */
	private SettingLearnCount(Context context) {
		this.context = context;
		initTotals();
	}

	public static SettingLearnCount create(Context context) {
		return new SettingLearnCount(context);
	}

	@Override
	public void loadCounts() {
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SettingLearnCount.super.loadCounts();
				} catch (Throwable throwable) {
					// Any error from the load is handed to the default uncaught-exception handler
					// as if thrown on the current thread.
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	protected void showCounts() {
		// The superclass method updates views, so it is posted to the UI thread with no delay.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SettingLearnCount.super.showCounts();
			}
		}, 0);
	}

	@Override
	public void reloadCounts() {
		// Same background pattern as loadCounts, with errors forwarded the same way.
		BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {
			@Override
			public void execute() {
				try {
					SettingLearnCount.super.reloadCounts();
				} catch (Throwable throwable) {
					Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
				}
			}
		});
	}

	@Override
	protected void showReloadedCounts() {
		// Posted to the UI thread because the superclass method updates views.
		UiThreadExecutor.runTask("", new Runnable() {
			@Override
			public void run() {
				SettingLearnCount.super.showReloadedCounts();
			}
		}, 0);
	}
}
