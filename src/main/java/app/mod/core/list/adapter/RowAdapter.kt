/*
 * A generic RecyclerView adapter over a fixed list that inflates an item_mod row for each holder
 * and hands the holder and its item to a binding lambda. The subclasses are just those lambdas.
 * Row.show sets title, picture and click in one call, so any binder that calls it replaces the
 * click listener a recycled row still carries.
 */
package app.mod.core.list.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import dev.orange.seventysix.mod.ModData
import iribgeh.pixelmons.addon.R

/** Rows of item_mod (picture, title, badge); [bindRow] fills a row from its item. */
open class RowAdapter<T>(private val items: List<T>, private val bindRow: (Row, T) -> Unit) :
    RecyclerView.Adapter<RowAdapter.Row>() {

    class Row(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * badge is public so binders can show or hide it. show never touches it, so a binder that
         * sets it must set it on every bind.
         */
        val badge: View = view.findViewById(R.id.item_badge)
        private val title: TextView = view.findViewById(R.id.item_title)
        private val image: ImageView = view.findViewById(R.id.item_image)

        fun show(title: String, picture: String, click: () -> Unit) {
            this.title.text = title
            // Picasso is skipped for an empty url, because it throws on an empty path.
            if (picture.isNotEmpty()) Picasso.get().load(picture).into(image)
            itemView.setOnClickListener { click() }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        Row(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false))

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: Row, position: Int) = bindRow(holder, items[position])
}

/** Empty rows shown while the mods load. */
class PlaceholderAdapter(items: List<Int>) : RowAdapter<Int>(items, { _, _ -> })

/**
 * Binds a mod's rendered title and featured picture, and passes the tapped mod to click.
 */
class FreeModAdapter(mods: List<ModData>, click: (ModData) -> Unit) :
    RowAdapter<ModData>(mods, { row, mod -> row.show(mod.title.rendered, mod.jetpack_featured_media_url) { click(mod) } })
