/*
 * Checks the first-start agreement flow of SplashActivity and the tab switching of the main
 * screen. Agreeing stores the flag in AgreementPrefs, opens FragmentActivity and finishes the
 * splash; disagreeing finishes it with nothing opened; a stored flag skips the dialog.
 */
package com.britelin.ysbds

import android.content.DialogInterface
import android.view.KeyEvent
import android.view.View
import com.britelin.ysbds.AppHarness.click
import com.britelin.ysbds.AppHarness.dialog
import com.britelin.ysbds.AppHarness.idle
import com.britelin.ysbds.ui.activity.FragmentActivity
import com.britelin.ysbds.ui.activity.SplashActivity
import com.britelin.ysbds.ui.fragment.CreateZipFragment
import com.britelin.ysbds.ui.fragment.ExtractFragment
import com.britelin.ysbds.ui.fragment.PersonalFragment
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
import utils.AgreementPrefs

@RunWith(RobolectricTestRunner::class)
class StartTest {
    /**
     * Sets the splash up and idles the main looper so that any work it posted has run before the
     * asserts.
     */
    private fun splash(): SplashActivity = Robolectric.buildActivity(SplashActivity::class.java).setup().get().also { idle() }

    @Test
    fun firstStartAsksThenAgreeOpensMainScreen() {
        // The agreement flag starts unset here because Robolectric gives each test fresh shared
        // preferences.
        val splash = splash()
        assertTrue(dialog().isShowing)
        assertFalse(AgreementPrefs.isAgreed())
        // Back is swallowed while the dialog is up.
        assertTrue(splash.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)))

        click(DialogInterface.BUTTON_POSITIVE)

        assertTrue(AgreementPrefs.isAgreed())
        // nextStartedActivity takes the intent off the shadow's queue, so it can be read only
        // once.
        assertEquals(FragmentActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun disagreeClosesSplashAndOpensNothing() {
        val splash = splash()
        click(DialogInterface.BUTTON_NEGATIVE)

        assertFalse(AgreementPrefs.isAgreed())
        assertTrue(splash.isFinishing)
        assertNull(shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun storedAgreementGoesStraightToMainScreen() {
        AgreementPrefs.setAgreed(true)
        val splash = splash()

        // No dialog was created at all in this test, not just one that was dismissed.
        assertNull(ShadowDialog.getLatestDialog())
        assertEquals(FragmentActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun mainScreenSwitchesBetweenItsThreeTabs() {
        // startApp accepts the dialog, and the compression fragment is the one shown first.
        val main = AppHarness.startApp()
        val fragments = main.supportFragmentManager.fragments
        val compress = fragments.filterIsInstance<CreateZipFragment>().single()
        assertTrue(compress.isVisible)

        val extract = AppHarness.tab<ExtractFragment>(main, 1)
        assertTrue(extract.isVisible)
        assertFalse(compress.isVisible)

        val personal = AppHarness.tab<PersonalFragment>(main, 2)
        assertTrue(personal.isVisible)
        // Hiding a fragment sets its view to GONE, so this checks that the extract fragment was
        // hidden rather than only covered.
        assertEquals(View.GONE, extract.requireView().visibility)
    }
}
