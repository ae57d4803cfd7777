/*
 * Shows the processed amount on the progress bar and as formatted size text.
 */
package com.britelin.ysbds.ui.fragment

/**
 * 设置处理完成的进度。
 */
internal fun ExtractFragment.setCompletedProgress(progress: Long) {
    binding.progressBar.progress = progress.toInt()
    binding.progressTextView.text = formatSize(progress)
}
