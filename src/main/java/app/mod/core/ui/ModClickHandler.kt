/*
 * Callbacks for lists and dialogs, each holding the fragment whose method it runs.
 */
package app.mod.core.ui

import android.util.Log
import dev.orange.seventysix.fragments.OpenModFragment
import dev.orange.seventysix.fragments.UnlockedModsFragment
import dev.orange.seventysix.mod.ModData

/** Opens the install or premium dialog of the tapped mod. */
class ModClickHandler(private val fragment: OpenModFragment) : (ModData) -> Unit {
    /**
     * Lets adapters take a plain (ModData) -> Unit while the dialog logic stays in
     * OpenModFragment.
     */
    override fun invoke(mod: ModData) = fragment.showModDialog(mod)
}

/** The rate-us dialog's rate-later button: the dialog closes and is not shown again. */
class RateLaterClickListener(private val fragment: UnlockedModsFragment) : o.e.a.b.c {
    /**
     * The override only writes a debug line naming the fragment's class.
     */
    override fun a() {
        Log.d("awesome_app_rating", "Rate later clicked on ${fragment.javaClass.simpleName}.")
    }
}
