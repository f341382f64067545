/*
 * Counts down on the mod page until a mod unlocks and writes the remaining time into the timer
 * text on each tick. When time runs out, it shows the install button, hides the timer, sets the
 * unlocked text and marks the page's mod as unlocked.
 */
package app.mod.ui

import android.os.CountDownTimer
import android.view.View
import dev.orange.seventysix.fragments.ModPageFragment
import iribgeh.pixelmons.addon.R
import java.util.Locale
import java.util.concurrent.TimeUnit

class UnlockCountdown(val fragment: ModPageFragment, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onFinish() {
        fragment.binding.modPageInstallBtn.visibility = View.VISIBLE
        fragment.binding.modPageTimerWrapper.visibility = View.GONE
        fragment.binding.modPageUnlockedText.text = fragment.getString(R.string.some_time)
        fragment.mod.unlocked = true
    }

    override fun onTick(millisUntilFinished: Long) {
        // Minutes and seconds subtract what the larger units already counted: 3,725,000 ms gives 1
        // hour, 62 - 60 = 2 minutes and 3725 - 3720 = 5 seconds, shown as 01:02:05.
        val text = String.format(Locale.ROOT, "%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millisUntilFinished)),
                TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))
        )
        fragment.binding.modPageTimer.text = text
    }

}
