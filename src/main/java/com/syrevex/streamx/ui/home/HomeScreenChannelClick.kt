/*
 * Builds a click handler that, only when the channel has at least one stream URL, selects it,
 * opens the link selector and closes search.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState
import com.syrevex.streamx.model.Channel

internal fun HomeScreenChannelClick(
    channel: Channel,
    selectedChannelForLinks: MutableState<Channel?>,
    showLinkSelectorDialog: MutableState<Boolean>,
    isSearchActive: MutableState<Boolean>
): () -> Unit =
    {
        if (channel.streamUrls.isNotEmpty()) {
            selectedChannelForLinks.value = channel
            showLinkSelectorDialog.value = true
            isSearchActive.value = false
        }
    }
