package lib.wordbit.quiz

import dagger.Component

@Component(modules = [QuizModule::class])
interface QuizComponent {

    fun inject(fragment: QuizFragment)
}
