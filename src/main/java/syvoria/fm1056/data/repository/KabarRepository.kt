/*
 * Thin pass-through to ChatApiService that hands back the raw Retrofit Response, so callers must
 * check isSuccessful and a possibly null body themselves.
 */
package syvoria.fm1056.data.repository

import syvoria.fm1056.data.api.AllRelatedResponse
import syvoria.fm1056.data.api.ChatApiService
import syvoria.fm1056.data.api.KabarTerkiniResponse
import syvoria.fm1056.data.api.PostItem

import retrofit2.Response

class KabarRepository(private val apiService: ChatApiService) {

    suspend fun getPostDetail(postId: Int): Response<PostItem> {
        return apiService.getPostDetail(postId)
    }

    /**
     * Defaults to 7 posts per page, and the fourth service argument is always sent as "yes", so
     * callers cannot change it.
     */
    suspend fun getKabarTerkini(
        page: Int,
        perPage: Int = 7,
        excludeIds: String? = null,
        currentId: Int? = null
    ): Response<KabarTerkiniResponse> {
        return apiService.getKabarTerkini(page, perPage, excludeIds, "yes", currentId)
    }

    suspend fun getAllRelated(postId: Int): Response<AllRelatedResponse> {
        return apiService.getAllRelated(postId)
    }
}
