/*
 * Unpacks each entry of a jar stream into a document tree, recreating folders from the
 * "/"-separated entry names and copying each file entry's bytes into a new document. If a copy
 * fails, it reports the exception on the main thread, closes the stream and stops. Otherwise,
 * after the last entry it closes the stream and reports completion with the output directory on
 * the main thread.
 */
package com.britelin.ysbds.ui.fragment

import androidx.documentfile.provider.DocumentFile
import java.io.BufferedInputStream
import java.util.jar.JarInputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun extractJarEntries(
    stream: BufferedInputStream,
    outputDirectory: DocumentFile,
    fragment: ExtractFragment
) {
    val jarStream = JarInputStream(stream)
    var entry = jarStream.nextEntry
    while (entry != null) {
        val currentEntry = entry
        // For "a/b/c.txt" the pieces are ["a","b","c.txt"]: all but the last are folders, and the
        // last is the file name. A directory entry "a/b/" gives ["a","b",""], so dropLast removes
        // the empty piece.
        val paths = currentEntry.name.split("/")

        // Find or create each parent folder of the entry below the output directory
        var folder: DocumentFile? = outputDirectory
        paths.dropLast(1).forEach { path ->
            folder = folder?.findFile(path) ?: folder?.createDirectory(path)
        }

        if (!currentEntry.isDirectory) {
            // Once a folder lookup or creation yields null, folder stays null, and this entry is
            // skipped without any error.
            val file = folder?.createFile("application/octet-stream", paths.last())
            file?.uri?.let { uri ->
                fragment.requireActivity().contentResolver.openOutputStream(uri)?.use { output ->
                    val buffer = ByteArray(8192)
                    var bytesRead: Int
                    try {
                        do {
                            // read returns bytes of the current entry only, and -1 at its end, so
                            // this loop copies exactly one entry.
                            bytesRead = jarStream.read(buffer)
                            if (bytesRead == -1) break
                            output.write(buffer, 0, bytesRead)
                        } while (true)
                    } catch (e: Exception) {
                        // A failed copy stops the whole extraction
                        withContext(Dispatchers.Main) { fragment.showJarExtractError(e) }
                        // Returning skips the finish callback, so the jar stream is closed first.
                        jarStream.close()
                        return
                    }
                }
            }
        }

        // null here ends the loop.
        entry = jarStream.nextEntry
    }
    jarStream.close()

    withContext(Dispatchers.Main) { fragment.showJarExtractDone(outputDirectory) }
}
