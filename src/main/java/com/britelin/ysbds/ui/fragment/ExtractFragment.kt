/*
 * Lets the user pick an archive or a set of volume parts and an output folder, then chooses a
 * routine by the archive's file extension and runs it on the IO dispatcher through runExtraction.
 * Single-stream formats go through extractStream, which disables the controls and wraps the
 * content stream. Zip and 7z archives are first copied to a cache temp file and may pause on the
 * main thread to ask for a password. Picked parts are copied into cache/parts and sorted into
 * sortedTempFiles, which startExtraction reads. ExtractCallback writes 7-Zip output into a cache
 * folder and records it in resultDir, and openResult copies such a folder into the chosen folder.
 */
package com.britelin.ysbds.ui.fragment

import android.net.Uri
import android.text.method.PasswordTransformationMethod
import android.util.Log
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.documentfile.provider.DocumentFile
import androidx.lifecycle.lifecycleScope
import com.britelin.ysbds.R
import com.britelin.ysbds.base.BaseFragment
import com.britelin.ysbds.databinding.FragmentExtractBinding
import com.britelin.ysbds.databinding.PasswordInputDialogBinding
import com.bytedance.sdk.openadsdk.AdSlot
import com.bytedance.sdk.openadsdk.TTAdNative
import com.bytedance.sdk.openadsdk.TTAdSdk
import com.bytedance.sdk.openadsdk.TTFeedAd
import java.io.BufferedInputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import net.sf.sevenzipjbinding.ArchiveFormat
import net.sf.sevenzipjbinding.ExtractAskMode
import net.sf.sevenzipjbinding.ExtractOperationResult
import net.sf.sevenzipjbinding.IArchiveExtractCallback
import net.sf.sevenzipjbinding.IArchiveOpenCallback
import net.sf.sevenzipjbinding.IInArchive
import net.sf.sevenzipjbinding.ISequentialOutStream
import net.sf.sevenzipjbinding.PropID
import net.sf.sevenzipjbinding.SevenZipException
import org.apache.commons.compress.archivers.sevenz.SevenZFile
import org.apache.commons.compress.archivers.sevenz.SevenZMethod
import org.apache.commons.compress.PasswordRequiredException
import utils.UIUtils

/**
 * Extract tab: picks an archive (or the parts of one) and an output folder, then runs the
 * routine of the archive's type.
 */
class ExtractFragment : BaseFragment<FragmentExtractBinding>() {
    /**
     * Used only as the log tag for feed ad load errors.
     */
    val TAG = "ExtractFragment-TAG"

    /** The picked archive. */
    private var archiveUri: Uri? = null

    /** The chosen output folder. */
    var currentDirectory: DocumentFile? = null

    /** The cache folder the last 7-Zip extraction wrote into; finishExtract copies it out. */
    var resultDir: File? = null

    /**
     * A cancelled picker returns null, which leaves the current archive as it was.
     */
    private val pickArchive = registerForActivityResult(ActivityResultContracts.OpenDocument()) { uri ->
        uri?.let { showArchive(it) }
    }
    /**
     * A cancelled pick gives an empty list and does nothing; any other pick starts copying the
     * parts at once.
     */
    private val pickParts = registerForActivityResult(ActivityResultContracts.OpenMultipleDocuments()) { uris ->
        if (uris.isNotEmpty()) copyParts(uris)
    }
    /**
     * A cancelled pick keeps the previous output folder.
     */
    private val pickDirectory = registerForActivityResult(ActivityResultContracts.OpenDocumentTree()) { uri ->
        uri?.let {
            currentDirectory = DocumentFile.fromTreeUri(requireContext(), it)
            binding.directoryTextView.text = currentDirectory?.name
        }
    }

    override fun setup() {
        binding.pickFileButton.setOnClickListener { pickArchive.launch(arrayOf("*/*")) }
        binding.pickMFilesButton.setOnClickListener { pickParts.launch(arrayOf("*/*")) }
        binding.changeDirectoryButton.setOnClickListener { pickDirectory.launch(null) }
        binding.deleteBtn.setOnClickListener { showArchive(null) }
        binding.extractButton.setOnClickListener { extract() }
        binding.clearCacheBtnPF.setOnClickListener {
            // This also removes the extract and parts subfolders, so temp copies of archives and
            // picked parts are deleted too.
            requireContext().cacheDir.listFiles()?.forEach { it.deleteRecursively() }
            showMessage(getString(R.string.cache_cleared))
        }
        // Starts with no archive, so the file row is hidden.
        showArchive(null)
        loadFeedAd()
    }

