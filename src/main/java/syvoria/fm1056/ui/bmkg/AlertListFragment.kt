/*
 * Shows BMKG alerts fetched in pages of seven through RetrofitClient, keeping the list and its
 * paging state in the activity-scoped WeatherViewModel. Each response is pushed into that view
 * model, and its LiveData observers decide what is drawn. The first alert whose province contains
 * "Jawa Tengah" goes to a featured card, and the non-matching alerts go to the adapter list.
 * Swipe-to-refresh reloads page 1, and scrolling to the bottom requests the next page. The view
 * model's two loading flags block overlapping requests and drive the progress indicators.
 */
package syvoria.fm1056.ui.bmkg

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.data.model.BMKGAlert
import syvoria.fm1056.databinding.FragmentAlertListBinding
import syvoria.fm1056.databinding.ItemBmkgFeaturedBinding
import syvoria.fm1056.ui.home.HomeViewModel

class AlertListFragment : Fragment() {

    private var _binding: FragmentAlertListBinding? = null
    /**
     * Throws if used outside the window between onCreateView and onDestroyView, because
     * onDestroyView sets _binding back to null.
     */
    private val binding get() = _binding!!
    private lateinit var alertAdapter: BMKGAlertAdapter
    
    /**
     * Both view models are scoped to the activity, so they are shared with other screens and
     * outlive this fragment's view.
     */
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val weatherViewModel: WeatherViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = FragmentAlertListBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        // Hide main ActionBar
        (activity as? AppCompatActivity)?.supportActionBar?.hide()
        
