package iribgeh.pixelmons.addon

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import app.mod.core.state.LoadState
import com.squareup.picasso.PicassoProvider
import dev.orange.seventysix.MainActivity
import dev.orange.seventysix.fragments.MainFragment
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubApiServer
import zlc.season.claritypotion.ClarityPotion

@RunWith(RobolectricTestRunner::class)
class AppTest {
    companion object {
        private val server = StubApiServer.start()
        @JvmStatic @AfterClass fun stop() = server.stop(0)
    }

    fun start(): MainActivity {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        return activity
    }

    fun screen(activity: MainActivity): Fragment = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).childFragmentManager.primaryNavigationFragment!!

    fun idleUntil(check: () -> Boolean) {
        repeat(100) { shadowOf(Looper.getMainLooper()).idle(); if (check()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    @Test
    fun startLoadsTheModsOntoTheMainScreen() {
        val activity = start()
        val main = screen(activity) as MainFragment
        idleUntil { main.viewModel.loadState.value == LoadState.SUCCESS }
        assertEquals(3, main.viewModel.mods.size)
        assertEquals(3, main.binding.freeModRv.adapter!!.itemCount)
    }
}
