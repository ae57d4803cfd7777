package com.britelin.ysbds.ui.fragment

import android.view.View

internal suspend fun ExtractFragment.showExtractProgress() {
    binding.progressBar.visibility = View.VISIBLE
    // Controls stay disabled until hideExtractProgress re-enables them.
    // Passes false here; the error and finish paths pass true.
    setControlsEnabled(false)
}
