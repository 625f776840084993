/*
 * Describes one playable channel; streamUrls may hold several alternative links.
 */
package com.syrevex.streamx.model

data class Channel(
    val id: String,
    val name: String,
    val logoUrl: String,
    val streamUrls: List<String>,
    val category: String,
    val isFeatured: Boolean = false
)
