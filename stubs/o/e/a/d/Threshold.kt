// Stand-in for the rating-dialog library's threshold (see RatingDialog.kt).
package o.e.a.d

enum class b(val stars: Float) { FOUR(4f) }
