package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile

// 处理extractJar成功
private fun ExtractFragment.showJarExtractDone(outputDirectory: DocumentFile) {
    // Listing comes first; the reset below matches the error handler.
    showExtractedFiles(outputDirectory)
    // 恢复按钮状态
    setActionsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
