/*
 * Shows a dialog for a chosen mod and drives a progress label on its install button. showModDialog
 * picks the install layout for unlocked mods and the premium layout for locked ones. Both layouts
 * load the cover image, list the ads held by the shared view model and wire a details button that
 * closes the dialog and navigates through openModPage. The install button starts startProgress,
 * which counts on a coroutine tied to job and reads downloadState to choose the label and the
 * final step. onDestroyView cancels that job and disposes the stored subscription, so counting
 * stops when the view is torn down.
 */
package dev.orange.seventysix.fragments

import android.app.AlertDialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.os.CountDownTimer
import android.view.View
import android.widget.Button
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.MutableLiveData
import androidx.navigation.fragment.NavHostFragment
import dev.orange.seventysix.ads.AdsAppList
import dev.orange.seventysix.databinding.DialogModInstallBinding
import dev.orange.seventysix.databinding.DialogModPremiumBinding
import dev.orange.seventysix.mod.ModData
import dev.orange.seventysix.ui.adapters.AdsAdapter
import app.mod.core.viewmodel.ModsViewModel
import iribgeh.pixelmons.addon.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.squareup.picasso.Picasso
import java.util.Calendar

/**
 * Base fragment for mod lists; subclasses call showModDialog and share the activity-scoped
 * ModsViewModel.
 */
open class OpenModFragment : Fragment() {

    /**
     * Any subscription stored here is disposed in onDestroyView.
     */
    var disposable: io.reactivex.disposables.Disposable? = null
    var job: Job = Job()

    /**
     * Lazy so getString runs on first use, while the fragment is attached, rather than at
     * construction.
     */
    private val installingText by lazy { getString(R.string.installing) }
    private val checkingText by lazy { getString(R.string.checking) }
    private val downloadingText by lazy { getString(R.string.downloading) }

    /**
     * Read by startProgress on every step. INSTALLING and CHECKING pick the label prefix, and
     * after the count INSTALLING re-enables the button while CHECKING moves on to FINISH.
     */
    val downloadState = MutableLiveData<ModInstallState>()
    val viewModel: ModsViewModel by activityViewModels()
    var statusText = ""

    /**
     * Stops every startProgress coroutine launched on job before the button it writes to is
     * destroyed.
     */
    override fun onDestroyView() {
        disposable?.dispose()
        job.children.forEach { it.cancel() }
        job.cancel()
        super.onDestroyView()
    }

    fun showModDialog(data: ModData) {
        // Throws if the fragment is not attached to an activity
        requireActivity()
        // Unlocked mods get the install dialog with a working install button, and locked ones get
        // the premium layout, which only wires the details button.
        if (data.unlocked) {
            val binding: DialogModInstallBinding =
                DialogModInstallBinding.inflate(layoutInflater)
            binding.itemModTitle.text = data.title.rendered
            // Picasso rejects an empty path, so the image is loaded only when a URL is present.
            if (data.jetpack_featured_media_url.isNotEmpty()) {
                Picasso.get().load(data.jetpack_featured_media_url).into(binding.itemModImage, null)
            }


            // The badge is hidden when there are no ads, and the adapter is still attached with
            // the empty list.
            if (viewModel.ads.isEmpty()) {
                binding.adsBadge.visibility = View.GONE
            }
            binding.itemAds.adapter = AdsAdapter(viewModel.ads)
            {
                // Tapping an ad opens the detail dialog for that app.
                AdsAppList(requireContext()).showAppDetailDialog(it)
            }


            val ab = AlertDialog.Builder(requireContext())
            ab.setView(binding.root)
            // The dialog is built before the listeners are set so that the details button can
            // dismiss it before navigating.
            val abb = ab.create()
            binding.itemModInstallBtn.setOnClickListener {
                // Each tap launches another counting coroutine on the shared job.
                startProgress(
                    binding.itemModInstallBtn,
                )
            }
            binding.itemModInfoBtn.setOnClickListener {
                abb.dismiss()
                openModPage(this, data)
            }

            val tooltipBuilder = q.a.a.a.a.g.a(requireContext())
            tooltipBuilder.a(binding.itemModInfoBtn)
            tooltipBuilder.c_3 = getString(R.string.details)
            tooltipBuilder.i = true
            tooltipBuilder.g_3 = true
            tooltipBuilder.h = 3000L
            tooltipBuilder.g_3 = false
            val tooltip = tooltipBuilder.b()
            binding.itemModInfoBtn.post { tooltip.a(binding.itemModInfoBtn) }

            // View.tooltipText is only available from API 26.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.itemModInfoBtn.tooltipText = getString(R.string.details)
            }

            // A transparent window background leaves only the inflated layout's own background
            // visible.
            abb.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            abb.show()


        } else {
            val binding: DialogModPremiumBinding =
                DialogModPremiumBinding.inflate(layoutInflater)
            binding.itemModTitle.text = data.title.rendered
            if (data.jetpack_featured_media_url.isNotEmpty()) {
                Picasso.get().load(data.jetpack_featured_media_url).into(binding.itemModImage, null)
            }

            val ab = AlertDialog.Builder(requireContext())
            ab.setView(binding.root)
            val abb = ab.create()

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                binding.itemModInfoBtn.tooltipText = getString(R.string.details)
            }

