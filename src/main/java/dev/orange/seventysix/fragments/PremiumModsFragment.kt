/*
 * Lists premium mods from the shared view model and opens the inherited mod dialog when one is
 * tapped, while the top bar acts as a back button.
 */
package dev.orange.seventysix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import dev.orange.seventysix.databinding.FragmentPremiumModsBinding
import dev.orange.seventysix.ui.adapters.PremiumModsAdapter

class PremiumModsFragment : OpenModFragment() {
    /**
     * Inflated once per fragment instance, so every onCreateView returns the same root view.
     */
    private val binding: FragmentPremiumModsBinding by lazy {
        FragmentPremiumModsBinding.inflate(layoutInflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        binding.topbar.root.setOnClickListener { requireActivity().onBackPressed() }
        // The adapter receives both mods and pageMods, and each item click goes to showModDialog.
        binding.premiumModRv.adapter = PremiumModsAdapter(
            viewModel.mods,
            viewModel.pageMods
        ) {
            showModDialog(it)
        }


        return binding.root
    }
}
