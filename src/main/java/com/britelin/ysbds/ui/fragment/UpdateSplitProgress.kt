/*
 * Shows the given percentage on both the progress bar and its formatted label.
 */
package com.britelin.ysbds.ui.fragment

import com.britelin.ysbds.R

internal suspend fun CreateZipFragment.updateSplitProgress(progress: Int) {
    binding.progressBar.progress = progress
    binding.progressText.text = getString(R.string.b0, progress)
}
