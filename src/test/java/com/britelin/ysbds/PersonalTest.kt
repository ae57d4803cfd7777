/*
 * Checks the personal tab: the feedback dialog, the three links that open WebActivity, and the
 * daily sign-in count kept in SignInStore across restarts.
 */
package com.britelin.ysbds

import android.content.DialogInterface
import android.content.Intent
import android.widget.TextView
import com.britelin.ysbds.ui.activity.WebActivity
import com.britelin.ysbds.ui.fragment.PersonalFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.SignInStore

@RunWith(RobolectricTestRunner::class)
class PersonalTest {
    /**
     * Each call runs a full start through the splash and selects tab index 2, so a second call
     * acts as a restart that reads the same stored values.
     */
    private fun personal(): PersonalFragment = AppHarness.tab(AppHarness.startApp(), 2)

    @Test
    fun feedbackOpensTheEmailDialog() {
        val tab = personal()
        tab.binding.llFeedback.performClick()
        AppHarness.idle()

        assertTrue(AppHarness.dialog().isShowing)
        assertEquals(tab.getString(R.string.feedback_message), AppHarness.dialog().findViewById<TextView>(android.R.id.message)!!.text.toString())
        AppHarness.click(DialogInterface.BUTTON_POSITIVE)
        assertFalse(AppHarness.dialog().isShowing)
    }

    @Test
    fun linksOpenTheWebPageWithTheirTitleAndUrl() {
        val tab = personal()
        // Clicks llPrivacy, llUser and icpFilings in that order and keeps the intent each click
        // started, so pages[0] belongs to llPrivacy.
        val pages = listOf(tab.binding.llPrivacy, tab.binding.llUser, tab.binding.icpFilings).map { link ->
            link.performClick()
            shadowOf(tab.requireActivity()).nextStartedActivity
        }
        // The filing link carries an empty title, unlike the two titles taken from string
        // resources.
        assertEquals(listOf(tab.getString(R.string.j0), tab.getString(R.string.D0), ""), pages.map { it.getStringExtra("title") })
        assertEquals("https://beian.miit.gov.cn/", pages[2].getStringExtra("url"))

        val intent: Intent = pages[0]
        assertEquals(WebActivity::class.java.name, intent.component!!.className)
        // The first intent is replayed into a real WebActivity to check that initData shows its
        // title in the toolbar and loads its url.
        val web = Robolectric.buildActivity(WebActivity::class.java, intent).setup().get()
        assertEquals(tab.getString(R.string.j0), web.binding.toolbar.text.text.toString())
        assertEquals(intent.getStringExtra("url"), shadowOf(web.binding.webView).lastLoadedUrl)
        web.binding.toolbar.icBack.performClick()
        assertTrue(web.isFinishing)
    }

    @Test
    fun signInCountsEachTapAndSurvivesARestart() {
        val tab = personal()
        assertEquals("今日已签到0次", tab.binding.tvSignInCount.text.toString())
        assertEquals("${tab.getString(R.string.M)} 1.0.0", tab.binding.version.text.toString())
        assertEquals(0, tab.binding.flContent.childCount)

        tab.binding.btnSignIn.performClick()
        // A second tap while the ad chain is in flight starts nothing.
        assertFalse(tab.binding.btnSignIn.isEnabled)
        tab.binding.btnSignIn.performClick()
        // Running the main looper delivers the no-fill answers that the stub ad SDK posts, which
        // lets the first tap's chain finish; the third tap then counts as the second sign-in,
        // giving 2.
        AppHarness.idle()
        tab.binding.btnSignIn.performClick()
        AppHarness.idle()

        assertEquals("今日已签到2次", tab.binding.tvSignInCount.text.toString())
        assertEquals("再次签到", tab.binding.btnSignIn.text.toString())
        assertTrue(tab.binding.btnSignIn.isEnabled)

        val again = personal()
        assertEquals("今日已签到2次", again.binding.tvSignInCount.text.toString())
    }

    @Test
    fun aStoredDayThatIsNotTodayResetsTheCount() {
        // A stored day other than today with count 5 must be reset to 0, both on screen and in the
        // store, once the tab opens.
        SignInStore.setSignInDate("2000-01-01")
        SignInStore.setSignInCount(5)

        val tab = personal()

        assertEquals("今日已签到0次", tab.binding.tvSignInCount.text.toString())
        assertEquals(0, SignInStore.getSignInCount())
    }
}
