package iribgeh.pixelmons.addon

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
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
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    @Test
    fun run() {
        val server = StubApiServer.start()
        // What Android does at process start: the providers of the manifest.
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val root = activity.window.decorView
        // Idles the main looper until the loading hint is gone (at most 10 s).
        var tries = 0
        while (activity.getString(R.string.loading) in texts(root) && tries++ < 100) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(100)
        }
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        println("==== main screen ====\n" + texts(root).filter { it.isNotEmpty() }.joinToString("\n"))
        server.stop(0)
    }
}
