/*
 * Drives the main screen's message tab, signed in as seeded staff. It checks unread counts, lists
 * and paging, search, the detail page and the must-read dialog at clock-out. Robolectric only
 * records started intents, so started takes the next one from the application and the test builds
 * that activity itself. rows digs the list out of the ViewPager2's current page, and rowView
 * forces a layout so that row holders exist. Data arrives asynchronously, so nearly every check
 * goes through waitFor, which polls for up to 20 s.
 */
package com.velmebex.message

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.util.Base64
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.SearchView
import androidx.recyclerview.widget.RecyclerView
import cn.bingoogolapple.refreshlayout.BGARefreshLayout
import com.google.android.material.tabs.TabLayout
import com.velmebex.backyard.MainActivity
import com.velmebex.backyard.MainFragment
import com.velmebex.backyard.ph.R
import com.velmebex.core.activity.ShellActivity
import com.velmebex.message.ui.DialogMessageActivity
import com.velmebex.message.ui.SearchActivity
import com.velmebex.testing.signIn
import com.velmebex.testing.until
import com.velmebex.testing.writeScreen
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * The message tab of the main screen as a signed-in staff member uses it, against the backend
 * stand-in (seed.json): 21001 reads, 21002 searches, 21003 pages through training and, clocking
 * out, clears must-read messages.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class MessagesTest {

    @Test
    fun tabListsTypesAndReadingAMessageLowersItsCount() {
        val main = messageTab("21001", "210101")
        // The Notices label carries an unread count of 2; Training shows none.
        assertEquals(listOf("Notices 2", "Training"), tabTexts(main.get()))
        waitFor { rows(main.get())?.adapter?.itemCount == 2 }
        val list = rows(main.get())!!
        save(main.get(), "messages-tab")

        // Opening the second row starts ShellActivity, which is built here from the recorded
        // intent while main is paused, as on a real switch.
        rowView(list, 1).performClick()
        main.pause()
        val shell = Robolectric.buildActivity(ShellActivity::class.java, started()).setup()
        val title = shell.get().findViewById<TextView>(R.id._title)
        waitFor { title.text == "New parking area" }
        assertTrue(shell.get().findViewById<TextView>(R.id._time).text.isNotEmpty())
        // The message body is loaded as base64 data, which page decodes.
        assertTrue(page(shell.get()).contains("Vans park in bay C"))
        save(shell.get(), "message-detail")

        // Back must finish the detail page. The lifecycle is then walked back to main by hand.
        shell.get().onBackPressed()
        assertTrue(shell.get().isFinishing)
        shell.pause()
        main.resume()
        shell.stop().destroy()
        // Once main resumes, the read row's unread mark is expected to turn INVISIBLE.
        waitFor { rowView(rows(main.get())!!, 1).findViewById<View>(R.id._msg_item_unread).visibility == View.INVISIBLE }
        main.pause().stop()          // home key: the app goes to the background
        // Coming back from stopped must refresh the tab label, lowering Notices to 1.
        main.restart().start().resume()
        waitFor { tabTexts(main.get()).first() == "Notices 1" }
    }

    @Test
    fun aTypeListRefreshesAndLoadsMorePages() {
        val main = messageTab("21003", "210303")
        // Tab index 1 is Training.
        main.get().findViewById<TabLayout>(R.id.tabMsg).getTabAt(1)!!.select()
        val list = { rows(main.get())!! }
        // The first page has 20 rows. Loading more brings 22 in all, and refreshing returns to the
        // first 20.
        waitFor { rows(main.get())?.adapter?.itemCount == 20 }
        val layout = list().parent as BGARefreshLayout
        layout.beginLoadingMore()
        waitFor { list().adapter!!.itemCount == 22 }
        list().scrollToPosition(21)   // the rows of page 2
        save(main.get(), "messages-list")
        layout.beginRefreshing()
        waitFor { list().adapter!!.itemCount == 20 }
    }

    /** The tab's view goes (as under a page put over it) before its selected page loads, and comes back. */
    @Test
    fun aRebuiltTabViewShowsItsPagesAgain() {
        val main = messageTab("21001", "210101")
        val tabs = main.get().supportFragmentManager.fragments.first { it is MainFragment }.childFragmentManager
        val page = tabs.findFragmentByTag("main_tab_2")!!
        // Detaching destroys the page's view. 600 ms of looper time then runs the work scheduled
        // for it, and attaching rebuilds the view, which must show its 2 rows again.
        tabs.beginTransaction().detach(page).commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
        tabs.beginTransaction().attach(page).commitNow()
        waitFor { rows(main.get())?.adapter?.itemCount == 2 }
    }

    @Test
    fun searchFindsStoredMessagesByTitle() {
        val main = messageTab("21002", "210202")
        waitFor { rows(main.get())?.adapter?.itemCount == 2 }
        // The search control starts SearchActivity, which is built from the recorded intent.
        main.get().findViewById<View>(R.id.searchView).performClick()
        val search = Robolectric.buildActivity(SearchActivity::class.java, started()).setup().get()
        // The query is set without submitting; the result count below must still reach 1.
        search.findViewById<SearchView>(R.id.searchView).setQuery("parking", false)
        val found = search.findViewById<RecyclerView>(R.id.rv_news)
        waitFor { found.adapter!!.itemCount == 1 }
        assertEquals("New parking area", rowView(found, 0).findViewById<TextView>(R.id._msg_item_title).text)
    }

    @Test
    fun mustReadMessagesAtClockOutOpenTheirNextAndClose() {
        val main = mainScreen("21003", "210303").get()
        val clockOut = main.findViewById<View>(R.id._clock_out)
        // The clock-out button is enabled only once it is ready. Its click must end with
        // DialogMessageActivity started, which the peek checks without taking it off the queue.
        waitFor { clockOut.isEnabled }
        clockOut.performClick()
        waitFor { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val dialog = Robolectric.buildActivity(DialogMessageActivity::class.java, started()).setup().get()
        val title = dialog.findViewById<TextView>(R.id._title)
        val accept = dialog.findViewById<TextView>(R.id._accept)
        waitFor { title.text == "Typhoon schedule" }
        // Accept stays disabled until the page's own control calls the bridge.
        assertFalse(accept.isEnabled)
        assertEquals("I have read it", accept.text)
        save(dialog, "message-dialog")
        pageEnablesButton(dialog)
        assertTrue(accept.isEnabled)
        accept.performClick()
        waitFor { title.text == "Fire exits" }
        assertFalse(accept.isEnabled)
        pageEnablesButton(dialog)
        // On the last message the button shows closeText, and accepting it closes the dialog.
        assertEquals(dialog.getString(R.string.closeText), accept.text)
        accept.performClick()
        assertTrue(dialog.isFinishing)
    }

    /** The main screen as the app opens it after login, with location allowed. */
    private fun mainScreen(staff: String, password: String): ActivityController<MainActivity> {
        signIn(staff, password)
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
        return Robolectric.buildActivity(MainActivity::class.java).setup()
    }

    private fun messageTab(staff: String, password: String): ActivityController<MainActivity> {
        val main = mainScreen(staff, password)
        main.get().findViewById<View>(R.id._messageTabButton).performClick()
        waitFor { tabTexts(main.get()).isNotEmpty() }
        return main
    }

    private fun tabTexts(activity: Activity): List<String> {
        // A missing tab layout gives an empty list, which messageTab waits past.
        val tabs = activity.findViewById<TabLayout>(R.id.tabMsg) ?: return emptyList()
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() }
    }

    private fun rows(activity: Activity): RecyclerView? {
        val pager = activity.findViewById<androidx.viewpager2.widget.ViewPager2>(R.id.vpMessage) ?: return null
        // ViewPager2 keeps its pages in a RecyclerView at child 0, and the holder for currentItem
        // contains this page's list. Either lookup may be null before layout, and waitFor treats
        // null as not yet.
        val holder = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem) ?: return null
        return holder.itemView.findViewById(R.id.rv_news)
    }

    private fun rowView(list: RecyclerView, position: Int): View {
        // 720 × 1280 px matches 360 × 640 dp at xhdpi. The layout creates holders for the visible
        // positions, so a position outside them makes the !! throw.
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 720, 1280)
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * nextStartedActivity takes the intent off the queue, so each call gets the next one.
     */
    private fun started(): Intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity

    private fun page(activity: Activity): String {
        val web = activity.findViewById<android.webkit.WebView>(R.id.webView)
        return String(Base64.decode(shadowOf(web).lastLoadDataWithBaseURL.data, Base64.DEFAULT))
    }

    /** Taps the control of the message's page, whose onclick calls the bridge as the web view would. */
    private fun pageEnablesButton(activity: Activity) {
        val web = activity.findViewById<android.webkit.WebView>(R.id.webView)
        // The bridge method named in the page's onclick attribute is called with no arguments on
        // the test thread, then the looper is idled.
        val call = Regex("""onclick="FLEJSBridge\.(\w+)\(\)"""").find(page(activity))!!.groupValues[1]
        val bridge = shadowOf(web).getJavascriptInterface("FLEJSBridge")
        bridge.javaClass.getMethod(call).invoke(bridge)
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun waitFor(condition: () -> Boolean) = until(20_000, condition)

    private fun save(activity: Activity, name: String) {
        // 500 ms of looper time lets posted layout and animations settle before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        activity.writeScreen(name)
    }
}
