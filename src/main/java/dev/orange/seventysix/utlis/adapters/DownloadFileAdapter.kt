/*
 * Lists the download dialog's files with a bare holder and looks up each row's name and button on
 * every bind. click receives the file and its button, so the caller can relabel or disable it.
 * isFinished is read only while rows bind, so a change shows once the adapter is notified.
 */
package dev.orange.seventysix.utlis.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import dev.orange.seventysix.mod.DownloadFile
import iribgeh.pixelmons.addon.R

/** The download dialog's files, each with its install button; the name is dimmed until [isFinished]. */
class DownloadFileAdapter(private val files: List<DownloadFile>, private val click: (DownloadFile, Button) -> Unit) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var isFinished = true

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = object : RecyclerView.ViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_download, parent, false)) {}

    override fun getItemCount() = files.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val file = files[position]
        val name = holder.itemView.findViewById<TextView>(R.id.item_download_name)
        val button = holder.itemView.findViewById<Button>(R.id.item_download_btn)
        name.text = file.name
        // Until finished, the name is greyed out and the button keeps whatever enabled state it
        // had; once finished, both are enabled.
        name.isEnabled = isFinished
        if (isFinished) button.isEnabled = true
        // The listener is set again on every bind, so a recycled holder always reports its current
        // file.
        button.setOnClickListener { click(file, button) }
    }
}
