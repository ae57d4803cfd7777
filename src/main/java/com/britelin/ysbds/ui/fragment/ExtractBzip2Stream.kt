/*
 * Decompresses a bzip2 stream into one file in the output directory, named from the fragment's
 * default name. It then hands control to the finish or error handler on the main thread.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.BufferedInputStream

internal suspend fun extractBzip2Stream(
    stream: BufferedInputStream,
    outputDir: DocumentFile?,
    fragment: ExtractFragment,
) {
    val bzip2 = BZip2CompressorInputStream(stream, false)
    val outFile = outputDir?.createFile("application/octet-stream", fragment.toSafeName(fragment.defaultFileName()))
    val output = outFile?.uri?.let {
        fragment.requireActivity().contentResolver.openOutputStream(it)
    }
    // If the directory, file or output stream is missing, nothing is written, but the decoder is
    // still closed and the finish handler still runs.
    if (output != null) {
        output.use { out ->
            val buf = ByteArray(8192)
            try {
                var n: Int
                while (bzip2.read(buf).also { n = it } != -1) out.write(buf, 0, n)
            } catch (e: Exception) {
                // The error handler closes the decompressor itself
                withContext(Dispatchers.Main) { showBzip2ExtractError(fragment, e, bzip2) }
                return
            }
        }
    }
    bzip2.close()
    withContext(Dispatchers.Main) { showBzip2ExtractDone(fragment, outputDir) }
}
