/*
 * Runs the main screen's startup logic: it resets the word store when the app version changes and
 * asks about lock screen use through the view passed to initialize.
 */
package lib.wordbit

import lib.page.core.app.Prefs
import lib.lannovik.data.ItemRepository
import lib.lannovik.data.user.QuizSettings as DataManager
import org.androidannotations.annotations.EBean

@EBean
open class MainActivityPresenter {

    private var mView: View? = null

    interface View{
        fun initView()
    }

    fun initialize(view: View){
        this.mView = view
    }

    // 저장된 버전과 앱 버전이 다르면 단어 DB를 다시 설정
    open fun updateWordDb() {
        val version = Navigator.getVersionCode()
        // Example: stored 0 with version 42 resets and saves 42; the next start skips.
        if (version != Prefs.getInt2("db_init", 0)) {
            // 추가 or 업데이트 된 Version
            ItemRepository.reset()
            Prefs.putInt("db_init", version)
        }
    }

    /**
     * The popup needs a muted app and isSoundOn false.
     */
    open fun showUseLockScreen(){
        if(Navigator.getApp()!!.isMuted){
            if(!DataManager.getInstance().isSoundOn){
                (mView as MainActivity).showUseLockScreenPopup()
            }
        }
    }

    open fun setUseAppToLockScreen(){
        val settings = DataManager.getInstance()
        settings.setSoundOn(true)
    }

}
