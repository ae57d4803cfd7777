package com.britelin.ysbds.ui.fragment

import android.view.View
import com.britelin.ysbds.R

// 处理extractJar时发生的异常
private fun ExtractFragment.showJarExtractError(e: Exception) {
    showError(getString(R.string.B) + " " + e.message)
    // Same reset as on success, so actions are usable again.
    setActionsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
