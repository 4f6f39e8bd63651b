package syvoria.fm1056.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentRagamBinding

/**
 * The "Ragam" hub: a card for each podcast section that opens its screen. A card's badge counts the
 * episodes of the section's newest page whose id is above the last-seen id that its screen keeps
 * (`<slug>_prefs`/`last_seen_id`), the rule of the home page's Ragam badge.
 */
class RagamFragment : Fragment() {

    private var _binding: FragmentRagamBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView.
     */
    private val binding get() = _binding!!

    private class Section(val slug: String, val card: View, val badge: FrameLayout, val count: TextView, val destination: Int)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentRagamBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        for (section in sections()) {
            section.card.setOnClickListener { findNavController().navigate(section.destination) }
        }
    }

    override fun onResume() {
        super.onResume()
        // Counted again on each return, since the section just left may have raised its last-seen id.
        refreshBadges()
    }

    private fun sections() = listOf(
        Section("sorotan", binding.cardSorotan, binding.badgeSorotan, binding.tvBadgeSorotanCount, R.id.nav_sorotan),
        Section("insight", binding.cardInsight, binding.badgeInsight, binding.tvBadgeInsightCount, R.id.nav_insight),
        Section("interview", binding.cardInterview, binding.badgeInterview, binding.tvBadgeInterviewCount, R.id.nav_interview),
        Section("berbagi-pandangan", binding.cardBerbagiPandangan, binding.badgeBerbagiPandangan, binding.tvBadgeBerbagiPandanganCount, R.id.nav_berbagi_pandangan),
        Section("bincang-syvoria", binding.cardBincangSyvoria, binding.badgeBincangSyvoria, binding.tvBadgeBincangSyvoriaCount, R.id.nav_bincang_syvoria),
        Section("bincang-sehat", binding.cardBincangSehat, binding.badgeBincangSehat, binding.tvBadgeBincangSehatCount, R.id.nav_bincang_sehat)
    )

    private fun refreshBadges() {
        val prefsContext = requireContext().applicationContext
        for (section in sections()) {
            // The view's scope ends with the view, so a late answer never touches a destroyed binding.
            viewLifecycleOwner.lifecycleScope.launch {
                // A failed request leaves the badge as it was.
                val ids = try {
                    RetrofitClient.podcastInstance.getPodcasts(section.slug, 1, 10, "no-cache").data.map { it.id }
                } catch (e: Exception) {
                    return@launch
                }
                val prefs = prefsContext.getSharedPreferences(section.slug.replace('-', '_') + "_prefs", Context.MODE_PRIVATE)
                val count = HomeViewModel.countNewer(ids, prefs.getInt("last_seen_id", 0))
                section.badge.visibility = if (count > 0) View.VISIBLE else View.GONE
                section.count.text = count.toString()
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
