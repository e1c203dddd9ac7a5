package lib.wordbit.quiz

import lib.lannovik.data.user.QuizSettings as DataManager

/**
 * Shared by every quiz screen in the process, so a value set by one quiz stays in effect until it
 * is set again.
 */
object QuizUtil {
    private var bRetry = false

    private var sType = QuizType.NON

    private var sDifficulty = Difficulty.NON

    private var sSwitchMode = SwitchMode.NON

    object QuizSettings {
        @JvmStatic
        fun isRetry(): Boolean {
            return bRetry
        }

        @JvmStatic
        fun setRetry(retry: Boolean) {
            bRetry = retry
        }

        @JvmStatic
        fun getQuizType(): QuizType {
            return sType
        }

        @JvmStatic
        fun setQuizType(type: QuizType) {
            sType = type
        }

        // Falls back to the stored setting while no difficulty has been chosen yet
        @JvmStatic
        fun getDifficulty(): Difficulty {
            if (sDifficulty == Difficulty.NON) {
                // After the first read the loaded value is kept, so later changes to the stored
                // setting are not seen until setDifficulty is called.
                sDifficulty = DataManager.getInstance().difficulty
            }
            return sDifficulty
        }

        @JvmStatic
        fun setDifficulty(difficulty: Difficulty) {
            sDifficulty = difficulty
        }

        // Falls back to the stored setting while no switch mode has been chosen yet
        @JvmStatic
        fun getSwitchMode(): SwitchMode {
            if (sSwitchMode == SwitchMode.NON) {
                sSwitchMode = DataManager.getInstance().orderMode
            }
            return sSwitchMode
        }

        @JvmStatic
        fun setSwitchMode(mode: SwitchMode) {
            sSwitchMode = mode
        }
    }

    enum class QuizType {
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
        // Reads through the getters, so the stored setting is kept if nothing has been chosen yet.
        DataManager.getInstance().difficulty = QuizSettings.getDifficulty()
        DataManager.getInstance().orderMode = QuizSettings.getSwitchMode()
    }
}
