/*
 * Gson targets for the mods answer. Every field has a default, so Gson can use the no-argument
 * constructor and absent fields keep their defaults.
 */
package dev.orange.seventysix.mod

/** One mod of the web API's answer, a WordPress-style post. */
class ModData(
    val id: Int = 0,
    val title: Rendered = Rendered(),
    val content: Rendered = Rendered(),
    val jetpack_featured_media_url: String = "",
    val acf: Map<String, String> = emptyMap(),
    var unlocked: Boolean = false,
    val unlockTime: Long = 0
) {
    /**
     * Holds the HTML of a title or body, which the API wraps in a rendered field.
     */
    class Rendered(val rendered: String = "")
}

/** The mods answer: a JSON array of posts. */
class ModsList : ArrayList<ModData>()

/** A file offered by the download screen, named after the last part of its url. */
class DownloadFile(val url: String, val name: String)
