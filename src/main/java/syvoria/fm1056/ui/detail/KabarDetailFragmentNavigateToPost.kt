/*
 * Fetches a post by id and, when the response succeeds with a body, navigates to the post detail
 * destination with the post passed under the key "post".
 */
package syvoria.fm1056.ui.detail

import android.os.Bundle
import androidx.navigation.fragment.findNavController
import syvoria.fm1056.R
import syvoria.fm1056.data.api.RetrofitClient

internal suspend fun navigateToPost(postId: Int, fragment: KabarDetailFragment) {
    try {
        val response = RetrofitClient.getInstance().getPostDetail(postId)
        if (response.isSuccessful) {
            response.body()?.let { nextPost ->
                val bundle = Bundle().apply {
                    putSerializable("post", nextPost)
                }
                fragment.findNavController().navigate(R.id.nav_post_detail, bundle)
            }
        }
    } catch (e: Exception) {
        // Network and navigation failures are only printed, so the user stays on the current
        // screen.
        e.printStackTrace()
    }
}
