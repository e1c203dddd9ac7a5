/*
 * Shows a dialog for choosing a daily start and end time in HH:MM form, plus a checkbox that turns
 * the setting on, and stores both through SettingDataManager. onCreate binds the views, and
 * onAttachedToWindow then loads the saved values, wires the listeners and applies theme colors, so
 * it depends on onCreate having run first. Two text watchers insert the colon after the hour, undo
 * invalid keystrokes, and, once one field is complete, rewrite the other so the end falls after
 * the start by at most one hour. OK saves only when both fields hold five characters, then calls
 * the optional listener.
 */
package lib.lannovik.setting.others

import android.content.Context
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import lib.page.core.app.AppContext
import lib.lannovik.BaseDialog
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.SettingDataManager
import java.util.Calendar
import java.util.Date

open class DialogOffForAlarm(context: Context) : BaseDialog(context) {

    private lateinit var bgLayout: LinearLayout
    private lateinit var titleLayout: LinearLayout
    private lateinit var titleText: TextView
    private lateinit var underline: View
    private lateinit var timeText: TextView
    private lateinit var editStartTime: EditText
    private lateinit var editEndTime: EditText
    private lateinit var checkAlarm: CheckBox
    private lateinit var buttonOk: Button

    /**
     * Optional callback run after a save; it stays null unless setListener is called.
     */
    private var listener: SelectListener? = null
    /**
     * Text of the start field just before each edit, used both to detect growth and to restore the
     * field after a rejected keystroke.
     */
    private var beforeStartTime: String? = null
    private var beforeEndTime: String? = null

    interface SelectListener {
        fun action()
    }

