/*
 * Chooses which of three sub-quizzes loads the question for a category item. Call setQuizBlock
 * before initialize, which attaches the two choice quizzes and the spelling presenter to the
 * block's fragment and then applies their themes. update picks a type from the switch-mode
 * setting, or spelling when forced, and calls loadQuestion on the matching presenter.
 */
package lib.lannovik.quiz.sub

import androidx.fragment.app.Fragment
import lib.lannovik.database2.CategoryItem
import lib.lannovik.quiz.block.ordering.SpellingPresenter
import lib.lannovik.quiz.choice.MeaningChoiceQuiz
import lib.lannovik.quiz.choice.WordChoiceQuiz
import lib.lannovik.utils.RandomUtil
import lib.wordbit.quiz.QuizFragment as QuizFragment2
import lib.wordbit.quiz.QuizUtil
import lib.wordbit.quiz.sub.QuizBlock

open class QuizSubController {
    lateinit var x1Sub       : MeaningChoiceQuiz
    lateinit var x1SwitchSub  : WordChoiceQuiz
    lateinit var spellingSub : SpellingPresenter
    private lateinit var quizBlock : QuizBlock
    /**
     * The random pick covers two types, so RANDOM mode chooses between the two choice quizzes and
     * never chooses spelling.
     */
    private val typeCount = 2

    private fun pickQuizType(): QuizUtil.QuizType {
        // Stays x1CHOICE if the switch mode matches none of the three branches below.
        var quizType = QuizUtil.QuizType.x1CHOICE
        val switchMode = QuizUtil.QuizSettings.getSwitchMode()
        if (switchMode == QuizUtil.SwitchMode.NORMAL) {
            quizType = QuizUtil.QuizType.x1CHOICE
        } else if (switchMode == QuizUtil.SwitchMode.SWITCH) {
            quizType = QuizUtil.QuizType.x1CHOICE_SWITCH
        } else if (switchMode == QuizUtil.SwitchMode.RANDOM) {
            quizType = pickRandomType()
        }
    
        return quizType
    }

    private fun pickRandomType(): QuizUtil.QuizType {
        var quizType = QuizUtil.QuizType.x1CHOICE
        // Index 0 maps to x1CHOICE and 1 to x1CHOICE_SWITCH; any other value keeps the x1CHOICE
        // default.
        val index = RandomUtil.nextInt(typeCount)
        if (index == 0) {
            quizType = QuizUtil.QuizType.x1CHOICE
        } else if (index == 1) {
            quizType = QuizUtil.QuizType.x1CHOICE_SWITCH
        }

        return quizType
    }

    fun setBaseFragment(fragment: Fragment) {
        this.baseFragment = fragment as QuizFragment2
    }

    fun update(categoryItem: CategoryItem, forceSpelling:Boolean) {
        var quizType = pickQuizType()

        // forceSpelling overrides the picked type and loads the spelling quiz instead of a choice
        // quiz.
        if(forceSpelling)   quizType = QuizUtil.QuizType.SPELLING
        
        if(quizType == QuizUtil.QuizType.x1CHOICE) {
            x1Sub.loadQuestion(categoryItem)
        } else if(quizType == QuizUtil.QuizType.x1CHOICE_SWITCH) {
            x1SwitchSub.loadQuestion(categoryItem)
        } else if(quizType == QuizUtil.QuizType.SPELLING) {
            spellingSub.loadQuestion(categoryItem)
        }
    }

    private lateinit var baseFragment : QuizFragment2

    fun setQuizBlock(quizSub: QuizBlock){
        this.quizBlock = quizSub
    }

    fun initialize() {
        // quizBlock is lateinit, so calling initialize before setQuizBlock throws
        // UninitializedPropertyAccessException.
        x1Sub.attachTo(quizBlock.baseFragment)
        x1Sub.setSession(quizBlock)

        x1SwitchSub.attachTo(quizBlock.baseFragment)
        x1SwitchSub.setSession(quizBlock)

        spellingSub.setFragment( quizBlock.baseFragment)
        
        initView()
    }

    /**
     * Public, so themes can be reapplied without attaching the sub-quizzes again.
     */
    fun initView() {
        x1Sub.applyTheme()
        x1SwitchSub.applyTheme()
        spellingSub.applyTheme()
    }
}
