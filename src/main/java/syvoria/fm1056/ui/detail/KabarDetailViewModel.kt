/*
 * Loads one post by id through the repository and publishes the result as a PostDetailUiState flow
 * that a screen can collect. Each call to loadPostDetail first sets Loading. It then sets either
 * Success, carrying the post and its three related-post groups, or Error, carrying the HTTP code
 * or the exception message. The state is held in a private mutable flow and exposed read-only
 * through uiState.
 */
package syvoria.fm1056.ui.detail

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import syvoria.fm1056.data.api.RelatedPost
import syvoria.fm1056.data.repository.KabarRepository

class KabarDetailViewModel(private val repository: KabarRepository) : ViewModel() {

    private val _uiState = MutableStateFlow<PostDetailUiState>(PostDetailUiState.Loading)
    val uiState: StateFlow<PostDetailUiState> = _uiState.asStateFlow()

    fun loadPostDetail(postId: Int) {
        viewModelScope.launch {
            // Setting Loading again here means a reload shows progress even after an earlier
            // Success or Error.
            _uiState.value = PostDetailUiState.Loading
            try {
                val response = repository.getPostDetail(postId)
                if (response.isSuccessful && response.body() != null) {
                    val post = response.body()!!

                    // Missing related groups fall back to empty lists
                    val allRelated = post.smartRelated
                    val groupTerkait: List<RelatedPost> = if (allRelated != null) allRelated.kabarTerkait ?: emptyList() else emptyList()
                    val groupLainnya: List<RelatedPost> = if (allRelated != null) allRelated.kabarLainnya ?: emptyList() else emptyList()
                    val groupTerkini: List<RelatedPost> = if (allRelated != null) allRelated.kabarTerkini ?: emptyList() else emptyList()

                    _uiState.value = PostDetailUiState.Success(
                        post = post,
                        kabarTerkait = groupTerkait,
                        kabarLainnya = groupLainnya,
                        kabarTerkini = groupTerkini
                    )
                } else {
                    // For example, a 404 gives "Failed to load post detail: 404". A successful
                    // response with no body also ends up here and reports its success code, such
                    // as 200.
                    _uiState.value =
                        PostDetailUiState.Error("Failed to load post detail: ${response.code()}")
                }
            } catch (e: Exception) {
                _uiState.value = PostDetailUiState.Error(e.message ?: "Unknown error")
                e.printStackTrace()
            }
        }
    }
}
