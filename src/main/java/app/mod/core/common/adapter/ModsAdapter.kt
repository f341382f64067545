package app.mod.core.common.adapter

import app.mod.core.list.adapter.RowAdapter
import dev.orange.seventysix.ads.AdsAppList
import dev.orange.seventysix.mod.ModData

/** The mods, then the promoted apps, whose rows open their detail dialog. */
class ModsAdapter(mods: List<ModData>, ads: List<AdsAppList.App>, click: (ModData) -> Unit) :
    RowAdapter<Any>(mods + ads, { row, item ->
        if (item is ModData) row.show(item.title.rendered, item.jetpack_featured_media_url) { click(item) }
        else (item as AdsAppList.App).let { app ->
            row.show(app.name, app.icon) { AdsAppList(row.itemView.context).showAppDetailDialog(app) }
        }
    })
