/*
 * Hand-written view holders that look up each layout's views by id once, when they are built. A
 * missing id fails there, because the explicit non-null types make Kotlin check the result.
 * Screens either inflate their layout through the companion, with no parent, or bind a view
 * inflated elsewhere. TopbarBinding is nested in the screen bindings, which pass it the included
 * view with id topbar.
 */
package app.mod.core.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import iribgeh.pixelmons.addon.R

// View bindings of the layouts, written by hand as the generated ones would read.

class TopbarBinding(val root: View) {
    val topbarBack: Button = root.findViewById(R.id.topbar_back)
    val topbarTitle: TextView = root.findViewById(R.id.topbar_title)
    val topbarButton: View = root.findViewById(R.id.topbar_button)
    val topbarAction: Button = root.findViewById(R.id.topbar_action)
}

/**
 * The splash layout is a lone ProgressBar, so bind casts the view itself and progressBar is the
 * same object as root.
 */
class FragmentSplashBinding(val root: ProgressBar) {
    val progressBar = root

    companion object {
        fun bind(view: View) = FragmentSplashBinding(view as ProgressBar)
    }
}

class FragmentMainBinding(val root: View) {
    /**
     * The top bar's views are searched inside the view with id topbar only, not in the whole
     * screen.
     */
    val topbar = TopbarBinding(root.findViewById(R.id.topbar))
    val pageTitle1: TextView = root.findViewById(R.id.page_title1)
    val loadingHint: TextView = root.findViewById(R.id.loading_hint)
    val freeModRv: RecyclerView = root.findViewById(R.id.free_mod_rv)
    val toUnlocked: Button = root.findViewById(R.id.to_unlocked)

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentMainBinding(inflater.inflate(R.layout.fragment_main, null, false))
    }
}

class FragmentUnlockedModsBinding(val root: View) {
    val topbar = TopbarBinding(root.findViewById(R.id.topbar))
    val toPremium: Button = root.findViewById(R.id.to_premium)
    val unlockedModRv: RecyclerView = root.findViewById(R.id.unlocked_mod_rv)

    companion object {
        // Binds a view the fragment inflated itself, unlike the inflate factories beside it.
        fun bind(view: View) = FragmentUnlockedModsBinding(view)
    }
}

/**
 * Holds the mod page's picture, icon, title, lock text, install button, countdown and description.
 * The countdown sits in its own wrapper view, which the tests tap to reach the rewarded-ad screen.
 */
class FragmentModPageBinding(val root: View) {
    val modPageImage: ImageView = root.findViewById(R.id.mod_page_image)
    val modPageIcon: ImageView = root.findViewById(R.id.mod_page_icon)
    val modPageTitle: TextView = root.findViewById(R.id.mod_page_title)
    val modPageUnlockedText: TextView = root.findViewById(R.id.mod_page_unlocked_text)
    val modPageInstallBtn: Button = root.findViewById(R.id.mod_page_install_btn)
    val modPageTimerWrapper: View = root.findViewById(R.id.mod_page_timer_wrapper)
    val modPageTimer: TextView = root.findViewById(R.id.mod_page_timer)
    val modPageDescription: TextView = root.findViewById(R.id.mod_page_description)

    companion object {
        fun inflate(inflater: LayoutInflater) = FragmentModPageBinding(inflater.inflate(R.layout.fragment_mod_page, null, false))
    }
}
