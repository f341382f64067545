/*
 * Lists mods on the unlocked screen, with a top bar and a button that shows unlocked versus total
 * counts, all read from the view model inherited from OpenModFragment. Tapping an unlocked mod
 * opens its dialog, while a locked one opens the premium screen. While showRateUs is true, it
 * builds options for a rating dialog, shows it, and then saves false.
 */
package dev.orange.seventysix.fragments

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.NavHostFragment
import app.mod.core.common.adapter.ModsAdapter
import app.mod.core.databinding.FragmentUnlockedModsBinding
import app.mod.core.ui.RateLaterClickListener
import app.mod.ui.ThanksToastCallback
import iribgeh.pixelmons.addon.R
import o.e.a.c.k_2
import o.e.a.c.m_2

class UnlockedModsFragment: OpenModFragment() {
    val binding: FragmentUnlockedModsBinding by lazy { FragmentUnlockedModsBinding.bind(layoutInflater.inflate(R.layout.fragment_unlocked_mods, null, false)) }
    
    companion object {
        /**
         * requireActivity throws if the fragment is detached, so navigation is only attempted
         * while it is attached.
         */
        @JvmStatic fun openPremiumMods(fragment: UnlockedModsFragment) {
            fragment.requireActivity()
            NavHostFragment.findNavController(fragment).navigate(R.id.premiumModsFragment, null)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        binding.topbar.topbarTitle.text = getString(R.string.unlocked_topbar_title)
        binding.topbar.topbarBack.visibility = View.VISIBLE
        // Each button gets its own integer code (0, 1, 2) together with this fragment.
        binding.topbar.topbarBack.setOnClickListener(UnlockedModsClickListener(0, this))
        binding.topbar.topbarAction.setOnClickListener(UnlockedModsClickListener(1, this))
        // For example, with 3 unlocked mods out of 20, the two format arguments are 3 and 20.
        binding.toPremium.text = resources.getString(R.string.unlocked_text, viewModel.unlockedMods.size, viewModel.mods.size)
        binding.toPremium.setOnClickListener(UnlockedModsClickListener(2, this))
        // The adapter receives the full mods list, and the lambda decides per item which action to
        // take.
        binding.unlockedModRv.adapter = ModsAdapter(viewModel.mods, viewModel.ads){
            if(it.unlocked) showModDialog(it) else openPremiumMods(this)
        }
        if(viewModel.showRateUs){
            val activity = requireActivity()
            val ratingOptions = k_2()
            ratingOptions.a.b = RateLaterClickListener(this)
            ratingOptions.d = true
            ratingOptions.b_3 = o.e.a.d.b.FOUR
            Log.d("awesome_app_rating", "Set rating threshold to 4.")
            ratingOptions.h = true
            Log.d("awesome_app_rating", "Use custom feedback instead of mail feedback: true.")
            ratingOptions.i = R.string.feedback_text
            ratingOptions.j.a = ThanksToastCallback(this)
            Log.d("awesome_app_rating", "In-app review from Google hasn't been activated. Showing library dialog now.")
            val ratingDialog = m_2()
            ratingDialog.arguments = Bundle().apply {
                // putSerializable requires the options object to be Serializable, and the dialog
                // receives it under the key "DialogOptions".
                putSerializable("DialogOptions", ratingOptions)
            }
            ratingDialog.show(activity.supportFragmentManager, "AwesomeAppRatingDialog")
            
            // False is saved right after the dialog is shown, so the prompt appears only once,
            // whatever the user does in it.
            viewModel.saveShowRateUs(requireActivity(), false)
        }
        return binding.root
    }
}
