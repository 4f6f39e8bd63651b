package syvoria.fm1056.ui.kabarrasika

import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import syvoria.fm1056.AppStart
import syvoria.fm1056.MainActivity
import syvoria.fm1056.R

/** Shared by the news screens' tests: the app's start, the shown destination, waiting for answers. */
internal object NewsScreens {
    fun launch(): MainActivity = AppStart.launch().get()

    fun current(activity: MainActivity): Fragment =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_fragment_content_main) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment!!

    fun waitFor(condition: () -> Boolean) {
        repeat(100) { if (condition()) return; AppStart.idle(2) }
        check(condition()) { "timed out" }
    }
}
