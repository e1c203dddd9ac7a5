/*
 * Builds the support block of a settings screen: five rows (other languages, share, feedback,
 * store page, guide) plus a header, together with the actions those rows launch. A subclass must
 * assign the header and the five row containers, then call bindAllItems. That call looks up each
 * row's icon, title, summary and underline by ids shared across rows, fills them from resources,
 * and themes them last. The launch methods build intents from string resources and start them
 * through the activity stored by setSettingActivity, so that setter must run before any launch.
 */
package lib.lannovik.setting.support

import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import lib.page.core.app.AppContext
import lib.wordbit.Navigator
import lib.lannovik.R
import lib.lannovik.ThemeResolver
import lib.lannovik.setting.SettingActivity2

open class SupportSectionBase  {

    /**
     * SupportSection 헤더
     */
    protected lateinit var headerSupport: TextView

    /**
     * SupportSection: 기타 언어 URL 아이템
     */
    protected lateinit var itemOtherLanguages: LinearLayout
    /**
     * Child views of itemOtherLanguages, assigned in bindOtherLanguagesItem; being lateinit,
     * reading them before binding throws UninitializedPropertyAccessException.
     */
    protected lateinit var itemOtherLanguagesIcon: ImageView
    protected lateinit var itemOtherLanguagesTitle: TextView
    protected lateinit var itemOtherLanguagesSummary: TextView
    protected lateinit var itemOtherLanguagesUnderline: View

    /**
     * SupportSection: 앱 공유 아이템
     */
    protected lateinit var itemShare: LinearLayout
    /**
     * Assigned in bindShareItem from inside itemShare; the same lateinit rule applies.
     */
    protected lateinit var itemShareIcon: ImageView
    protected lateinit var itemShareTitle: TextView
    protected lateinit var itemShareSummary: TextView
    protected lateinit var itemShareUndelrine: View

    /**
     * SupportSection: 피드백 하기 아이템 (고객의 소리)
     */
    protected lateinit var itemFeedback: LinearLayout
    /**
     * Assigned in bindFeedbackItem from inside itemFeedback.
     */
    protected lateinit var itemFeedbackIcon: ImageView
    protected lateinit var itemFeedbackTitle: TextView
    protected lateinit var itemFeedbackSummary: TextView
    protected lateinit var itemFeedbackUnderline: View

    /**
     * SupportSection: 구글 스토어 이동 아이템
     */
    protected lateinit var itemGoPlaystore: LinearLayout
    /**
     * Assigned in bindGoPlaystoreItem from inside itemGoPlaystore.
     */
    protected lateinit var itemGoPlaystoreIcon: ImageView
    protected lateinit var itemGoPlaystoreTitle: TextView
    protected lateinit var itemGoPlaystoreSummary: TextView
    protected lateinit var itemGoPlaystoreUnderline: View

    /**
     * 안내문 다시보기
     */
    protected lateinit var itemTutorial: LinearLayout
    /**
     * Assigned in bindTutorialItem from inside itemTutorial.
     */
    protected lateinit var itemTutorialIcon: ImageView
    protected lateinit var itemTutorialTitle: TextView
    protected lateinit var itemTutorialSummary: TextView
    protected lateinit var itemTutorialUnderline: View

    /**
     * Stores the activity that every launch method below uses to call startActivity; open so a
     * subclass can extend it.
     */
    open fun setSettingActivity(activity: SettingActivity2) {
        settingActivity = activity
    }

    /**
     * Lateinit, so calling any launch method before setSettingActivity throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var settingActivity: SettingActivity2

    /**
    * SupportSection: 기타 언어 URL 아이템 바인드
     */
    private fun bindOtherLanguagesItem() {
        // Every row uses the same child ids, so each lookup is scoped to its own row container to
        // get that row's views.
        itemOtherLanguagesIcon = itemOtherLanguages.findViewById(R.id.image_item_setting_icon)
        itemOtherLanguagesTitle = itemOtherLanguages.findViewById(R.id.text_item_setting_title)
        itemOtherLanguagesSummary = itemOtherLanguages.findViewById(R.id.text_item_setting_summary)
        itemOtherLanguagesUnderline = itemOtherLanguages.findViewById(R.id.underline)

        // URL이 비어 있으면 아이템을 숨김
        val context = AppContext.getContext()
        // The same resource is read again by openOtherLanguagesUrl, so this visibility check and
        // the opened link stay in step.
        val otherLanguagesManualUrl = context.resources.getString(R.string.url_other_languages)

        // TextUtils.isEmpty is true for null or zero length; the child views were already looked
        // up, so applyTheme can still style a hidden row.
        if (!TextUtils.isEmpty(otherLanguagesManualUrl)) {
            itemOtherLanguagesIcon.setImageResource(R.drawable.setting_otherlanguages)
            itemOtherLanguagesTitle.setText(R.string.title_other_language)
            itemOtherLanguagesSummary.setText(R.string.des_other_language)
        } else {
            // GONE removes the row from layout entirely, so no blank gap remains where it was.
            itemOtherLanguages.visibility = View.GONE
        }
    }

