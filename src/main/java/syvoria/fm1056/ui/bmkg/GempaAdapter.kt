/*
 * Shows earthquake records as rows and reports taps through the callback given by the owner. The
 * owner calls submitList, and ListAdapter compares the old and new lists with DIFF off the main
 * thread. It keeps a row whose dateTime matches and redraws it only when the records differ under
 * equals.
 */
package syvoria.fm1056.ui.bmkg

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.data.model.GempaData
import syvoria.fm1056.databinding.ItemGempaBinding

/**
 * Earthquake rows (magnitude, region, time, depth, tsunami potential); a tap hands the quake to
 * [onItemClick]. Quakes are the same when their DateTime is.
 */
class GempaAdapter(
    private val onItemClick: (GempaData) -> Unit
) : ListAdapter<GempaData, GempaAdapter.ViewHolder>(DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemGempaBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val gempa = getItem(position)
        with(holder.binding) {
            tvMagnitude.text = gempa.magnitude
            tvWilayah.text = gempa.wilayah
            tvWaktu.text = "${gempa.tanggal} ${gempa.jam}"
            tvKedalaman.text = "Kedalaman: ${gempa.kedalaman}"
            tvPotensi.text = gempa.potensi
            // The listener is set again on every bind, so a recycled row reports the record it now
            // shows rather than the one it held before.
            root.setOnClickListener { onItemClick(gempa) }
        }
    }

    class ViewHolder(val binding: ItemGempaBinding) : RecyclerView.ViewHolder(binding.root)

    companion object {
        private val DIFF = object : DiffUtil.ItemCallback<GempaData>() {
            // Two records with the same dateTime count as one item even if other fields differ,
            // and those differences then show as a content change.
            override fun areItemsTheSame(oldItem: GempaData, newItem: GempaData) = oldItem.dateTime == newItem.dateTime
            override fun areContentsTheSame(oldItem: GempaData, newItem: GempaData) = oldItem == newItem
        }
    }
}
