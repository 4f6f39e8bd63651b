/*
 * Models the three states of the post detail screen: loading, a loaded post with three
 * related-post lists, or an error message.
 */
package syvoria.fm1056.ui.detail

import syvoria.fm1056.data.api.PostItem
import syvoria.fm1056.data.api.RelatedPost

sealed class PostDetailUiState {
    object Loading : PostDetailUiState()
    data class Success(
        val post: PostItem,
        val kabarTerkait: List<RelatedPost>,
        val kabarLainnya: List<RelatedPost>,
        val kabarTerkini: List<RelatedPost>
    ) : PostDetailUiState()
    data class Error(val message: String) : PostDetailUiState()
}
