/*
 * Shows a splash layout while it reads the saved rate-us flag, builds a Volley request queue with
 * a disk cache, and enqueues two Gson requests: one for ads and one for mods. Both requests'
 * listeners are given the activity-scoped ModsViewModel. The same call then marks the activity's
 * splash as done and replaces this fragment with the main screen in the navigation stack.
 */
package dev.orange.seventysix.fragments

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.NavHostFragment
import app.mod.core.common.GsonRequest
import app.mod.core.databinding.FragmentSplashBinding
import app.mod.core.viewmodel.AdsErrorListener
import app.mod.core.viewmodel.AdsLoadedListener
import app.mod.core.viewmodel.ModsErrorListener
import app.mod.core.viewmodel.ModsLoadedListener
import app.mod.core.viewmodel.ModsViewModel
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import dev.orange.seventysix.MainActivity
import dev.orange.seventysix.ads.AdsAppList
import dev.orange.seventysix.mod.ModsList
import iribgeh.pixelmons.addon.R
import java.io.File

class SplashFragment : Fragment() {
    /**
     * Inflated without a parent on first access, which is the updateProgress(15) call; the same
     * root is returned at the end of onCreateView.
     */
    private val binding: FragmentSplashBinding by lazy { FragmentSplashBinding.bind(layoutInflater.inflate(R.layout.fragment_splash, null, false)) }
    private val viewModel: ModsViewModel by activityViewModels()
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View{
        updateProgress(15)
        requireActivity().getPreferences(Context.MODE_PRIVATE)?.let {
            // Defaults to true when the key was never saved, so a fresh install starts with the
            // rate-us prompt enabled.
            viewModel.showRateUs = it.getBoolean("showRateUs", true)
        }

        val network = BasicNetwork(HurlStack())
        // Responses are cached on disk under a "volley" folder in the app's cache directory.
        val queue = RequestQueue(
            DiskBasedCache(File(requireContext().applicationContext.cacheDir, "volley")), network
        )
        // start the queue: stop any running dispatchers, then launch the cache and network dispatchers
        queue.start()

        // The three string resources are joined with no separator added, so any slashes must
        // already be inside them.
        val url = getString(R.string.api_link) + getString(R.string.api_request) + getString(R.string.api_ending)
        val urlAds = getString(R.string.api_ads) + getString(R.string.api_ads_request)
        val activity = requireActivity()
        val modsRequest = GsonRequest(url, ModsList::class.java, null,
            ModsLoadedListener(viewModel, activity),
            ModsErrorListener(viewModel))
        // The ads request is queued first, but both run asynchronously, so their listeners can
        // fire in either order.
        queue.add(
            GsonRequest(urlAds, AdsAppList::class.java, null,
                AdsLoadedListener(viewModel),
                AdsErrorListener)
        )
        queue.add(modsRequest)
        // Both progress updates happen in the same call before the view is returned.
        updateProgress(35)
        updateProgress(100)
        // fails fast if the fragment is no longer attached
        requireActivity()
        (requireActivity() as MainActivity).splashDone = true
        // Popping inclusively removes the splash, so Back from the main screen does not return
        // here.
        NavHostFragment.findNavController(this).popBackStack(R.id.splashFragment, true)
        NavHostFragment.findNavController(this).navigate(R.id.mainFragment, null)
        return binding.root
    }
    fun updateProgress(i: Int) = binding.progressBar.setProgress(i)
}
