/*
 * One listener class serves three taps of the unlocked screen, chosen by a number fixed when it is
 * built.
 */
package dev.orange.seventysix.fragments

import android.view.View
import androidx.navigation.fragment.NavHostFragment
import iribgeh.pixelmons.addon.R

/** The unlocked screen's taps: [which] 0 is back, 1 the top bar's account action, 2 the premium screen. */
class UnlockedModsClickListener(private val which: Int, private val fragment: UnlockedModsFragment) : View.OnClickListener {
    override fun onClick(view: View) {
        // Any other number does nothing.
        when (which) {
            0 -> fragment.requireActivity().onBackPressed()
            // Navigates by destination id alone, so no arguments are passed.
            1 -> NavHostFragment.findNavController(fragment).navigate(R.id.accountFragment)
            2 -> UnlockedModsFragment.openPremiumMods(fragment)
        }
    }
}
