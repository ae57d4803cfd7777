package archive

import java.io.Closeable
import java.io.File
import java.io.FileNotFoundException
import java.io.RandomAccessFile
import net.sf.sevenzipjbinding.IArchiveOpenCallback
import net.sf.sevenzipjbinding.IArchiveOpenVolumeCallback
import net.sf.sevenzipjbinding.IInStream
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.impl.RandomAccessFileInStream

/**
 * Opens the volumes of a multi-volume archive by path as 7-Zip asks for them; close() closes
 * every volume it opened.
 */
class VolumeOpenCallback : IArchiveOpenVolumeCallback, IArchiveOpenCallback, Closeable {
    private val opened = HashMap<String, RandomAccessFile>()
    private var name: String? = null

    /** The volumes opened so far. */
    val volumes: List<File>
        get() = opened.keys.map(::File)

    override fun getProperty(propID: PropID): Any? = if (propID == PropID.NAME) name else null

    override fun getStream(filename: String): IInStream? = openStream(filename)

    /** A stream over the volume at [path] from its start, or null when there is no such file. */
    fun openStream(path: String): IInStream? {
        val file = opened[path] ?: try {
            RandomAccessFile(path, "r").also { opened[path] = it }
        } catch (e: FileNotFoundException) {
            return null
        }
        name = path
        file.seek(0)
        return RandomAccessFileInStream(file)
    }

    override fun setTotal(files: Long?, bytes: Long?) {}

    override fun setCompleted(files: Long?, bytes: Long?) {}

    override fun close() = opened.values.forEach { it.close() }
}
