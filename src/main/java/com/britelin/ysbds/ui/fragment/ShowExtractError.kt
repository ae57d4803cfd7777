package com.britelin.ysbds.ui.fragment

import com.britelin.ysbds.R
import net.sf.sevenzipjbinding.SevenZipException

/**
 * A null exception message shows as the text "null" after the prefix.
 */
private suspend fun ExtractFragment.showExtractError(e: SevenZipException) =
    showMessage(getString(R.string.extract_failed) + " " + e.message)
