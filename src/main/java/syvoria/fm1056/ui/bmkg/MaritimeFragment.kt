/*
 * Shows maritime posts as one featured card plus a list. The screen draws what WeatherViewModel
 * already holds, then fetches the category again. A successful fetch is stored in the view model,
 * whose observer redraws both the card and the list. Opening a post from either place goes through
 * openPost, which marks it read under the maritim key before navigating with the post as a
 * Serializable argument.
 */
package syvoria.fm1056.ui.bmkg

import android.os.Bundle
import android.text.Html
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.findNavController
import com.bumptech.glide.Glide
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.launch
import syvoria.fm1056.R
import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RetrofitClient
import syvoria.fm1056.databinding.FragmentMaritimeBinding
import syvoria.fm1056.util.NotificationHelper

/**
 * Maritime weather posts (WordPress category [CATEGORY_MARITIM]): the newest as a featured card,
 * the rest in a list. Posts come from the shared WeatherViewModel (cached) and are fetched again on
 * every visit; a post opens in the post detail and its "new" mark is cleared.
 */
class MaritimeFragment : Fragment() {

    private var _binding: FragmentMaritimeBinding? = null
    private val binding get() = _binding!!
    private val weatherViewModel: WeatherViewModel by activityViewModels()
    /**
     * postAdapter is assigned in onViewCreated before the observer that uses it is registered, so
     * showPosts always finds it set.
     */
    private lateinit var postAdapter: MaritimePostAdapter

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = FragmentMaritimeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        postAdapter = MaritimePostAdapter { post -> openPost(post) }
        binding.rvMaritime.adapter = postAdapter

        weatherViewModel.maritimePosts.observe(viewLifecycleOwner) { posts -> showPosts(posts) }
        // With no value yet the observer does not fire, so this call hides the featured frame and
        // clears the list until the fetch returns.
        if (weatherViewModel.maritimePosts.value == null) showPosts(emptyList())
        fetchPosts()
    }

    private fun showPosts(posts: List<PostItem>) {
        val featured = posts.firstOrNull()
        // An empty list hides the featured frame. Otherwise the first post becomes the card and
        // the rest go to the adapter, so five posts give one card and four rows.
        binding.frameTop.visibility = if (featured != null) View.VISIBLE else View.GONE
        featured?.let { bindFeatured(it) }
        postAdapter.setPosts(posts.drop(1))
    }

    private fun bindFeatured(post: PostItem) {
        val featured = binding.layoutFeatured
        featured.tvTitle.text = Html.fromHtml(post.title.rendered ?: "", Html.FROM_HTML_MODE_COMPACT)
        featured.tvDate.text = try {
            // The date is parsed as yyyy-MM-dd'T'HH:mm:ss and shown as dd/MM/yyyy, for example
            // 2024-03-05T08:30:00 shows as 05/03/2024. Text that fails to parse is shown
            // unchanged.
            SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault()).parse(post.date)
                ?.let { SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(it) } ?: post.date
        } catch (e: Exception) {
            post.date
        }
        // The badge is checked again on every bind, so after openPost and a return the card no
        // longer shows it.
        val isUnread = NotificationHelper.isUnreadNotified(requireContext(), "maritim", post.id.toString())
        featured.tvBadgeNew.visibility = if (isUnread) View.VISIBLE else View.GONE
        // The image tries the featured media URL, then the first Open Graph image, and shows the
        // station logo while loading or when both are missing or fail.
        Glide.with(this)
            .load(post.featuredMediaUrl ?: post.yoastHeadJson?.ogImage?.firstOrNull()?.url)
            .placeholder(R.drawable.logo_syvoria)
            .error(R.drawable.logo_syvoria)
            .into(featured.ivFeatured)
        featured.root.setOnClickListener { openPost(post) }
    }

    private fun openPost(post: PostItem) {
        // Marking before navigating means the badge and notification history already agree when
        // this screen is shown again.
        NotificationHelper.markAsRead(requireContext(), "maritim", post.id.toString())
        val bundle = Bundle().apply { putSerializable("post", post) }
        findNavController().navigate(R.id.action_nav_maritime_to_nav_post_detail, bundle)
    }

    private fun fetchPosts() {
        // Running in the view's lifecycle scope cancels the request if the view is destroyed
        // first.
        viewLifecycleOwner.lifecycleScope.launch {
            try {
                val response = RetrofitClient.instance.getPosts(categoryIds = CATEGORY_MARITIM)
                val posts = response.body()
                // A failed fetch keeps whatever is cached on screen.
                if (response.isSuccessful && posts != null) weatherViewModel.setMaritimePosts(posts)
            } catch (e: Exception) {
                Log.e("MaritimeFragment", "Error fetching maritime posts", e)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        _binding = null
    }

    companion object {
        /** The station's "Maritim" category (left out of the news feed with the other BMKG ones). */
        const val CATEGORY_MARITIM = "1082"
    }
}
