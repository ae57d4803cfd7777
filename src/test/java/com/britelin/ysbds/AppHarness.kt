package com.britelin.ysbds

import android.Manifest
import android.app.Activity
import android.content.ClipData
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.ProviderInfo
import android.net.Uri
import android.os.Looper
import android.provider.DocumentsContract
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import com.britelin.ysbds.ui.activity.FragmentActivity
import com.britelin.ysbds.ui.activity.SplashActivity
import java.io.File
import localdocs.LocalDocumentsProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * Test helpers: the app started as a launcher starts it, a document provider over a temp folder
 * that answers the app's pickers, and the dialogs' buttons.
 */
object AppHarness {
    const val AUTHORITY = "localdocs"

    /** Registers the document provider over [root]; picked files and folders live there. */
    fun registerDocs(root: File) {
        LocalDocumentsProvider.root = root
        val info = ProviderInfo().apply {
            authority = AUTHORITY
            exported = true
            grantUriPermissions = true
            readPermission = Manifest.permission.MANAGE_DOCUMENTS
            writePermission = Manifest.permission.MANAGE_DOCUMENTS
        }
        Robolectric.buildContentProvider(LocalDocumentsProvider.Routed::class.java).create(info)
    }

    /** The document at [path] under the provider's root, as a picker returns it. */
    fun docUri(path: String): Uri = DocumentsContract.buildDocumentUri(AUTHORITY, path)

    /** The folder at [path] under the provider's root ("" for the root), as a tree picker returns it. */
    fun treeUri(path: String = ""): Uri =
        DocumentsContract.buildTreeDocumentUri(AUTHORITY, path.ifEmpty { LocalDocumentsProvider.ROOT_DOC_ID })

    /** Starts SplashActivity; agrees when the dialog asks, and returns the main screen it opens. */
    fun startApp(): FragmentActivity {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idle()
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }?.let {
            click(DialogInterface.BUTTON_POSITIVE)
        }
        val next = shadowOf(splash).nextStartedActivity
        return Robolectric.buildActivity(FragmentActivity::class.java, next).setup().get().also { idle() }
    }

    /** Shows the main screen's tab [index] and returns its fragment. */
    inline fun <reified T : Fragment> tab(activity: FragmentActivity, index: Int): T {
        activity.binding.tabLayout.getTabAt(index)!!.select()
        idle()
        return activity.supportFragmentManager.fragments.filterIsInstance<T>().single()
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** Idles the main looper until [done] holds, for at most 20 s of background work. */
    fun idleUntil(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (true) {
            idle()
            if (done()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(20)
        }
    }

    /** Answers the picker the app just opened with [uris]: one, several, or a tree. */
    fun answerPicker(activity: Activity, vararg uris: Uri) {
        val request = shadowOf(activity).nextStartedActivityForResult
        val data = Intent().setData(uris[0])
        if (request.intent.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false)) {
            data.clipData = ClipData.newRawUri(null, uris[0]).apply { uris.drop(1).forEach { addItem(ClipData.Item(it)) } }
        }
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, data)
        idle()
    }

    /** The showing AlertDialog. */
    fun dialog(): AlertDialog = ShadowDialog.getLatestDialog() as AlertDialog

    fun click(button: Int) {
        dialog().getButton(button).performClick()
        idle()
    }
}
