/*
 * Argument and direction classes for the mod page. Their bundle keys, modId and url, must match
 * the names the destinations read.
 */
package app.mod.core.ui

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavArgs
import androidx.navigation.NavDirections
import iribgeh.pixelmons.addon.R

// The mod page's navigation arguments and actions, written by hand as Safe Args would generate them.

class ModPageFragmentArgs(val modId: Int = -1) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) = ModPageFragmentArgs(bundle.getInt("modId", -1))
    }
}

object ModPageFragmentDirections {
    /**
     * Carries the target destination id and its argument bundle, which navigate reads.
     */
    private class Action(override val actionId: Int, override val arguments: Bundle) : NavDirections

    fun modPageToIframeFragment(url: String): NavDirections = Action(R.id.modPageToIframeFragment, bundleOf("url" to url))

    fun modPageToRewardedAdFragment(modId: Int): NavDirections = Action(R.id.modPageToRewardedAdFragment, bundleOf("modId" to modId))
}
