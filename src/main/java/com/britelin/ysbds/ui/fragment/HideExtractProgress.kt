/*
 * Hides both progress views, re-enables controls, then finishes extraction with the current
 * directory.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View

internal suspend fun ExtractFragment.hideExtractProgress() = binding.progressBar.run {
    visibility = View.GONE
    binding.progressTextView.visibility = View.GONE
    setControlsEnabled(true)
    finishExtraction(currentDirectory)
}
