/*
 * Shows the main screen: a title, a placeholder list, and then whatever the load state from the
 * inherited view model calls for. On an error it shows a toast. On success it swaps in the real
 * free-mod list and wires navigation to the account and unlocked-mods screens. This class attaches
 * click listeners only in the success branch.
 */
package dev.orange.seventysix.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.navigation.fragment.findNavController
import app.mod.core.databinding.FragmentMainBinding
import app.mod.core.list.adapter.FreeModAdapter
import app.mod.core.list.adapter.PlaceholderAdapter
import app.mod.core.state.LoadState
import app.mod.core.ui.ModClickHandler
import iribgeh.pixelmons.addon.R

class MainFragment : OpenModFragment() {
    /**
     * Inflated lazily on first access and kept for the fragment's lifetime, so every call to
     * onCreateView returns the same root view.
     */
    val binding by lazy { FragmentMainBinding.inflate(layoutInflater) }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding.topbar.topbarTitle.text = getString(R.string.main_topbar_title)

        // Placeholder items shown until the mod list has loaded
        binding.freeModRv.adapter = PlaceholderAdapter(listOf(1, 2, 3))

        // The observer is tied to the view's lifecycle, so it stops receiving states once the view
        // is destroyed.
        viewModel.loadState.observe(viewLifecycleOwner, {
            when (it) {
                // Nothing changes while loading; the placeholder adapter and loading hint stay as
                // they are.
                LoadState.LOADING -> {
                }
                LoadState.ERROR -> {
                    // The isAdded check guards requireContext, which throws when the fragment is
                    // not attached.
                    if (isAdded) {
                        Toast.makeText(
                            requireContext(),
                            getString(R.string.error_loading),
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
                LoadState.SUCCESS -> {
                    binding.topbar.topbarButton.setOnClickListener {
                        findNavController().navigate(R.id.accountFragment)
                    }
                    // Only this branch reveals the unlocked-mods entry and hides the loading hint,
                    // so after an error the hint stays visible.
                    binding.toUnlocked.visibility = View.VISIBLE
                    binding.pageTitle1.visibility = View.VISIBLE
                    binding.loadingHint.visibility = View.GONE
                    binding.toUnlocked.setOnClickListener {
                        findNavController().navigate(R.id.unlockedModsFragment)
                    }

                    // Replaces the placeholder adapter; inside these lambdas this refers to the
                    // fragment, which is passed to the click handler.
                    binding.freeModRv.adapter =
                        FreeModAdapter(viewModel.mods, ModClickHandler(this))
                }
            }
        })

        return binding.root
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
