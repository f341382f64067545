/*
 * Bindings for the two mod dialogs and the premium screen. The install binding extends the premium
 * one, so the install layout must also hold every id the premium dialog looks up. Code that takes
 * a DialogModPremiumBinding accepts either dialog.
 */
package dev.orange.seventysix.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.mod.core.databinding.TopbarBinding
import iribgeh.pixelmons.addon.R

// View bindings of the layouts, written by hand as the generated ones would read.

open class DialogModPremiumBinding(val root: View) {
    val itemModTitle: TextView = root.findViewById(R.id.item_mod_title)
    val itemModImage: ImageView = root.findViewById(R.id.item_mod_image)
    val adsBadge: TextView = root.findViewById(R.id.ads_badge)
    val itemAds: RecyclerView = root.findViewById(R.id.item_ads)
    /**
     * The tests tap this in the premium dialog to reach the mod's page.
     */
    val itemModInfoBtn: Button = root.findViewById(R.id.item_mod_info_btn)

    companion object {
        fun inflate(inflater: LayoutInflater) = DialogModPremiumBinding(inflater.inflate(R.layout.dialog_mod_premium, null, false))
    }
}

class DialogModInstallBinding(root: View) : DialogModPremiumBinding(root) {
    /**
     * Only the install layout has this view; the tests tell the dialogs apart by its absence.
     */
    val itemModInstallBtn: Button = root.findViewById(R.id.item_mod_install_btn)

    companion object {
        fun inflate(inflater: LayoutInflater) = DialogModInstallBinding(inflater.inflate(R.layout.dialog_mod_install, null, false))
    }
}

class FragmentPremiumModsBinding(val root: View) {
    val topbar = TopbarBinding(root.findViewById(R.id.topbar))
    val premiumModRv: RecyclerView = root.findViewById(R.id.premium_mod_rv)

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentPremiumModsBinding(inflater.inflate(R.layout.fragment_premium_mods, null, false))
    }
}
