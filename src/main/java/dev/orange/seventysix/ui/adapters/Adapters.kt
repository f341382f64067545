/*
 * RowAdapter binders for promoted apps and for the premium list.
 */
package dev.orange.seventysix.ui.adapters

import android.view.View
import app.mod.core.list.adapter.RowAdapter
import dev.orange.seventysix.ads.AdsAppList
import dev.orange.seventysix.mod.ModData

class AdsAdapter(ads: List<AdsAppList.App>, click: (AdsAppList.App) -> Unit) :
    RowAdapter<AdsAppList.App>(ads, { row, app -> row.show(app.name, app.icon) { click(app) } })

/** All mods, with the premium badge on those of [pageMods]. */
class PremiumModsAdapter(mods: List<ModData>, pageMods: List<ModData>, click: (ModData) -> Unit) :
    RowAdapter<ModData>(mods, { row, mod ->
        row.show(mod.title.rendered, mod.jetpack_featured_media_url) { click(mod) }
        // Set on every bind, because a recycled row keeps its last badge. ModData is not a data
        // class, so "in" matches by identity: only the same objects the model put in pageMods get
        // the badge.
        row.badge.visibility = if (mod in pageMods) View.VISIBLE else View.GONE
    })
