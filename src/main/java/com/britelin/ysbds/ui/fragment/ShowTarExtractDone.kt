/*
 * Finishes tar extraction for the output directory, re-enables the controls and hides the progress
 * bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile

internal suspend fun ExtractFragment.showTarExtractDone(outputDirectory: DocumentFile?) {
    finishExtraction(outputDirectory)
    setControlsEnabled(true)
    binding.progressBarIdt.visibility = View.GONE
}
