package com.syrevex.streamx.ui.home

import retrofit2.http.GET
import retrofit2.http.Url

/**
 * Responses are parsed as untyped maps, so callers must cast nested values themselves.
 */
interface IPTVApi {
    // Fetches a channel list from an absolute URL
    @GET
    suspend fun getChannelsByUrl(@Url url: String): Map<String, Any>
    
    // Fetches index.json relative to the base URL
    @GET("index.json")
    suspend fun getIndex(): Map<String, Any>
}
