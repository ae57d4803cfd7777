/*
 * Shows files as RecyclerView rows. The adapter never edits its list, so after a delete its owner
 * must hand the shorter list back through setFiles.
 */
package com.britelin.ysbds.ui.fragment

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.britelin.ysbds.databinding.ListItemFileBinding
import java.io.File

/**
 * Rows of the files waiting to be compressed; a row's delete button hands its file to [onDelete].
 */
class FileListAdapter(private val onDelete: (File) -> Unit) :
    RecyclerView.Adapter<FileListAdapter.ViewHolder>() {

    private var files: List<File> = emptyList()

    class ViewHolder(val binding: ListItemFileBinding) : RecyclerView.ViewHolder(binding.root)

    fun setFiles(files: List<File>) {
        this.files = files
        // No diff is computed, so every visible row is rebound.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ListItemFileBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val file = files[position]
        holder.binding.textFileName.text = file.name
        // The listener is set on every bind, so a recycled row reports the file it shows now.
        holder.binding.deleteBtn.setOnClickListener { onDelete(file) }
    }

    override fun getItemCount(): Int = files.size
}
