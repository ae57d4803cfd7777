package com.britelin.ysbds.ui.fragment

import android.view.View

private suspend fun ExtractFragment.showExtractProgress() = binding.progressBar.run {
    visibility = View.VISIBLE
    // Controls stay disabled until hideExtractProgress re-enables them.
    setControlsEnabled(false)
}
