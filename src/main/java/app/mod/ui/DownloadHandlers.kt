/*
 * Callbacks for a download started from OpenModFragment. Progress rewrites the fragment's status
 * text, and failure undoes the started state so the same button can retry.
 */
package app.mod.ui

import android.widget.Button
import dev.orange.seventysix.fragments.ModInstallState
import dev.orange.seventysix.fragments.OpenModFragment
import iribgeh.pixelmons.addon.R
import zlc.season.rxdownload4.Progress

/** Shows the download's percent in the fragment's status text. */
class DownloadProgressHandler(private val fragment: OpenModFragment) : (Progress) -> Unit {
    override fun invoke(progress: Progress) {
        // The text is the downloading string followed by the library's percent, for example 42
        // gives that string with 42% after it.
        fragment.statusText = "${fragment.getString(R.string.downloading)} ${progress.percent()}%"
    }
}

/** A failed download lets the next tap download again. */
class DownloadFailureHandler(private val fragment: OpenModFragment, private val button: Button) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        button.isEnabled = true
        // Going back to IDLE lets the next tap start a new download, as the failed-download test
        // checks.
        fragment.downloadState.value = ModInstallState.IDLE
    }
}
