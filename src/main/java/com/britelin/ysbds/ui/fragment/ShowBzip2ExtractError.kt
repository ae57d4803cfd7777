/*
 * Reports a failed bzip2 extraction by showing a message with the exception text, closing the
 * decoder and hiding the progress bar.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import com.britelin.ysbds.R

internal fun showBzip2ExtractError(fragment: ExtractFragment, e: Exception, bzip2: BZip2CompressorInputStream) {
    fragment.showMessage(fragment.getString(R.string.extraction_failed) + " " + e.message)
    bzip2.close()
    fragment.setControlsEnabled(true)
    fragment.binding.progressBarIdt.visibility = View.GONE
}
