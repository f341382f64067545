/*
 * Runs as the download's onComplete callback: it records the finished file's name in statusText,
 * which the click handler's FINISH branch compares against, then re-enables and relabels the
 * button.
 */
package app.mod.ui

import android.widget.Button
import dev.orange.seventysix.fragments.OpenModFragment
import iribgeh.pixelmons.addon.R

class ResetInstallButton(private val fragment: OpenModFragment, private val fileName: String, private val button: Button) : Function0<Unit> {
    override fun invoke() {
        fragment.statusText = fileName
        button.isEnabled = true
        button.setText(fragment.getString(R.string.start_install_btn))
    }
}
