/*
 * Extracts a RAR-format archive from a content Uri into the app cache using 7-Zip-JBinding. The
 * archive is copied to a cache file because the library needs random access. It is then opened
 * through a RandomAccessFile stream, and its entries are written by ExtractCallback into a cache
 * directory named after the file without its extension. The copy is always closed and deleted
 * afterwards, and finishExtract runs on Main however extraction ends.
 */
package com.britelin.ysbds.ui.fragment

import android.net.Uri
import com.britelin.ysbds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import java.io.File
import java.io.IOException
import java.io.RandomAccessFile

/**
 * Handles RAR archive extraction using 7zip-JBinding library.
 */
internal suspend fun ExtractFragment.extractRarArchive(
    archiveFileUri: Uri,
    archiveFormat: ArchiveFormat
) {
    // Progress is shown on Main first, while copying and extraction stay on the caller's
    // dispatcher.
    try {
        withContext(Dispatchers.Main) {
            showExtractProgress()
        }
        extractRarEntries(archiveFileUri, archiveFormat)
    } catch (e: IOException) {
        when {
            // A full disk gets its own screen; any other IOException, including a name rejected by
            // resolveCacheFile, is shown as a message.
            e.isNoSpaceError() -> withContext(Dispatchers.Main) {
                showNoStorageSpace()
            }
            else -> showMessage(getString(R.string.B) + " " + e.message)
        }
    } finally {
        // This runs after success, after a caught IOException, and when any other exception
        // propagates.
        withContext(Dispatchers.Main) {
            finishExtract()
        }
    }
}

private suspend fun ExtractFragment.extractRarEntries(
    archiveFileUri: Uri,
    archiveFormat: ArchiveFormat
) {
    // If there is no context or the resolver returns null, the use block is skipped and nothing is
    // extracted.
    val inputStream = context?.contentResolver?.openInputStream(archiveFileUri)
    val cacheDir = requireActivity().cacheDir

    inputStream?.use { stream ->
        val tempRarFile = resolveCacheFile(cacheDir, getFileName(archiveFileUri))

        // Copy the archive into the cache so it can be opened with random access
        tempRarFile.outputStream().use { output ->
            stream.copyTo(output)
        }

        val randomAccessFile = RandomAccessFile(tempRarFile, "r")
        val inStream = RandomAccessFileInStream(randomAccessFile)

        // For example, "photos.rar" gives the directory name "photos".
        val extractDirectoryName = tempRarFile.name.substring(0, tempRarFile.name.lastIndexOf('.'))

        var archive: IInArchive? = null
        try {
            // A SevenZipException from opening or extracting is reported here and does not reach
            // the outer IOException handler.
            archive = SevenZip.openInArchive(archiveFormat, inStream, ArchiveOpenCallback())
            // The result of mkdir is ignored, so an existing directory with that name is reused.
            val extractDirectory = File(cacheDir, extractDirectoryName).apply { mkdir() }
            val extractCallback = ExtractCallback(archive!!, extractDirectory)
            // Null indices request every item, and false selects real extraction rather than test
            // mode.
            archive.extract(null, false, extractCallback)
        } catch (e: SevenZipException) {
            e.printStackTrace()
            withContext(Dispatchers.Main) {
                showExtractError(e)
            }
        } finally {
            // The archive and the cached copy are closed and removed whether extraction succeeded
            // or failed.
            archive?.close()
            randomAccessFile.close()
            deleteTempFile(tempRarFile)
        }
    }
}

/**
 * Names whose canonical parent is not baseDir, such as "../x.rar" or "a/b.rar", throw IOException.
 */
private fun resolveCacheFile(baseDir: File, name: String): File {
    val file = File(baseDir, name)
    if (file.canonicalFile.parentFile != baseDir.canonicalFile) {
        throw IOException("Invalid archive file name: $name")
    }
    return file
}
