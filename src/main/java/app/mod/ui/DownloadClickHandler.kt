/*
 * Handles a tap on a download row's button in the mod dialog by reading the fragment's shared
 * downloadState and choosing a branch. DOWNLOAD and INSTALLING only advance that state and start
 * the fragment's progress display, and FINISH opens the downloaded file. Any other state, or none,
 * starts a download task whose progress, completion and failure go to three handler objects, while
 * a DownloadStateObserver mirrors later state changes into the dialog.
 */
package app.mod.ui

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.webkit.MimeTypeMap
import android.widget.Button
import androidx.core.content.FileProvider
import app.mod.binding.ModSource
import dev.orange.seventysix.fragments.ModInstallState
import dev.orange.seventysix.fragments.OpenModFragment
import dev.orange.seventysix.mod.DownloadFile
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.subscribeBy
import zlc.season.rxdownload4.download
import zlc.season.rxdownload4.task.Task
import java.io.File

/**
 * Implements Function2 so an instance can be passed wherever a (DownloadFile, Button) -> Unit
 * callback is expected; every click it handles shares the same fragment, dialog and binding.
 */
class DownloadClickHandler(
        private val fragment: OpenModFragment,
        private val dialog: AlertDialog,
        private val source: ModSource
) : Function2<DownloadFile, Button, Unit> {
    /**
     * A null, IDLE or CHECKING state starts a new download.
     */
    override fun invoke(file: DownloadFile, button: Button) {

        // A null value skips the when block entirely and goes straight to a new download.
        val state = fragment.downloadState.value
        if (state != null) {
            // any other state falls through to a new download
            when (state) {
                // Moves to INSTALLING and locks the button without downloading again.
                ModInstallState.DOWNLOAD -> {
                    fragment.requireActivity()
                    // Any DownloadStateObserver registered by an earlier download ignores
                    // INSTALLING, so the dialog keeps its current cancelable setting.
                    fragment.downloadState.value = ModInstallState.INSTALLING
                    button.isEnabled = false
                    fragment.startProgress(button)
                    return
                }

                // A tap while INSTALLING moves on to CHECKING; the next tap finds CHECKING and,
                // like any state not listed here, starts a new download.
                ModInstallState.INSTALLING -> {
                    fragment.requireActivity()
                    fragment.downloadState.value = ModInstallState.CHECKING
                    button.isEnabled = false
                    fragment.startProgress(button)
                    return
                }
                ModInstallState.FINISH -> {
                    // ResetInstallButton sets statusText to the file name when a download
                    // completes, so only the row whose file finished opens it; a FINISH tap on
                    // another row returns without doing anything.
                    if (fragment.statusText == file.name) {
                        // When both names are empty the file is not opened, but the dialog is
                        // still dismissed.
                        if (fragment.statusText.isNotEmpty()) {
                            val intent = Intent(Intent.ACTION_VIEW)
                            // Builds a content URI for the file in the app's external Downloads
                            // directory, the same directory the Task below saves into, so the
                            // receiving app reads it through the read-permission flag rather than
                            // a file path.
                            val uri = FileProvider.getUriForFile(
                                    fragment.requireContext(),
                                    "iribgeh.pixelmons.addon.provider",
                                    File(fragment.requireActivity()
                                            .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), fragment.statusText)
                            )
                            intent.type = ".mcpack"
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.putExtra(Intent.EXTRA_STREAM, uri)
                            // The extension is taken from the URI string; when MimeTypeMap has no
                            // type for it, text/plain is used, so setDataAndType always receives a
                            // non-null type.
                            var mimeType = MimeTypeMap.getSingleton()
                                    .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()))
                            if (mimeType == null) {
                                mimeType = "text/plain"
                            }
                            intent.setDataAndType(uri, mimeType)
                            // With a package set, only activities of that package can resolve the
                            // intent that the chooser wraps.
                            intent.setPackage("com.mojang.minecraftpe")

                            fragment.requireActivity().startActivity(Intent.createChooser(intent, "Open with"))
                        }
                        dialog.dismiss()
                    }
                    return
                }
                else -> {}
            }
        }

        // The name is passed twice to Task, and the file is saved under
        // getExternalFilesDir(DIRECTORY_DOWNLOADS); the !! there throws a NullPointerException
        // when that directory is null.
        val fileUrl = file.url
        val fileName = file.name

        //Save states to show later
        fragment.downloadState.value = ModInstallState.DOWNLOAD

        //Prepare download task
        val task = Task(
                fileUrl,
                fileName,
                fileName,
                fragment.requireContext()
                        .getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
        )

        // Events are moved to the main thread because all three handlers touch views; the
        // Disposable is stored on the fragment, and each new download replaces the previous
        // reference.
        fragment.disposable = task.download().observeOn(AndroidSchedulers.mainThread()).subscribeBy(
                onNext = DownloadProgressHandler(fragment),
                onComplete = ResetInstallButton(fragment, fileName, button),
                onError = DownloadFailureHandler(fragment, button)
        )

        //Update the dialog on state changes, replacing the observer of an earlier download
        fragment.downloadState.removeObservers(fragment.viewLifecycleOwner)
        // LiveData hands its current value, DOWNLOAD, to this newly active observer, so the dialog
        // is locked right away; the observer captures this click's button, which it relabels on
        // FINISH.
        fragment
                .downloadState
                .observe(fragment.viewLifecycleOwner, DownloadStateObserver(fragment, dialog, source, button))
        fragment.requireActivity()

    }


}
