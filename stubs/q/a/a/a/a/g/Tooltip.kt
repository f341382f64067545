// Stand-in for the tooltip library that OpenModFragment calls (not served on Maven Central):
// a popup with a text by its anchor, gone after a while.
package q.a.a.a.a.g

import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.PopupWindow
import android.widget.TextView

/** The tooltip's builder: text [c_3], shown for [h] ms; [i] closes it on a touch outside, [g_3] on a tap. */
class a(private val context: Context) {
    private var anchor: View? = null
    @JvmField var c_3: CharSequence = ""
    @JvmField var i = false
    @JvmField var g_3 = false
    @JvmField var h = 0L

    fun a(view: View) = apply { anchor = view }

    fun b() = Tooltip(PopupWindow(TextView(context).apply { text = c_3; setBackgroundColor(Color.DKGRAY); setTextColor(Color.WHITE) }, -2, -2), this)

    class Tooltip(private val popup: PopupWindow, private val options: a) {
        /** Shows the popup below [view]. */
        fun a(view: View) {
            popup.isOutsideTouchable = options.i
            if (options.g_3) popup.contentView.setOnClickListener { popup.dismiss() }
            popup.showAsDropDown(options.anchor ?: view)
            view.postDelayed({ popup.dismiss() }, options.h)
        }
    }
}
