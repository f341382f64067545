// Stand-in for the context-holder library that NotificationText calls (not served on Maven Central):
// a provider declared in the manifest keeps the application context.
package zlc.season.claritypotion

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.net.Uri

class ClarityPotion : ContentProvider() {
    override fun onCreate(): Boolean {
        application = context!!.applicationContext
        return true
    }

    override fun query(uri: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) = null
    override fun getType(uri: Uri) = null
    override fun insert(uri: Uri, values: ContentValues?) = null
    override fun delete(uri: Uri, s: String?, a: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, s: String?, a: Array<String>?) = 0

    companion object {
        private lateinit var application: Context

        /** The application context. */
        @JvmStatic
        fun a() = application
    }
}
