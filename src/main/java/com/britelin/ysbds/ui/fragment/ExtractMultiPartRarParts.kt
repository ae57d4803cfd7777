/*
 * Extracts a list of archive files one at a time. Each file is opened through a VolumeOpenCallback
 * so 7-Zip-JBinding can read the other volumes it needs, and every item goes into a cache folder.
 * Progress is shown first, and finishExtract runs only after every file is handled.
 */
package com.britelin.ysbds.ui.fragment

import archive.VolumeOpenCallback
import com.britelin.ysbds.R
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.SevenZipException

internal suspend fun ExtractFragment.extractMultiPartRarParts(
    sortedTempFiles: List<File>,
    archiveFormat: ArchiveFormat
) {
    try {
        withContext(Dispatchers.Main) {
            showExtractProgress()
        }
        for (temp in sortedTempFiles) {
            val volumeCallback = VolumeOpenCallback()
            val stream = volumeCallback.openStream(temp.absolutePath)
            // A file whose stream cannot be opened is skipped, so its volumes are neither
            // extracted nor deleted here.
            if (stream == null) continue
            val archive = SevenZip.openInArchive(archiveFormat, stream, volumeCallback)
            try {
                try {
                    val itemCount = archive.numberOfItems
                    for (index in 0 until itemCount) {
                        val name = archive.getProperty(index, PropID.PATH) as String
                        // The folder takes the file name up to its first dot, so "set.part1.rar"
                        // extracts into cacheDir/set.
                        val dir = File(
                            requireActivity().cacheDir,
                            temp.name.substring(0, temp.name.indexOf('.'))
                        )
                        dir.mkdir()
                        archive.extract(intArrayOf(index), false, ExtractCallback(archive, dir))
                    }
                } catch (e: SevenZipException) {
                    e.printStackTrace()
                    withContext(Dispatchers.Main) {
                        showExtractError(e)
                    }
                }
            } finally {
                archive.close()
                volumeCallback.close()
                // Every volume the set was read from is done, so a later turn skips it.
                volumeCallback.volumes.forEach { deleteTempFile(it) }
            }
        }
        withContext(Dispatchers.Main) {
            finishExtract()
        }
    } catch (e: IOException) {
        if (e.isNoSpaceError()) {
            withContext(Dispatchers.Main) {
                showNoStorageSpace()
            }
        } else {
            showMessage(getString(R.string.extract_error) + " " + e.message)
        }
    }
}
