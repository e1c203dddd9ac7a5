/*
 * Declares how a CoverLearningFragment receives its injected dependencies.
 */
package lib.lannovik.learning.cover

interface CoverComponent {
    fun inject(fragment: CoverLearningFragment)
}
