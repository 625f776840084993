/*
 * Binds one URL to a callback as a no-argument action.
 */
package com.syrevex.streamx.ui.home

class UrlSelectAction(
    private val onLinkSelected: (String) -> Unit,
    private val url: String
) : () -> Unit {
    override fun invoke() {
        onLinkSelected(url)
    }
}