    /**
     * SupportSection: 앱 공유 아이템 바인드
     */
    private fun bindShareItem() {
        itemShareIcon = itemShare.findViewById(R.id.image_item_setting_icon)
        itemShareTitle = itemShare.findViewById(R.id.text_item_setting_title)
        itemShareSummary = itemShare.findViewById(R.id.text_item_setting_summary)
        itemShareUndelrine = itemShare.findViewById(R.id.underline)

        itemShareIcon.setImageResource(R.drawable.setting_share)
        itemShareTitle.setText(R.string.title_share)
        itemShareSummary.setText(R.string.des_share)
    }

    /**
     * SupportSection: 피드백 하기 아이템 (고객의 소리)
     */
    private fun bindFeedbackItem() {
        itemFeedbackIcon = itemFeedback.findViewById(R.id.image_item_setting_icon)
        itemFeedbackTitle = itemFeedback.findViewById(R.id.text_item_setting_title)
        itemFeedbackSummary = itemFeedback.findViewById(R.id.text_item_setting_summary)
        itemFeedbackUnderline = itemFeedback.findViewById(R.id.underline)

        itemFeedbackIcon.setImageResource(R.drawable.setting_send)
        itemFeedbackTitle.setText(R.string.title_voice_of_customer)
        itemFeedbackSummary.setText(R.string.des_voice_of_customer)
    }

    /**
     * SupportSection: 구글 스토어 이동 아이템
     */
    private fun bindGoPlaystoreItem() {
        itemGoPlaystoreIcon = itemGoPlaystore.findViewById(R.id.image_item_setting_icon)
        itemGoPlaystoreTitle = itemGoPlaystore.findViewById(R.id.text_item_setting_title)
        itemGoPlaystoreSummary = itemGoPlaystore.findViewById(R.id.text_item_setting_summary)
        itemGoPlaystoreUnderline = itemGoPlaystore.findViewById(R.id.underline)

        itemGoPlaystoreIcon.setImageResource(R.drawable.setting_rating)
        itemGoPlaystoreTitle.setText(R.string.setting_go_google_play_title)
        itemGoPlaystoreSummary.setText(R.string.setting_go_google_play_description)
    }

    /**
     * SupportSection: 안내문 다시보기 아이템
     */
    private fun bindTutorialItem() {
        itemTutorialIcon = itemTutorial.findViewById(R.id.image_item_setting_icon)
        itemTutorialTitle = itemTutorial.findViewById(R.id.text_item_setting_title)
        itemTutorialSummary = itemTutorial.findViewById(R.id.text_item_setting_summary)
        itemTutorialUnderline = itemTutorial.findViewById(R.id.underline)

        itemTutorialIcon.setImageResource(R.drawable.setting_tutorial)
        itemTutorialTitle.setText(R.string.title_guide)

        // The guide row shows only icon and title; applyThemeTutorial still colors this hidden
        // summary, which is harmless.
        itemTutorialSummary.visibility = View.GONE
    }

    /**
     * Must run after all bind calls, since it reads the child views they assign.
     */
    private fun applyTheme() {
        // The header gets only the font theme; rows get item, summary and divider styling below.
        ThemeResolver.applyTextFontTheme(headerSupport)

        // 기타 언어 URL
        applyThemeOtherLanguages()

        // 앱 공유
        applyThemeShare()

        // 피드백
        applyThemeFeedback()

        // 구글 스토어
        applyThemeGoPlaystore()

        // 안내문
        applyThemeTutorial()
    }

