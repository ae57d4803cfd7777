package com.britelin.ysbds.ui.fragment

import android.view.View

internal suspend fun ExtractFragment.showNoStorageSpace() {
    binding.progressBar.visibility = View.GONE
    // Unlike the error path, this leaves progressTextView visible and does not call
    // setControlsEnabled.
    showMessage("没有可用存储空间")
}
