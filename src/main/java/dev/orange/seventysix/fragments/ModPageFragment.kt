/*
 * Shows one mod's detail page, found by the id passed as a navigation argument. An unlocked mod
 * gets an install button leading to the iframe screen with its download URL. A locked one hides
 * that button, shows a timer area that opens the rewarded-ad screen, and runs a countdown to its
 * unlock time. The timer is kept in a field so onDestroyView can cancel it.
 */
package dev.orange.seventysix.fragments

import android.os.Bundle
import android.os.CountDownTimer
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import app.mod.core.databinding.FragmentModPageBinding
import app.mod.core.ui.ModPageFragmentArgs
import app.mod.core.ui.ModPageFragmentDirections
import app.mod.ui.UnlockCountdown
import com.squareup.picasso.Picasso
import dev.orange.seventysix.mod.ModData
import iribgeh.pixelmons.addon.R
import o.b.a.b
import java.util.Calendar

class ModPageFragment : OpenModFragment() {
    val binding by lazy { FragmentModPageBinding.inflate(layoutInflater) }
    /**
     * A modId of -1 means there is no mod to show, and the page is returned empty.
     */
    private val args: ModPageFragmentArgs by navArgs()

    /**
     * Assigned only when the id resolves; otherwise the view is returned with none of its fields
     * filled.
     */
    lateinit var mod: ModData
    private var countdown: CountDownTimer? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        if (args.modId != -1) {
            // Fall back to the full list when the id is not in the lookup map
            val modData = viewModel.modsById[args.modId]
                ?: viewModel.mods.findLast { it.id == args.modId }

            if (modData != null) {
                mod = modData

                // An empty URL skips both image loads, leaving the image views as inflated.
                if (mod.jetpack_featured_media_url.isNotEmpty()) {
                    Picasso.get()
                        .load(mod.jetpack_featured_media_url)
                        .into(binding.modPageImage)
                    Picasso.get()
                        .load(mod.jetpack_featured_media_url)
                        .into(binding.modPageIcon)
                }

                binding.modPageTitle.text = mod.title.rendered
                if (mod.unlocked) {
                    binding.modPageInstallBtn.setOnClickListener {
                        findNavController().navigate(
                            ModPageFragmentDirections.modPageToIframeFragment(
                                mod.acf["download_url"].toString()
                            )
                        )
                    }
                } else {
                    binding.modPageUnlockedText.text = getString(R.string.some_time_premium)
                    binding.modPageInstallBtn.visibility = View.GONE
                    // The timer area replaces the install button and passes this mod's id to the
                    // rewarded-ad destination.
                    binding.modPageTimerWrapper.visibility = View.VISIBLE
                    binding.modPageTimerWrapper.setOnClickListener {
                        findNavController().navigate(
                            ModPageFragmentDirections.modPageToRewardedAdFragment(mod.id)
                        )
                    }

                    // With unlockTime one hour after now, this gives 3,600,000 ms, so the 1000 ms
                    // interval yields about 3,600 ticks; an unlockTime already past gives a
                    // negative value.
                    val millisToUnlock =
                        mod.unlockTime - Calendar.getInstance().timeInMillis
                    countdown = UnlockCountdown(this, millisToUnlock, 1000L).start()
                }

                // Shared image getter instance renders the HTML description into the text view
                b.f = b(requireContext())
                b.f.e = mod.content.rendered
                b.f.d = 1
                b.f.a = binding.modPageDescription
                binding.modPageDescription.setText(Html.fromHtml(b.f.e, b.f, null))
            }
        }

        return binding.root
    }

    // The countdown starts again in onCreateView when the view comes back.
    override fun onDestroyView() {
        // Cancelling before super stops ticks aimed at a view being torn down; the null-safe call
        // covers unlocked mods and unresolved ids, where no timer was started.
        countdown?.cancel()
        super.onDestroyView()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
