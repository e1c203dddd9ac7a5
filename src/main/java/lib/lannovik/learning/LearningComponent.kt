/*
 * Declares the injection entry point that fills a LearningFragment's dependencies.
 */
package lib.lannovik.learning

interface LearningComponent {
    fun inject(fragment: LearningFragment)
}