    /**
     * A null uri clears the selection and hides the file row, which is what the delete button
     * relies on.
     */
    private fun showArchive(uri: Uri?) {
        archiveUri = uri
        binding.rvFilesView.visibility = if (uri == null) View.GONE else View.VISIBLE
        binding.textFileName.text = getFileName(uri)
    }

    /** On = usable; extraction turns the controls off and its end turns them back on. */
    fun setControlsEnabled(enabled: Boolean) {
        listOf(
            binding.pickFileButton, binding.pickMFilesButton, binding.changeDirectoryButton,
            binding.extractButton, binding.deleteBtn, binding.clearCacheBtnPF
        ).forEach { it.isEnabled = enabled }
    }

    /** Percent done, from any thread. */
    fun updateProgress(progress: Number) {
        // post runs the update on the UI thread, so extraction workers can call this. Progress is
        // cut to an Int, so 37.9 shows as 37.
        binding.progressBar.post {
            binding.progressBar.max = 100
            binding.progressBar.progress = progress.toInt()
            binding.progressTextView.visibility = View.VISIBLE
            binding.progressTextView.text = getString(R.string.b0, progress.toInt())
        }
    }

    /** Shows the output folder and what it now holds. */
    fun finishExtraction(outputDirectory: DocumentFile?) {
        binding.progressBar.visibility = View.GONE
        binding.progressTextView.visibility = View.GONE
        binding.directoryTextView.text = outputDirectory?.name
        binding.fileNameTextView.text = outputDirectory?.listFiles()?.joinToString { it.name.orEmpty() }
    }

    /** The picked archive's name without its last extension: "notes.txt.gz" gives "notes.txt". */
    fun defaultFileName(): String = getFileName(archiveUri).substringBeforeLast('.').ifEmpty { "output" }

    /**
     * Each of \ / : * ? " < > | becomes an underscore, e.g. "a/b:c" gives "a_b_c".
     */
    fun toSafeName(name: String): String = name.replace(Regex("[\\\\/:*?\"<>|]"), "_")

    fun copyToTempFile(stream: InputStream): File {
        // The file goes under cache/extract, and mkdirs creates that folder if it is missing.
        // createTempFile picks a unique name, so several copies can exist at once.
        val file = File.createTempFile("extract", ".tmp", File(requireContext().cacheDir, "extract").apply { mkdirs() })
        // The source stream is closed after the copy, so each call needs a freshly opened stream.
        stream.use { input -> FileOutputStream(file).use { input.copyTo(it) } }
        return file
    }

    fun deleteTempFile(file: File) {
        file.delete()
    }

    /** Copies [dir], the cached result of a 7-Zip extraction, into the output folder. */
    suspend fun openResult(dir: File?) {
        // The folder is read once, so the copy and the final display use the same folder.
        val outputDir = currentDirectory
        if (dir != null && outputDir != null) {
            withContext(Dispatchers.IO) {
                // An existing folder with the cache folder's name is merged into; otherwise a new
                // one is created. The cache copy is deleted afterwards.
                copyTree(dir, outputDir.findFile(dir.name) ?: outputDir.createDirectory(dir.name)!!)
                dir.deleteRecursively()
            }
        }
        // This runs even when nothing was copied because dir or the output folder was null.
        finishExtraction(outputDir)
    }

    /**
     * Recurses through subfolders and reuses target folders that already exist.
     */
    private fun copyTree(source: File, target: DocumentFile) {
        source.listFiles()?.forEach { file ->
            if (file.isDirectory) {
                copyTree(file, target.findFile(file.name) ?: target.createDirectory(file.name)!!)
            } else {
                // If the file can't be created, only this file is skipped and the loop goes on.
                val document = target.createFile("application/octet-stream", file.name) ?: return@forEach
                requireContext().contentResolver.openOutputStream(document.uri)?.use { out ->
                    file.inputStream().use { it.copyTo(out) }
                }
            }
        }
    }

