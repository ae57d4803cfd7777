/*
 * Drives the compress tab end to end under Robolectric. Each test writes seeded random inputs
 * under in/, picks them through the document provider rooted at the temp folder, and chooses out/
 * as the target. It then fills the ZIP or 7z dialog and reads the archive back with zip4j or
 * Commons Compress as name-to-bytes maps. setUp registers the provider before starting the app,
 * because the pickers are answered with its URIs. Helpers that start work poll the main looper
 * until a view state shows the run is over.
 */
package com.britelin.ysbds

import android.content.DialogInterface.BUTTON_POSITIVE
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import com.britelin.ysbds.AppHarness.answerPicker
import com.britelin.ysbds.AppHarness.click
import com.britelin.ysbds.AppHarness.dialog
import com.britelin.ysbds.AppHarness.docUri
import com.britelin.ysbds.AppHarness.idleUntil
import com.britelin.ysbds.AppHarness.treeUri
import com.britelin.ysbds.ui.activity.FragmentActivity
import com.britelin.ysbds.ui.fragment.CreateZipFragment
import com.britelin.ysbds.ui.fragment.FileListAdapter
import java.io.File
import kotlin.random.Random
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.enums.EncryptionMethod
import org.apache.commons.compress.PasswordRequiredException
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class CompressTest {
    /**
     * A fresh folder per test; it is the provider's root, so in/ holds inputs and out/ holds
     * archives.
     */
    @get:Rule val tmp = TemporaryFolder()
    private lateinit var main: FragmentActivity
    private lateinit var f: CreateZipFragment
    private val out get() = File(tmp.root, "out")

    @Before
    fun setUp() {
        // Created first so that treeUri("out") names a folder that exists when chooseOut picks it.
        out.mkdirs()
        AppHarness.registerDocs(tmp.root)
        main = AppHarness.startApp()
        // Tab 0 holds the compress screen; tab() fails unless exactly one CreateZipFragment is
        // attached.
        f = AppHarness.tab(main, 0)
    }

    /** Writes in/[path] with [size] random bytes; returns name to bytes. */
    private fun input(path: String, size: Int = 300): Pair<String, List<Byte>> {
        val file = File(tmp.root, "in/$path").apply { parentFile!!.mkdirs() }
        // Seeding with the path's hash gives the same bytes on every run; the pair keeps only the
        // bare name, so "dir/c.txt" yields "c.txt".
        file.writeBytes(Random(path.hashCode()).nextBytes(size))
        return file.name to file.readBytes().toList()
    }

    private fun pick(vararg inputs: Pair<String, List<Byte>>) {
        f.binding.pickFilesButton.performClick()
        // Inputs are addressed as in/<name>, so this only works for files directly under in/.
        answerPicker(main, *inputs.map { docUri("in/${it.first}") }.toTypedArray())
        // Picking copies the files into the cache; the wait ends once the circular progress bar is
        // gone.
        idleUntil { f.binding.circularProgressBar.visibility == View.GONE }
    }

    private fun chooseOut() {
        f.binding.changeDirectoryButton.performClick()
        answerPicker(main, treeUri("out"))
    }

    private fun toast() = ShadowToast.getTextOfLatestToast()
    private fun rows() = f.binding.recyclerViewFiles.adapter!!.itemCount
    private fun <T : View> field(id: Int): T = dialog().findViewById(id)!!

    /** Fills the ZIP dialog, clicks OK and waits until the work is over. */
    private fun zip(name: String, password: String = "", splitKb: String? = null) {
        f.binding.createZipMBtn.performClick()
        field<EditText>(R.id.N0).setText(name)
        field<EditText>(R.id.V).setText(password)
        // The checkbox is ticked before the size is typed, and the size is given as KB in text.
        if (splitKb != null) {
            field<CheckBox>(R.id.x0).isChecked = true
            field<EditText>(R.id.v0).setText(splitKb)
        }
        click(BUTTON_POSITIVE)
        // The ZIP button coming back on ends the wait, after success and after an error alike.
        idleUntil { f.binding.createZipMBtn.isEnabled }
    }

    private fun sevenZ(name: String = "", password: String = "") {
        f.binding.create7zBtn.performClick()
        field<EditText>(R.id.h).setText(name)
        field<EditText>(R.id.V).setText(password)
        click(BUTTON_POSITIVE)
        idleUntil { f.binding.create7zBtn.isEnabled }
    }

    /**
     * Builds name-to-bytes maps like those from input; a null password opens the archive without
     * one.
     */
    private fun readZip(file: File, password: String? = null) = ZipFile(file, password?.toCharArray()).use { z ->
        z.fileHeaders.associate { it.fileName to z.getInputStream(it).use { s -> s.readBytes().toList() } }
    }

    private fun read7z(file: File, password: String? = null): Map<String, List<Byte>> {
        val builder = SevenZFile.builder().setFile(file)
        if (password != null) builder.setPassword(password.toCharArray())
        return builder.get().use { z -> z.entries.associate { it.name to z.getInputStream(it).readBytes().toList() } }
    }

    @Test
    @Config(qualifiers = "h900dp") // the default screen leaves the list no height, hence no rows
    fun selectionListsDeletesClearsAndAddsAFolder() {
        val a = input("a.txt")
        val b = input("b.bin")
        pick(a, b)
        val cache = main.cacheDir
        // Picked files are copied flat into the cache dir under their own names, byte for byte.
        assertEquals(mapOf(a, b), cache.listFiles()!!.filter { it.isFile }.associate { it.name to it.readBytes().toList() })
        assertEquals(2, rows())
        assertEquals(main.getString(R.string.selected_files_count, 2), toast())

        // Row 0 is a.txt, the first picked; its delete button drops one row and that file's cached
        // copy.
        f.binding.recyclerViewFiles.findViewHolderForAdapterPosition(0).let { it as FileListAdapter.ViewHolder }.apply {
            assertEquals("a.txt", binding.textFileName.text.toString())
            binding.deleteBtn.performClick()
        }
        AppHarness.idle()
        assertEquals(1, rows())
        assertEquals(listOf("b.bin"), cache.list()!!.toList())

        f.binding.clearCacheBtnPF.performClick()
        AppHarness.idle()
        assertEquals(0, rows())
        assertEquals(main.getString(R.string.cache_cleared), toast())

        // The folder pick adds the folder's files, not the folder itself, to the emptied cache.
        input("dir/c.txt")
        input("dir/d.txt")
        f.binding.pickFolderButton.performClick()
        answerPicker(main, treeUri("in/dir"))
        idleUntil { f.binding.circularProgressBar.visibility == View.GONE }
        assertEquals(listOf("c.txt", "d.txt"), cache.list()!!.sorted())
        assertEquals(2, rows())
    }

    @Test
    fun zipWithDefaultsHoldsThePickedFiles() {
        val files = mapOf(input("a.txt"), input("b.bin", 5000))
        pick(*files.toList().toTypedArray())
        chooseOut()
        assertEquals("out", f.binding.directoryTextView.text.toString())
        zip("plain")

        assertEquals(main.getString(R.string.compress_done), toast())
        assertEquals(listOf("plain.zip"), out.list()!!.toList())
        assertEquals(files, readZip(File(out, "plain.zip")))
        assertTrue(ZipFile(File(out, "plain.zip")).fileHeaders.none { it.isEncrypted })
    }

    @Test
    fun zipWithPasswordIsAesEncrypted() {
        val files = mapOf(input("a.txt"), input("b.bin"))
        pick(*files.toList().toTypedArray())
        chooseOut()
        zip("secret", password = "pa55")

        val archive = File(out, "secret.zip")
        ZipFile(archive).fileHeaders.forEach {
            assertTrue(it.isEncrypted)
            // A non-empty password gives AES on every entry, and a wrong one makes zip4j throw
            // below.
            assertEquals(EncryptionMethod.AES, it.encryptionMethod)
        }
        assertEquals(files, readZip(archive, "pa55"))
        assertThrows(ZipException::class.java) { readZip(archive, "wrong") }
    }

    @Test
    fun splitZipWritesPartsThatReadBackWhole() {
        val files = mapOf(input("a.bin", 200_000), input("b.bin", 200_000))
        pick(*files.toList().toTypedArray())
        chooseOut()
        // 400,000 random bytes barely compress, so 64 KB parts give about 400,000 / 65,536 ≈ 6
        // .zNN parts before parts.zip, hence the check for at least 5.
        zip("parts", splitKb = "64")

        val names = out.list()!!.sorted()
        val parts = names.size - 1
        assertTrue(parts >= 5)
        // parts.z01 sorts before parts.zip because '0' comes before 'i', so the .zip part comes
        // last.
        assertEquals((1..parts).map { "parts.z%02d".format(it) } + "parts.zip", names)
        assertTrue(File(out, "parts.z01").length() <= 65536)
        assertEquals(files, readZip(File(out, "parts.zip")))
    }

    @Test
    fun sevenZipOfSeveralFilesWithPasswordNeedsItToRead() {
        // Three entries of different sizes go into one archive.
        val files = mapOf(input("a.txt"), input("b.bin", 70_000), input("c.txt", 10))
        pick(*files.toList().toTypedArray())
        chooseOut()
        sevenZ("seven", password = "pw")

        val archive = File(out, "seven.7z")
        assertEquals(listOf("seven.7z"), out.list()!!.toList())
        assertEquals(files, read7z(archive, "pw"))
        assertThrows(PasswordRequiredException::class.java) { read7z(archive) }
        // A 7z run empties the file list afterwards.
        assertEquals(0, rows())
    }

    @Test
    fun sevenZipOfOnePickedFileIsNamedAfterIt() {
        val one = input("one.txt", 4000)
        // The output folder is chosen before the single-file pick here, the reverse of the other
        // tests.
        chooseOut()
        f.binding.pickFileButton.performClick()
        answerPicker(main, docUri("in/one.txt"))
        // The single pick is awaited through the name label rather than the progress bar.
        idleUntil { f.binding.fileNameTextView.text.toString() == "one.txt" }
        sevenZ("ignored")

        // The archive is named after the picked file, not after the "ignored" typed in the dialog.
        assertEquals(listOf("one.7z"), out.list()!!.toList())
        assertEquals(mapOf(one), read7z(File(out, "one.7z")))
        assertEquals("", f.binding.fileNameTextView.text.toString())
    }

    @Test
    fun errorsAreReportedAndLeaveTheButtonsOn() {
        // No output folder is chosen yet, so both buttons stop with no_output_dir.
        pick(input("a.bin", 100_000))
        f.binding.create7zBtn.performClick()
        assertEquals(main.getString(R.string.no_output_dir), toast())
        zip("nowhere")
        assertEquals(main.getString(R.string.no_output_dir), toast())

        chooseOut()
        // A 10 KB split of 100,000 bytes ends in a message starting with R.string.B instead of an
        // archive.
        zip("small", splitKb = "10")
        assertTrue(toast().startsWith(main.getString(R.string.B)))
        assertTrue(f.binding.createZipMBtn.isEnabled && f.binding.create7zBtn.isEnabled)
        assertEquals(View.GONE, f.binding.progressBar.visibility)
        assertEquals(0, out.list()!!.size)
    }
}
