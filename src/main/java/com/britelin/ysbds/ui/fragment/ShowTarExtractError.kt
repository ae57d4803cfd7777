/*
 * Shows the error text after a fixed string resource, closes the tar stream the caller reads from,
 * and restores the controls and progress bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import com.britelin.ysbds.R
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

internal suspend fun ExtractFragment.showTarExtractError(e: Exception, tarInputStream: TarArchiveInputStream) {
    showMessage(getString(R.string.B) + " " + e.message)
    tarInputStream.close()
    setControlsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
