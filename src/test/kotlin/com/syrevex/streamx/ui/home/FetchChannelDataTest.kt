/*
 * Calls fetchChannelData directly, passing MutableState holders for its outputs and reading them
 * afterwards, so parsing, category order and the dialog flags can be checked without any UI. fetch
 * sets the network state, starts a server with the given routes plus a release that is not newer,
 * and blocks until the call returns.
 */
package com.syrevex.streamx.ui.home

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import org.robolectric.RuntimeEnvironment
import com.syrevex.streamx.RELEASE_PATH
import com.syrevex.streamx.model.Channel
import com.syrevex.streamx.model.GitHubRelease
import com.syrevex.streamx.release
import com.syrevex.streamx.setOnline
import com.syrevex.streamx.startServer
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FetchChannelDataTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val allChannels = mutableStateOf(emptyList<Channel>())
    private val categories = mutableStateOf(emptyList<String>())
    /**
     * Loading and refreshing start true, so the later asserts show that the fetch itself clears
     * them.
     */
    private val isLoading = mutableStateOf(true)
    private val isRefreshing = mutableStateOf(true)
    private val showNoInternetDialog = mutableStateOf(false)
    private val latestRelease = mutableStateOf<GitHubRelease?>(null)
    private val showUpdateDialog = mutableStateOf(false)
    private lateinit var server: MockWebServer

    private fun fetch(routes: Map<String, String>, online: Boolean = true) = runBlocking {
        setOnline(context, online)
        server = startServer(routes + (RELEASE_PATH to release("1.0")))
        fetchChannelData(
            context, false, allChannels, categories, isLoading, isRefreshing,
            showNoInternetDialog, latestRelease, showUpdateDialog
        )
    }

    @After
    fun stopServer() {
        // server is assigned only inside fetch, so the check keeps shutdown from throwing when a
        // test fails before that.
        if (::server.isInitialized) server.shutdown()
    }

    @Test
    fun publishesChannelsOfEveryCategoryFileThatLoads() {
        // Movies has no file on the server, so its request gets 404; Sports and News still load,
        // channels keep index and file order, and News's channels nested under categories are read
        // too.
        fetch(
            mapOf(
                "/data/index.json" to """{"categories":[{"name":"Sports","file":"sports.json"},
                    {"name":"News","file":"news.json"},{"name":"Movies","file":"movies.json"}]}""",
                "/data/sports.json" to """{"channels":[{"id":"s1","name":"Sport One","streamUrls":["http://a"],"isFeatured":true},
                    {"name":"No Id","streamUrls":["http://x","http://y"]}]}""",
                "/data/news.json" to """{"categories":[{"channels":[{"id":"n1","name":"News One","streamUrls":[]}]}]}"""
            )
        )

        assertEquals(listOf("Sport One", "No Id", "News One"), allChannels.value.map { it.name })
        // Movies is absent because its file failed; All and Favorites come first.
        assertEquals(listOf("All", "Favorites", "Sports", "News"), categories.value)
        // A channel without an id gets the hash code of its streamUrls list as a string.
        assertEquals(listOf("http://x", "http://y").hashCode().toString(), allChannels.value[1].id)
        assertTrue(allChannels.value[0].isFeatured)
        assertFalse(isLoading.value || isRefreshing.value || showNoInternetDialog.value || showUpdateDialog.value)
    }

    @Test
    fun failingIndexRaisesTheDialog() {
        // With not even index.json served, the dialog shows and both loading flags are still
        // cleared.
        fetch(emptyMap())

        assertTrue(showNoInternetDialog.value)
        assertFalse(isLoading.value || isRefreshing.value)
    }

    @Test
    fun withoutConnectionNothingIsFetched() {
        fetch(mapOf("/data/index.json" to """{"categories":[]}"""), online = false)

        assertTrue(showNoInternetDialog.value)
        // Offline, the server receives no request at all and categories stay empty.
        assertEquals(0, server.requestCount)
        assertTrue(categories.value.isEmpty())
    }
}
