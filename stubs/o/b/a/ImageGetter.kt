// Stand-in for the HTML image getter that ModPageFragment calls (not served on Maven Central):
// each picture of the HTML loads through Picasso, and the text is rendered again when it arrives.
package o.b.a

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.text.Html
import android.widget.TextView
import com.squareup.picasso.Picasso
import com.squareup.picasso.Target

/** Renders [e] into [a]; [d] is kept for the caller. */
class b(private val context: Context) : Html.ImageGetter {
    lateinit var a: TextView
    var d = 0
    var e = ""
    private val loaded = HashMap<String, Drawable>()
    private val targets = HashMap<String, Target>()

    override fun getDrawable(source: String): Drawable {
        loaded[source]?.let { return it }
        if (source !in targets) {
            val target = object : Target {
                override fun onBitmapLoaded(bitmap: Bitmap, from: Picasso.LoadedFrom) {
                    loaded[source] = BitmapDrawable(context.resources, bitmap).apply { setBounds(0, 0, bitmap.width, bitmap.height) }
                    a.text = Html.fromHtml(e, this@b, null)
                }
                override fun onBitmapFailed(error: Exception, errorDrawable: Drawable?) {}
                override fun onPrepareLoad(placeHolderDrawable: Drawable?) {}
            }
            targets[source] = target
            Picasso.get().load(source).into(target)
        }
        return ColorDrawable()
    }

    companion object {
        lateinit var f: b
    }
}