            binding.itemModInfoBtn.setOnClickListener {
                abb.dismiss()
                openModPage(this, data)
            }

            val tooltipBuilder = q.a.a.a.a.g.a(requireContext())
            tooltipBuilder.a(binding.itemModInfoBtn)
            tooltipBuilder.c_3 = getString(R.string.details)
            tooltipBuilder.i = true
            tooltipBuilder.h = 3000L
            tooltipBuilder.g_3 = true
            val tooltip = tooltipBuilder.b()
            binding.itemModInfoBtn.post { tooltip.a(binding.itemModInfoBtn) }

            if (viewModel.ads.isEmpty()) {
                binding.adsBadge.visibility = View.GONE
            }
            binding.itemAds.adapter = AdsAdapter(viewModel.ads)
            {
                AdsAppList(requireContext()).showAppDetailDialog(it)
            }


            object : CountDownTimer((data.unlockTime - Calendar.getInstance().timeInMillis), 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {

                }
            }.start()

            abb.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            abb.show()


        }
    }

    /**
     * Counts from 0 to 100 on the button, one step every 90 ms, which is about 9.1 s for the 101
     * steps. The label changes only while downloadState is INSTALLING or CHECKING, and in any
     * other state the loop just waits. It runs on the main dispatcher, so it sets the button and
     * the LiveData value directly.
     */
    fun startProgress(button: Button) {
        // All runs share one job until onDestroyView cancels it, so every run stops with the view.
        if (!job.isActive) job = Job()
        CoroutineScope(Dispatchers.Main + job).launch {
            for (progress in 0..100) {
                if (downloadState.value == ModInstallState.INSTALLING)
                    button.text = "$installingText $progress%"
                else if (downloadState.value == ModInstallState.CHECKING)
                    button.text = "$checkingText $progress%"

                delay(90)
            }

            // After the count, INSTALLING re-enables the button with the check label and CHECKING
            // sets FINISH. Any other state leaves both unchanged.
            if (downloadState.value == ModInstallState.INSTALLING) {
                button.isEnabled = true
                button.text = getString(R.string.check_btn)
            } else if (downloadState.value == ModInstallState.CHECKING) {
                downloadState.value = ModInstallState.FINISH
            }

        }
    }

    companion object {
        const val ZERO = 0

        /**
         * Passes the mod id under "modId". The action id must be reachable from the fragment's
         * current destination, or navigate throws.
         */
        fun openModPage(fragment: OpenModFragment, data: ModData) {
            // Throws if the fragment is not attached to an activity
            fragment.requireActivity()
            NavHostFragment.findNavController(fragment).navigate(
                R.id.action_to_modPageFragment,
                Bundle().apply {
                    putInt("modId", data.id)
                })
        }
    }
}
