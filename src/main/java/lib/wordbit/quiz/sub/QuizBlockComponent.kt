/*
 * A Dagger component that fills a QuizBlock's injected fields from QuizBlockModule.
 */
package lib.wordbit.quiz.sub

import dagger.Component

@Component(modules = [(QuizBlockModule::class)])
interface QuizBlockComponent {
    fun inject(block: QuizBlock)
}
