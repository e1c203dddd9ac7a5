package lib.wordbit.quiz

import lib.wordbit.data.user.DataManager

/**
 * Shared by every quiz screen in the process, so a value set by one quiz stays in effect until it
 * is set again.
 */
object QuizUtil {
    private var bRetry = false

    private var sType = TYPE.NON

    private var sDifficulty = Difficulty.NON

    private var sSwitchMode = SwitchMode.NON

    fun isRetry(): Boolean {
        return bRetry
    }

    fun setRetry(retry: Boolean) {
        bRetry = retry
    }

    fun getQuizType(): TYPE {
        return sType
    }

    fun setQuizType(type: TYPE) {
        sType = type
    }

    // Falls back to the stored setting while no difficulty has been chosen yet
    fun getDifficulty(): Difficulty {
        if (sDifficulty == Difficulty.NON) {
            // After the first read the loaded value is kept, so later changes to the stored
            // setting are not seen until setDifficulty is called.
            sDifficulty = DataManager.getInstance().quizDifficulty
        }
        return sDifficulty
    }

    fun setDifficulty(difficulty: Difficulty) {
        sDifficulty = difficulty
    }

    // Falls back to the stored setting while no switch mode has been chosen yet
    fun getSwitchMode(): SwitchMode {
        if (sSwitchMode == SwitchMode.NON) {
            sSwitchMode = DataManager.getInstance().quizSwitchMode
        }
        return sSwitchMode
    }

    fun setSwitchMode(mode: SwitchMode) {
        sSwitchMode = mode
    }

    enum class TYPE {
        x1CHOICE,
        x1CHOICE_SWITCH,
        SPELLING,
        ORDERING_TALK,
        ORDERING_PATTERN,
        RANDOM,
        NON
    }

    enum class Difficulty {
        EASY,
        NORMAL,
        HARD,
        NON
    }

    enum class SwitchMode {
        NORMAL,
        SWITCH,
        RANDOM,
        NON
    }

    // Stores the current difficulty and switch mode as they are
    fun saveProgressInfo() {
        // Writes the fields directly, so NON is stored if neither the getter nor the setter has
        // run.
        DataManager.getInstance().quizDifficulty = sDifficulty
        DataManager.getInstance().quizSwitchMode = sSwitchMode
    }
}
