/*
 * Hosts the app's main screen. After Dagger injection in onCreate, initView (declared by the base
 * activity) updates the word DB, may ask about lock screen use, sets up the search drawer and
 * schedules the lock screen service. On every resume, the study mode from Navigator picks which
 * one of three study fragments fills fragment_container, and the fragment already there is swapped
 * out. The search fragment lives in a drawer that users cannot swipe open, so showSearch opens and
 * closes it in code. The result code kept between onActivityResult and onPause decides whether
 * resume closes that drawer.
 */
package lib.wordbit

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import androidx.drawerlayout.widget.DrawerLayout
import butterknife.BindView
import javax.inject.Inject
import lib.lannovik.ThemeResolver
import lib.lannovik.learning.LearningFragment
import lib.lannovik.learning.cover.CoverLearningFragment
import lib.lannovik.data.user.QuizSettings as DataManager
import lib.lannovik.popup.DialogUtils
import lib.wordbit.pinlock.PinOverlay
import lib.wordbit.quiz.QuizFragment
import lib.lannovik.report.EnvironmentInfoReporter
import lib.lannovik.search.ScrimInsetsFrameLayout
import lib.lannovik.search.SearchFragment as SearchDrawerFragment
import lib.lannovik.utils.Logger

open class MainActivity : BaseActivity(), MainActivityPresenter.View {

    /**
     * Compared against the stored result code, not a request code; a result of 1020 leaves the
     * search drawer as it is when the activity resumes.
     */
    private val RC_SEARCH = 1020

    @Inject
    protected lateinit var mPresenter: MainActivityPresenter

    @Inject
    protected lateinit var mLearningFragment: LearningFragment

    @Inject
    protected lateinit var mCoverLearningFragment: CoverLearningFragment

    @Inject
    protected lateinit var mQuizFragment: QuizFragment

    @Inject
    protected lateinit var mSearhDrawer: SearchDrawerFragment

    @BindView(R.id.bg_main)
    protected lateinit var bg_main: LinearLayout

    @BindView(R.id.layout_drawer_layout)
    protected lateinit var layout_drawer_layout: DrawerLayout

    @BindView(R.id.drawer_inset)
    protected lateinit var drawer_inset: ScrimInsetsFrameLayout

    /**
     * Mode string read from Navigator on each resume; null or any value other than "cover" or
     * "quiz" selects the plain learning fragment.
     */
    private var mStudyMode: String? = null

    /**
     * Holds the last result code only until onPause sets it back to 0, so it affects just the
     * resume that follows that result.
     */
    private var mActivityResultCode: Int = 0

    /**
     * Created once by setDrawerListener; the null check there keeps the drawer from getting a
     * second listener.
     */
    private var mDrawerListener: DrawerLayout.DrawerListener? = null

    /**
     * The search fragment is added here before showSearch can open it, and the theme is applied
     * last to bg_main.
     */
    override fun initView() {
        mPresenter.updateWordDb() // 단어 DB 업데이트
        mPresenter.showUseLockScreen()
        showGuide()

        initSearchDrawer()
        EnvironmentInfoReporter.sendEnvironmentInfo()

        callLockScreenService() // 잠금화면 서비스 작동
        applyTheme();
    }

    // 5초 후 잠금화면 서비스 시작
    protected fun callLockScreenService() {
        // Handler() posts to the calling thread's looper, and Navigator starts the service only
        // after the 5000 ms delay.
        Handler().postDelayed({
            Navigator.startLockScreenService()
        }, 5000)
    }

    // 테마변경
    fun applyTheme() {
        ThemeResolver.applyActivityStatusBar(this)
        bg_main.setBackgroundColor(ThemeResolver.getContentBackgroundColor())
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        mActivityResultCode = resultCode
    }

    /**
     * super is not called, so a back press only closes the search drawer when it is showing and
     * has no effect otherwise.
     */
    override fun onBackPressed() {
        if (mSearhDrawer.isShowing()) {
            showSearch(false)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Builds the component with a MainModule bound to this activity and fills every @Inject
        // field.
        setComponent()
    }

    override fun onPause() {
        super.onPause()
        mActivityResultCode = 0
    }

    override fun onResume() {
        super.onResume()
        Navigator.setCurrentActivity(this)

        // Rechecking on each resume lets a mode changed elsewhere swap the fragment; with an
        // unchanged mode the fragment is already added and no transaction is made.
        checkStudyMode()

        // 검색 화면에서 돌아온 경우가 아니면 검색 drawer를 닫음
        if (mActivityResultCode != RC_SEARCH) {
            showSearch(false)
        }

        // The !! throws if Navigator has no app instance; when the app is muted the pin overlay is
        // hidden.
        if(Navigator.getApp()!!.isMuted){
            PinOverlay.getInstance(this).hide()
        }
    }

    private fun initSearchDrawer() {
        // LOCKED_CLOSED stops users from swiping the drawer open, but openDrawer in showSearch can
        // still open it from code.
        layout_drawer_layout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)

        // FEAT. Search Fragment
        val transaction = supportFragmentManager.beginTransaction()
        transaction.add(R.id.container_search, mSearhDrawer).commit()
    }

