/*
 * Maps five status indices to notification strings, looking the resource up through
 * ClarityPotion.a() on every call instead of storing the text. The companion object holds one
 * shared instance for each index.
 */
package app.notify

import iribgeh.pixelmons.addon.R
import zlc.season.claritypotion.ClarityPotion

class NotificationText(val index: Int) : Function0<String> {
    override fun invoke(): String {
        when (index) {
            0 ->{
                return ClarityPotion.a().getString(R.string.notification_completed_text)
            }
            1 ->{
                return ClarityPotion.a().getString(R.string.notification_failed_text)
            }
            2 ->{
                return ClarityPotion.a().getString(R.string.notification_paused_text)
            }
            3 ->{
                return ClarityPotion.a().getString(R.string.notification_pending_text)
            }
            4 ->{
                return ClarityPotion.a().getString(R.string.notification_started_text)
            }
            else -> {
                // Only indices 0 to 4 have a string; any other index, which only the public
                // constructor can create, throws NullPointerException.
                throw NullPointerException()
            }
        }
    }
    companion object {
        val COMPLETED = NotificationText(0)
        val FAILED = NotificationText(1)
        val PAUSED = NotificationText(2)
        val PENDING = NotificationText(3)
        val STARTED = NotificationText(4)
    }
}
