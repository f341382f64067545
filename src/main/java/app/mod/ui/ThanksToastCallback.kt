/*
 * Shows a long toast with the feedback-thanks string whenever l is called, ignoring the string it
 * receives; the fragment supplies the context and the resource.
 */
package app.mod.ui

import android.widget.Toast
import dev.orange.seventysix.fragments.UnlockedModsFragment
import iribgeh.pixelmons.addon.R

class ThanksToastCallback(private val fragment: UnlockedModsFragment) : o.e.a.b.d {
    override fun l(it: String) {
        Toast.makeText(
            fragment.requireContext(),
            fragment.getString(R.string.feedback_thanks),
            Toast.LENGTH_LONG
        ).show()
    }
}
