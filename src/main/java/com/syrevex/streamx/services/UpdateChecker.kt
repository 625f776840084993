package com.syrevex.streamx.services

import android.content.Context
import com.syrevex.streamx.model.GitHubRelease
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

/**
 * Asks GitHub for the app's latest release. The system property streamx.releaseBaseUrl points the check at
 * another server.
 */
object UpdateChecker {
    private interface GitHubApi {
        @GET("repos/example-owner/streamx/releases/latest")
        suspend fun getLatestRelease(): GitHubRelease
    }

    /**
     * The latest release when its tag is newer than the installed versionName, else null. Network and parse
     * errors are thrown to the caller.
     */
    suspend fun checkForUpdate(context: Context): GitHubRelease? {
        // A package with no versionName never reports an update, and no request is made.
        val installed = context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: return null
        // Retrofit requires the base URL to end in '/', as the default does.
        val release = Retrofit.Builder()
            .baseUrl(System.getProperty("streamx.releaseBaseUrl", "https://api.github.com/"))
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(GitHubApi::class.java)
            .getLatestRelease()
        // An equal or older tag gives null.
        return release.takeIf { isNewer(it.tag_name, installed) }
    }

    // Compares dot-separated numbers, "v1.10" > "1.9"; a missing or non-numeric part counts as 0.
    private fun isNewer(tag: String, installed: String): Boolean {
        // Only a leading v or V is stripped, so "1.2-beta" becomes [1, 0].
        val latest = tag.trimStart('v', 'V').split('.').map { it.toIntOrNull() ?: 0 }
        val current = installed.split('.').map { it.toIntOrNull() ?: 0 }
        // For example, "v2.0.1" against "2.0" compares [2,0,1] with [2,0,0]. The third part
        // decides, so the result is true.
        for (i in 0 until maxOf(latest.size, current.size)) {
            val difference = latest.getOrElse(i) { 0 } - current.getOrElse(i) { 0 }
            if (difference != 0) return difference > 0
        }
        return false
    }
}
