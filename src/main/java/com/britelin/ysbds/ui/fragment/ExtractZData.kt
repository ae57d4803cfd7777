/*
 * Decompresses Unix compress (.Z) data the same way as the XZ extractor, but names the output file
 * with toSafeName(defaultFileName()). It copies in 8 KB chunks, then finishes on the main thread.
 * On failure it shows the error and restores the UI before closing the stream.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile
import com.britelin.ysbds.R
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.compressors.z.ZCompressorInputStream

internal suspend fun ExtractFragment.extractZData(inputStream: BufferedInputStream, outputDir: DocumentFile?) {
    // The -1 is the memory limit in KiB, so no limit is enforced on the decoder's dictionary.
    val zStream = ZCompressorInputStream(inputStream, -1)
    val outputFile = outputDir?.createFile("application/octet-stream", toSafeName(defaultFileName()))
    val outputStream = outputFile?.uri?.let { requireActivity().contentResolver.openOutputStream(it) }
    // A null directory or a failed create or open skips copying, but success handling still runs.
    outputStream?.use { stream ->
        val buffer = ByteArray(8192)
        var bytesRead: Int
        try {
            while (zStream.read(buffer).also { bytesRead = it } != -1) {
                stream.write(buffer, 0, bytesRead)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.B) + " " + e.message)
                setControlsEnabled(true)
                binding.progressBarIdt.visibility = View.GONE
            }
            zStream.close()
            // use closes the output stream on return; finishExtraction is not called.
            return
        }
    }
    zStream.close()
    withContext(Dispatchers.Main) {
        finishExtraction(outputDir)
        setControlsEnabled(true)
        binding.progressBarIdt.visibility = View.GONE
    }
}
