/*
 * Sets the progress bar's maximum to the total and shows it as formatted size text.
 */
package com.britelin.ysbds.ui.fragment

/**
 * 设置需要处理的总量。
 */
internal fun ExtractFragment.setTotal(total: Long) {
    binding.progressBar.max = total.toInt()
    binding.progressTextView.text = formatSize(total)
}
