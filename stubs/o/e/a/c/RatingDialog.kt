// Stand-in for the rating-dialog library that UnlockedModsFragment calls (not served on Maven
// Central): stars, and below the threshold a feedback text with a send button.
package o.e.a.c

import android.app.AlertDialog
import android.app.Dialog
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RatingBar
import androidx.fragment.app.DialogFragment
import java.io.Serializable

/** The dialog's options, handed to [m_2] as the "DialogOptions" argument. */
class k_2 : Serializable {
    class RateLater : Serializable { @JvmField var b: o.e.a.b.c? = null }
    class Feedback : Serializable { @JvmField var a: o.e.a.b.d? = null }

    /** The rate-later button's listener, shown when [d] is on. */
    @JvmField val a = RateLater()
    @JvmField var d = false
    /** Ratings at or above it close the dialog; those below ask for feedback when [h] is on. */
    @JvmField var b_3 = o.e.a.d.b.FOUR
    @JvmField var h = false
    /** The feedback prompt's string resource. */
    @JvmField var i = 0
    @JvmField val j = Feedback()
}

class m_2 : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        @Suppress("DEPRECATION") val options = requireArguments().getSerializable("DialogOptions") as k_2
        val stars = RatingBar(requireContext()).apply { numStars = 5; stepSize = 1f }
        val feedback = EditText(requireContext()).apply { if (options.i != 0) setHint(options.i); visibility = View.GONE }
        val send = Button(requireContext()).apply { text = "Send"; visibility = View.GONE }
        send.setOnClickListener { options.j.a?.l(feedback.text.toString()); dismiss() }
        stars.setOnRatingBarChangeListener { _, rating, _ ->
            if (rating >= options.b_3.stars || !options.h) dismiss()
            else { feedback.visibility = View.VISIBLE; send.visibility = View.VISIBLE }
        }
        val layout = LinearLayout(requireContext()).apply { orientation = LinearLayout.VERTICAL }
        layout.addView(stars, LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        layout.addView(feedback)
        layout.addView(send)
        val builder = AlertDialog.Builder(requireContext()).setTitle("Rate this app").setView(layout)
        if (options.d) builder.setNegativeButton("Rate later") { _, _ -> options.a.b?.a() }
        return builder.create()
    }
}