        // Order matters: setupRecyclerView must run before observeViewModel, because the alerts
        // observer calls alertAdapter.updateData on a lateinit field. fetchAlerts runs last so the
        // observers see its loading flag.
        setupWindowInsets()
        setupRecyclerView()
        setupSwipeRefresh()
        observeViewModel()
        fetchAlerts(false)
    }

    private fun setupWindowInsets() {
        // The action bar is hidden, so the app bar adds the status bar height plus 8dp as top
        // padding. For example, a 63px status bar at density 2.625 gives 63 + 21 = 84px.
        ViewCompat.setOnApplyWindowInsetsListener(binding.appBar) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.updatePadding(top = systemBars.top + dpToPx(8))
            insets
        }
    }

    /**
     * Truncates toward zero: 8dp at density 1.5 gives 12px, and at 2.625 gives 21.0, which becomes
     * 21.
     */
    private fun dpToPx(dp: Int): Int {
        val density = resources.displayMetrics.density
        return (dp * density).toInt()
    }

    private fun setupSwipeRefresh() {
        // A pull always restarts at page 1, so the stored list is replaced rather than appended.
        binding.swipeRefresh.setOnRefreshListener {
            fetchAlerts(false)
        }
        binding.swipeRefresh.setColorSchemeResources(R.color.accent_color)
    }

    /**
     * Clears the background of every layer and removes the app bar shadow. It runs on every badge
     * count change.
     */
    private fun updateBackgroundState(hasUnreadJateng: Boolean) {
        // Ensure everything is transparent to show container background
        binding.rootLayout.setBackgroundColor(Color.TRANSPARENT)
        binding.mainContainer.setBackgroundColor(Color.TRANSPARENT)
        binding.appBar.setBackgroundColor(Color.TRANSPARENT)
        binding.swipeRefresh.setBackgroundColor(Color.TRANSPARENT)
        binding.nestedScrollView.setBackgroundColor(Color.TRANSPARENT)
        
        binding.appBar.elevation = 0f
    }

    private fun observeViewModel() {
        homeViewModel.alertBadgeCount.observe(viewLifecycleOwner) { count ->
            updateBackgroundState(count > 0)
        }

        weatherViewModel.alerts.observe(viewLifecycleOwner) { alerts ->
            // Featured Logic (Jawa Tengah First)
            val (jateng, others) = alerts.partition { it.province?.contains("Jawa Tengah", ignoreCase = true) == true }

            // Handle Featured Card
            if (jateng.isNotEmpty()) {
                binding.containerFeatured.visibility = View.VISIBLE
                binding.layoutFeaturedAlert.root.visibility = View.VISIBLE
                bindFeaturedAlert(jateng[0])
            } else {
                binding.containerFeatured.visibility = View.GONE
                binding.layoutFeaturedAlert.root.visibility = View.GONE
            }

            // Handle Regular List
            alertAdapter.updateData(others)
            
            // Handle Empty State
            if (jateng.isEmpty() && others.isEmpty()) {
                binding.layoutEmpty.visibility = View.VISIBLE
            } else {
                binding.layoutEmpty.visibility = View.GONE
            }
        }

        weatherViewModel.isAlertLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading && !binding.swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
            if (!isLoading) binding.swipeRefresh.isRefreshing = false
        }

        weatherViewModel.isAlertMoreLoading.observe(viewLifecycleOwner) { isLoadingMore ->
            binding.pbLoadMore.visibility = if (isLoadingMore) View.VISIBLE else View.GONE
        }
    }

    private fun bindFeaturedAlert(alert: BMKGAlert) {
        // The included featured layout is re-bound on every alerts update, overwriting the
        // previous alert's text and click listener.
        val featuredBinding = ItemBmkgFeaturedBinding.bind(binding.layoutFeaturedAlert.root)
        
        featuredBinding.tvAlertTitle.text = alert.title ?: ""
        featuredBinding.tvAlertExcerpt.text = alert.excerpt ?: ""
        
        // effectiveAt is preferred and publishedAt is the fallback. If both are null, the date
        // text is left as it was.
        val dateStr = alert.effectiveAt ?: alert.publishedAt ?: ""
        if (dateStr.isNotEmpty()) {
            try {
                // The presence of "T" picks between ISO-style and space-separated input. Both
                // parsing and formatting use the device time zone, so the clock time passes
                // through unchanged.
                val sdf = if (dateStr.contains("T")) {
                    SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                } else {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                }
                val date = sdf.parse(dateStr)
                // The output uses the Indonesian locale for month names. If parsing throws, the
                // raw string is shown instead.
                val outFormat = SimpleDateFormat("dd MMM yyyy, HH:mm", java.util.Locale("id", "ID"))
                featuredBinding.tvAlertDate.text = getString(R.string.date_wib_format, outFormat.format(date))
            } catch (e: Exception) {
                featuredBinding.tvAlertDate.text = dateStr
            }
        }

        // Dedicated Featured Glide Loading
        alert.image?.let { img ->
            if (img.hasImage) {
                // Glide.with(this) ties the request to the fragment's lifecycle. When there is no
                // image, the ImageView keeps whatever it showed before.
                Glide.with(this)
                    .load(img.url)
                    .placeholder(R.drawable.logo_syvoria)
                    .into(featuredBinding.ivAlertImage)
            }
        }

        featuredBinding.root.setOnClickListener {
            // The alert is marked read before navigating. Because it travels to the detail screen
            // through putSerializable, BMKGAlert must be Serializable.
            homeViewModel.markAlertAsRead(alert.id.toString())
            val bundle = Bundle().apply {
                putSerializable("alert", alert)
            }
            findNavController().navigate(R.id.action_nav_alert_list_to_nav_alert_detail, bundle)
        }
    }

    private fun setupRecyclerView() {
        alertAdapter = BMKGAlertAdapter()
        binding.rvAlerts.adapter = alertAdapter
        
        // Fires only when the scroll offset exactly equals the content height minus the viewport
        // height. For example, with 3000px of content and an 1800px viewport, it fires at scrollY
        // 1200.
        binding.nestedScrollView.setOnScrollChangeListener { v: androidx.core.widget.NestedScrollView, _, scrollY, _, _ ->
            if (scrollY == (v.getChildAt(0).measuredHeight - v.measuredHeight)) {
                // A next page is requested only when neither load is running and the last page has
                // not been reached.
                if (weatherViewModel.isAlertLoading.value != true && weatherViewModel.isAlertMoreLoading.value != true && !weatherViewModel.isLastAlertPage()) {
                    fetchAlerts(true)
                }
            }
        }
    }

    /**
     * The loading flag is set synchronously, before the coroutine starts, so a second scroll event
     * arriving meanwhile is rejected.
     */
    private fun fetchAlerts(isLoadMore: Boolean = false) {
        if (isLoadMore) {
            weatherViewModel.setAlertMoreLoading(true)
        } else {
            weatherViewModel.setAlertLoading(true)
            binding.layoutEmpty.visibility = View.GONE
        }
        
        // A refresh asks for page 1; a load-more asks for the stored page plus one, so stored page
        // 3 requests page 4.
        val nextPage = if (isLoadMore) weatherViewModel.getAlertPage() + 1 else 1
        
        // The coroutine is cancelled when the view is destroyed, because it is launched in the
        // view's lifecycle scope.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.getInstance().getBMKGAlerts(nextPage, 7)
                if (response.isSuccessful && response.body() != null) {
                    val newAlerts = response.body()?.data?.alerts ?: emptyList()
                    
                    // Update ViewModel
                    weatherViewModel.setAlerts(newAlerts, isLoadMore)
                    // The page number is stored only on success, so a failed load-more retries the
                    // same page next time.
                    weatherViewModel.setAlertPage(nextPage)
                    // A page with fewer than seven items marks the end: 5 items stops paging. A
                    // full page of 7 allows one more request, which may return nothing.
                    weatherViewModel.setLastAlertPage(newAlerts.size < 7)
                    
                    if (!isLoadMore && newAlerts.isEmpty()) {
                        binding.tvEmpty.text = getString(R.string.bmkg_no_alerts)
                        binding.layoutEmpty.visibility = View.VISIBLE
                    }
                } else {
                    // Error text appears only on a first-page load with no cached alerts, so an
                    // existing list stays visible after a failed refresh.
                    if (!isLoadMore && weatherViewModel.alerts.value.isNullOrEmpty()) {
                        binding.tvEmpty.text = "Gagal memuat data: ${response.message()}"
                        binding.layoutEmpty.visibility = View.VISIBLE
                    }
                }
            } catch (e: Exception) {
                if (!isLoadMore && weatherViewModel.alerts.value.isNullOrEmpty()) {
                    binding.tvEmpty.text = "Terjadi kesalahan: ${e.message}"
                    binding.layoutEmpty.visibility = View.VISIBLE
                }
            } finally {
                // This always clears the matching flag. Through the isAlertLoading observer, that
                // also stops the swipe indicator.
                if (isLoadMore) weatherViewModel.setAlertMoreLoading(false)
                else weatherViewModel.setAlertLoading(false)
            }
        }
    }

    /**
     * The action bar hidden in onViewCreated is shown again, and the binding is released so the
     * destroyed view is not retained.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Restore main ActionBar
        (activity as? AppCompatActivity)?.supportActionBar?.show()
        _binding = null
    }
}
