/*
 * Dagger component that fills MainActivity's @Inject fields from MainModule's providers.
 */
package lib.wordbit

import dagger.Component

@Component(modules = arrayOf(
        MainModule::class
))
interface MainComponent{

    fun inject(activity: MainActivity)

}