    /**
     * Each row's theme step has the same three parts: row background and title through
     * applySettingItemTheme, summary text color, and divider color.
     */
    private fun applyThemeOtherLanguages() {
        // item
        ThemeResolver.applySettingItemTheme(itemOtherLanguages, itemOtherLanguagesTitle)

        // summary
        itemOtherLanguagesSummary.setTextColor(ThemeResolver.getSettingSummaryColor())

        // divider
        itemOtherLanguagesUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeShare() {
        // item
        ThemeResolver.applySettingItemTheme(itemShare, itemShareTitle)

        // summary
        itemShareSummary.setTextColor(ThemeResolver.getSettingSummaryColor())

        // divider
        itemShareUndelrine.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeFeedback() {
        // item
        ThemeResolver.applySettingItemTheme(itemFeedback, itemFeedbackTitle)

        // summary
        itemFeedbackSummary.setTextColor(ThemeResolver.getSettingSummaryColor())

        // divider
        itemFeedbackUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeGoPlaystore() {
        // item
        ThemeResolver.applySettingItemTheme(itemGoPlaystore, itemGoPlaystoreTitle)

        // summary
        itemGoPlaystoreSummary.setTextColor(ThemeResolver.getSettingSummaryColor())

        // divider
        itemGoPlaystoreUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    private fun applyThemeTutorial() {
        // item
        ThemeResolver.applySettingItemTheme(itemTutorial, itemTutorialTitle)

        // summary
        itemTutorialSummary.setTextColor(ThemeResolver.getSettingSummaryColor())

        // divider
        itemTutorialUnderline.setBackgroundColor(ThemeResolver.getDividerListColor())
    }

    /**
     * 기타 언어 URL 열기
     */
    protected fun openOtherLanguagesUrl() {
        val context = AppContext.getContext()
        val url = Uri.parse(context.resources.getString(R.string.url_other_languages))
        val intent = Intent(Intent.ACTION_VIEW, url)
        // If no installed app handles the URI, startActivity throws ActivityNotFoundException, and
        // nothing in this method catches it.
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this.settingActivity.startActivity(intent)
    }

    /**
     * 앱 공유하기
     */
    protected fun shareApp() {
        val intentApp = Intent(Intent.ACTION_SEND)
        intentApp.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        intentApp.action = Intent.ACTION_SEND
        // The text/plain type limits the chooser to apps that accept plain text.
        intentApp.type = "text/plain"

        val context = AppContext.getContext()

        // The shared text is a single string resource, sent as EXTRA_TEXT.
        intentApp.putExtra(Intent.EXTRA_TEXT, context.resources.getString(R.string.share_app_short_url_via_recommend))
        // createChooser makes the user pick a target each time, titled from a resource, instead of
        // a saved default app.
        this.settingActivity.startActivity(Intent.createChooser(intentApp, AppContext.getContext().resources.getString(R.string.select_app_for_share)))
    }

    /**
     * 고객의 소리 열기
     */
    protected fun openVoiceOfCustomerUrl() {
        val context = AppContext.getContext()
        // Same view-intent pattern as openOtherLanguagesUrl, using the feedback URL resource.
        val url = Uri.parse(context.resources.getString(R.string.url_voice_of_customer))
        val intent = Intent(Intent.ACTION_VIEW, url)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this.settingActivity.startActivity(intent)
    }

    /**
     * 구글 플레이 페이지 열기
     */
    protected fun openGooglePlayPage() {
        val context = AppContext.getContext()
        // Same pattern again, with the store URL resource; how it opens depends on which apps
        // handle that URI.
        val url = Uri.parse(context.resources.getString(R.string.url_google_play))
        val intent = Intent(Intent.ACTION_VIEW, url)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        this.settingActivity.startActivity(intent)
    }

    /**
     * 안내문 다시보기
     */
    protected fun resetActivityState() {
        // Despite the name, this only hands the stored activity to Navigator.startGuide, which
        // reopens the guide.
        Navigator.startGuide(this.settingActivity)
    }

    /**
     * The order matters: the five bind calls assign the child views, and applyTheme, called last,
     * reads them.
     */
    protected fun bindAllItems() {
        // 기타 언어 URL
        bindOtherLanguagesItem()

        // 앱 공유
        bindShareItem()

        // 피드백
        bindFeedbackItem()

        // 구글 스토어 이동
        bindGoPlaystoreItem()

        // 안내문 다시보기
        bindTutorialItem()

        // apply theme
        applyTheme()
    }
}
