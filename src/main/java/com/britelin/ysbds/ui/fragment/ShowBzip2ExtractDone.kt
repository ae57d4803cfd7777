/*
 * Reports the finished bzip2 extraction for the output folder and hides the progress bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile

internal fun showBzip2ExtractDone(fragment: ExtractFragment, outputDir: DocumentFile?) {
    fragment.finishExtraction(outputDir)
    fragment.setControlsEnabled(true)
    fragment.binding.progressBarIdt.visibility = View.GONE
}
