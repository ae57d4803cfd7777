/*
 * Drives the extract tab end to end under Robolectric. Each case writes or copies an archive into
 * docs, which the provider serves, and picks a folder under docs/out and the archive through the
 * tab's pickers. It then presses extract and polls until the expected file holds the expected text
 * with the extract button on again. Archives are built here with zip4j, Commons Compress and
 * java.util.jar, or copied from the fixtures folder. Since extract() resets toasts and uses its
 * own subfolder per run, a test can chain runs without an earlier result passing a later check.
 */
package com.britelin.ysbds

import android.content.DialogInterface
import android.view.View
import android.widget.EditText
import com.britelin.ysbds.AppHarness.answerPicker
import com.britelin.ysbds.AppHarness.docUri
import com.britelin.ysbds.AppHarness.idleUntil
import com.britelin.ysbds.AppHarness.treeUri
import com.britelin.ysbds.ui.activity.FragmentActivity
import com.britelin.ysbds.ui.fragment.ExtractFragment
import com.britelin.ysbds.ui.fragment.RarPartComparator
import com.britelin.ysbds.ui.fragment.VolumeSuffixComparator
import com.britelin.ysbds.ui.fragment.ZipPartComparator
import java.io.File
import java.io.OutputStream
import java.nio.file.Files
import java.util.jar.JarEntry
import java.util.jar.JarOutputStream
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.apache.commons.compress.archivers.sevenz.SevenZOutputFile
import org.apache.commons.compress.archivers.tar.TarArchiveEntry
import org.apache.commons.compress.archivers.tar.TarArchiveOutputStream
import org.apache.commons.compress.compressors.bzip2.BZip2CompressorOutputStream
import org.apache.commons.compress.compressors.gzip.GzipCompressorOutputStream
import org.apache.commons.compress.compressors.xz.XZCompressorOutputStream
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ExtractTest {
    @get:Rule
    val temp = TemporaryFolder()
    private lateinit var docs: File
    private lateinit var main: FragmentActivity
    private lateinit var tab: ExtractFragment

    @Before
    fun start() {
        // docs, not the temp root, is the provider's root, so the split parts built in temp/parts
        // stay out of reach until copied in.
        docs = temp.newFolder("docs")
        AppHarness.registerDocs(docs)
        main = AppHarness.startApp()
        tab = AppHarness.tab(main, 1)
    }

    private fun input(name: String) = File(docs, name).apply { parentFile!!.mkdirs() }

    /**
     * The relative path resolves against the tests' working directory, and copyTo fails if the
     * target already exists.
     */
    private fun fixture(name: String) = File("src/test/resources/fixtures", name).copyTo(input(name))

    private fun write(name: String, body: (OutputStream) -> Unit) = input(name).apply { outputStream().use(body) }

    /** Chooses the output folder out/[folder], then picks and extracts [archive]. */
    private fun extract(archive: String, folder: String): File {
        // Cleared so awaitToast only sees toasts from this run.
        ShadowToast.reset()
        File(docs, "out/$folder").mkdirs()
        tab.binding.changeDirectoryButton.performClick()
        answerPicker(main, treeUri("out/$folder"))
        tab.binding.pickFileButton.performClick()
        answerPicker(main, docUri(archive))
        assertEquals(archive, tab.binding.textFileName.text.toString())
        tab.binding.extractButton.performClick()
        // Returns while extraction may still be running; callers wait with awaitFile or
        // awaitToast.
        return File(docs, "out/$folder")
    }

    /**
     * Comparing the text as well as existence keeps the wait going while the file is still being
     * written.
     */
    private fun awaitFile(file: File, text: String) = idleUntil {
        tab.binding.extractButton.isEnabled && file.isFile && file.readText() == text
    }

    private fun typePassword(password: String) {
        // The password dialog may appear only after background work, so it is awaited first.
        idleUntil { AppHarness.dialog().isShowing }
        AppHarness.dialog().findViewById<EditText>(R.id.W)!!.setText(password)
        AppHarness.click(DialogInterface.BUTTON_POSITIVE)
    }

    /** The files under the app's cache that are still held open. */
    private fun openCacheFiles() = File("/proc/self/fd").listFiles()!!
        .mapNotNull { runCatching { Files.readSymbolicLink(it.toPath()).toString() }.getOrNull() }
        .filter { it.startsWith(main.cacheDir.canonicalPath) }

    private fun awaitToast(prefix: Int) = idleUntil {
        // The wait needs both the message prefix and the button back on.
        ShadowToast.getTextOfLatestToast()?.startsWith(main.getString(prefix)) == true && tab.binding.extractButton.isEnabled
    }

    @Test
    fun extractsEachArchiveTypeIntoTheChosenFolder() {
        val zip = input("a.zip")
        // rootFolderNameInZip puts z.txt under dir/ inside the archive, so it lands at
        // out/zip/dir/z.txt.
        ZipFile(zip).addFile(write("src/dir/z.txt") { it.write("zip\n".toByteArray()) }, ZipParameters().apply { rootFolderNameInZip = "dir" })
        awaitFile(File(extract("a.zip", "zip"), "dir/z.txt"), "zip\n")

        SevenZOutputFile(input("b.7z")).use { out ->
            out.putArchiveEntry(out.createArchiveEntry(write("src/s.txt") { it.write("seven\n".toByteArray()) }, "in/s.txt"))
            out.write("seven\n".toByteArray())
            out.closeArchiveEntry()
        }
        awaitFile(File(extract("b.7z", "7z"), "in/s.txt"), "seven\n")

        fixture("sample.rar")
        val rar = extract("sample.rar", "rar")
        awaitFile(File(rar, "sample/docs/readme.txt"), "rar entry one\n")
        assertEquals("rar entry two\n", File(rar, "sample/top.txt").readText())
        // After the RAR run, no file in the cache may still be held open.
        assertEquals(emptyList<String>(), openCacheFiles())

        // A tar's top-level folder is dropped; the folders below it stay.
        write("c.tar") { out ->
            TarArchiveOutputStream(out).use { tar ->
                val data = "tar\n".toByteArray()
                tar.putArchiveEntry(TarArchiveEntry("top/sub/t.txt").apply { size = data.size.toLong() })
                tar.write(data)
                tar.closeArchiveEntry()
            }
        }
        val tar = extract("c.tar", "tar")
        // While a stream routine works its progress shows and the controls are off.
        assertEquals(View.VISIBLE, tab.binding.progressBarIdt.visibility)
        assertFalse(tab.binding.pickFileButton.isEnabled)
        awaitFile(File(tar, "sub/t.txt"), "tar\n")
        assertEquals(View.GONE, tab.binding.progressBarIdt.visibility)

        write("notes.txt.gz") { GzipCompressorOutputStream(it).use { gz -> gz.write("gzip\n".toByteArray()) } }
        // The gzip output takes the archive name minus .gz.
        awaitFile(File(extract("notes.txt.gz", "gz"), "notes.txt"), "gzip\n")

        write("data.bin.bz2") { BZip2CompressorOutputStream(it).use { bz -> bz.write("bzip2\n".toByteArray()) } }
        awaitFile(File(extract("data.bin.bz2", "bz2"), "data.bin"), "bzip2\n")

        write("log.xz") { XZCompressorOutputStream(it).use { xz -> xz.write("xz\n".toByteArray()) } }
        // The xz output is named "output", not after the archive.
        awaitFile(File(extract("log.xz", "xz"), "output"), "xz\n")

        fixture("notes.txt.Z")
        awaitFile(File(extract("notes.txt.Z", "z"), "notes.txt"), "hello from compress\n".repeat(20))

        write("lib.jar") { out ->
            JarOutputStream(out).use { jar ->
                jar.putNextEntry(JarEntry("pkg/R.class"))
                jar.write("jar\n".toByteArray())
            }
        }
        awaitFile(File(extract("lib.jar", "jar"), "pkg/R.class"), "jar\n")
    }

    @Test
    fun encryptedZipAnd7zAskForThePassword() {
        // AES here, while the next test uses ZIP_STANDARD, so both methods pass through the
        // password dialog.
        val params = ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.AES }
        ZipFile(input("locked.zip"), "pw".toCharArray()).addFile(write("src/p.txt") { it.write("locked\n".toByteArray()) }, params)
        val zipOut = extract("locked.zip", "zip")
        typePassword("pw")
        // No root folder was set, so p.txt lands directly in out/zip.
        awaitFile(File(zipOut, "p.txt"), "locked\n")

        fixture("secret.7z")
        val sevenOut = extract("secret.7z", "7z")
        typePassword("secret")
        awaitFile(File(sevenOut, "secret.txt"), "seven secret\n")
    }

    @Test
    fun wrongPasswordAndBrokenArchivesEndInAMessage() {
        // Standard zip encryption; a wrong password still ends in the R.string.B message.
        val params = ZipParameters().apply { isEncryptFiles = true; encryptionMethod = EncryptionMethod.ZIP_STANDARD }
        ZipFile(input("locked.zip"), "pw".toCharArray()).addFile(write("src/p.txt") { it.write("locked\n".toByteArray()) }, params)
        extract("locked.zip", "zip")
        typePassword("nope")
        awaitToast(R.string.B)

        fixture("secret.7z")
        extract("secret.7z", "7z")
        typePassword("nope")
        awaitToast(R.string.B)

        // Names readable, data encrypted: the password is asked and a wrong one fails the entry.
        fixture("names.7z")
        extract("names.7z", "7z")
        typePassword("nope")
        awaitToast(R.string.B)

        // Plain text under a .gz name fails as gzip and reports R.string.B.
        write("broken.gz") { it.write("not gzip".toByteArray()) }
        extract("broken.gz", "gz")
        awaitToast(R.string.B)

        // A broken RAR reports R.string.extract_error, unlike the other formats, which report
        // R.string.B.
        write("broken.rar") { it.write("Rar!\u001a\u0007\u0001\u0000 broken".toByteArray()) }
        extract("broken.rar", "rar")
        awaitToast(R.string.extract_error)

        tab.binding.clearCacheBtnPF.performClick()
        AppHarness.idle()
        assertEquals(main.getString(R.string.cache_cleared), ShadowToast.getTextOfLatestToast())
        // After all these failures, clearing the cache leaves the cache folder empty.
        assertEquals(0, main.cacheDir.list()!!.size)
    }

    @Test
    fun splitZipPartsAreOrderedAndExtracted() {
        // A deterministic byte pattern, so the output can be compared byte for byte.
        val source = write("src/big.bin") { it.write(ByteArray(150_000) { i -> (i * 7 % 251).toByte() }) }
        val parts = temp.newFolder("parts")
        // Parts of at most 65,536 bytes are written to temp/parts, outside the provider's root.
        ZipFile(File(parts, "set.zip")).createSplitZipFile(listOf(source), ZipParameters().apply { rootFolderNameInZip = "set/in" }, true, 65_536)
        // Descending order puts set.zip before its .zNN parts, so the picks arrive reversed and
        // the tab must order them.
        val names = parts.list()!!.sortedDescending()
        names.forEach { File(parts, it).copyTo(input(it)) }
        File(docs, "out").mkdirs()
        tab.binding.changeDirectoryButton.performClick()
        answerPicker(main, treeUri("out"))

        tab.binding.pickMFilesButton.performClick()
        answerPicker(main, *names.map { docUri(it) }.toTypedArray())

        // rootFolderNameInZip "set/in" adds two folder levels under out.
        val out = File(docs, "out/set/in/big.bin")
        idleUntil { tab.binding.extractButton.isEnabled && out.length() == source.length() }
        assertTrue(out.readBytes().contentEquals(source.readBytes()))
    }

    @Test
    fun multiVolumeRarIsExtracted() {
        fixture("multi.part2.rar")
        // part2 is both copied and picked before part1, so the tab has to order the volumes.
        fixture("multi.part1.rar")
        File(docs, "out").mkdirs()
        tab.binding.changeDirectoryButton.performClick()
        answerPicker(main, treeUri("out"))

        tab.binding.pickMFilesButton.performClick()
        answerPicker(main, docUri("multi.part2.rar"), docUri("multi.part1.rar"))

        // Thirty repeats of the line, under out/multi.
        awaitFile(File(docs, "out/multi/big.txt"), "multi volume data line\n".repeat(30))
    }

    @Test
    fun partComparatorsPutVolumesInOrder() {
        val zipStyle = listOf("a.zip", "a.z10", "a.z02", "a.z01").map(::File)
        // a.zip sorts after every .zNN part with both comparators.
        assertEquals(listOf("a.z01", "a.z02", "a.z10", "a.zip"), zipStyle.sortedWith(VolumeSuffixComparator()).map { it.name })
        assertEquals(listOf("a.z01", "a.z02", "a.z10", "a.zip"), zipStyle.sortedWith(ZipPartComparator()).map { it.name })
        val numbered = listOf("a.zip.003", "a.zip.001", "a.zip.002").map(::File)
        // Numbered .001-style suffixes are ordered by their number.
        assertEquals(listOf("a.zip.001", "a.zip.002", "a.zip.003"), numbered.sortedWith(ZipPartComparator()).map { it.name })
        val rar = listOf("a.part10.rar", "a.part2.rar", "a.part9.rar").map(::File)
        // RarPartComparator reads 10 from "a.part10.rar" (after ".part", before the next dot) and
        // sorts numerically, where a plain string sort would put part10 before part2.
        assertEquals(listOf("a.part2.rar", "a.part9.rar", "a.part10.rar"), rar.sortedWith(RarPartComparator()).map { it.name })
    }
}