    private fun initEditTimeForAlarm() {

        editStartTime.addTextChangedListener(startTimeWatcher)
        editEndTime.addTextChangedListener(endTimeWatcher)

        // Turning the box on with an incomplete field is undone at once; the resulting uncheck
        // re-enters this listener with false and does nothing.
        checkAlarm.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                if (!isInputComplete()) {
                    Toast.makeText(AppContext.getContext(), R.string.error_invaild_time, Toast.LENGTH_LONG).show()
                    checkAlarm.isChecked = false
                }
            }
        }

        // Assumes the stored interval is at least 11 characters, with the start at 0..4 and the
        // end at 6..10.
        val timeInterval = SettingDataManager.getOffForAlarmTimeInterval()
        val startTime = timeInterval.substring(0, 5)
        val endTime = timeInterval.substring(6, 11)
        // The watchers are already attached, so loading the start runs startTimeWatcher, which may
        // fill the end before the saved end replaces it on the next line.
        editStartTime.setText(startTime)
        editEndTime.setText(endTime)
        checkAlarm.isChecked = SettingDataManager.isOffForAlarm()

    }

    internal fun setListener(listener: SelectListener) {
        this.listener = listener
    }

    /**
     * Pads a one-digit hour typed with its colon, for example "7:" becomes "07". Input without a
     * colon comes back unchanged.
     */
    private fun getFixHour(hour: String): String {
        var h = hour
        if (hour.contains(":")) {
            h = "0" + hour.replace(":", "")
        }
        return h
    }

    /**
     * Accepts a bare hour ("07") or a full time ("07:30") whose first two characters parse to
     * 0..23.
     */
    private fun isValidHour(hour: String): Boolean {
        return if (hour.length == 2 || hour.length == 5) {
            val hInt = hour.substring(0, 2)
            if (isNumberic(hInt)) {
                val h = Integer.parseInt(hInt)
                h < 24 && h >= 0
            } else false
        } else false
    }

    /**
     * Requires the full five-character form and reads the minutes from characters 3..4, so "07:60"
     * fails.
     */
    private fun isValidMinute(minute: String): Boolean {
        return if (minute.length == 5) {
            val mInt = minute.substring(3, 5)

            if (isNumberic(mInt)) {
                val m = Integer.parseInt(mInt)
                m <= 59 && m >= 0
            } else false
        } else false
    }

    private fun checkVaildTimeInput(fixHour: String): Boolean {
        return (isValidHour(fixHour)
                && isValidMinute(fixHour)
                && fixHour.contains(":"))
    }

    /**
     * Checks only the lengths, not the values.
     */
    private fun isInputComplete(): Boolean {
        val startTime = editStartTime.text.toString()
        val endTime = editEndTime.text.toString()

        return (startTime.length == 5
                && endTime.length == 5)
    }

    /**
     * Returns true when Integer.parseInt accepts the string; it makes no range check.
     */
    private fun isNumberic(numberic: String): Boolean {
        return try {
            Integer.parseInt(numberic)
            true
        } catch (e: NumberFormatException) {
            false
        }

    }

    private val startTimeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeStartTime = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {

            // Acts only when the text grew, so deleting characters is never rewritten or reverted.
            if (s.length > beforeStartTime!!.length) {
                // The second character completes the hour: "1:" becomes "01:", and "25" reverts to
                // the previous text.
                if (s.length == 2) {

                    val fixHour = getFixHour(s.toString())

                    if (isValidHour(fixHour)) {
                        editStartTime.setText(fixHour + ":")
                    } else {
                        editStartTime.setText(beforeStartTime)
                    }
                } else if (s.length == 5) {
                    if (checkVaildTimeInput(s.toString())) {
                        // A complete start may move the end. This setText re-enters
                        // endTimeWatcher.
                        editEndTime.setText(makeEndTime())
                    } else {
                        editStartTime.setText(beforeStartTime)
                    }
                }
            }

            // Keeps the cursor at the end after any programmatic setText.
            editStartTime.setSelection(editStartTime.text.length)
        }

        override fun afterTextChanged(s: Editable) {

        }
    }

    /**
     * Builds today's date at the given time. Hour 00 is placed on the next day, so "00:30" counts
     * as after "23:30".
     */
    private fun getTimeOfDay(input: String): Date {
        val hourStr = input.substring(0, 2)
        val hour = Integer.parseInt(hourStr)
        val minuteStr = input.substring(3, 5)
        val minute = Integer.parseInt(minuteStr)
        var date = 0

        // an hour of 00 is put on the next day
        if (hour == 0) {
            date = 1
        }

        val cal = Calendar.getInstance()
        cal.set(Calendar.HOUR_OF_DAY, hour)
        cal.set(Calendar.MINUTE, minute)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        cal.add(Calendar.DATE, date)
        return cal.time
    }

    // true when the end is not after the start or more than an hour after it
    private fun isOver1Hour(): Boolean {
        val input = editStartTime.text.toString()
        val input2 = editEndTime.text.toString()
        var time1: Long = 0
        var time2: Long = 0

        // A field that is not yet five characters keeps time 0, which makes the difference very
        // large or negative, so the result is true.
        if (input.length == 5) {
            time1 = getTimeOfDay(input).time
        }

        if (input2.length == 5) {
            time2 = getTimeOfDay(input2).time
        }

        // A start in hour 00 is moved to the next day by getTimeOfDay; unless the end is in hour
        // 00 as well, compare the start on the end's day.
        if (input.length == 5 && input2.length == 5 && input.startsWith("00") && !input2.startsWith("00")) {
            time1 -= 24L * 60 * 60 * 1000
        }

        // Example: start "23:30", end "00:20" gives an end on the next day and a 50-minute
        // difference, so false. Start "00:30", end "01:00" shifts the start back to the same day,
        // 30 minutes, also false.
        val diffInMs = time2 - time1

        return diffInMs <= 0 || diffInMs > 3600000
    }

    /**
     * When the pair is out of range, sets the start one hour before the end, wrapping 00 to 23.
     * For example, end "00:15" gives "23:15". substring(2, 5) keeps ":MM".
     */
    private fun makeStartTime(): String {

        return if (isOver1Hour()) {
            val endString = editEndTime.text.toString()
            val hStr = endString.substring(0, 2)
            var h = Integer.parseInt(hStr)
            h -= 1

            if (h == -1) {
                h = 23
            }

            var sh = h.toString()

            if (sh.length == 1) {
                sh = "0$sh"
            }

            val sm = endString.substring(2, 5)

            sh + sm
        } else {
            editStartTime.text.toString()
        }
    }

    /**
     * Mirror of makeStartTime: when out of range, sets the end one hour after the start, wrapping
     * 24 to 0. For example, start "23:40" gives "00:40".
     */
    private fun makeEndTime(): String {
        if (isOver1Hour()) {
            val startString = editStartTime.text.toString()
            val hStr = startString.substring(0, 2)
            var h = Integer.parseInt(hStr)
            h += 1

            if (h == 24) {
                h = 0
            }

            var sh = h.toString()
            if (sh.length == 1) {
                sh = "0$sh"
            }

            val sm = startString.substring(2, 5)

            return sh + sm
        } else {
            return editEndTime.text.toString()
        }
    }

    private val endTimeWatcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            beforeEndTime = s.toString()
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            // Same rules as startTimeWatcher, but a completed end rewrites the start through
            // makeStartTime.
            if (s.length > beforeEndTime!!.length) {
                if (s.length == 2) {

                    val fixHour = getFixHour(s.toString())

                    if (isValidHour(fixHour)) {
                        editEndTime.setText(fixHour + ":")
                        editEndTime.setSelection((fixHour + ":").length)
                    } else {
                        editEndTime.setText(beforeEndTime)
                    }
                } else if (s.length == 5) {
                    if (checkVaildTimeInput(s.toString())) {
                        editStartTime.setText(makeStartTime())
                    } else {
                        editEndTime.setText(beforeEndTime)
                    }
                }
            }

            editEndTime.setSelection(editEndTime.text.length)
        }
        override fun afterTextChanged(s: Editable) {

        }
    }


    ///////// BUTTON LISTENER /////////////////////////////
    private fun setOkButtonListener() {
        buttonOk.setOnClickListener {
            // Only the lengths are checked here. saveAvoidAlarmTime validates the values again
            // before storing them.
            if (isInputComplete()) {
                dismiss()
                // save runs after dismiss and still reads the field text and the checkbox.
                save()
            } else {
                Toast.makeText(AppContext.getContext(), R.string.error_invaild_time, Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Stores the values first, so the listener sees the new settings.
     */
    private fun save() {
        saveAvoidAlarmTime()
        listener?.action()
    }

    private fun saveAvoidAlarmTime() {

        // The checkbox state is stored even when the times fail validation.
        SettingDataManager.setOffForAlarm(checkAlarm.isChecked)

        val hStart = editStartTime.text.toString()
        val hEnd = editEndTime.text.toString()

        // The interval is written only when both fields parse as valid HH:MM; otherwise the
        // previous interval stays.
        if (isValidHour(hStart)
                && isValidMinute(hStart)
                && isValidHour(hEnd)
                && isValidMinute(hEnd)) {
            SettingDataManager.setOffForAlarmTimeInterval(hStart, hEnd)
        }
    }

    /**
     * Setup waits until the window is attached, because the lateinit views are bound in onCreate.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        initEditTimeForAlarm()
        setOkButtonListener()
        applyTheme()
    }

    /**
     * Binds every lateinit view. Any later method touching a view before this runs throws.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        this.setContentView(R.layout.dialog_setting_off_for_alarms)

        this.bgLayout = this.findViewById<View>(R.id.bg) as LinearLayout
        this.titleLayout = this.findViewById<View>(R.id.layout_title) as LinearLayout
        this.titleText = this.findViewById<View>(R.id.text_title) as TextView
        this.underline = this.findViewById<View>(R.id.underline) as View
        this.timeText = this.findViewById<TextView>(R.id.text_time)
        this.editStartTime = this.findViewById<EditText>(R.id.edit_start_time)
        this.editEndTime = this.findViewById<EditText>(R.id.edit_end_time)
        this.checkAlarm = this.findViewById<CheckBox>(R.id.check_alarm)
        this.buttonOk = this.findViewById<View>(R.id.button_ok) as Button
    }

    /**
     * Colors come from ThemeResolver and are applied each time the dialog is attached.
     */
    private fun applyTheme() {
        bgLayout.setBackgroundColor(ThemeResolver.getBackgroundColor())
        titleLayout.setBackgroundColor(ThemeResolver.getNormalColor())
        underline.setBackgroundColor(ThemeResolver.getDividerListColor())
        timeText.setTextColor(ThemeResolver.getTextNormalColor())
        ThemeResolver.applyEditTextTheme(editStartTime)
        ThemeResolver.applyEditTextTheme(editEndTime)
        checkAlarm.setButtonDrawable(ThemeResolver.getCustomCheckboxId())
        ThemeResolver.applyDefaultButtonTheme(buttonOk)
    }
}
