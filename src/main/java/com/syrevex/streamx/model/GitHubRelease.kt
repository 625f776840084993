package com.syrevex.streamx.model

/**
 * The fields of a GitHub "latest release" answer that the update dialog shows, named as in the JSON.
 */
data class GitHubRelease(
    val tag_name: String,
    val body: String?,
    val html_url: String
)
