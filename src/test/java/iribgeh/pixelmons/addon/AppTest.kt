/*
 * Robolectric tests that start MainActivity against the stub API server and drive it through its
 * navigation controller, dialogs and lists. Helpers read the current screen from the nav host, run
 * the main looper so Volley answers and posted steps arrive, and find views in the latest dialog.
 * Each test calls start first, because later steps read the shared model that loading fills. The
 * expected data comes from the stub server: mods 11 and 12 unlocked, 13 locked, and one promoted
 * app.
 */
package iribgeh.pixelmons.addon

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.core.view.allViews
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.mod.core.list.adapter.PlaceholderAdapter
import app.mod.core.state.LoadState
import app.mod.ui.UnlockCountdown
import app.notify.NotificationText
import com.squareup.picasso.PicassoProvider
import dev.orange.seventysix.MainActivity
import dev.orange.seventysix.fragments.*
import dev.orange.seventysix.mod.ModData
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import server.StubApiServer
import zlc.season.claritypotion.ClarityPotion
import java.io.File
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private var server = StubApiServer.start()
    private lateinit var activity: MainActivity
    private val nav get() = (activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment).navController
    /**
     * The cast to OpenModFragment works only while the current screen extends that class. After
     * moving to a plain screen, the tests use references they kept.
     */
    private val screen get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host)!!.childFragmentManager.primaryNavigationFragment as OpenModFragment
    private val dialog get() = ShadowDialog.getLatestDialog()

    @After fun stop() = server.stop(0)

    /**
     * Moves the main looper's clock forward by ms and runs what falls due; 0 runs only what is
     * already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun until(check: () -> Boolean) {
        // Volley answers come from background threads, so this alternates idling with 50 ms
        // sleeps. 200 tries allow about 10 s before the test fails.
        repeat(200) { idle(); if (check()) return; Thread.sleep(50) }
        fail("timed out")
    }

    private fun start(loaded: LoadState = LoadState.SUCCESS) {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Waits for SUCCESS unless a test that expects failure passes ERROR.
        until { screen.viewModel.loadState.value == loaded }
    }

    /**
     * Packs the pairs into a Bundle and idles, so the fragment transaction is done before the next
     * assertion.
     */
    private fun go(id: Int, vararg args: Pair<String, Any>) = nav.navigate(id, bundleOf(*args)).also { idle() }

    private fun click(view: View) = view.performClick().also { idle() }

    private fun <T : View> find(id: Int): T = dialog.findViewById(id)

    private fun row(list: View, index: Int) = (list as RecyclerView).getChildAt(index)

    /**
     * Throws unless the page that opens is a ModPageFragment.
     */
    private fun page(id: Int) = go(R.id.modPageFragment, "modId" to id).let { screen as ModPageFragment }

    /**
     * Reaches the rating dialog through its fragment tag and lists every view in its window; this
     * throws if the dialog is not showing.
     */
    private fun rating() = (activity.supportFragmentManager.findFragmentByTag("AwesomeAppRatingDialog") as DialogFragment)
        .dialog!!.window!!.decorView.allViews

    private fun downloadButton(file: String): Button {
        // The download dialog holds one row, and this returns that row's button.
        go(R.id.iframeFragment, "url" to "http://127.0.0.1:8089/files/$file")
        return find(R.id.item_download_btn)
    }

    @Test
    fun startLoadsBothListsOntoTheMainScreen() {
        start()
        assertTrue(activity.splashDone)
        assertNull(nav.previousBackStackEntry)
        val model = screen.viewModel
        // pageMods holds the mods whose unlocked flag is false, here only 13.
        assertEquals(listOf(13), model.pageMods.map { it.id })
        assertEquals("Golden Armor", model.modsById[13]!!.title.rendered)
        assertEquals(listOf(11, 12), model.unlockedMods.map { it.id })
        assertEquals("Block Builder", model.ads.single().name)
        assertEquals("Stone Castle", row((screen as MainFragment).binding.freeModRv, 1).findViewById<TextView>(R.id.item_title).text)
        // The account screen is recognised by its label, since it has no class of its own.
        click((screen as MainFragment).binding.topbar.topbarButton)
        assertEquals(activity.getString(R.string.account), nav.currentDestination!!.label)
    }

    @Test
    fun garbageAnswerShowsTheErrorAndKeepsThePlaceholders() {
        // The swapped server serves HTML as posts.json, so Gson fails, GsonRequest reports a
        // ParseError and the model ends in ERROR.
        server.stop(0)
        val folder = File.createTempFile("api", "").apply { delete(); mkdir() }
        File(folder, "posts.json").writeText("<html>not json</html>")
        server = StubApiServer.start(folder)
        start(LoadState.ERROR)
        val main = screen as MainFragment
        assertEquals(3, (main.binding.freeModRv.adapter as PlaceholderAdapter).itemCount)
        assertEquals(activity.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast())
        // With nothing loaded, the tap is expected to leave the main screen in place.
        click(main.binding.toUnlocked)
        assertEquals(R.id.mainFragment, nav.currentDestination!!.id)
    }

    @Test
    fun modDialogsShowTheModItsAdsAndLeadToItsPage() {
        start()
        click(row((screen as MainFragment).binding.freeModRv, 0))
        assertEquals("Pixel Dragons", find<TextView>(R.id.item_mod_title).text)
        // Row 0 of the dialog's ad list is the promoted app. Its detail dialog's positive button
        // starts ACTION_VIEW on the app's link.
        click(row(find(R.id.item_ads), 0))
        click((dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE))
        assertEquals("https://example.com/block-builder", shadowOf(activity).nextStartedActivity.dataString)
        screen.showModDialog(screen.viewModel.modsById[13]!!)
        // Mod 13 is locked, so its dialog uses the premium layout, which lacks the install button.
        assertNull(dialog.findViewById<View?>(R.id.item_mod_install_btn))
        click(find(R.id.item_mod_info_btn))
        assertEquals(13, (screen as ModPageFragment).mod.id)
    }

    @Test
    fun unlockedScreenCountsTheModsAndAsksForARatingOnce() {
        start()
        go(R.id.unlockedModsFragment)
        val unlocked = screen as UnlockedModsFragment
        // 2 unlocked mods out of 3 in all make this text.
        assertEquals("Unlocked 2 of 3", unlocked.binding.toPremium.text)
        // The rating dialog is expected to open by itself, since showRateUs starts true.
        rating().filterIsInstance<RatingBar>().single().rating = 3f
        // With 3 stars the dialog is expected to show its feedback field.
        assertEquals(View.VISIBLE, rating().filterIsInstance<EditText>().single().visibility)
        click(rating().filterIsInstance<Button>().first { it.text == "Send" })
        assertEquals(activity.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
        // Row 2 comes after the two unlocked mods and is expected to open the premium screen.
        click(row(unlocked.binding.unlockedModRv, 2))
        assertEquals(R.id.premiumModsFragment, nav.currentDestination!!.id)
        // A second start builds a new activity; its model is expected to read showRateUs as false
        // from the saved preferences.
        start()
        assertFalse(screen.viewModel.showRateUs)
        screen.viewModel.showRateUs = true
        go(R.id.unlockedModsFragment)
        // With 4 stars the dialog is expected to close without asking for feedback.
        rating().filterIsInstance<RatingBar>().single().rating = 4f
        idle()
        assertNull(activity.supportFragmentManager.findFragmentByTag("AwesomeAppRatingDialog"))
    }

    @Test
    fun premiumScreenMarksLockedModsAndOpensTheirDialog() {
        start()
        // Keeps the rating dialog from opening over the unlocked screen.
        screen.viewModel.showRateUs = false
        go(R.id.unlockedModsFragment)
        click((screen as UnlockedModsFragment).binding.toPremium)
        val list = screen.requireView().findViewById<View>(R.id.premium_mod_rv)
        // Rows follow the mods in order 11, 12, 13, so row 2 is the locked mod 13 with the badge
        // and row 1 has none.
        assertEquals(View.VISIBLE, row(list, 2).findViewById<View>(R.id.item_badge).visibility)
        assertEquals(View.GONE, row(list, 1).findViewById<View>(R.id.item_badge).visibility)
        click(row(list, 2))
        assertEquals("Golden Armor", find<TextView>(R.id.item_mod_title).text)
        dialog.dismiss()
        click(screen.requireView().findViewById(R.id.topbar))
        assertEquals(R.id.unlockedModsFragment, nav.currentDestination!!.id)
    }

    @Test
    fun modPageOfAnUnlockedModLeadsToItsDownload() {
        start()
        val page = page(11)
        assertEquals("Pixel Dragons", page.binding.modPageTitle.text)
        assertTrue(page.binding.modPageDescription.text.startsWith("Dragons for your world."))
        click(page.binding.modPageInstallBtn)
        assertEquals("http://127.0.0.1:8089/files/dragons.mcpack", nav.currentBackStackEntry!!.arguments!!.getString("url"))
        // An id missing from modsById gives a page with an empty title.
        assertEquals("", page(99).binding.modPageTitle.text.toString())
    }

    @Test
    fun lockedModPageCountsDownToUnlockAndOffersTheRewardedAd() {
        start()
        val page = page(13)
        assertEquals(View.GONE, page.binding.modPageInstallBtn.visibility)
        assertEquals(activity.getString(R.string.some_time_premium), page.binding.modPageUnlockedText.text)
        // 3,723,000 ms is 3723 s, that is 1 h 2 min 3 s, shown as 01:02:03. onFinish then unlocks
        // the mod and shows its install button.
        UnlockCountdown(page, 0, 1000).apply { onTick(3_723_000) }.onFinish()
        assertEquals("01:02:03", page.binding.modPageTimer.text)
        assertEquals(View.VISIBLE, page.binding.modPageInstallBtn.visibility)
        assertTrue(page.mod.unlocked)
        click(page.binding.modPageTimerWrapper)
        assertEquals(activity.getString(R.string.rewarded_ad), nav.currentDestination!!.label)
        // The timer tap follows modPageToRewardedAdFragment with the mod's id.
        assertEquals(13, nav.currentBackStackEntry!!.arguments!!.getInt("modId"))
        // modsById is a var, so += stores a new map that includes mod 14, which unlocks 2 s from
        // now.
        page.viewModel.modsById += 14 to ModData(14, unlockTime = System.currentTimeMillis() + 2_000)
        page(14)
        nav.popBackStack()
        // Idles past those 2 s after leaving the page, so the countdown ends while the page is
        // gone. The test passes as long as nothing throws.
        idle(3_000)
    }

    @Test
    fun downloadInstallCheckAndOpenTheAddon() {
        start()
        val button = downloadButton("dragons.mcpack")
        button.performClick()
        // The dialog cannot be cancelled while the download runs.
        assertFalse(shadowOf(dialog).isCancelable)
        until { button.text == activity.getString(R.string.start_install_btn) }
        // The file lands in the app's external Downloads folder, named after the last part of its
        // url.
        assertTrue(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dragons.mcpack").exists())
        click(button)
        // Gives the install step's posted work up to 12 s of looper time.
        idle(12_000)
        assertEquals(activity.getString(R.string.check_btn), button.text)
        click(button)
        idle(12_000)
        assertEquals(activity.getString(R.string.open), button.text)
        assertTrue(shadowOf(dialog).isCancelable)
        button.performClick()
        // The started intent wraps the one that opens the add-on in EXTRA_INTENT, as a chooser
        // does. That inner intent names the target package and a content URI with read permission.
        val open = shadowOf(activity).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals("com.mojang.minecraftpe", open.`package`)
        assertEquals("content://iribgeh.pixelmons.addon.provider/downloads/dragons.mcpack", open.dataString)
        assertTrue(open.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun failedDownloadLetsTheNextTapDownloadAgain() {
        start()
        val button = downloadButton("missing.mcpack")
        button.performClick()
        // The missing file makes the download fail, so DownloadFailureHandler enables the button
        // again and resets the state to IDLE.
        until { screen.downloadState.value == ModInstallState.IDLE }
        assertTrue(button.isEnabled)
        button.performClick()
        // The second tap starts a new download at once.
        assertEquals(ModInstallState.DOWNLOAD, screen.downloadState.value)
    }

    @Test
    fun notificationTextsNameEachDownloadState() {
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        // Each NotificationText entry is a function that gives its text, and no activity is needed
        // to read them.
        assertEquals(listOf("completed", "failed", "paused", "pending", "started").map { "Download $it" },
            with(NotificationText) { listOf(COMPLETED, FAILED, PAUSED, PENDING, STARTED) }.map { it() })
    }
}
