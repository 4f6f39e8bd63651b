package syvoria.fm1056.ui.infografis

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.ui.home.HomeViewModel
import syvoria.fm1056.util.NotificationHelper

/**
 * The infographics list (layout infografis), paged as the list scrolls to its end.
 */
class InfografisFragment : Fragment() {

    private val viewModel: InfografisViewModel by viewModels()
    private val homeViewModel: HomeViewModel by activityViewModels()
    private val adapter = InfografisAdapter { post -> openPost(post) }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.infografis, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val swipeRefresh = view.findViewById<SwipeRefreshLayout>(R.id.swipeRefresh)
        val rvPosts = view.findViewById<RecyclerView>(R.id.rvPosts)
        val progressBar = view.findViewById<ProgressBar>(R.id.progressBar)
        val pbLoadMore = view.findViewById<ProgressBar>(R.id.pbLoadMore)
        val tvError = view.findViewById<TextView>(R.id.tvError)

        rvPosts.adapter = adapter
        rvPosts.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                if (dy > 0 && !recyclerView.canScrollVertically(1)) viewModel.fetchPosts(isLoadMore = true)
            }
        })
        swipeRefresh.setOnRefreshListener { viewModel.fetchPosts() }

        viewModel.posts.observe(viewLifecycleOwner) { adapter.setPosts(it) }
        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            progressBar.visibility = if (isLoading && !swipeRefresh.isRefreshing) View.VISIBLE else View.GONE
            if (!isLoading) swipeRefresh.isRefreshing = false
        }
        viewModel.isMoreLoading.observe(viewLifecycleOwner) { pbLoadMore.visibility = if (it) View.VISIBLE else View.GONE }
        viewModel.error.observe(viewLifecycleOwner) { error ->
            tvError.text = error
            tvError.visibility = if (error.isNullOrEmpty()) View.GONE else View.VISIBLE
        }

        if (viewModel.posts.value.isNullOrEmpty()) viewModel.fetchPosts()
    }

    private fun openPost(post: PostItem) {
        NotificationHelper.markAsRead(requireContext(), "infografis", post.id.toString())
        homeViewModel.markInfografisAsRead(post.id)
        val bundle = Bundle().apply { putSerializable("post", post) }
        findNavController().navigate(R.id.nav_infografis_detail, bundle)
    }
}
