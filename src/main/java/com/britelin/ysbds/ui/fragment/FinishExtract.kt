package com.britelin.ysbds.ui.fragment

import android.view.View

/**
 * Clears both progress views and turns the controls back on before opening resultDir.
 */
internal suspend fun ExtractFragment.finishExtract() {
    binding.progressBar.visibility = View.GONE
    binding.progressTextView.visibility = View.GONE
    setControlsEnabled(true)
    openResult(resultDir)
}