    private fun openStream(uri: Uri): InputStream = requireContext().contentResolver.openInputStream(uri)!!

    /**
     * Needs both an archive and an output folder. The routine is chosen by the lowercased text
     * after the last dot, so "Backup.TAR.GZ" gives "gz" and takes the gzip route, not tar.
     */
    private fun extract() {
        val uri = archiveUri ?: return showMessage(getString(R.string.no_file))
        val outputDir = currentDirectory ?: return showMessage(getString(R.string.no_output_dir))
        resultDir = null
        when (getFileName(uri).substringAfterLast('.').lowercase()) {
            "zip" -> runExtraction {
                // zip4j opens a ZipFile from a file, so the content stream is copied to the cache
                // first.
                val tempFile = copyToTempFile(openStream(uri))
                val zipFile = ZipFile(tempFile)
                if (zipFile.isEncrypted) {
                    // If the password prompt is cancelled, the routine returns without extracting.
                    // The cancel button has already re-enabled the controls.
                    zipFile.setPassword((askPassword() ?: return@runExtraction).toCharArray())
                }
                // The progress UI is shown on Main before the long work starts on IO.
                withContext(Dispatchers.Main) { showExtractProgress() }
                zip4jExtractZipFile(zipFile, outputDir, tempFile)
            }
            "7z" -> runExtraction {
                // One copy serves both the encryption probe and the extraction. The job's
                // completion, failed or not, is passed to Extract7zErrorHandler.
                val probe = copyToTempFile(openStream(uri))
                // Cancelling the prompt for an encrypted archive ends the job. Unencrypted
                // archives get a null password.
                val password = if (is7zEncrypted(probe)) askPassword() ?: return@runExtraction else null
                withContext(Dispatchers.Main) { showExtractProgress() }
                try {
                    extract7zStream(this, BufferedInputStream(probe.inputStream()), password, outputDir)
                } finally {
                    // The probe copy is deleted even when extraction throws. extract7zStream
                    // deletes its own second copy.
                    deleteTempFile(probe)
                }
            }.invokeOnCompletion(Extract7zErrorHandler(this))
            "rar" -> runExtraction { extractRarArchive(uri, rarFormatOf(openStream(uri))) }
            "tar" -> extractStream(uri) { extractTarStream(it, outputDir) }
            "gz" -> extractStream(uri) { extractGzipStream(it, outputDir) }
            "bz2" -> extractStream(uri) { extractBzip2Stream(it, outputDir, this) }
            "xz" -> extractStream(uri) { extractXzData(it, outputDir) }
            "z" -> extractStream(uri) { extractZData(it, outputDir) }
            "jar" -> extractStream(uri) { extractJarEntries(it, outputDir, this) }
            else -> showMessage(getString(R.string.unsupported))
        }
    }

    /**
     * The controls are disabled and the indeterminate bar is shown on the calling thread before
     * the job launches.
     */
    private fun extractStream(uri: Uri, routine: suspend (BufferedInputStream) -> Unit) {
        setControlsEnabled(false)
        binding.progressBarIdt.visibility = View.VISIBLE
        runExtraction { routine(BufferedInputStream(openStream(uri))) }
    }

    /** Runs [routine] off the main thread; what it leaves uncaught ends in a message. */
    private fun runExtraction(routine: suspend () -> Unit): Job = lifecycleScope.launch(Dispatchers.IO) {
        // Only IOException and OutOfMemoryError are handled here. Any other throwable ends the job
        // with it, where a completion handler such as the 7z one can see it.
        try {
            routine()
        } catch (e: IOException) {
            // Views must be reset on Main, because the catch runs on IO.
            withContext(Dispatchers.Main) {
                showMessage(getString(R.string.B) + " " + e.message)
                binding.progressBar.visibility = View.GONE
                binding.progressBarIdt.visibility = View.GONE
                setControlsEnabled(true)
            }
        } catch (e: OutOfMemoryError) {
            withContext(Dispatchers.Main) { showExtractOutOfMemory() }
        }
    }

