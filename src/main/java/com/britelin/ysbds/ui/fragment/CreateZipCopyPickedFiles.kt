/*
 * Copies each picked document into the app cache under its display name, adds each copy to the
 * fragment's selected list, and shows the running count on the main thread, refreshing the cache
 * listing once all items are handled.
 */
package com.britelin.ysbds.ui.fragment

import android.content.ClipData
import android.provider.OpenableColumns
import java.io.File
import java.io.FileOutputStream
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import com.britelin.ysbds.R

suspend fun CreateZipFragment.copyPickedFiles(clipData: ClipData) {
    val itemCount = clipData.itemCount
    for (i in 0 until itemCount) {
        val uri = clipData.getItemAt(i).uri
        val cursor =
            requireActivity().contentResolver.query(uri, null, null, null, null)
        // Items whose query returns null or no row are skipped with no copy or message, but a
        // non-null cursor is still closed below.
        if (cursor != null && cursor.moveToFirst()) {
            val fileName =
                cursor.getString(cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME))
            val cacheDir = requireContext().cacheDir
            // Keep only the last path segment so the copy stays inside the cache directory
            val cacheFile = File(cacheDir, File(fileName).name)

            val inputStream: InputStream? =
                requireActivity().contentResolver.openInputStream(uri)
            inputStream?.use { input ->
                FileOutputStream(cacheFile).use { output ->
                    input.copyTo(output)
                }
            }
            selectedFiles.add(cacheFile)

            val count = selectedFiles.size
            val message = getString(R.string.selected_files_count, count)
            // Copying runs on the caller's dispatcher; only the message switches to Main.
            withContext(Dispatchers.Main) {
                showMessage(message)
            }
        }
        cursor?.close()
    }
    // Runs once after the loop, even when no item was copied.
    withContext(Dispatchers.Main) {
        refreshCacheFiles()
    }
}
