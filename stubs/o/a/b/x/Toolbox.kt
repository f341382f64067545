// Stand-in for the shrunk names of Volley's toolbox that SplashFragment calls: com.android.volley does the work.
package o.a.b.x

import android.content.Context
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.BaseHttpStack
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import java.io.File

class b(stack: BaseHttpStack) : BasicNetwork(stack)

class f : HurlStack()

class d(root: DiskBasedCache.FileSupplier) : DiskBasedCache(root)

/** The cache folder in the app's cache dir. */
class i(private val context: Context) : DiskBasedCache.FileSupplier {
    override fun get() = File(context.cacheDir, "volley")
}
