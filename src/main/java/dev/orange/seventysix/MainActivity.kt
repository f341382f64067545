/*
 * Only sets the layout whose nav host carries the navigation graph.
 */
package dev.orange.seventysix

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import iribgeh.pixelmons.addon.R

/** The start: its layout hosts the navigation graph, whose first screen is the splash. */
class MainActivity : FragmentActivity() {
    /**
     * This flag is not kept in the saved state, so a recreated activity starts with false; the
     * tests expect it true once start has finished.
     */
    var splashDone = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