    /**
     * Suspends the caller until a button is pressed. The dialog can't be cancelled, so one of its
     * two buttons always resumes it. OK returns the text even when it is empty.
     */
    private suspend fun askPassword(): String? = withContext(Dispatchers.Main) {
        suspendCancellableCoroutine { continuation ->
            val dialog = PasswordInputDialogBinding.inflate(layoutInflater)
            dialog.showPasswordButton.setOnClickListener {
                // Each press switches between hidden and shown text.
                val hidden = dialog.passwordInput.transformationMethod is PasswordTransformationMethod
                dialog.passwordInput.transformationMethod =
                    if (hidden) null else PasswordTransformationMethod.getInstance()
            }
            AlertDialog.Builder(requireContext())
                .setTitle(R.string.password_title)
                .setView(dialog.root)
                .setCancelable(false)
                .setPositiveButton(R.string.ok) { _, _ -> continuation.resume(dialog.passwordInput.text.toString()) }
                .setNegativeButton(R.string.cancel) { _, _ ->
                    setControlsEnabled(true)
                    // Null tells callers that the user cancelled.
                    continuation.resume(null)
                }
                .show()
        }
    }

    /** An entry's methods are known once the archive is read up to it. */
    private fun is7zEncrypted(file: File): Boolean = try {
        // The archive is opened without a password and its entries are scanned until one uses
        // AES256SHA256. any stops at the first match, and the sequence ends when nextEntry returns
        // null.
        SevenZFile(file).use { archive ->
            generateSequence { archive.nextEntry }.any { entry -> entry.contentMethods?.any { it.method == SevenZMethod.AES256SHA256 } == true }
        }
    } catch (e: PasswordRequiredException) {
        // Encrypted headers stop the opening itself, which also means the archive is encrypted.
        true
    }

    /** RAR5 and RAR4 differ in the byte after "Rar!\u001a\u0007". */
    private fun rarFormatOf(stream: InputStream): ArchiveFormat {
        // Only the first 8 bytes are read, and the stream is closed afterwards.
        val head = ByteArray(8)
        stream.use { it.read(head) }
        return if (head[6] == 1.toByte()) ArchiveFormat.RAR5 else ArchiveFormat.RAR
    }

    /**
     * Written by copyParts on IO and read by startExtraction.
     */
    private var sortedTempFiles: List<File> = emptyList()

    /** Copies the picked parts into the cache in volume order, then extracts them. */
    private fun copyParts(uris: List<Uri>) {
        // An output folder must be chosen before parts can be copied.
        val outDocument = currentDirectory ?: return showMessage(getString(R.string.no_output_dir))
        setControlsEnabled(false)
        binding.circularProgressBar.visibility = View.VISIBLE
        lifecycleScope.launch(Dispatchers.IO) {
            // The parts folder is emptied each time, so parts from an earlier pick don't mix in.
            val partsDir = File(requireContext().cacheDir, "parts").apply { deleteRecursively(); mkdirs() }
            val names = uris.map { getFileName(it) }
            // The zip test comes first. Names like "a.zip.001" pick ZipPartComparator, even when
            // some other name ends in ".rar".
            val comparator = when {
                names.any { it.lowercase().contains(".zip.") } -> ZipPartComparator()
                names.any { it.lowercase().endsWith(".rar") } -> RarPartComparator()
                else -> VolumeSuffixComparator()
            }
            // Each part is saved under its display name, so two picks with the same name write to
            // one cache file. The list is then put in volume order.
            sortedTempFiles = uris.mapIndexed { i, uri ->
                File(partsDir, names[i]).also { part -> openStream(uri).use { input -> part.outputStream().use { input.copyTo(it) } } }
            }.sortedWith(comparator)
            withContext(Dispatchers.Main) {
                binding.circularProgressBar.visibility = View.GONE
                finishTempFile(outDocument)
            }
        }
    }

    /**
     * sortedTempFiles must not be empty, because first() throws NoSuchElementException on an empty
     * list.
     */
    fun startExtraction(outDocument: DocumentFile) {
        val parts = sortedTempFiles
        resultDir = null
        // The first sorted part decides whether this is a RAR set or a split zip.
        if (parts.first().name.lowercase().endsWith(".rar")) {
            runExtraction { extractMultiPartRarParts(parts, rarFormatOf(parts.first().inputStream())) }
        } else {
            runExtraction {
                withContext(Dispatchers.Main) { showExtractProgress() }
                // zip4j opens a split zip through its ".zip" part. If there is no such part, the
                // first sorted part is used.
                val main = parts.firstOrNull { it.name.lowercase().endsWith(".zip") } ?: parts.first()
                extractSplitZipFile(ZipFile(main), parts, outDocument)
            }
        }
    }

