/*
 * Ends a split-ZIP extraction on the Main dispatcher by re-enabling the controls and hiding both
 * progress views before finishExtraction receives the output directory, which may be null.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ExtractFragment.finishSplitZipExtraction(outputDirectory: DocumentFile?) {
    withContext(Dispatchers.Main) {
        setControlsEnabled(true)
        binding.progressBar.visibility = View.GONE
        binding.progressTextView.visibility = View.GONE
        finishExtraction(outputDirectory)
    }
}
