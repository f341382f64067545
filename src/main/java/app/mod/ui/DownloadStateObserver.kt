/*
 * Mirrors the fragment's download state into the mod dialog. During DOWNLOAD the dialog cannot be
 * cancelled and the file list is redrawn as unfinished; on FINISH it becomes cancelable, the list
 * is redrawn as finished and the captured button gets the open label.
 */
package app.mod.ui

import android.app.AlertDialog
import android.widget.Button
import androidx.lifecycle.Observer
import app.mod.binding.ModSource
import dev.orange.seventysix.fragments.ModInstallState
import dev.orange.seventysix.fragments.OpenModFragment
import dev.orange.seventysix.utlis.adapters.DownloadFileAdapter
import iribgeh.pixelmons.addon.R

class DownloadStateObserver(
        private val fragment: OpenModFragment,
        private val dialog: AlertDialog,
        private val source: ModSource,
        private val button: Button
) : Observer<ModInstallState?> {
    /**
     * Only DOWNLOAD and FINISH change the dialog; null and other states change nothing.
     */
    override fun onChanged(state: ModInstallState?) {
        state?.let {
            when (state) {
                ModInstallState.DOWNLOAD -> {
                    dialog.setCancelable(false)
                    // The cast throws if the RecyclerView's adapter is not a DownloadFileAdapter;
                    // notifyDataSetChanged rebinds every row so each row picks up isFinished.
                    val adapter = (source.itemDownloadItemRv.adapter as DownloadFileAdapter)
                    adapter.isFinished = false
                    adapter.notifyDataSetChanged()
                }


                ModInstallState.FINISH -> {
                    dialog.setCancelable(true)
                    val adapter = (source.itemDownloadItemRv.adapter as DownloadFileAdapter)
                    adapter.isFinished = true
                    adapter.notifyDataSetChanged()
                    button.setText(fragment.getString(R.string.open))
                }
                else -> {}
            }
        }
    }
}
