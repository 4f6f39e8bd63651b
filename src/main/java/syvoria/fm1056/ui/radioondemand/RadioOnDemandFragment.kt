/*
 * Lists radio-on-demand programmes from a view model owned by the activity, so the list outlives
 * this screen. Scrolling near the end asks for the next page, and a swipe asks for a forced
 * refresh. Observers on the view model's live data feed the adapter and the loading indicators.
 * Polling runs only between onResume and onPause.
 */
package syvoria.fm1056.ui.radioondemand

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import syvoria.fm1056.R
import syvoria.fm1056.databinding.RadioOnDemandBinding
import syvoria.fm1056.util.showCustomToast

/**
 * The radio-on-demand list: paged programmes with pull-to-refresh, more pages near the end of the
 * list and polling while the screen shows. The view model is the activity's, so the detail screen
 * plays from the same list.
 */
class RadioOnDemandFragment : Fragment() {

    private var _binding: RadioOnDemandBinding? = null
    /**
     * Valid only between onCreateView and onDestroyView; reading it outside that window throws.
     */
    private val binding get() = _binding!!

    private val viewModel: RadioOnDemandViewModel by activityViewModels()
    private lateinit var adapter: RadioOnDemandAdapter

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = RadioOnDemandBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // A tapped programme is handed to the detail destination under the argument key "program".
        adapter = RadioOnDemandAdapter { program ->
            findNavController().navigate(R.id.nav_rod_detail, bundleOf("program" to program))
        }
        binding.rvRadioOnDemand.adapter = adapter
        binding.rvRadioOnDemand.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                // Upward scrolls and calls with no vertical movement (dy of 0) never load more.
                if (dy <= 0) return
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager ?: return
                // The next page is asked for when the last three rows come into view
                if (layoutManager.findLastVisibleItemPosition() >= adapter.itemCount - 3) {
                    viewModel.fetchPrograms(isLoadMore = true)
                }
            }
        })

        binding.swipeRefresh.setOnRefreshListener {
            viewModel.fetchPrograms(forceRefresh = true)
        }

        viewModel.programs.observe(viewLifecycleOwner) { programs ->
            adapter.submitList(programs)
            updateLoadingViews()
        }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            if (!isLoading) binding.swipeRefresh.isRefreshing = false
            updateLoadingViews()
        }
        viewModel.isLoadMoreLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.loadMoreProgress.visibility = if (isLoading) View.VISIBLE else View.GONE
        }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            if (error != null) showCustomToast(error)
        }
    }

    /** The full-screen loader shows only while the first page loads into an empty list. */
    private fun updateLoadingViews() {
        // Returns quietly once the view is gone.
        val b = _binding ?: return
        val firstLoad = viewModel.isLoading.value == true && viewModel.programs.value.isNullOrEmpty()
        // During a swipe refresh the full-screen loader stays hidden, so only one indicator shows.
        b.progressBar.visibility = if (firstLoad && !b.swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
    }

    override fun onResume() {
        super.onResume()
        // Polling runs only while the screen is resumed, and onPause stops it.
        viewModel.startPolling()
    }

    override fun onPause() {
        super.onPause()
        viewModel.stopPolling()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the view binding so the fragment does not keep the destroyed views alive.
        _binding = null
    }
}