    private fun loadFeedAd() {
        // Asks for one ad as wide as the screen. A height of 0 leaves the height unset.
        val slotConfig = AdSlot.Builder()
            .setCodeId("YOUR_FEED_AD_CODE_ID")
            .setImageAcceptedSize(UIUtils.getScreenWidth(context), 0)
            .setAdCount(1)
            .build()
        TTAdSdk.getAdManager().createAdNative(context).loadFeedAd(slotConfig, object : TTAdNative.FeedAdListener {
            override fun onError(code: Int, msg: String?) {
                // Load errors are only logged, and the ad container stays empty.
                Log.i(TAG, "onError code = $code msg = $msg")
            }

            override fun onFeedAdLoad(ads: List<TTFeedAd>?) {
                // Only the first ad is used. A null or empty list does nothing.
                val ad = ads?.firstOrNull() ?: return
                // Choosing a dislike option clears flContent, which removes the ad.
                ad.setDislikeCallback(activity, DislikeCallback(this@ExtractFragment))
                // A view can have only one parent, so the ad view is detached before it is added.
                UIUtils.removeFromParent(ad.adView)
                binding.flContent.addView(ad.adView)
            }
        })
    }

    /**
     * Writes the entries 7-Zip extracts under [dir] and reports progress; a failed entry aborts
     * the extraction with a SevenZipException.
     */
    inner class ExtractCallback(private val archive: IInArchive, private val dir: File) : IArchiveExtractCallback {
        /**
         * Holds the current entry's file stream so setOperationResult can close it.
         */
        private var output: FileOutputStream? = null

        init {
            // Building the callback records dir as the result folder for this extraction.
            resultDir = dir
        }

        override fun getStream(index: Int, extractAskMode: ExtractAskMode): ISequentialOutStream? {
            // Only EXTRACT mode writes. Other modes get a null stream.
            if (extractAskMode != ExtractAskMode.EXTRACT) return null
            // The entry's stored path is resolved under dir, and subfolders come from its
            // separators.
            val file = File(dir, archive.getProperty(index, PropID.PATH) as String)
            // Folder entries only create directories and get no stream.
            if (archive.getProperty(index, PropID.IS_FOLDER) == true) {
                file.mkdirs()
                return null
            }
            file.parentFile?.mkdirs()
            val stream = FileOutputStream(file).also { output = it }
            // Writes the whole chunk and returns its size to report that all of it was used.
            return ISequentialOutStream { data ->
                stream.write(data)
                data.size
            }
        }

        override fun prepareOperation(extractAskMode: ExtractAskMode) {}

        override fun setOperationResult(extractOperationResult: ExtractOperationResult) {
            // The file is closed once per entry, before that entry's result is checked.
            output?.close()
            output = null
            // Posted before the check, so a failed entry also notifies the fragment.
            lifecycleScope.launch(Dispatchers.Main) { this@ExtractFragment.setOperationResult() }
            if (extractOperationResult != ExtractOperationResult.OK) {
                // Throwing here makes 7-Zip abort the whole extraction.
                throw SevenZipException(extractOperationResult.name)
            }
        }

        override fun setTotal(total: Long) {
            // Callbacks come from 7-Zip's thread, so UI updates are launched on Main.
            lifecycleScope.launch(Dispatchers.Main) { this@ExtractFragment.setTotal(total) }
        }

        override fun setCompleted(complete: Long) {
            lifecycleScope.launch(Dispatchers.Main) { setCompletedProgress(complete) }
        }
    }
}

/** Opening a single-volume archive needs no answers; progress is reported while extracting. */
class ArchiveOpenCallback : IArchiveOpenCallback {
    /**
     * Open-time counts are ignored.
     */
    override fun setTotal(files: Long?, bytes: Long?) {}

    override fun setCompleted(files: Long?, bytes: Long?) {}
}
