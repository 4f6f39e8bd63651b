package syvoria.fm1056.ui.bmkg

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.findNavController
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import syvoria.fm1056.R
import syvoria.fm1056.data.model.BMKGAlert
import syvoria.fm1056.databinding.ItemBmkgAlertBinding
import syvoria.fm1056.ui.home.HomeViewModel

/**
 * The early warnings below the featured one. A row opens its detail as the featured card does:
 * the alert is marked read and handed on as "alert".
 */
class BMKGAlertAdapter : RecyclerView.Adapter<BMKGAlertAdapter.ViewHolder>() {

    private var alerts: List<BMKGAlert> = emptyList()

    fun updateData(newAlerts: List<BMKGAlert>) {
        alerts = newAlerts
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(ItemBmkgAlertBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(alerts[position])
    }

    override fun getItemCount(): Int = alerts.size

    class ViewHolder(private val binding: ItemBmkgAlertBinding) : RecyclerView.ViewHolder(binding.root) {

        fun bind(alert: BMKGAlert) {
            val context = binding.root.context
            binding.tvAlertTitle.text = alert.title ?: ""
            val date = formatAlertDate(alert.effectiveAt ?: alert.publishedAt)?.let { context.getString(R.string.date_wib_format, it) }
            binding.tvAlertDate.text = listOfNotNull(alert.province, date).joinToString(" • ")

            // Without an image the station logo stands in.
            Glide.with(binding.ivAlertThumbnail)
                .load(alert.image?.takeIf { it.hasImage }?.url)
                .placeholder(R.drawable.logo_syvoria)
                .error(R.drawable.logo_syvoria)
                .into(binding.ivAlertThumbnail)

            binding.root.setOnClickListener { view -> openDetail(view, alert) }
        }

        private fun openDetail(view: View, alert: BMKGAlert) {
            val fragment = FragmentManager.findFragment<androidx.fragment.app.Fragment>(view)
            ViewModelProvider(fragment.requireActivity())[HomeViewModel::class.java].markAlertAsRead(alert.id.toString())
            val bundle = Bundle().apply { putSerializable("alert", alert) }
            view.findNavController().navigate(R.id.action_nav_alert_list_to_nav_alert_detail, bundle)
        }
    }

    companion object {
        /**
         * "yyyy-MM-dd'T'HH:mm:ss" or "yyyy-MM-dd HH:mm:ss" as "dd MMM yyyy, HH:mm" with Indonesian
         * month names; text that does not parse comes back as it is, null or blank as null.
         */
        fun formatAlertDate(dateStr: String?): String? {
            if (dateStr.isNullOrBlank()) return null
            return try {
                val pattern = if (dateStr.contains("T")) "yyyy-MM-dd'T'HH:mm:ss" else "yyyy-MM-dd HH:mm:ss"
                val date = SimpleDateFormat(pattern, Locale.getDefault()).parse(dateStr)
                SimpleDateFormat("dd MMM yyyy, HH:mm", Locale("id", "ID")).format(date!!)
            } catch (e: Exception) {
                dateStr
            }
        }
    }
}
