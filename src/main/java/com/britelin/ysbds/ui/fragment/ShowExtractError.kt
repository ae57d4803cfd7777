package com.britelin.ysbds.ui.fragment

import android.view.View
import com.britelin.ysbds.R
import net.sf.sevenzipjbinding.SevenZipException

/**
 * Undoes showExtractProgress: hides both progress views and passes true to setControlsEnabled.
 * A null exception message shows as the text "null" after the prefix.
 */
internal suspend fun ExtractFragment.showExtractError(e: SevenZipException) {
    binding.progressBar.visibility = View.GONE
    showMessage(getString(R.string.extract_error) + " " + e.message)
    binding.progressTextView.visibility = View.GONE
    setControlsEnabled(true)
}