    private fun setDrawerListener() {
        if(mDrawerListener == null) {
            mDrawerListener = object : DrawerLayout.DrawerListener {
                override fun onDrawerStateChanged(newState: Int) {
                }

                override fun onDrawerOpened(drawerView: View) {
                }

                override fun onDrawerSlide(drawerView: View, slideOffset: Float) {
                }

                override fun onDrawerClosed(drawerView: View) {
                    // Hides the keyboard whenever the search drawer finishes closing, however it
                    // was closed.
                    mSearhDrawer.hideKeyboard()
                }

            }
            layout_drawer_layout.addDrawerListener(mDrawerListener!!)
        }
    }

    private fun setComponent(){
       AppComponent
               .builder()
               .module(MainModule(this))
               .build()
                .inject(this)
    }

    /**
     * Each remove helper commits only when its fragment is attached, so calling it for an absent
     * fragment makes no transaction.
     */
    private fun removeLearningFragment() {
        if (mLearningFragment.isAdded()) {
            supportFragmentManager.beginTransaction().remove(mLearningFragment).commit()
        }
    }

    private fun removeCoverLearningFragment() {
        if (mCoverLearningFragment.isAdded()) {
            supportFragmentManager.beginTransaction().remove(mCoverLearningFragment).commit()
        }
    }

    private fun removeQuizFragment() {
        if (mQuizFragment.isAdded()) {
            supportFragmentManager.beginTransaction().remove(mQuizFragment).commit()
        }
    }

    /**
     * Open so subclasses can replace the guide; the guide starts only when the settings'
     * isVibrateOn flag is false.
     */
    protected open fun showGuide() {
        val dataManager = DataManager.getInstance()
        if (!dataManager.isVibrateOn) {
            Navigator.startGuide(this@MainActivity)
        }
    }

    fun checkStudyMode() {
        mStudyMode = Navigator.getMode()
        startFragment()
    }

    /**
     * Example: mode "quiz" while the learning fragment is shown removes it and adds the quiz
     * fragment; a second call sees isAdded and does nothing.
     */
    private fun showLearningFragment() {
        if (!mLearningFragment.isAdded) {
            removePreFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, mLearningFragment).commit()
        }
    }

    private fun showCoverLearningFragment() {
        if (!mCoverLearningFragment.isAdded) {
            removePreFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, mCoverLearningFragment).commit()
        }
    }

    private fun showQuizFragment() {
        if (!mQuizFragment.isAdded) {
            removePreFragment()
            val transaction = supportFragmentManager.beginTransaction()
            transaction.add(R.id.fragment_container, mQuizFragment).commit()
        }
    }

    /**
     * Removes all three so only one study fragment sits in fragment_container at a time.
     */
    private fun removePreFragment() {
        removeLearningFragment()
        removeCoverLearningFragment()
        removeQuizFragment()
    }

    internal fun startFragment(){
        Logger.log("MainActivity startFragment()")
        // Example: "cover" shows the cover fragment, "quiz" the quiz fragment, and null or any
        // other string falls through to the learning fragment.
        when (mStudyMode) {
            "cover" -> showCoverLearningFragment()
            "quiz" -> showQuizFragment()
            else -> showLearningFragment()
        }
    }

    fun showSearch(show: Boolean) {
        if (show) {
            // Resets the search page before the drawer opens.
            mSearhDrawer.resetMode() // 검색 페이지 초기화

            layout_drawer_layout.setDrawerShadow(R.drawable.nav_shadow, Gravity.START) // 그림자 Resource
            layout_drawer_layout.openDrawer(drawer_inset)
        } else {
            if (mSearhDrawer.isShowing()) {
                // closeDrawers closes every open drawer of this layout.
                layout_drawer_layout.closeDrawers()
            }
        }
        // Registers the close listener on the first call, whichever way it goes; later calls reuse
        // it.
        setDrawerListener()
    }

    internal fun showUseLockScreenPopup(){
        // Confirming turns the setting on through the presenter.
        DialogUtils.showOneButtonDialog(this, R.string.dialog_ask_use_app, object : DialogUtils.OneButtonListener {
            override fun onConfirm(){
                mPresenter.setUseAppToLockScreen()
            }
        })
    }
}
