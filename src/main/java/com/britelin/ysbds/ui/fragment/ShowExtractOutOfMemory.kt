/*
 * Hides only the progress bar and shows a fixed message.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View

internal suspend fun ExtractFragment.showExtractOutOfMemory() = binding.progressBar.run {
    visibility = View.GONE
    showMessage("内存不足")
}
