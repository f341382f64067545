/*
 * Wraps the download dialog's layout, whose root is itself the RecyclerView of files, so inflate
 * casts the inflated view and builds it without a parent.
 */
package app.mod.binding

import android.view.LayoutInflater
import androidx.recyclerview.widget.RecyclerView
import iribgeh.pixelmons.addon.R

/** Binding of the download dialog: the list of files to download. */
class ModSource(val root: RecyclerView) {
    val itemDownloadItemRv = root

    companion object {
        fun inflate(inflater: LayoutInflater) = ModSource(inflater.inflate(R.layout.dialog_download, null, false) as RecyclerView)
    }
}
