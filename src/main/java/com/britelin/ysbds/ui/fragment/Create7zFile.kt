/*
 * Builds a 7z archive of the chosen files in the app cache on the IO dispatcher, then copies it
 * into a new document under the user-picked output tree and empties the cache. prepareSaving and
 * setBusy are switched on before any work and switched off on each outcome handled here: success,
 * a missing tree or temp file, a 7-Zip error, an I/O error or running out of memory. On success,
 * afterCompression receives the output tree.
 */
package com.britelin.ysbds.ui.fragment

import android.net.Uri
import android.provider.DocumentsContract
import com.britelin.ysbds.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.SevenZipException
import java.io.File
import java.io.IOException

/**
 * 创建7z压缩文件的具体实现
 *
 * @param archiveName 输出的7z压缩文件的文件名（不含扩展名）。
 * @param level    压缩率。
 * @param solid    是否启用固实压缩。
 * @param thread   用于压缩的线程数。
 * @param password  压缩文件的用户输入密码。
 */
internal suspend fun CreateZipFragment.create7zFile(
    archiveName: String,
    level: Int,
    solid: Boolean,
    thread: Int,
    password: String
) {
    try {
        prepareSaving(true)
        setBusy(true)

        // When the user has selected nothing, the fragment's defaultFiles are archived instead.
        val filesToArchive =
            if (selectedFiles.isEmpty()) defaultFiles else selectedFiles
        // The fixed name means each run overwrites the previous temporary archive.
        val tempZipFile = File(requireContext().cacheDir, "temp_archive.7z")
        val fullFileName = "$archiveName.7z"
        withContext(Dispatchers.IO) {
            createArchiveFile(
                tempZipFile,
                level,
                solid,
                thread,
                filesToArchive,
                password
            )
        }

        // This one check covers both an unset output folder and an archive step that produced no
        // file.
        if (outputTree == null || !tempZipFile.exists()) {
            showMessage(getString(R.string.archive_failed))
            prepareSaving(false)
            setBusy(false)
            return
        }

        val documentUri = outputTree!!.uri
        // Turns the tree URI into the document URI of the tree root, which createDocument needs as
        // the parent.
        val childrenUri = DocumentsContract.buildDocumentUriUsingTree(
            documentUri,
            DocumentsContract.getTreeDocumentId(outputTree!!.uri)
        )
        val createdFileUri: Uri? = DocumentsContract.createDocument(
            requireActivity().contentResolver,
            childrenUri,
            "application/x-7z-compressed",
            fullFileName
        )

        // The archive is copied in 8 KiB chunks until read returns -1 at end of stream.
        requireActivity().contentResolver.openOutputStream(createdFileUri!!, "w").use { out ->
            tempZipFile.inputStream().use { input ->
                val buffer = ByteArray(8192)
                var bytesRead: Int
                while ((input.read(buffer).also { bytesRead = it }) != -1) {
                    out!!.write(buffer, 0, bytesRead)
                }
            }
        }

        // This removes every entry in the cache directory, not only the temporary archive.
        val cacheDir = requireContext().cacheDir
        if (cacheDir.isDirectory) {
            for (child in cacheDir.list()) {
                File(cacheDir, child).deleteRecursively()
            }
        }
        showMessage(getString(R.string.archive_created))
        prepareSaving(false)
        setBusy(false)
        afterCompression(outputTree)
    } catch (e: SevenZipException) {
        e.printStackTraceExtended()
        showMessage(getString(R.string.archive_failed))
        prepareSaving(false)
        setBusy(false)
    } catch (e: IOException) {
        // Every I/O error resets state; only recoverable errors report missing storage space.
        if (!e.isNoSpaceError()) {
            showMessage(getString(R.string.archive_io_error) + " " + e.message)
            prepareSaving(false)
            setBusy(false)
            return
        }

        // In the no-space case the flags are reset before the message is shown.
        prepareSaving(false)
        setBusy(false)
        showMessage("没有可用存储空间")
    } catch (e: OutOfMemoryError) {
        e.printStackTrace()
        showMessage("内存不足")
        prepareSaving(false)
        setBusy(false)
    }
}
