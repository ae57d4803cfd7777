/*
 * Reports a zip4j ZipException on the Main dispatcher, showing the exception message after string
 * resource B, and hides both progress views.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import com.britelin.ysbds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.lingala.zip4j.exception.ZipException

internal suspend fun ExtractFragment.reportSplitZipError(e: ZipException) {
    withContext(Dispatchers.Main) {
        showMessage(getString(R.string.B) + " " + e.message)
        binding.progressBar.visibility = View.GONE
        binding.progressTextView.visibility = View.GONE
    }
}
