/*
 * Drives a row of three learn-level buttons (unknown, uncertain, learned) for one CategoryItem. A
 * subclass binds the lateinit views first. Then currentItemOf stores the item and calls
 * showLearnLevel, which selects the button matching the level stored in EditedItemManager and
 * either sets or clears the button labels. Each click handler animates its button and toggles that
 * level: a selected button removes the stored level, while an unselected one adds it, shows a
 * toast and may open a backup reminder, and the row is then redrawn. Clicks before currentItemOf
 * change nothing, because the current item is still null.
 */
package lib.lannovik

import android.content.Context
import android.view.View
import android.widget.Toast
import alib.wordcommon.learnlevel.LearnLevel
import lib.page.core.app.AppContext
import lib.page.core.app.ui.ToastUtil
import lib.lannovik.database2.CategoryItem
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.EditedDataManager as EditedItemManager
import lib.lannovik.data.user.SettingDataManager
import lib.lannovik.database.Settings2
import lib.lannovik.setting.others.DialogGoogleBackup as DialogGoogleBackupRemind
import lib.lannovik.repeat.RepeatManager
import lib.lannovik.utils.DimenUtils
import lib.wordbit.Navigator as WCLAppManager

abstract class BaseLearnLevelButtons  {

    protected lateinit var mDialogGoogleBackupRemind: DialogGoogleBackupRemind

    protected lateinit var learnlevel_buttons: android.widget.LinearLayout
    protected lateinit var button_unknown: android.widget.Button
    protected lateinit var button_uncertain: android.widget.Button
    protected lateinit var button_learned: android.widget.Button

    /**
     * Assigned only by currentItemOf; each level handler checks it for null before touching
     * storage or redrawing.
     */
    private var mCurrentItem: CategoryItem? = null
    private var mDataManager: DataManager? = null

    protected open fun initView() {
        mDataManager = DataManager.getInstance()
    }

    protected open fun applyThemeAndMarks() {
        applyTheme()
        applyMarksVisibility()
    }

    protected open fun remindBackupIfNeeded() {
        val totalCount = EditedItemManager.getTotalCount()
        val setting = DataManager.getInstance()
        // The reminder opens only for totals strictly between the quiz setting's timeLimit and
        // 900. For example, with a timeLimit of 50, a total of 51 triggers it, but 50 or 900 does
        // not.
        if (totalCount > setting.timeLimit && totalCount < 900) {
            showBackupReminder()
        }
    }

    private fun applyUnknownLevel(view: View) {
        if(mCurrentItem != null) {
            // showLearnLevel marks the button matching the stored level, so a selected button means the
            // item already has this level: it is updated instead of added again, and no toast or
            // reminder check runs.
            if (view.isSelected) {
                EditedItemManager.deleteLearnLevelItem(LearnLevel.UNKNOWN, mCurrentItem!!.getItemId())
            } else {
                EditedItemManager.addLearnLevelItem(LearnLevel.UNKNOWN, mCurrentItem!!)
                ToastUtil.showTopToast(R.string.text_learnlevel_item_added_unknown, Toast.LENGTH_SHORT)
                remindBackupIfNeeded()
            }
            // Redrawing re-reads the stored level so the selection reflects the change; it also
            // advances the label counter in shouldShowLabels.
            showLearnLevel(mCurrentItem!!)
        }
    }

    private fun applyUncertainLevel(view: View) {
        if(mCurrentItem != null) {
            if (view.isSelected) {
                EditedItemManager.deleteLearnLevelItem(LearnLevel.UNCERTAIN, mCurrentItem!!.getItemId())
            } else {
                EditedItemManager.addLearnLevelItem(LearnLevel.UNCERTAIN, mCurrentItem!!)
                ToastUtil.showTopToast(R.string.text_learnlevel_item_added_uncertain, Toast.LENGTH_SHORT)
                remindBackupIfNeeded()
            }
            showLearnLevel(mCurrentItem!!)
        }
    }

