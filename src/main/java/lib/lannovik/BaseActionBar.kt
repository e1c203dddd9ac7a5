/*
 * Abstract base for an action bar that shows a clock, a category or level label with a position
 * count, and buttons for search, settings, category choice and a repeat counter. Subclasses assign
 * the protected view fields and implement subscribeCategory and subscribeLearnLevel, which the
 * category dialog callbacks call once the user picks a level or confirms an order. initialize must
 * run before anything else, because the clock, date and button handlers read mBaseFragment.
 * startClockTimer and stopClockTimer share mClockTimer, which updates the clock views once a
 * second on the UI thread.
 */
package lib.lannovik

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import lib.page.core.app.AppContext
import lib.lannovik.category.CategoryDialog
import lib.lannovik.database2.CategoryItem as CategoryItem2
import lib.lannovik.data.ItemRepository
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.data.user.EditedDataManager as EditedItemManager
import lib.lannovik.data.user.EditedItems
import lib.lannovik.popup.DialogModeChange
import lib.lannovik.repeat.RepeatManager as DailyFeedManager
import lib.lannovik.utils.DateFormatter
import lib.wordbit.Navigator as WCLAppManager

abstract class BaseActionBar {
    /**
     * Set by initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    protected lateinit var mBaseFragment: Fragment
    protected lateinit var actionbar: LinearLayout
    protected lateinit var text_ampm: TextView
    protected lateinit var text_clock: TextView
    protected lateinit var text_date: TextView
    protected lateinit var layout_functions: LinearLayout
    protected lateinit var simple_actionbar_bottom: LinearLayout
    protected lateinit var button_category: RelativeLayout
    protected lateinit var icon_category_more: ImageView
    protected lateinit var text_category: TextView
    protected lateinit var text_category_count: TextView
    protected lateinit var button_search: ImageButton
    protected lateinit var button_setting: ImageButton
    protected lateinit var button_wronglist: ImageButton
    protected lateinit var button_wordlist: ImageButton
    protected lateinit var button_repeat: Button
    protected lateinit var button_change_mode: ImageButton
    /**
     * A cancelled Timer cannot be reused, so startClockTimer creates a new one each time.
     */
    private var mClockTimer: Timer? = null

    /**
     * Builds a two-line string from the date and the weekday name; expanded mode puts the weekday
     * first, otherwise the date comes first.
     */
    private fun getDate(timestamp: Long): String {
        val dateString = DateUtils.formatDateTime(
                mBaseFragment.context, timestamp, DateUtils.FORMAT_SHOW_DATE
        )
        var longDateString = DateUtils.formatDateTime(mBaseFragment.context, timestamp, DateUtils.FORMAT_SHOW_WEEKDAY)
        // Capitalize the first letter of the weekday name
        var replace = longDateString.substring(0, 1)
        // The first character is used as a regex, so only its first match is replaced by its
        // upper-case form.
        longDateString = longDateString.replaceFirst(Regex(replace), replace.toUpperCase())
        if (WCLAppManager.getApp()!!.isExpanded()) {
            longDateString = String.format("%s\n%s", longDateString, dateString)
        } else {
            longDateString = String.format("%s\n%s", dateString, longDateString)
        }

        return longDateString
    }

    private fun updateCategoryText(title: String?, totalCount: String) {
        text_category.setText(title)
        text_category_count.setText(totalCount)
    }

    public fun hideClock() {
        text_clock.setVisibility(View.GONE)
        text_ampm.setVisibility(View.GONE)
        text_date.setVisibility(View.GONE)
    }

    /**
     * Stops any earlier timer first so that two timers never tick at once.
     */
    public fun startClockTimer() {
        stopClockTimer()
        mClockTimer = Timer()
        // The first tick comes after 50 ms and then every 1000 ms. TimerTask runs on the timer's
        // own thread, so the view update is posted to the UI thread, and a tick is skipped when
        // the fragment has no activity.
        mClockTimer!!.schedule(object : TimerTask() {
            public override fun run() {
                mBaseFragment.activity?.runOnUiThread { setDateTime() }
            }
        }, 50, 1000)
    }

    // Retries the clock update up to three times before hiding the clock
    protected fun setDateTime() {
        // Trace: a failure with i at 1, 2 or 3 loops again, and a fourth failure (i = 4) falls
        // through to hideClock, so updateClock runs at most four times per tick.
        var i = 0
        while (true) {
            i++
            try {
                this.updateClock()
                break
            } catch (e: Exception) {
                e.printStackTrace()
            }

            if (i <= 3) {
                continue
            }

            // Errors while hiding are swallowed so that a failing tick never reaches the timer
            // thread's caller.
            try {
                hideClock()
            } catch (e2: Exception) {
            }
            break
        }
    }

