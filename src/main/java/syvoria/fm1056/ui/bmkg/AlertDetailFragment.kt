package syvoria.fm1056.ui.bmkg

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import syvoria.fm1056.R
import syvoria.fm1056.data.model.BMKGAlert
import syvoria.fm1056.databinding.FragmentAlertDetailBinding

/**
 * One early warning (argument "alert"): image, title, province, time and the HTML text, with its
 * own toolbar (back, share). Like the list, it hides the activity's action bar while shown.
 */
class AlertDetailFragment : Fragment() {

    private var _binding: FragmentAlertDetailBinding? = null
    private val binding get() = _binding!!

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentAlertDetailBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Posted: the list below shows the action bar again as its view goes, after this runs.
        view.post { (activity as? AppCompatActivity)?.supportActionBar?.hide() }

        binding.toolbar.title = "Peringatan Dini"
        binding.toolbar.setNavigationIcon(androidx.appcompat.R.drawable.abc_ic_ab_back_material)
        binding.toolbar.navigationIcon?.setTint(Color.parseColor("#212121")) // the bar is white
        binding.toolbar.setNavigationOnClickListener { findNavController().navigateUp() }

        val alert = arguments?.getSerializable("alert") as? BMKGAlert ?: return
        binding.tvAlertTitle.text = alert.title ?: ""
        binding.tvAlertProvince.text = alert.province ?: ""
        binding.tvAlertDate.text = BMKGAlertAdapter.formatAlertDate(alert.effectiveAt ?: alert.publishedAt)
            ?.let { getString(R.string.date_wib_format, it) } ?: ""

        val imageUrl = alert.image?.takeIf { it.hasImage }?.url
        if (imageUrl != null) {
            Glide.with(this).load(imageUrl).placeholder(R.drawable.logo_syvoria).into(binding.ivAlertThumbnail)
        } else {
            binding.cvAlertThumbnail.visibility = View.GONE
        }

        val html = alert.content ?: alert.excerpt?.let { "<p>$it</p>" } ?: ""
        binding.wvAlertContent.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null)

        binding.btnShare.setOnClickListener { shareAlert(alert) }
    }

    private fun shareAlert(alert: BMKGAlert) {
        val title = alert.title ?: ""
        val shareIntent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_SUBJECT, title)
            putExtra(Intent.EXTRA_TEXT, listOfNotNull(title, alert.excerpt, alert.link).joinToString("\n\n"))
        }
        startActivity(Intent.createChooser(shareIntent, "Bagikan melalui"))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Back on the list, which keeps the bar hidden itself; anywhere else the bar returns.
        if (findNavController().currentDestination?.id != R.id.nav_alert_list) {
            (activity as? AppCompatActivity)?.supportActionBar?.show()
        }
        _binding = null
    }
}
