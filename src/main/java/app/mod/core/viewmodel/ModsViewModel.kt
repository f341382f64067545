/*
 * Holds the loaded mods and ads for every screen of the activity, together with the Volley
 * listeners that fill it. ModsLoadedListener splits one answer into the full list, an id map and
 * the unlocked and locked lists. It sets loadState last, so observers of SUCCESS find the lists
 * already in place. The ads answer only fills ads and never touches loadState.
 */
package app.mod.core.viewmodel

import android.app.Activity
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.mod.core.state.LoadState
import com.android.volley.Response
import com.android.volley.VolleyError
import dev.orange.seventysix.ads.AdsAppList
import dev.orange.seventysix.mod.ModData
import dev.orange.seventysix.mod.ModsList

/** Shared by every screen of the activity; the splash fills it through the listeners below. */
class ModsViewModel : ViewModel() {
    val loadState = MutableLiveData(LoadState.LOADING)
    var mods: List<ModData> = emptyList()
    var modsById: Map<Int, ModData> = emptyMap()
    var unlockedMods: List<ModData> = emptyList()
    var pageMods: List<ModData> = emptyList()
    var ads: List<AdsAppList.App> = emptyList()
    /**
     * Starts true in every new model. saveShowRateUs also stores the value in the activity's
     * preferences.
     */
    var showRateUs = true

    fun saveShowRateUs(activity: Activity, value: Boolean) {
        showRateUs = value
        // getPreferences is keyed by the activity's class, so every MainActivity reads the same
        // file. apply writes it in the background.
        activity.getPreferences(Context.MODE_PRIVATE).edit().putBoolean("showRateUs", value).apply()
    }
}

class ModsLoadedListener(private val viewModel: ModsViewModel, private val activity: Activity) : Response.Listener<ModsList> {
    override fun onResponse(response: ModsList) {
        viewModel.mods = response
        // associateBy keeps the last mod when an id repeats.
        viewModel.modsById = response.associateBy { it.id }
        viewModel.unlockedMods = response.filter { it.unlocked }
        // pageMods are the locked mods, the complement of unlockedMods.
        viewModel.pageMods = response.filterNot { it.unlocked }
        // Setting value must happen on the main thread, which is where Volley delivers.
        viewModel.loadState.value = LoadState.SUCCESS
    }
}

class ModsErrorListener(private val viewModel: ModsViewModel) : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // Any network or parse failure, including GsonRequest's ParseError, ends loading in ERROR.
        viewModel.loadState.value = LoadState.ERROR
    }
}

class AdsLoadedListener(private val viewModel: ModsViewModel) : Response.Listener<AdsAppList> {
    override fun onResponse(response: AdsAppList) {
        viewModel.ads = response
    }
}

/** Without ads the lists simply show none. */
object AdsErrorListener : Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {}
}
