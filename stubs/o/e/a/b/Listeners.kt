// Stand-in for the rating-dialog library's listener types and threshold (see RatingDialog.kt).
package o.e.a.b

/** Told of the rate-later button. */
interface c { fun a() }

/** Receives the custom feedback text. */
interface d { fun l(it: String) }
