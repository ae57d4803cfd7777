/*
 * Extracts every entry of a Zip4j archive into a document-tree folder, recreating each entry's
 * folder path and copying file bytes through an 8 KB buffer. Progress is reported per byte inside
 * each file and per finished entry. On ZipException the progress views are hidden, and in every
 * case controls are re-enabled and finishExtraction runs on the main thread.
 */
package com.britelin.ysbds.ui.fragment

import android.view.View
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.britelin.ysbds.R
import java.io.BufferedOutputStream
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.ZipFile

/**
 * 使用 Zip4j 库解压 ZIP 文件
 */
internal suspend fun ExtractFragment.zip4jExtractZipFile(
    zip4jZipFile: ZipFile,
    outputDirectory: DocumentFile,
    tempFile: File
) {
    try {
        val fileHeaders = zip4jZipFile.fileHeaders
        val total: Int = fileHeaders.size
        var done = 0
        for (fileHeader in fileHeaders) {
            // For a directory entry such as "a/b/", the last piece is empty, so dropping it still
            // creates both folders.
            val paths = fileHeader.fileName!!.split("/")
            var currentDir: DocumentFile? = outputDirectory
            // 逐级查找或创建父目录，最后一段为文件名
            for (path in paths.dropLast(1)) {
                // If lookup and creation both return null, currentDir stays null, so the file's
                // bytes are still read but not written.
                currentDir = currentDir?.findFile(path) ?: currentDir?.createDirectory(path)
            }
            if (!fileHeader.isDirectory) {
                val outFile = currentDir?.createFile("application/octet-stream", paths.last())
                val fileStream = if (outFile != null && outFile.uri != null) {
                    requireActivity().contentResolver.openOutputStream(outFile.uri)
                } else {
                    null
                }
                val outputStream = fileStream?.let { BufferedOutputStream(it) }
                zip4jZipFile.getInputStream(fileHeader).use { inputStream ->
                    val buffer = ByteArray(8192)
                    val fileTotal: Long = fileHeader.uncompressedSize
                    var fileDone = 0L
                    var bytesRead: Int
                    while (inputStream.read(buffer)
                            .also { bytesRead = it } != -1
                    ) { // 每次读取8KB
                        outputStream?.write(buffer, 0, bytesRead)
                        fileDone += bytesRead
                        // Within one file, e.g. 8192 of 20000 bytes gives 40.
                        updateProgress(
                            ((100 * fileDone) / fileTotal).toInt()
                        ) // 更新进度
                    }
                    outputStream?.close()
                }
            }
            done++
            updateProgress(100 * done / total)
        }
        // Reached only when every entry was processed without an exception.
        tempFile.delete()
    } catch (e: ZipException) {
        showMessage(getString(R.string.B) + " " + e.message)
        lifecycleScope.launch(Dispatchers.Main) {
            binding.progressBar.visibility = View.GONE
            binding.progressTextView.visibility = View.GONE
        }
    } finally {
        lifecycleScope.launch(Dispatchers.Main) {
            setControlsEnabled(true)
            finishExtraction(outputDirectory)
        }
    }
}
