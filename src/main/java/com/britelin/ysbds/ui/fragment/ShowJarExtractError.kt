/*
 * Failure handler for jar extraction, which shows the exception message and restores the controls
 * and progress bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import com.britelin.ysbds.R

// 处理extractJar时发生的异常
internal fun ExtractFragment.showJarExtractError(e: Exception) {
    showMessage(getString(R.string.B) + " " + e.message)
    setControlsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
