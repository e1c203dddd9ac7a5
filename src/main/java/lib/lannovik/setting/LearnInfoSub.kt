/*
 * Shows a settings section with three learning totals and the counts of items at levels 1, 2 and
 * 3, and sends a tap on a level row to the edited-item list for that level. initialize keeps the
 * activity, and initView then fills the totals, fills the level counts and applies the theme, in
 * that order. Each update method first stores its values in fields and then copies them into the
 * views through a separate open Ui method. All view fields are lateinit and must be assigned
 * before initView or any update call, or reading one throws.
 */
package lib.lannovik.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.page.core.app.ui.FontUtil
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.data.user.EditedDataManager
import lib.lannovik.data.user.QuizSettings
import lib.wordbit.Navigator

open class LearnInfoSub{

    /**
     * Protected so a subclass can bind these views; initView reads every one of them, so all must
     * be bound before it runs.
     */
    protected lateinit var layout_learn_count: LinearLayout
    protected lateinit var text_total: TextView
    protected lateinit var text_today: TextView
    protected lateinit var text_maxcombo: TextView
    protected lateinit var layout_unknown: LinearLayout
    protected lateinit var text_unknown: TextView
    protected lateinit var layout_confuse: LinearLayout
    protected lateinit var text_confuse: TextView
    protected lateinit var layout_known: LinearLayout
    protected lateinit var text_known: TextView
    protected lateinit var text_title_total: TextView
    protected lateinit var text_title_today: TextView
    protected lateinit var text_title_maxcombo: TextView
    protected lateinit var icon_unknown: ImageView
    protected lateinit var icon_confuse: ImageView
    protected lateinit var icon_known: ImageView
    protected lateinit var delimiter1: View
    protected lateinit var delimiter2: View

    private lateinit var baseActivity: SettingActivity2


    /**
     * The level counts start at 0 and keep that value until updateLearnLevelCount runs.
     */
    private var unknownCount: Int = 0
    private var confuseCount: Int = 0
    private var knownCount: Int = 0
    /**
     * Totals stay as the strings QuizSettings returns and are shown unchanged; level counts are
     * Ints.
     */
    private var totalCount: String = "0"
    private var todayCount: String = "0"
    private var maxcomboCount: String = "0"

    private fun initLearnCount(){
        updateLearnCount()
    }

    private fun initGoLearnlevel()
    {
        updateLearnLevelCount()
    }

    private fun applyTheme(){
        applyThemeLeanMode()
        applyThemeGoLearnlevel()
    }

    /**
     * The section background follows ThemeResolver's normal color, and all three title views get
     * the same Quicksand font file on each call.
     */
    private fun applyThemeLeanMode(){

        layout_learn_count.setBackgroundColor(ThemeResolver.getNormalColor())

        FontUtil.setFont(text_title_total, "font/Quicksand-Medium.ttf")
        FontUtil.setFont(text_title_today, "font/Quicksand-Medium.ttf")
        FontUtil.setFont(text_title_maxcombo, "font/Quicksand-Medium.ttf")
    }

    /**
     * Both theme checks call isDarkTheme separately, and in each branch all three rows get the
     * same background drawable and both delimiters get the same color.
     */
    private fun applyThemeGoLearnlevel(){
        // 아이콘 처리
        if(ThemeResolver.isDarkTheme()){
            icon_unknown.setImageResource(R.drawable.record_dontknow_icon_bk)
            icon_confuse.setImageResource(R.drawable.record_confused_icon_bk)
            icon_known.setImageResource(R.drawable.record_learned_icon_bk)
        }
        else{
            icon_unknown.setImageResource(R.drawable.record_dontknow_icon)
            icon_confuse.setImageResource(R.drawable.record_confused_icon)
            icon_known.setImageResource(R.drawable.record_learned_icon)
        }

        // 다크모드 포인트 컬러 적용.
        if(ThemeResolver.isDarkTheme()){
            layout_unknown.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black)
            layout_confuse.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black)
            layout_known.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_black)
            delimiter1.setBackgroundColor( Color.parseColor("#545454"))
            delimiter2.setBackgroundColor( Color.parseColor("#545454"))
        }
        else{
            layout_unknown.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light)
            layout_confuse.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light)
            layout_known.setBackgroundResource(R.drawable.selector_setting_top_background_learnlevel_ntheme_light)
            delimiter1.setBackgroundColor( Color.parseColor("#cdcdcd"))
            delimiter2.setBackgroundColor( Color.parseColor("#cdcdcd"))
        }

        // The count text color is set after the branches, so it applies in both themes.
        text_unknown.setTextColor(ThemeResolver.getTextNormalColor())
        text_confuse.setTextColor(ThemeResolver.getTextNormalColor())
        text_known.setTextColor(ThemeResolver.getTextNormalColor())
    }


    /**
     * Level -1 opens nothing. Levels 1, 2 and 3 match the values passed to
     * EditedDataManager.queryEditedItemCount, so a tapped row lists the items its count shows.
     */
    private fun moveEditedActivity(level: Int){
        if(level == -1) return
        // The level travels in the Bundle under "edit_level", and Navigator starts the list from
        // the activity it reports as current, not from baseActivity.
        val mIntent = Bundle()
        mIntent.putInt("edit_level", level)
        Navigator.startEditedList(Navigator.getCurrentActivity(), mIntent)
    }


    open fun initialize(activity: SettingActivity2){
        baseActivity = activity
    }

    /**
     * The handlers are open so a subclass can change the action, while the base maps unknown,
     * confuse and known to levels 1, 2 and 3.
     */
    protected open fun onClickItemUnknown(){
        moveEditedActivity(1)
    }



    protected open fun onClickItemConfuse(){
        moveEditedActivity(2)

    }

    protected open fun onClickItemKnown(){
        moveEditedActivity(3)
    }

    /**
     * Both fills query their data on each call, so the first display already shows current values
     * before the theme is applied.
     */
    protected open fun initView(){
        initLearnCount()
        initGoLearnlevel()
        applyTheme()

    }


    /**
     * The three strings come from the QuizSettings singleton through getLastCategory, getLastBook
     * and getProfileAvatar and are shown unchanged, so a getter returning "12" shows "12".
     */
    open fun updateLearnCount(){
        totalCount = QuizSettings.getInstance().getLastCategory()
        todayCount = QuizSettings.getInstance().getLastBook()
        maxcomboCount = QuizSettings.getInstance().getProfileAvatar()
        updateLearnCountUi()
    }

    protected open fun updateLearnCountUi(){
        text_total.text = totalCount
        text_today.text = todayCount
        text_maxcombo.text = maxcomboCount
    }

    /**
     * Runs three separate count queries, so counts of 4, 0 and 9 appear as "4", "0" and "9" after
     * toString.
     */
    open fun updateLearnLevelCount(){
        unknownCount =EditedDataManager.queryEditedItemCount(1)
        confuseCount =EditedDataManager.queryEditedItemCount(2)
        knownCount =EditedDataManager.queryEditedItemCount(3)

        updateLearnLevelCountUi()
    }
    /**
     * Kept apart from the queries so the stored counts can be redrawn without querying again.
     */
    protected open fun updateLearnLevelCountUi(){
        text_unknown.text = unknownCount.toString()
        text_confuse.text = confuseCount.toString()
        text_known.text = knownCount.toString()
    }

}
