package com.britelin.ysbds.ui.fragment

import android.view.View

internal suspend fun ExtractFragment.showExtractProgress() {
    binding.progressBar.visibility = View.VISIBLE
    // Passes false here; the error and finish paths pass true.
    setLoading(false)
}
