package iribgeh.pixelmons.addon

import android.app.AlertDialog
import android.content.Intent
import android.os.Environment
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.RatingBar
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.mod.core.list.adapter.FreeModAdapter
import app.mod.core.list.adapter.PlaceholderAdapter
import app.mod.core.state.LoadState
import app.notify.NotificationText
import app.mod.ui.UnlockCountdown
import com.squareup.picasso.PicassoProvider
import dev.orange.seventysix.MainActivity
import dev.orange.seventysix.fragments.MainFragment
import dev.orange.seventysix.fragments.ModInstallState
import dev.orange.seventysix.fragments.ModPageFragment
import dev.orange.seventysix.fragments.OpenModFragment
import dev.orange.seventysix.fragments.UnlockedModsFragment
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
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
    private val host get() = activity.supportFragmentManager.findFragmentById(R.id.nav_host) as NavHostFragment
    private val screen get() = host.childFragmentManager.primaryNavigationFragment as OpenModFragment
    private val dialog get() = ShadowDialog.getLatestDialog()

    @After fun stop() = server.stop(0)

    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    private fun until(check: () -> Boolean) {
        repeat(200) { idle(); if (check()) return; Thread.sleep(50) }
        throw AssertionError("timed out")
    }

    private fun start(loaded: LoadState = LoadState.SUCCESS) {
        Robolectric.setupContentProvider(PicassoProvider::class.java)
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        until { screen.viewModel.loadState.value == loaded }
    }

    private fun go(id: Int, vararg args: Pair<String, Any>) { host.navController.navigate(id, bundleOf(*args)); idle() }

    private fun <T : View> find(id: Int): T = dialog.findViewById(id)

    private fun rows(list: RecyclerView) = (0 until list.childCount).map { list.getChildAt(it) }

    private fun <T : View> first(view: View, type: Class<T>): T? = if (type.isInstance(view)) type.cast(view)
        else (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { first(g.getChildAt(it), type) } }

    private fun page(id: Int) = go(R.id.modPageFragment, "modId" to id).let { screen as ModPageFragment }

    private fun downloadButton(file: String): Button {
        go(R.id.iframeFragment, "url" to "http://127.0.0.1:8089/files/$file")
        return find(R.id.item_download_btn)
    }

    @Test
    fun startLoadsBothListsOntoTheMainScreen() {
        start()
        assertTrue(activity.splashDone)
        assertNull(host.navController.previousBackStackEntry)
        val main = screen as MainFragment
        assertEquals(listOf(11, 12, 13), main.viewModel.mods.map { it.id })
        assertEquals(listOf(13), main.viewModel.pageMods.map { it.id })
        assertEquals("Golden Armor", main.viewModel.modsById[13]!!.title.rendered)
        assertEquals(2, main.viewModel.unlockedMods.size)
        assertEquals("Block Builder", main.viewModel.ads.single().name)
        assertTrue(main.binding.freeModRv.adapter is FreeModAdapter)
        main.binding.topbar.topbarButton.performClick()
        assertEquals(R.id.accountFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun garbageAnswerShowsTheErrorAndKeepsThePlaceholders() {
        server.stop(0)
        val folder = File.createTempFile("api", "").apply { delete(); mkdir() }
        File(folder, "posts.json").writeText("<html>not json</html>")
        server = StubApiServer.start(folder)
        start(LoadState.ERROR)
        val main = screen as MainFragment
        assertEquals(3, (main.binding.freeModRv.adapter as PlaceholderAdapter).itemCount)
        assertEquals(activity.getString(R.string.error_loading), ShadowToast.getTextOfLatestToast())
        main.binding.toUnlocked.performClick()
        assertEquals(R.id.mainFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun modDialogsShowTheModItsAdsAndLeadToItsPage() {
        start()
        val main = screen as MainFragment
        rows(main.binding.freeModRv)[0].performClick()
        idle()
        assertEquals("Pixel Dragons", find<TextView>(R.id.item_mod_title).text)
        assertEquals(View.VISIBLE, find<View>(R.id.ads_badge).visibility)
        rows(find(R.id.item_ads))[0].performClick()
        idle()
        (dialog as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("https://example.com/block-builder", shadowOf(activity).nextStartedActivity.dataString)
        main.showModDialog(main.viewModel.modsById[13]!!)
        idle()
        assertNull(dialog.findViewById<View?>(R.id.item_mod_install_btn))
        find<View>(R.id.item_mod_info_btn).performClick()
        idle()
        assertEquals(13, (screen as ModPageFragment).mod.id)
    }

    @Test
    fun unlockedScreenCountsTheModsAndAsksForARatingOnce() {
        start()
        go(R.id.unlockedModsFragment)
        val unlocked = screen as UnlockedModsFragment
        assertEquals("Unlocked 2 of 3", unlocked.binding.toPremium.text)
        assertEquals(4, unlocked.binding.unlockedModRv.adapter!!.itemCount)
        var rating = activity.supportFragmentManager.findFragmentByTag("AwesomeAppRatingDialog") as DialogFragment
        val root = rating.dialog!!.window!!.decorView
        first(root, RatingBar::class.java)!!.rating = 3f
        assertEquals(View.VISIBLE, first(root, EditText::class.java)!!.visibility)
        (first(root, EditText::class.java)!!.parent as ViewGroup).getChildAt(2).performClick()
        idle()
        assertEquals(activity.getString(R.string.feedback_thanks), ShadowToast.getTextOfLatestToast())
        rows(unlocked.binding.unlockedModRv)[2].performClick()
        idle()
        assertEquals(R.id.premiumModsFragment, host.navController.currentDestination!!.id)
        start()
        assertFalse(screen.viewModel.showRateUs)
        screen.viewModel.showRateUs = true
        go(R.id.unlockedModsFragment)
        rating = activity.supportFragmentManager.findFragmentByTag("AwesomeAppRatingDialog") as DialogFragment
        first(rating.dialog!!.window!!.decorView, RatingBar::class.java)!!.rating = 4f
        idle()
        assertFalse(rating.isAdded)
    }

    @Test
    fun premiumScreenMarksLockedModsAndOpensTheirDialog() {
        start()
        screen.viewModel.showRateUs = false
        go(R.id.unlockedModsFragment)
        (screen as UnlockedModsFragment).binding.toPremium.performClick()
        idle()
        val list = screen.requireView().findViewById<RecyclerView>(R.id.premium_mod_rv)
        assertEquals(listOf(View.GONE, View.GONE, View.VISIBLE), rows(list).map { it.findViewById<View>(R.id.item_badge).visibility })
        rows(list)[2].performClick()
        idle()
        assertEquals("Golden Armor", find<TextView>(R.id.item_mod_title).text)
        dialog.dismiss()
        screen.requireView().findViewById<View>(R.id.topbar).performClick()
        idle()
        assertEquals(R.id.unlockedModsFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun modPageOfAnUnlockedModLeadsToItsDownload() {
        start()
        val page = page(11)
        assertEquals("Pixel Dragons", page.binding.modPageTitle.text)
        assertTrue(page.binding.modPageDescription.text.startsWith("Dragons for your world."))
        page.binding.modPageInstallBtn.performClick()
        idle()
        assertEquals("http://127.0.0.1:8089/files/dragons.mcpack", host.navController.currentBackStackEntry!!.arguments!!.getString("url"))
        assertEquals("", page(99).binding.modPageTitle.text.toString())
    }

    @Test
    fun lockedModPageCountsDownToUnlockAndOffersTheRewardedAd() {
        start()
        val page = page(13)
        assertEquals(View.GONE, page.binding.modPageInstallBtn.visibility)
        assertEquals(activity.getString(R.string.some_time_premium), page.binding.modPageUnlockedText.text)
        UnlockCountdown(page, 0, 1000).apply { onTick(3_723_000) }.onFinish()
        assertEquals("01:02:03", page.binding.modPageTimer.text)
        assertEquals(View.VISIBLE, page.binding.modPageInstallBtn.visibility)
        assertTrue(page.mod.unlocked)
        page.binding.modPageTimerWrapper.performClick()
        idle()
        assertEquals(13, host.navController.currentBackStackEntry!!.arguments!!.getInt("modId"))
        assertEquals(R.id.rewardedAdFragment, host.navController.currentDestination!!.id)
    }

    @Test
    fun downloadInstallCheckAndOpenTheAddon() {
        start()
        val button = downloadButton("dragons.mcpack")
        button.performClick()
        assertFalse(shadowOf(dialog).isCancelable)
        until { button.text == activity.getString(R.string.start_install_btn) }
        assertTrue(File(activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "dragons.mcpack").exists())
        button.performClick()
        idle(12_000)
        assertEquals(activity.getString(R.string.check_btn), button.text)
        button.performClick()
        idle(12_000)
        assertEquals(activity.getString(R.string.open), button.text)
        assertTrue(shadowOf(dialog).isCancelable)
        button.performClick()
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
        until { screen.downloadState.value == ModInstallState.IDLE }
        assertTrue(button.isEnabled)
        button.performClick()
        assertEquals(ModInstallState.DOWNLOAD, screen.downloadState.value)
    }

    @Test
    fun notificationTextsNameEachDownloadState() {
        Robolectric.setupContentProvider(ClarityPotion::class.java)
        assertEquals(listOf("completed", "failed", "paused", "pending", "started").map { "Download $it" },
            with(NotificationText) { listOf(COMPLETED, FAILED, PAUSED, PENDING, STARTED) }.map { it() })
    }
}
