/*
 * Success handler for jar extraction, which finishes the extraction, then restores the controls
 * and hides the progress bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile

// 处理extractJar成功
internal fun ExtractFragment.showJarExtractDone(outputDirectory: DocumentFile) {
    finishExtraction(outputDirectory)
    // 恢复按钮状态
    setControlsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
