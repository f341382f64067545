/*
 * Gson fills this list from the ads JSON through the no-argument constructor that the null default
 * provides. Only an instance built with a Context can show the dialog.
 */
package dev.orange.seventysix.ads

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import com.squareup.picasso.Picasso
import iribgeh.pixelmons.addon.R

/** The ads answer (a JSON array of apps to promote) and the dialog that shows one of them. */
class AdsAppList(private val context: Context? = null) : ArrayList<AdsAppList.App>() {
    /**
     * The defaults give App a no-argument constructor, so fields missing from the JSON read as
     * empty strings.
     */
    class App(val name: String = "", val icon: String = "", val link: String = "")

    fun showAppDetailDialog(app: App) {
        /**
         * Requires an instance made with a context; Gson-made lists have none.
         */
        val context = context!!
        val image = ImageView(context)
        /**
         * Picasso throws on an empty path, so an app without an icon gets an empty image.
         */
        if (app.icon.isNotEmpty()) Picasso.get().load(app.icon).into(image)
        AlertDialog.Builder(context)
            .setTitle(app.name)
            .setView(image)
            .setPositiveButton(R.string.open) { _, _ ->
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(app.link)))
            }
            .show()
    }
}
