package com.britelin.ysbds.ui.fragment

import java.io.File
import java.io.RandomAccessFile
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import net.sf.sevenzipjbinding.ICryptoGetTextPassword
import net.sf.sevenzipjbinding.IOutCreateArchive7z
import net.sf.sevenzipjbinding.IOutCreateCallback
import net.sf.sevenzipjbinding.IOutItem7z
import net.sf.sevenzipjbinding.ISequentialInStream
import net.sf.sevenzipjbinding.impl.OutItemFactory
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream

/**
 * Feeds [files] to a 7z archive, one entry per file at the archive root, and shows the progress
 * in bytes. An empty [password] writes an unencrypted archive.
 */
class ZipProgressCallback(
    private val password: String,
    private val fragment: CreateZipFragment,
    private val files: List<File>,
    private val outArchive: IOutCreateArchive7z
) : IOutCreateCallback<IOutItem7z>, ICryptoGetTextPassword {

    override fun setTotal(total: Long) {
        // The archive callbacks may run off the main thread, so view updates are posted to the
        // main dispatcher.
        CoroutineScope(Dispatchers.Main).launch {
            fragment.binding.progressBar.max = total.toInt()
            fragment.binding.progressText.text = fragment.formatSize(total)
        }
    }

    override fun setCompleted(complete: Long) {
        CoroutineScope(Dispatchers.Main).launch {
            fragment.binding.progressBar.progress = complete.toInt()
            fragment.binding.progressText.text = fragment.formatSize(complete)
        }
    }

    override fun setOperationResult(operationResultOk: Boolean) {
    }

    override fun getItemInformation(index: Int, outItemFactory: OutItemFactory<IOutItem7z>): IOutItem7z {
        val item = outItemFactory.createOutItem()
        item.setDataSize(files[index].length())
        item.setPropertyPath(files[index].name)
        return item
    }

    override fun getStream(index: Int): ISequentialInStream {
        return RandomAccessFileInStream(RandomAccessFile(files[index], "r"))
    }

    // 7-Zip encrypts with any password it is given, even an empty one, so none is given then.
    override fun cryptoGetTextPassword(): String? {
        return password.ifEmpty { null }
    }
}

/**
 * Fills the progress bar once the archive is written.
 */
internal fun flushArchiveResult(fragment: CreateZipFragment) {
    fragment.binding.progressBar.progress = fragment.binding.progressBar.max
}
