package com.syrevex.streamx

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * The path the app requests for the latest release, relative to the release base URL.
 */
const val RELEASE_PATH = "/repos/example-owner/streamx/releases/latest"

/**
 * A MockWebServer answering each path of routes with its body, in which BASE/ stands for the server's address
 * (404 for any other path), with the channel data and release settings pointed at it.
 */
fun startServer(routes: Map<String, String>): MockWebServer = MockWebServer().apply {
    dispatcher = object : Dispatcher() {
        override fun dispatch(request: RecordedRequest) =
            routes[request.path]?.let { MockResponse().setBody(it.replace("BASE/", url("/").toString())) }
                ?: MockResponse().setResponseCode(404)
    }
    start()
    // Set after start() so the URLs carry the server's actual port.
    System.setProperty("streamx.dataBaseUrl", url("/data/").toString())
    System.setProperty("streamx.releaseBaseUrl", url("/").toString())
}

/**
 * The release JSON gives a tag, notes text and a page URL; the update test checks the notes and
 * opens the page URL.
 */
fun release(tag: String) = """{"tag_name":"$tag","body":"Faster streams","html_url":"https://example.com/releases/$tag"}"""

/** Gives Robolectric's active network the INTERNET capability, or takes it away. */
fun setOnline(context: Context, online: Boolean) {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    // A capability set without INTERNET makes the active network count as offline.
    val capabilities = ShadowNetworkCapabilities.newInstance()
    if (online) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
    shadowOf(connectivityManager).setNetworkCapabilities(connectivityManager.activeNetwork, capabilities)
}