    /**
     * Cancel stops later ticks and purge drops the cancelled task; the field keeps the dead timer
     * until startClockTimer replaces it.
     */
    fun stopClockTimer() {
        if (mClockTimer != null) {
            mClockTimer!!.cancel()
            mClockTimer!!.purge()
        }
    }

    fun applyTheme() {
        actionbar.setBackgroundColor(ThemeResolver.getActionBarColor())
        ThemeResolver.applyTextColors(text_clock, text_ampm, text_date)
        button_search.setImageResource(ThemeResolver.getSearchIconId())
        button_setting.setImageResource(ThemeResolver.getSettingIconId())
        icon_category_more.setImageResource(ThemeResolver.getCategoryMoreIconId())
        text_category.setTextColor(ThemeResolver.getTextNormalColor())
    }

    /**
     * A negative timestamp yields an empty string. Expanded mode formats with Locale.US and
     * otherwise uses the device default locale.
     */
    fun getTime(timestamp: Long, format: String): String {
        if (timestamp < 0) {
            return ""
        }

        var timeFormat: SimpleDateFormat
        if (WCLAppManager.getApp()!!.isExpanded()) {
            timeFormat = SimpleDateFormat(format, Locale.US)
        } else {
            timeFormat = SimpleDateFormat(format)
        }

        return timeFormat.format(Date(timestamp))
    }

    protected abstract fun subscribeCategory(move: BaseItemController.Move)

    public fun update_actionbar_category_text(category_item: CategoryItem2) {
        var title: String? = null
        val settings = DataManager.getInstance()
        // In category mode the count shows the item's display position and the category size, for
        // example position 5 of 120 gives "(5/120)".
        if (settings.quizId == EditedItems.Type.category) {
            var category = category_item.category
            var itemPositionInCategory = category_item.displayPositionInCategory
            title = category.title
            val displayCount = String.format(
                Locale.US, "(%d/%d)",
                itemPositionInCategory,
                category.itemCount
            )
            updateCategoryText(title, displayCount)
        } else {
            val settings2 = DataManager.getInstance()
            // bookName holds the level as text; parseInt throws NumberFormatException if it is not
            // numeric.
            val lastLevel = Integer.parseInt(settings2.bookName)
            val res = AppContext.getContext().getResources()
            // Levels 1 to 4 and the favorite and wrong levels each map to a string resource; any
            // other value leaves title null.
            if (lastLevel == 4) {
                title = res.getString(R.string.dialog_category_toplevel_unknown_uncertain_title)
            } else if (lastLevel == 1) {
                title = res.getString(R.string.dialog_category_toplevel_unknown_title)
            } else if (lastLevel == 2) {
                title = res.getString(R.string.dialog_category_toplevel_uncertain_title)
            } else if (lastLevel == 3) {
                title = res.getString(R.string.dialog_category_toplevel_learned_title)
            } else if (lastLevel == EditedItems.Level.favoriteLevel) {
                title = res.getString(R.string.favorite_text)
            } else if (lastLevel == EditedItems.Level.wrongLevel) {
                title = res.getString(R.string.wrong_text)
            }

            // A level of zero or below leaves the label and count unchanged.
            if (lastLevel <= 0) {
                return
            }

            val settings3 = DataManager.getInstance()
            val nQuestionType = settings3.bookPosition
            val totalItemCount = EditedItemManager.getCurrentEditedItemIds().size
            // bookPosition is zero-based here, so position 0 with 30 edited item ids shows
            // "(1/30)".
            val displayCount = String.format(
                Locale.US, "(%d/%d)",
                nQuestionType + 1, totalItemCount
            )
            updateCategoryText(title, displayCount)
        }

    }

    /**
     * GONE rather than INVISIBLE, so a hidden repeat button frees its space in the layout.
     */
    fun showRepeatButton(show: Boolean) {
        if (show) {
            button_repeat.setVisibility(View.VISIBLE)
        } else {
            button_repeat.setVisibility(View.GONE)
        }
    }

    protected abstract fun subscribeLearnLevel(move: BaseItemController.Move)

    open fun initialize(fragment: Fragment) {
        mBaseFragment = fragment
    }

