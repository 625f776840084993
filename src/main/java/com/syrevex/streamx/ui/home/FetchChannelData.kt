/*
 * Loads the channel catalogue over the network and writes the results into Compose state holders
 * that the caller observes. It checks connectivity first, then runs the update check, then reads
 * an index of category files and fetches each file. Each entry becomes a Channel tagged with its
 * category's name. An error while fetching or parsing one category is logged and that category is
 * skipped. Other failures, like a missing connection, clear both loading flags and raise the
 * no-internet dialog.
 */
package com.syrevex.streamx.ui.home

import android.content.Context
import android.util.Log
import android.widget.Toast
import androidx.compose.runtime.MutableState
import com.syrevex.streamx.model.Channel
import com.syrevex.streamx.model.GitHubRelease
import com.syrevex.streamx.services.UpdateChecker
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

internal suspend fun fetchChannelData(
    context: Context, isManualRefresh: Boolean,
    allChannels: MutableState<List<Channel>>, categories: MutableState<List<String>>,
    isLoading: MutableState<Boolean>, isRefreshing: MutableState<Boolean>,
    showNoInternetDialog: MutableState<Boolean>, latestReleaseInfo: MutableState<GitHubRelease?>,
    showUpdateDialog: MutableState<Boolean>
) {
    // Both flags are cleared so spinners stop; the toast appears only for a user-started refresh,
    // while the dialog shows either way.
    if (!isInternetAvailable(context)) {
        isLoading.value = false; isRefreshing.value = false
        if (isManualRefresh) Toast.makeText(context, "Connection Failed", Toast.LENGTH_SHORT).show()
        showNoInternetDialog.value = true
        return
    }

    try {
        // Update Checker
        UpdateChecker.checkForUpdate(context)?.let {
            // A non-null release is stored and the update dialog raised, but the channel fetch
            // still continues.
            latestReleaseInfo.value = it
            showUpdateDialog.value = true
        }

        // API Fetching
        val retrofit = Retrofit.Builder()
            .baseUrl(System.getProperty("streamx.dataBaseUrl", "https://raw.githubusercontent.com/example-owner/streamx-iptv-data/main/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
        // The base URL can be overridden through the streamx.dataBaseUrl system property, with the
        // raw-content address as the default.
        val apiService = retrofit.create(IPTVApi::class.java)

        val indexData = apiService.getIndex()
        val newChannelList = mutableListOf<Channel>()
        // If categories is missing or not a list, the safe cast gives null and the loop is
        // skipped. The state then ends with no channels and only All and Favorites.
        val rawCategories = indexData["categories"] as? List<Map<String, Any>>

        rawCategories?.forEach { catMap ->
            val file = catMap["file"] as String
            // A missing or non-string file or name throws outside the inner try, which ends the
            // whole fetch in the outer catch.
            val name = catMap["name"] as String
            try {
                val response = apiService.getChannelsByUrl(file)
                // Parsing Logic: a flat "channels" list, or sub-categories each holding their own "channels"
                val channelsArray = response["channels"] as? List<Map<String, Any>>
                    ?: (response["categories"] as? List<Map<String, Any>>)?.flatMap { subCat ->
                        subCat["channels"] as List<Map<String, Any>>
                    }

                channelsArray?.forEach { dataMap ->
                    val streamUrlsList = dataMap["streamUrls"] as? List<String>
                    // With no id, the hash of the streamUrls value is used as text, and an empty
                    // string if that key is absent too.
                    val stableRemoteId = dataMap["id"] as? String ?: dataMap["streamUrls"]?.hashCode()?.toString() ?: ""

                    newChannelList.add(Channel(
                        id = stableRemoteId,
                        name = dataMap["name"] as? String ?: "No Name",
                        logoUrl = dataMap["logoUrl"] as? String ?: "",
                        streamUrls = streamUrlsList ?: emptyList(),
                        category = name,
                        isFeatured = dataMap["isFeatured"] as? Boolean ?: false
                    ))
                }
            } catch (e: Exception) {
                // Channels already added from other categories are kept.
                Log.e("API", "Error loading category: $name", e)
            }
        }

        allChannels.value = newChannelList
        // Category names keep first-seen order, and a category that yields no channels adds no
        // entry.
        categories.value = listOf("All", "Favorites") + newChannelList.map { it.category }.distinct()

        isLoading.value = false
        isRefreshing.value = false
    } catch (e: Exception) {
        isLoading.value = false; isRefreshing.value = false
        if (isManualRefresh) Toast.makeText(context, "Error Fetching Data", Toast.LENGTH_SHORT).show()
        showNoInternetDialog.value = true
    }
}
