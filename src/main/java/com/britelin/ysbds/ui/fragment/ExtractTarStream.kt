/*
 * Reads a tar stream entry by entry and writes each file into the output directory, rebuilding
 * folders below it with the top-level folder dropped. Bytes move in 8 KB chunks. A failed copy
 * hands the error and the open archive to showTarExtractError on the main thread and ends
 * extraction. Reaching the last entry closes the archive and calls showTarExtractDone there.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import java.io.BufferedInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.apache.commons.compress.archivers.tar.TarArchiveInputStream

internal suspend fun ExtractFragment.extractTarStream(bufferedInputStream: BufferedInputStream, outputDirectory: DocumentFile?) {
    val tarInputStream = TarArchiveInputStream(bufferedInputStream)
    var tarEntry = tarInputStream.nextTarEntry
    var folder: DocumentFile?
    while (tarEntry != null) {
        val path = tarEntry.name.split("/")
        // Rebuild the entry's folders below the output directory, skipping the top-level folder
        folder = outputDirectory
        // A directory entry "top/sub/" splits to ["top","sub",""], so "sub" itself is created
        // here.
        for (segment in path.drop(1).dropLast(1)) {
            folder = folder?.findFile(segment)
                ?: folder?.createDirectory(segment)
        }

        if (!tarEntry.isDirectory) {
            val file = folder?.createFile("application/octet-stream", path.last())
            val output = file?.uri?.let { requireActivity().contentResolver.openOutputStream(it) }
            output?.use { outputStream ->
                val buffer = ByteArray(8192)
                var bufferLen: Int
                try {
                    while (true) {
                        // Returns -1 at the end of the current entry, not at the end of the whole
                        // archive.
                        bufferLen = tarInputStream.read(buffer)
                        if (bufferLen == -1) break
                        outputStream.write(buffer, 0, bufferLen)
                    }
                } catch (e: Exception) {
                    withContext(Dispatchers.Main) {
                        showTarExtractError(e, tarInputStream)
                    }
                    // The error handler closed the archive stream, so extraction stops here
                    return
                }
            }
        }
        tarEntry = tarInputStream.nextTarEntry
    }
    tarInputStream.close()
    withContext(Dispatchers.Main) {
        showTarExtractDone(outputDirectory)
    }
}
