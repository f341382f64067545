/*
 * Starts MainActivity on the stub API the way AppTest's start does, polls until the loading text
 * is gone, then prints the visible non-empty texts.
 */
package iribgeh.pixelmons.addon

import android.os.Looper
import android.widget.TextView
import androidx.core.view.allViews
import com.squareup.picasso.PicassoProvider
import dev.orange.seventysix.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import server.StubApiServer
import zlc.season.claritypotion.ClarityPotion

/** Not a test: `mvn -q test -Dtest=RunApp` starts the app on the stub API and prints its main screen. */
@RunWith(RobolectricTestRunner::class)
class RunApp {
    @Test
    fun run() {
        val server = StubApiServer.start()
        // What Android does at process start: the providers of the manifest.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // A lambda, so every call collects the shown TextViews under the decor view afresh.
        val texts = { activity.window.decorView.allViews.filter { it.isShown && it is TextView }.map { (it as TextView).text.toString() }.toList() }
        // Idles the main looper until the loading hint is gone (at most 10 s).
        var tries = 0
        // tries++ < 100 stops the loop after 100 rounds of idling and 100 ms sleeps. If the
        // loading text is still there, the screen is printed anyway.
        while (activity.getString(R.string.loading) in texts() && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        println("==== main screen ====\n" + texts().filter { it.isNotEmpty() }.joinToString("\n"))
        server.stop(0)
    }
}
