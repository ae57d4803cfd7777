/*
 * Compresses the selected document into a temporary 7z file in the cache directory on the IO
 * dispatcher, then copies that file into a new document in the chosen output tree. Saving and busy
 * state are switched on first. They are reset on the early return, after a successful copy and in
 * each catch branch. On success the cache directory is emptied before afterCompression runs.
 */
package com.britelin.ysbds.ui.fragment

import android.provider.DocumentsContract
import com.britelin.ysbds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.SevenZipException
import java.io.File
import java.io.FileInputStream
import java.io.IOException

internal suspend fun CreateZipFragment.create7zSingleFile(
    level: Int,
    solid: Boolean,
    thread: Int,
    password: String?
) {
    try {
        prepareSaving(true)
        setBusy(true)

        val tempFile = File(requireContext().cacheDir, "temp_archive.7z")
        // The last extension is dropped, so "notes.txt" gives "notes"; a name without a dot is
        // kept whole.
        val baseName = getFileName(selectedUri).substringBeforeLast(".")

        withContext(Dispatchers.IO) {
            createSingleFileArchive(tempFile, level, solid, thread, this@create7zSingleFile, password.orEmpty())
        }
        // With no output tree or no temp file there is nothing to copy, so the failure message is
        // shown and the method stops.
        if (outputTree == null || !tempFile.exists()) {
            showMessage(getString(R.string.t0))
            prepareSaving(false)
            setBusy(false)
            return
        }

        // Copy the temporary archive into a new document in the chosen output tree
        val archiveUri = DocumentsContract.createDocument(
            requireActivity().contentResolver,
            DocumentsContract.buildDocumentUriUsingTree(
                outputTree!!.uri, DocumentsContract.getTreeDocumentId(outputTree!!.uri)
            ),
            "application/x-7z-compressed",
            baseName
        )!!
        requireActivity().contentResolver.openOutputStream(archiveUri, "w").use { out ->
            FileInputStream(tempFile).use { input ->
                val buffer = ByteArray(8192)
                var read: Int
                // Each pass copies up to 8192 bytes until read returns -1; only the bytes actually
                // read are written, so a short final chunk is not padded.
                while (input.read(buffer).also { read = it } != -1) {
                    out!!.write(buffer, 0, read)
                }
            }
        }

        // Every entry in the cache directory is removed, not only the temporary archive.
        requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }

        showMessage(getString(R.string.u0))
        prepareSaving(false)
        setBusy(false)
        afterCompression(outputTree)

    } catch (e: SevenZipException) {
        e.printStackTraceExtended()
        showMessage(getString(R.string.t0))
        prepareSaving(false)
        setBusy(false)
    } catch (e: IOException) {
        // Every I/O error resets compression and busy state; the no-space case has its own
        // message.
        if (e.isNoSpaceError()) {
            prepareSaving(false)
            setBusy(false)
            showMessage("没有可用存储空间")
        } else {
            showMessage(getString(R.string.B) + " " + e.message)
            prepareSaving(false)
            setBusy(false)
        }
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        showMessage("内存不足")
        prepareSaving(false)
        setBusy(false)
    }
}
