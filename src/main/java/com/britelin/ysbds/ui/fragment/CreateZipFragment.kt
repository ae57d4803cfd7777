/*
 * Runs the compress tab. Picked documents are copied into the cache directory, whose top-level
 * files form both the list and the default selection. A single file picked alone goes into the
 * cache's source subfolder and routes the next 7z run to the one-file path. createZip writes with
 * zip4j into the cache's zip_temp subfolder on the IO dispatcher, polling zip4j's progress
 * monitor, then copies every resulting part into the output tree chosen with the directory picker.
 * setBusy and prepareSaving are switched on before writing and off after it. afterCompression
 * clears the selection and the one-file source once an archive has been stored.
 */
package com.britelin.ysbds.ui.fragment

import android.content.ClipData
import android.net.Uri
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.britelin.ysbds.R
import com.britelin.ysbds.base.BaseFragment
import com.britelin.ysbds.databinding.FragmentCreateZipBinding
import com.britelin.ysbds.databinding.SevenZOptionDialogBinding
import com.britelin.ysbds.databinding.ZipSettingsDialogBinding
import java.io.File
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.lingala.zip4j.exception.ZipException
import net.lingala.zip4j.model.ZipParameters
import net.lingala.zip4j.model.enums.AesKeyStrength
import net.lingala.zip4j.model.enums.CompressionLevel
import net.lingala.zip4j.model.enums.CompressionMethod
import net.lingala.zip4j.model.enums.EncryptionMethod
import net.lingala.zip4j.progress.ProgressMonitor

/**
 * Compress tab: collects files in the cache directory (or one picked file for a one-file 7z) and
 * writes them as a ZIP or 7z archive into the chosen output folder.
 */
class CreateZipFragment : BaseFragment<FragmentCreateZipBinding>() {

    /** Cache copies of the picked files; empty means every file in the list. */
    val selectedFiles = mutableListOf<File>()

    /** The files in the cache directory, used when nothing is selected. */
    val defaultFiles: List<File>
        get() = listCacheFiles(requireContext().cacheDir)

    /** The one picked file of a one-file 7z, and its copy in a cache subfolder. */
    var selectedUri: Uri? = null
    /**
     * createSingleFileArchive reads this with !!, so it has to be set before a one-file 7z starts.
     */
    var sourceFile: File? = null

    /** The folder every archive is written into. */
    var outputTree: DocumentFile? = null

    /**
     * Deletes the cache copy from disk and from the selection, then reloads the list. A file that
     * was never selected is only deleted.
     */
    val adapter = FileListAdapter { file ->
        file.delete()
        selectedFiles.remove(file)
        refreshCacheFiles()
    }

    /** Spinner position of the 7z dialog to 7-Zip level. */
    private val sevenZLevels = intArrayOf(0, 1, 3, 5, 7, 9)

