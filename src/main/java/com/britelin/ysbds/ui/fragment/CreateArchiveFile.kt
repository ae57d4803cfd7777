/*
 * Writes the given files into a 7z archive inside the temporary file through 7-Zip-JBinding, using
 * the given level, solid mode and thread count with header encryption switched on. Each item is
 * supplied by ZipProgressCallback, which receives the password, the fragment, the file list and
 * the archive. After the archive is closed, the code switches to the Main dispatcher to call
 * flushArchiveResult.
 */
package com.britelin.ysbds.ui.fragment

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.sf.sevenzipjbinding.SevenZip
import net.sf.sevenzipjbinding.impl.RandomAccessFileOutStream
import java.io.File
import java.io.RandomAccessFile

internal suspend fun CreateZipFragment.createArchiveFile(
    tempZipFile: File,
    level: Int,
    solid: Boolean,
    thread: Int,
    filesToArchive: List<File>,
    password: String
) {
    // 以读写模式打开临时文件
    RandomAccessFile(tempZipFile, "rw").use { randomAccessFile ->
        // 初始化 SevenZip 接口
        val outArchive = SevenZip.openOutArchive7z()

        // 设置压缩参数
        outArchive.setLevel(level) // 设置压缩级别
        outArchive.setSolid(solid) // 设置是否使用固态压缩
        outArchive.setThreadCount(thread) // 设置线程数
        outArchive.setHeaderEncryption(true)


        // 进行压缩操作
        outArchive.createArchive(
            RandomAccessFileOutStream(randomAccessFile), // 输出流
            filesToArchive.size, // 文件数量
            ZipProgressCallback(
                password,
                this,
                filesToArchive,
                outArchive
            ) // 压缩回调
        )

        // 释放资源
        outArchive.close()

        // 切换到主线程
        withContext(Dispatchers.Main) {
            // This runs inside the use block, so the RandomAccessFile is still open during this
            // call.
            flushArchiveResult(this@createArchiveFile)
        }
    }
}