    /**
     * Exactly one of the two layouts is visible: the full function row or the simple bottom bar.
     */
    public fun showAreaActionBar(show: Boolean) {
        if (show) {
            layout_functions.visibility = View.VISIBLE
            simple_actionbar_bottom.visibility = View.GONE
        } else {
            layout_functions.setVisibility(View.GONE)
            simple_actionbar_bottom.setVisibility(View.VISIBLE)
        }
    }

    protected fun onClickButtonSearch() {
        WCLAppManager.setDrawerOpen(true)
    }

    /**
     * Starts the settings screen and then finishes the hosting activity; the !! throws if the
     * fragment is detached.
     */
    protected fun onClickButtonChangeMode() {
        WCLAppManager.startSettings(mBaseFragment.activity)
        mBaseFragment.activity!!.finish()
    }

    protected fun onClickButtonCattegory() {
        val repeatManager = DailyFeedManager.getInstance()
        // While repeat is on and not every item is learned, the user must confirm through the
        // repeat-off dialog; onContinue then opens the category dialog.
        if (repeatManager.isRepeatOn && !DailyFeedManager.isAllLearned()) {
            DailyFeedManager.showRepeatOffDialog(object : DailyFeedManager.RepeatOffListener {
                public override fun onContinue() {
                    onClickCategoryButton()
                }
            })
        } else {
            onClickCategoryButton()
        }
    }

    protected fun onClickCategoryButton() {
        val dialog = CategoryDialog(WCLAppManager.getCurrentActivity() as Context)
        dialog.setOnLevelListener(object : CategoryDialog.OnLevelSelectedListener {
            // Picking a level applies it, turns repeat off and reloads the current item through
            // the subclass.
            public override fun onLevelSelected(bookName: String) {
                DataManager.getInstance().applyCategory(bookName)
                val repeatManager = DailyFeedManager.getInstance()
                repeatManager.isRepeatOn = false
                subscribeLearnLevel(BaseItemController.Move.CURRENT)
            }
        })
        dialog.setOnConfirmListener(object : CategoryDialog.OnConfirmListener {
            // Saves the chosen id order, then removes the current item and resets the all-learned
            // flag before the subclass reloads. Without a current item nothing is reloaded and
            // false is handed back to the dialog.
            public override fun onConfirm(ids: List<Int>): Boolean {
                DataManager.getInstance().saveQuestionOrder(ids)
                val curItem = ItemRepository.getCurrentItem()
                if (curItem != null) {
                    ItemRepository.removeItem(curItem)
                    DailyFeedManager.setAllLearned(false)
                    subscribeCategory(BaseItemController.Move.CURRENT)
                    return true
                }

                return false
            }
        })
        dialog.show()
    }

    protected fun onClickButtonSetting() {
        DialogModeChange(WCLAppManager.getCurrentActivity() as Context).show()
    }

    /**
     * Needs the view fields assigned; it hides the repeat button until activeRepeatCount or
     * showRepeatButton changes it.
     */
    protected open fun initView() {
        button_repeat.setVisibility(View.GONE)
        applyTheme()
    }

    /**
     * Goes through performClick, so whatever click listener the subclass attached to the view
     * runs.
     */
    fun performClickCategoryButton() {
        button_category.performClick()
    }

    fun performClickButtonSetting() {
        button_setting.performClick()
    }

    /**
     * With repeat on, the button shows the current count in its selected state; otherwise its text
     * is cleared and it is deselected.
     */
    public fun activeRepeatCount() {
        if (DailyFeedManager.getInstance().isRepeatOn) {
            val text = DailyFeedManager.getInstance().currentCount.toString()
            button_repeat.setText(text)
            button_repeat.setSelected(true)
        } else {
            button_repeat.setText("")
            button_repeat.setSelected(false)
        }
    }

    public open fun updateClock() {
        val timestamp = System.currentTimeMillis()
        val cal = Calendar.getInstance()
        // In 12-hour mode the AM/PM label is shown and the clock uses "hh:mm", so 13:05 shows
        // "01:05" with "PM". In 24-hour mode the label is hidden and the clock shows "13:05".
        val is24 = DateFormatter.is24Hour()
        if (is24) {
            text_ampm.setVisibility(View.GONE)
        } else {
            val ampmValue = cal.get(Calendar.AM_PM)
            text_ampm.setVisibility(View.VISIBLE)
            text_ampm.setText(if (ampmValue == Calendar.AM) "AM" else "PM")
        }

        if (is24) {
            text_clock.setText(getTime(timestamp, "HH:mm"))
        } else {
            text_clock.setText(getTime(timestamp, "hh:mm"))
        }

        text_date.setText(getDate(timestamp))
    }
}
