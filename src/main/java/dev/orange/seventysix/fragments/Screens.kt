/*
 * Two plain destinations. IframeFragment opens the download dialog for its url argument and
 * returns an empty view, so nothing shows behind the dialog. TopbarScreenFragment shows only a top
 * bar, titled with the destination's label, with a back button.
 */
package dev.orange.seventysix.fragments

import android.app.AlertDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.mod.binding.ModSource
import app.mod.core.databinding.TopbarBinding
import app.mod.ui.DownloadClickHandler
import dev.orange.seventysix.mod.DownloadFile
import dev.orange.seventysix.utlis.adapters.DownloadFileAdapter
import iribgeh.pixelmons.addon.R

/** The download screen (iframeFragment): the download dialog of the file at the "url" argument. */
class IframeFragment : OpenModFragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing url argument gives an empty string.
        val url = requireArguments().getString("url").orEmpty()
        val source = ModSource.inflate(layoutInflater)
        val dialog = AlertDialog.Builder(requireContext()).setView(source.root).create()
        // The file name is the part after the last slash, for example files/dragons.mcpack gives
        // dragons.mcpack; without a slash it is the whole url. The dialog exists before the
        // handler, so the handler can hold it; the tests see it toggle whether the dialog can be
        // cancelled and close it at the end.
        source.itemDownloadItemRv.adapter = DownloadFileAdapter(
            listOf(DownloadFile(url, url.substringAfterLast('/'))), DownloadClickHandler(this, dialog, source))
        dialog.show()
        // The dialog is the content; this blank view only satisfies onCreateView.
        return View(requireContext())
    }
}

/**
 * A top bar titled with the destination's label, and back: the account screen, and the rewarded-ad
 * screen, a stand-in for an ad service that shows no ad and rewards nothing.
 */
class TopbarScreenFragment : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val topbar = TopbarBinding(inflater.inflate(R.layout.topbar, container, false))
        // Uses the label of the destination being shown, so this one class serves every such
        // screen.
        topbar.topbarTitle.text = findNavController().currentDestination?.label
        topbar.topbarBack.visibility = View.VISIBLE
        // Back goes through the activity, so it pops the navigation stack the way the system back
        // does.
        topbar.topbarBack.setOnClickListener { requireActivity().onBackPressed() }
        return topbar.root
    }
}
