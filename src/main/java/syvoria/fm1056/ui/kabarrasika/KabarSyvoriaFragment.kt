package syvoria.fm1056.ui.kabarrasika

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import com.google.android.material.tabs.TabLayoutMediator
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.databinding.KabarSyvoriaBinding
import syvoria.fm1056.ui.custom.CategoryTabAdapter
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.NotificationHelper

/**
 * The news list: pinned posts in a slider, category tabs, and the feed, paged as the page scrolls
 * to its end. The live screen's traffic ticker opens it with "isTrafficMode" and "title".
 */
class KabarSyvoriaFragment : Fragment() {

    private var _binding: KabarSyvoriaBinding? = null
    private val binding: KabarSyvoriaBinding get() = _binding!!

    private val viewModel: KabarSyvoriaViewModel by viewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()

    private val postAdapter = PostAdapter { post -> openPost(post) }
    private val sliderAdapter = FeaturedSliderAdapter { post -> openPost(post) }
    // Kept with the fragment, so the selected tab survives a trip to a post and back.
    private val categoryAdapter by lazy {
        CategoryTabAdapter(viewModel.categoryList.map { it.first }) { name ->
            viewModel.setCategories(viewModel.categoryList.first { it.first == name }.second)
            viewModel.fetchPosts()
        }.apply { setSelected(viewModel.categoryList.first().first) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = KabarSyvoriaBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val isTrafficMode = arguments?.getBoolean("isTrafficMode", false) ?: false
        viewModel.setTrafficMode(isTrafficMode)
        arguments?.getString("title")?.let { binding.tvListHeader.text = it }
        binding.rvCategories.visibility = if (isTrafficMode) View.GONE else View.VISIBLE

        binding.rvCategories.adapter = categoryAdapter
        binding.rvPosts.adapter = postAdapter
        binding.vpFeatured.adapter = sliderAdapter
        TabLayoutMediator(binding.tabIndicator, binding.vpFeatured) { _, _ -> }.attach()

        binding.swipeRefresh.setOnRefreshListener { viewModel.fetchPosts() }
        view.findViewById<NestedScrollView>(R.id.nestedScrollView).setOnScrollChangeListener { v: NestedScrollView, _: Int, _: Int, _: Int, _: Int ->
            if (!v.canScrollVertically(1) && viewModel.isLoading.value != true) viewModel.fetchPosts(isLoadMore = true)
        }

        observeViewModel()
        if (viewModel.posts.value.isNullOrEmpty()) viewModel.fetchPosts()
    }

    private fun observeViewModel() {
        viewModel.posts.observe(viewLifecycleOwner) { posts -> postAdapter.setPosts(posts) }

        viewModel.stickyPosts.observe(viewLifecycleOwner) { sticky ->
            sliderAdapter.setItems(sticky)
            showSlider()
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            binding.progressBar.visibility = if (isLoading && !binding.swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
            if (!isLoading) {
                binding.swipeRefresh.isRefreshing = false
                showSlider()
            }
        }

        viewModel.isMoreLoading.observe(viewLifecycleOwner) { binding.pbLoadMore.visibility = if (it) View.VISIBLE else View.GONE }

        viewModel.error.observe(viewLifecycleOwner) { error ->
            binding.tvError.text = error
            binding.tvError.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        }
    }

    // The pinned posts belong to the main feed only.
    private fun showSlider() {
        binding.sliderContainer.visibility = if (viewModel.isMainFeed() && sliderAdapter.itemCount > 0) View.VISIBLE else View.GONE
    }

    private fun openPost(post: PostItem) {
        NotificationHelper.markAsRead(requireContext(), "kabar_syvoria", post.id.toString())
        homeViewModel.markKabarAsRead(post.id)
        val bundle = Bundle().apply { putSerializable("post", post) }
        findNavController().navigate(R.id.nav_post_detail, bundle)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }
}
