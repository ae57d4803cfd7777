package com.britelin.ysbds.ui.fragment

import android.net.Uri
import android.provider.OpenableColumns
import android.text.format.Formatter
import android.widget.Toast
import androidx.fragment.app.Fragment
import java.io.IOException

/**
 * Shows [message] as a toast; safe to call from any thread.
 */
internal fun Fragment.showMessage(message: String) {
    val activity = activity ?: return
    activity.runOnUiThread { Toast.makeText(activity, message, Toast.LENGTH_SHORT).show() }
}

/**
 * True when the write failed because the device has no free space left.
 */
internal fun IOException.isNoSpaceError(): Boolean =
    message?.let { it.contains("ENOSPC") || it.contains("No space left", ignoreCase = true) } == true

internal fun Fragment.formatSize(bytes: Long): String = Formatter.formatFileSize(requireContext(), bytes)

/**
 * The display name the provider gives [uri], or its last path segment.
 */
internal fun Fragment.getFileName(uri: Uri?): String {
    if (uri == null) return ""
    requireContext().contentResolver.query(uri, arrayOf(OpenableColumns.DISPLAY_NAME), null, null, null)?.use {
        if (it.moveToFirst() && !it.isNull(0)) return it.getString(0)
    }
    return uri.lastPathSegment?.substringAfterLast('/') ?: ""
}