    private fun applyLearnedLevel(view: View) {
        if(mCurrentItem != null) {
            if (view.isSelected) {
                // 이미 학습완료 상태에서 버튼을 한 번 더 누름
                EditedItemManager.deleteLearnLevelItem(LearnLevel.LEARNED, mCurrentItem!!.getItemId())
                // Removing the learned mark sets the item's repeat count to 1, and adding it below
                // sets it to 0, so the repeat count follows each toggle of this button.
                RepeatManager.getInstance().setItemRepeatCount(mCurrentItem, 1)
            } else {
                EditedItemManager.addLearnLevelItem(LearnLevel.LEARNED, mCurrentItem!!)
                RepeatManager.getInstance().setItemRepeatCount(mCurrentItem, 0)
                ToastUtil.showTopToast(R.string.text_learnlevel_item_added_learned, Toast.LENGTH_SHORT)
                remindBackupIfNeeded()
            }
            showLearnLevel(mCurrentItem!!)
        }
    }

    protected open fun showBackupReminder() {
        // A new dialog is built on every call and replaces the one held in the field; the non-null
        // cast throws if getCurrentActivity returns null.
        mDialogGoogleBackupRemind = DialogGoogleBackupRemind(WCLAppManager.getCurrentActivity() as Context)
        mDialogGoogleBackupRemind.show()
    }

    /**
     * The entry point when an item is shown; it must run before any click so the handlers have an
     * item to act on, and it also draws the current selection.
     */
    open fun currentItemOf(item: CategoryItem) {
        mCurrentItem = item
        showLearnLevel(item)
    }

    open fun shouldShowLabels(): Boolean {
        // The stored counter gates the labels: while it reads below 15, this call bumps it and
        // returns true. For example, a read of 14 still shows labels and writes the counter, while
        // a read of 15 or more returns false and writes nothing.
        val showTextCount = Settings2.getShowTextForLearnLevel()
        if (showTextCount < 15) {
            Settings2.incrementShowTextForLearnLevel()
        }
        return showTextCount < 15
    }

    protected open fun applyMarksVisibility() {
        showButtonUi(SettingDataManager.isUseMarks())
    }

    open fun showLearnLevel(categoryItem: CategoryItem) {
        // All three selections are cleared first so at most one button ends up selected, and none
        // is selected when the stored level matches no case below.
        button_unknown.isSelected = false
        button_uncertain.isSelected = false
        button_learned.isSelected = false

        val level = EditedItemManager.queryLearnLevelByItemId(categoryItem.getItemId())
        if (level == LearnLevel.UNKNOWN) {
            button_unknown.isSelected = true
        } else if (level == LearnLevel.UNCERTAIN) {
            button_uncertain.isSelected = true
        } else if (level == LearnLevel.LEARNED) {
            button_learned.isSelected = true
        }

        // Every call advances the label counter, so redraws after clicks use it up as well as item
        // changes.
        if (shouldShowLabels()) {
            val context = AppContext.getContext()
            val res = context.getResources()
            button_unknown.setText(res.getString(R.string.dialog_category_toplevel_unknown_title))
            button_uncertain.setText(res.getString(R.string.dialog_category_toplevel_uncertain_title))
            button_learned.setText(res.getString(R.string.dialog_category_toplevel_learned_title))
        } else {
            button_unknown.setText("")
            button_uncertain.setText("")
            button_learned.setText("")
        }
    }

    open fun applyTheme() {
        ThemeResolver.applyLearnLevelTheme(
            learnlevel_buttons,
            button_unknown,
            button_uncertain,
            button_learned
        )
    }

    protected open fun showButtonUi(show: Boolean) {
        // Only the unknown and uncertain buttons follow the marks setting; the learned button
        // stays visible either way. INVISIBLE, unlike GONE, keeps their space, so the row layout
        // does not shift.
        if (show) {
            button_unknown.visibility = View.VISIBLE
            button_uncertain.visibility = View.VISIBLE
        } else {
            button_unknown.visibility = View.INVISIBLE
            button_uncertain.visibility = View.INVISIBLE
        }
        button_learned.visibility = View.VISIBLE
    }

    protected open fun onClickUncertainButton(view: View) {
        // The animation targets the button field, while the clicked view's selection state decides
        // whether the level is added or removed.
        DimenUtils.animateView(button_uncertain)
        applyUncertainLevel(view)
    }

    protected open fun onClickUnKnownButton(view: View) {
        DimenUtils.animateView(button_unknown)
        applyUnknownLevel(view)
    }

    protected open fun onClickLearnedButton(view: View) {
        DimenUtils.animateView(button_learned)
        applyLearnedLevel(view)
    }
}
