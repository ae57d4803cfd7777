/*
 * Fills the progress bar by setting both max and progress to 100.
 */
package com.britelin.ysbds.ui.fragment

/**
 * 设置操作结果。
 */
internal fun ExtractFragment.setOperationResult() {
    binding.progressBar.max = 100
    binding.progressBar.progress = 100
}
