/*
 * Hides the progress spinner and shows the cache directory's current files in the adapter.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View

fun CreateZipFragment.refreshCacheFiles() {
    binding.circularProgressBar.visibility = View.GONE
    val cacheDir = requireContext().cacheDir
    val fileList = listCacheFiles(cacheDir)
    adapter.setFiles(fileList)
}