    /**
     * Launchers are created with the fragment, which meets the rule that registration happens
     * before the fragment starts. A cancelled picker yields an empty list, so nothing is copied.
     */
    private val pickFiles = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) copyUris(uris)
    }
    private val pickFile = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { pickSourceFile(it) }
    }
    /**
     * Only the direct files of the chosen folder are taken, not its subfolders.
     */
    private val pickFolder = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let {
            val uris = DocumentFile.fromTreeUri(requireContext(), it)!!.listFiles().filter { doc -> doc.isFile }.map { doc -> doc.uri }
            if (uris.isNotEmpty()) copyUris(uris)
        }
    }
    /**
     * Unlike pickFolder, the tree chosen here is kept as the destination and nothing is copied.
     */
    private val pickDirectory = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let {
            outputTree = DocumentFile.fromTreeUri(requireContext(), it)
            binding.directoryTextView.text = outputTree?.name
        }
    }

    override fun setup() {
        binding.recyclerViewFiles.layoutManager = LinearLayoutManager(requireContext())
        binding.recyclerViewFiles.adapter = adapter
        binding.pickFilesButton.setOnClickListener { pickFiles.launch(arrayOf("*/*")) }
        binding.pickFileButton.setOnClickListener { pickFile.launch(arrayOf("*/*")) }
        binding.pickFolderButton.setOnClickListener { pickFolder.launch(null) }
        binding.changeDirectoryButton.setOnClickListener { pickDirectory.launch(null) }
        binding.createZipMBtn.setOnClickListener { showZipSettingsDialog(::createZip) }
        binding.create7zBtn.setOnClickListener { show7zDialog() }
        binding.clearCacheBtnPF.setOnClickListener {
            // Deletes everything in the cache, including the source and zip_temp subfolders, then
            // resets the selection, the one-file source and the list to match.
            requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            selectedFiles.clear()
            clearSourceFile()
            refreshCacheFiles()
            showMessage(getString(R.string.cache_cleared))
        }
        refreshCacheFiles()
    }

    /** The plain files directly in [cacheDir]; subfolders such as the one-file source stay out. */
    fun listCacheFiles(cacheDir: File): List<File> =
        cacheDir.listFiles()?.filter { it.isFile }?.sortedBy { it.name }.orEmpty()

    /** True while an archive is written: the pick, create and clear buttons are off. */
    fun setBusy(busy: Boolean) {
        // The pick, create and clear buttons are the ones that could change the cache or start a
        // second write while one is running.
        listOf(
            binding.pickFilesButton, binding.pickFileButton, binding.pickFolderButton,
            binding.createZipMBtn, binding.create7zBtn, binding.clearCacheBtnPF
        ).forEach { it.isEnabled = !busy }
    }

    /** Shows or hides the progress views, starting them from zero. */
    fun prepareSaving(show: Boolean) {
        val visibility = if (show) View.VISIBLE else View.GONE
        binding.progressLayout.visibility = visibility
        binding.progressBar.visibility = visibility
        binding.progressText.visibility = visibility
        // Reset to 100 because the ZIP path reports percentDone. The 7z path replaces max with the
        // byte total from its setTotal callback.
        binding.progressBar.max = 100
        binding.progressBar.progress = 0
        binding.progressText.text = ""
    }

    /** After an archive reached the output folder: the selection and the source are cleared. */
    fun afterCompression(doc: DocumentFile?) {
        // Called only on success by createZip and create7zSingleFile, so a failed run keeps the
        // selection for another try.
        selectedFiles.clear()
        clearSourceFile()
        refreshCacheFiles()
    }

    private fun clearSourceFile() {
        selectedUri = null
        sourceFile = null
        binding.fileNameTextView.text = ""
    }

    /** Copies the picked documents into the cache off the main thread. */
    private fun copyUris(uris: List<Uri>) {
        binding.circularProgressBar.visibility = View.VISIBLE
        // newRawUri needs a first item. Both callers pass non-empty lists; an empty one would
        // throw IndexOutOfBoundsException here.
        val clipData = ClipData.newRawUri(null, uris[0])
        uris.drop(1).forEach { clipData.addItem(ClipData.Item(it)) }
        lifecycleScope.launch(Dispatchers.IO) { copyPickedFiles(clipData) }
    }

    /** Copies the one picked file into its own cache subfolder; it is the source once copied. */
    private fun pickSourceFile(uri: Uri) {
        binding.circularProgressBar.visibility = View.VISIBLE
        // Keeps only the last path segment of the display name, so "dir/a.txt" becomes "a.txt" and
        // the copy stays inside the source folder.
        val name = File(getFileName(uri)).name
        lifecycleScope.launch {
            val file = withContext(Dispatchers.IO) {
                // Wiped and recreated, so the folder holds one source file at a time. Being a
                // directory, it never appears in listCacheFiles.
                val dir = File(requireContext().cacheDir, "source").apply { deleteRecursively(); mkdirs() }
                File(dir, name).also { file ->
                    requireActivity().contentResolver.openInputStream(uri)!!.use { input ->
                        file.outputStream().use { input.copyTo(it) }
                    }
                }
            }
            // Both fields are set only after the copy has finished, so once selectedUri is
            // non-null the one-file 7z finds its source on disk.
            sourceFile = file
            selectedUri = uri
            binding.fileNameTextView.text = name
            binding.circularProgressBar.visibility = View.GONE
        }
    }

    fun showZipSettingsDialog(
        callback: (String, String?, CompressionMethod, CompressionLevel, Boolean,
                   EncryptionMethod?, AesKeyStrength?, Long?) -> Unit = onZipOptionsSelected
    ) {
        val dialogBinding = ZipSettingsDialogBinding.inflate(layoutInflater)
        // The positive button reads every field at tap time. Each spinner item must spell a zip4j
        // enum constant exactly, or valueOf throws IllegalArgumentException.
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.zip_settings_title)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                // KB, MB, GB
                val unit = 1024L shl (10 * dialogBinding.splitSizeUnitSpinner.selectedItemPosition)
                // unit is 1024 shifted by 10 per spinner step: position 0 gives 1024, 1 gives
                // 1048576, 2 gives 1073741824. A size of 5 with position 1 yields 5242880 bytes.
                // An empty or non-numeric size gives a null splitSize.
                callback(
                    dialogBinding.zipNameEditText.text.toString(),
                    dialogBinding.passwordEditText.text.toString().ifEmpty { null },
                    CompressionMethod.valueOf(dialogBinding.compressionMethodInput.selectedItem.toString()),
                    CompressionLevel.valueOf(dialogBinding.compressionLevelInput.selectedItem.toString()),
                    dialogBinding.splitZipCheckbox.isChecked,
                    EncryptionMethod.valueOf(dialogBinding.encryptionMethodInput.selectedItem.toString()),
                    AesKeyStrength.valueOf(dialogBinding.encryptionStrengthInput.selectedItem.toString()),
                    dialogBinding.splitSizeEditText.text.toString().toLongOrNull()?.times(unit)
                )
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }

    /** Writes the selection as a ZIP (split into parts of [splitSize] bytes when [split]). */
    private fun createZip(
        name: String, password: String?, method: CompressionMethod, level: CompressionLevel,
        split: Boolean, encryption: EncryptionMethod?, strength: AesKeyStrength?, splitSize: Long?
    ) {
        // A local copy keeps this run writing to the folder chosen at its start, even if another
        // folder is picked meanwhile.
        val tree = outputTree
        if (tree == null) {
            showMessage(getString(R.string.no_output_dir))
            return
        }
        // A snapshot, because afterCompression clears selectedFiles after a successful run.
        val files = if (selectedFiles.isEmpty()) defaultFiles else selectedFiles.toList()
        if (files.isEmpty()) {
            showMessage(getString(R.string.no_file))
            return
        }
        // The coroutine belongs to lifecycleScope and is cancelled when the fragment is destroyed.
        lifecycleScope.launch {
            prepareSaving(true)
            setBusy(true)
            try {
                withContext(Dispatchers.IO) {
                    // A subfolder, so listCacheFiles never lists it. It is wiped first so
                    // leftovers of an earlier run are not copied out.
                    val tempDir = File(requireContext().cacheDir, "zip_temp").apply { deleteRecursively(); mkdirs() }
                    val parameters = ZipParameters()
                    parameters.compressionMethod = method
                    parameters.compressionLevel = level
                    // An empty password field gives null here, so no encryption is set and the
                    // chosen method and strength are ignored.
                    if (password != null) {
                        parameters.isEncryptFiles = true
                        parameters.encryptionMethod = encryption
                        parameters.aesKeyStrength = strength
                    }
                    ZipFile(File(tempDir, "$name.zip"), password?.toCharArray()).use { zipFile ->
                        zipFile.isRunInThread = true
                        // With isRunInThread set, both calls return at once while zip4j works in
                        // its own thread, hence the polling loop below. A missing split size
                        // becomes 0, which zip4j rejects.
                        if (split) {
                            // zip4j refuses parts under 65536 bytes with its own message.
                            zipFile.createSplitZipFile(files, parameters, true, splitSize ?: 0L)
                        } else {
                            zipFile.addFiles(files, parameters)
                        }
                        val monitor = zipFile.progressMonitor
                        // Polls every 100 ms, posting percentDone to the main thread, until the
                        // monitor leaves BUSY.
                        while (monitor.state == ProgressMonitor.State.BUSY) {
                            withContext(Dispatchers.Main) { updateSplitProgress(monitor.percentDone) }
                            delay(100)
                        }
                        // Errors in zip4j's thread surface only through the monitor, so they are
                        // rethrown here to reach the catch below.
                        if (monitor.result == ProgressMonitor.Result.ERROR) {
                            throw ZipException(monitor.exception.message, monitor.exception)
                        }
                    }
                    // Split parts (.z01, .z02, ...) keep their own extension.
                    for (part in tempDir.listFiles()!!) {
                        // For example, "a.zip" goes out as application/zip and "a.z01" as
                        // application/octet-stream.
                        val mimeType = if (part.extension == "zip") "application/zip" else "application/octet-stream"
                        val doc = tree.createFile(mimeType, part.name)!!
                        requireActivity().contentResolver.openOutputStream(doc.uri)!!.use { out ->
                            part.inputStream().use { it.copyTo(out) }
                        }
                    }
                    // Reached only when every part was copied. After a failure the folder stays
                    // until the next run or a cache clear.
                    tempDir.deleteRecursively()
                }
                // Runs on the main thread once withContext has returned.
                afterCompression(tree)
                showMessage(getString(R.string.compress_done))
            } catch (e: IOException) {
                // ZipException is an IOException.
                showMessage(getString(R.string.B) + " " + e.message)
            }
            // Reached after success and after an IOException alike.
            setBusy(false)
            prepareSaving(false)
        }
    }

    private fun show7zDialog() {
        // Both 7z paths need the output folder, so the options dialog is not shown without one.
        if (outputTree == null) {
            showMessage(getString(R.string.no_output_dir))
            return
        }
        // Allows either a one-file source, a selection, or at least one file in the cache list.
        if (selectedUri == null && selectedFiles.isEmpty() && defaultFiles.isEmpty()) {
            showMessage(getString(R.string.no_file))
            return
        }
        val dialogBinding = SevenZOptionDialogBinding.inflate(layoutInflater)
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.sevenz_settings_title)
            .setView(dialogBinding.root)
            .setPositiveButton(R.string.ok) { _, _ ->
                val name = dialogBinding.archiveNameEditText.text.toString()
                // Maps spinner position to level, so position 2 gives level 3. A position above 5
                // would throw ArrayIndexOutOfBoundsException.
                val level = sevenZLevels[dialogBinding.compressionSpinner.selectedItemPosition]
                val solid = dialogBinding.solidCheckBox.isChecked
                // An empty or non-numeric entry means one thread.
                val threads = dialogBinding.threadCountEditText.text.toString().toIntOrNull() ?: 1
                val password = dialogBinding.passwordEditText.text.toString()
                // The typed name goes only to create7zFile. The one-file path names the archive
                // after the picked file without its last extension.
                if (selectedUri != null) {
                    lifecycleScope.launch { create7zSingleFile(level, solid, threads, password) }
                } else {
                    lifecycleScope.launch { create7zFile(name, level, solid, threads, password) }
                }
            }
            .setNegativeButton(R.string.cancel, null)
            .show()
    }
}
