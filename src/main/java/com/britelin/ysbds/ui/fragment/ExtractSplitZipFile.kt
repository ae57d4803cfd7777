/*
 * Copies every entry of an opened zip4j archive into a new folder under the output directory,
 * named after the last sorted part minus its extension, and rebuilds each entry's folders through
 * DocumentFile lookups. Progress is reported per chunk as a share of the entry's uncompressed
 * size, then per entry as a share of all entries. A ZipException is reported on the main thread,
 * and finishSplitZipExtraction is launched there whatever the outcome.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import java.io.BufferedOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException

internal suspend fun ExtractFragment.extractSplitZipFile(zipFile: ZipFile, sortedTempFiles: List<File>, outputDirectory: DocumentFile?) {
    try {
        val fileHeaders = zipFile.fileHeaders
        val n = fileHeaders.size
        var i = 0
        var folder: DocumentFile?
        val lastPartName = sortedTempFiles.last().name

        // For a last part named "backup.zip" this creates "backup". A null output directory leaves
        // targetDir null, so no files are written.
        val targetDir = outputDirectory?.createDirectory(lastPartName.substringBeforeLast("."))

        val buffer = ByteArray(8192)
        var file: DocumentFile?
        var outputStream: BufferedOutputStream?
        for (header in fileHeaders) {
            val path = header.fileName!!.split("/")
            // Rebuild the entry's folders below the target directory, skipping the top-level folder
            folder = targetDir
            // For "top/sub/a.txt" only "sub" is walked. An existing folder is reused, otherwise it
            // is created.
            for (segment in path.drop(1).dropLast(1)) {
                file = folder?.findFile(segment)
                folder = file ?: folder?.createDirectory(segment)
            }

            if (!header.isDirectory) {
                file = folder?.createFile("application/octet-stream", path.last())
                outputStream = file?.uri?.let { requireActivity().contentResolver.openOutputStream(it) }?.let { BufferedOutputStream(it) }

                zipFile.getInputStream(header).use { inputZipStream ->
                    var bufferLen: Int
                    var progress: Long = 0
                    val totalObject = header.uncompressedSize

                    while (true) {
                        bufferLen = inputZipStream.read(buffer)
                        if (bufferLen == -1) break
                        outputStream?.write(buffer, 0, bufferLen)
                        progress += bufferLen.toLong()
                        // After 4096 of 16384 bytes this reports 25, until the per-entry value
                        // below replaces it.
                        updateProgress((progress * 100 / totalObject).toInt())
                    }
                    outputStream?.close()
                }
            }
            // With 4 entries, finishing the second reports 50.
            i++
            updateProgress(i * 100 / n)
        }
    } catch (e: ZipException) {
        lifecycleScope.launch(Dispatchers.Main) { reportSplitZipError(e) }
    } finally {
        lifecycleScope.launch(Dispatchers.Main) { finishSplitZipExtraction(outputDirectory) }
    }
}
