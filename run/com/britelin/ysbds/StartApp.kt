/*
 * Runs as a Robolectric test that renders the app's start screens to PNG files. The launcher
 * activity is resolved from the package manager, built through its whole lifecycle with setup(),
 * and drawn by save. When the agree property is "true", the test clicks the latest dialog's
 * positive button, takes the intent that click started and builds that activity by hand.
 * Robolectric records started activities but does not launch them. The main looper is idled after
 * each step so posted work, such as showing a dialog, has run before anything is read or drawn.
 */
package com.britelin.ysbds

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as a launcher would: the manifest's launcher activity under Robolectric. Saves
 * what is on screen, the activity and any dialog over it, as target/start.png; with
 * -Dagree=true it then taps the dialog's positive button and saves the next screen as
 * target/main.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test
    fun start() {
        // The cast throws ClassCastException when the manifest names another application class.
        val app = RuntimeEnvironment.getApplication() as App
        // Fails with NullPointerException when the package declares no launcher activity.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(launch.component!!.className) as Class<Activity>
        val activity = Robolectric.buildActivity(type, launch).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        save(activity, "start.png")
        if (System.getProperty("agree") == "true") {
            (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog)
                .getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            // Under Robolectric the click only records the intent, so the next activity is built
            // by hand below.
            val next: Intent = shadowOf(activity).nextStartedActivity
            @Suppress("UNCHECKED_CAST")
            val nextType = Class.forName(next.component!!.className) as Class<Activity>
            val main = Robolectric.buildActivity(nextType, next).setup().get()
            shadowOf(Looper.getMainLooper()).idle()
            save(main, "main.png")
        }
    }

    private fun save(activity: Activity, name: String) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let { dialog ->
            canvas.translate((root.width - dialog.width) / 2f, (root.height - dialog.height) / 2f)
            dialog.draw(canvas)
        }
        // The path is relative to the working directory, and the target folder must already exist
        // or outputStream throws FileNotFoundException.
        val file = File("target", name)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${file.absolutePath}")
    }
}
