/*
 * Builds a 7z archive holding one item, the fragment's source file, using the sevenzipjbinding
 * library. An anonymous callback gives the library the item's metadata, its input stream and the
 * password. It also passes progress and the outcome back to the fragment's views through new
 * main-thread coroutines. Level, solid mode, thread count and header encryption are set before
 * createArchive runs. Once it returns, the archive is closed and flushArchiveResult runs on the
 * main thread while the output file is still open.
 */
package com.britelin.ysbds.ui.fragment

import com.britelin.ysbds.R
import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IOutCreateCallback
import net.sf.sevenzipjbinding.IOutFeatureSetEncryptHeader
import net.sf.sevenzipjbinding.IOutItem7z
import net.sf.sevenzipjbinding.ISequentialInStream
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.OutItemFactory
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream

/**
 * Packs the fragment's source file into a single-entry 7z archive with encrypted headers,
 * written to [tempZipFile]. Progress and the result are reported on the main thread.
 */
suspend fun CoroutineScope.createSingleFileArchive(
    tempZipFile: File,
    compressionLevel: Int,
    solidMode: Boolean,
    numThreads: Int,
    fragment: CreateZipFragment,
    password: String
) {
    RandomAccessFile(tempZipFile, "rw").use { raf ->
        val outArchive = SevenZip.openOutArchive7z()
        outArchive.setLevel(compressionLevel)
        outArchive.setSolid(solidMode)
        outArchive.setThreadCount(numThreads)
        outArchive.setHeaderEncryption(true)
        // Throws a NullPointerException if no source file has been chosen.
        val inItem = fragment.sourceFile!!
        // With a count of 1, the library asks only for index 0, so the index arguments below are
        // ignored.
        val itemsToArchiveCount = 1
        outArchive.createArchive(
            RandomAccessFileOutStream(raf),
            itemsToArchiveCount,
            object : IOutCreateCallback<IOutItem7z>, ICryptoGetTextPassword, IOutFeatureSetEncryptHeader {
                override fun getStream(index: Int): ISequentialInStream {
                    return RandomAccessFileInStream(RandomAccessFile(inItem, "r"))
                }

                // Each progress report launches its own main-thread coroutine, so the UI updates
                // never block the compression thread.
                override fun setCompleted(complete: Long) {
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.binding.progressBar.progress = complete.toInt()
                        fragment.binding.progressText.text = fragment.formatSize(complete)
                    }
                }

                // The text shows the total size until the first setCompleted update replaces it.
                override fun setTotal(total: Long) {
                    CoroutineScope(Dispatchers.Main).launch {
                        fragment.binding.progressBar.max = total.toInt()
                        fragment.binding.progressText.text = fragment.formatSize(total)
                    }
                }

                override fun cryptoGetTextPassword(): String? {
                    // An empty password is returned as null.
                    return password.ifEmpty { null }
                }

                override fun setOperationResult(operationResultOk: Boolean) {
                    CoroutineScope(Dispatchers.Main).launch {
                        val msgRid = if (operationResultOk) R.string.compress_done else R.string.t0
                        val msg = fragment.getString(msgRid)
                        fragment.showMessage(msg)
                    }
                }

                override fun getItemInformation(index: Int, outItemFactory: OutItemFactory<IOutItem7z>): IOutItem7z {
                    val item = outItemFactory.createOutItem()
                    // A directory becomes a single entry with no data size; a file's entry carries
                    // its byte length.
                    if (inItem.isDirectory) {
                        item.setPropertyIsDir(true)
                    } else {
                        item.setDataSize(inItem.length())
                    }
                    // Only the bare name is stored, so the entry sits at the archive root.
                    item.setPropertyPath(inItem.name)
                    return item
                }

                override fun setHeaderEncryption(encrypt: Boolean) {
                    outArchive.setHeaderEncryption(encrypt)
                }
            })
        outArchive.close()

        // This still runs inside use, before the output file is closed.
        withContext(Dispatchers.Main) {
            flushArchiveResult(fragment)
        }
    }
}
