/*
 * Decompresses a gzip stream into one new file in the given directory, then switches to the main
 * thread to report a failure or finish the extraction, re-enabling controls and hiding the
 * progress bar either way.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import com.britelin.ysbds.R
import org.apache.commons.compress.compressors.gzip.GzipCompressorInputStream
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ExtractFragment.extractGzipStream(bufferedInputStream: BufferedInputStream, outputDirectory: DocumentFile?) {
    // With false, only the first gzip member is decompressed, and any concatenated members after
    // it are ignored.
    val gzipInputStream = GzipCompressorInputStream(bufferedInputStream, false)
    val outputFile = outputDirectory?.createFile("application/octet-stream", defaultFileName())
    val outputStream = outputFile?.uri?.let { requireActivity().contentResolver.openOutputStream(it) }
    // If the directory is null or no file or stream could be opened, the copy is skipped and the
    // success path below still runs.
    outputStream?.use { fileOutputStream ->
        val buffer = ByteArray(8192)
        var bytesRead: Int
        try {
            while (gzipInputStream.read(buffer).also { bytesRead = it } != -1) {
                fileOutputStream.write(buffer, 0, bytesRead)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.B) + " " + e.message)
                gzipInputStream.close()
                setControlsEnabled(true)
                binding.progressBarIdt.visibility = android.view.View.GONE
            }
            // Returning skips the success path, and use still closes the output stream.
            return
        }
    }
    gzipInputStream.close()
    withContext(Dispatchers.Main) {
        finishExtraction(outputDirectory)
        setControlsEnabled(true)
        binding.progressBarIdt.visibility = android.view.View.GONE
    }
}
