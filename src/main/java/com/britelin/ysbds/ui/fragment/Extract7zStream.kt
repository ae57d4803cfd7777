/*
 * Copies a 7z stream to a temporary file and opens it with Commons Compress, using the password
 * when one is given. It then writes each entry into a matching folder tree under the output
 * directory through the content resolver, reporting progress as a percentage of all entries'
 * sizes. A failure is printed and ends the job with it. The temp file is always deleted, and after
 * a success the finish handler runs on the main thread.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import java.io.BufferedInputStream

internal suspend fun extract7zStream(
    fragment: ExtractFragment,
    stream: BufferedInputStream,
    password: String?,
    outputDir: DocumentFile,
) {
    val tempFile = fragment.copyToTempFile(stream)
    try {
        val archive =
            if (password != null) SevenZFile(tempFile, password.toCharArray()) else SevenZFile(tempFile)
        // Total is the sum of the entries' uncompressed sizes and is the progress denominator. For
        // example, entries of 300 and 700 bytes give 1000, so after 250 bytes progress is 25.
        val total = archive.entries.sumOf { it.size }
        var extracted = 0L
        var entry = archive.nextEntry
        while (entry != null) {
            val segments = entry.name.split("/")
            // Walk down to the entry's parent folder, creating missing folders on the way
            var currentDir: DocumentFile? = outputDir
            for (segment in segments.dropLast(1)) {
                currentDir = currentDir?.let { it.findFile(segment) ?: it.createDirectory(segment) }
            }
            if (!entry.isDirectory) {
                // Every file is created with a generic binary MIME type and named by the last path
                // segment.
                val file = currentDir?.createFile("application/octet-stream", segments.last())
                file?.uri?.let { uri ->
                    fragment.requireActivity().contentResolver.openOutputStream(uri)?.use { output ->
                        val buf = ByteArray(8192)
                        try {
                            var n: Int
                            while (archive.read(buf).also { n = it } != -1) {
                                output.write(buf, 0, n)
                                extracted += n
                                fragment.updateProgress(extracted.toFloat() / total * 100)
                            }
                        } catch (e: Exception) {
                            // A failed entry closes the archive and ends the extraction with its error
                            archive.close()
                            throw e
                        }
                    }
                }
            }
            entry = archive.nextEntry
        }
        archive.close()
    } catch (e: Exception) {
        e.printStackTrace()
        throw e
    } finally {
        tempFile.delete()
    }
    withContext(Dispatchers.Main) {
        fragment.hideExtractProgress()
    }
}
