/*
 * Decompresses an XZ stream into a single file named "output" in the chosen document directory,
 * copying 8 KB at a time. On success it switches to the main thread to call finishExtraction,
 * re-enable the controls and hide the progress bar. On a read or write failure it shows the error
 * text instead and restores the controls, but does not call finishExtraction.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile
import com.britelin.ysbds.R
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.compressors.xz.XZCompressorInputStream

// XZ (.xz) 格式，直接输出数据，不是压缩包
internal suspend fun ExtractFragment.extractXzData(inputStream: BufferedInputStream, outputDir: DocumentFile?) {
    val xzStream = XZCompressorInputStream(inputStream)
    val outputFile = outputDir?.createFile("application/octet-stream", "output")
    val outputStream = outputFile?.uri?.let { requireActivity().contentResolver.openOutputStream(it) }
    // If outputDir is null or the file or stream cannot be opened, the copy is skipped entirely,
    // yet the success path below still runs.
    outputStream?.use { stream ->
        val buffer = ByteArray(8192)
        var bytesRead: Int
        try {
            // read returns -1 at end of data; also keeps the count so only the filled part of the
            // buffer is written.
            while (xzStream.read(buffer).also { bytesRead = it } != -1) {
                stream.write(buffer, 0, bytesRead)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.B) + " " + e.message)
                xzStream.close()
                setControlsEnabled(true)
                binding.progressBarIdt.visibility = View.GONE
            }
            // Returning from inside use still closes the output stream before leaving.
            return
        }
    }
    xzStream.close()
    withContext(Dispatchers.Main) {
        finishExtraction(outputDir)
        setControlsEnabled(true)
        binding.progressBarIdt.visibility = View.GONE
    }
}
