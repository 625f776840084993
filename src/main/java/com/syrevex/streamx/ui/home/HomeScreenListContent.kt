/*
 * Builds the home list's items when the LazyColumn invokes it with its LazyListScope: an optional
 * featured row, the category chips, then either a single empty-state item or the channel grid in
 * rows of three. It reads the states' current values at the moment it is invoked.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.navigation.NavController
import com.syrevex.streamx.model.Channel
import kotlinx.coroutines.CoroutineScope
import android.content.Context

class HomeScreenListContent(
    private val allChannels: MutableState<List<Channel>>,
    private val filteredChannels: List<Channel>,
    private val navController: NavController,
    private val selectedChannelForLinks: MutableState<Channel?>,
    private val showLinkSelectorDialog: MutableState<Boolean>,
    private val categories: MutableState<List<String>>,
    private val selectedCategory: MutableState<String>,
    private val favoriteIds: State<Set<String>>,
    private val scope: CoroutineScope,
    private val context: Context
) : Function1<LazyListScope, Unit> {
    override fun invoke(listScope: LazyListScope) {
        // Featured channels come from allChannels, not the filtered list, so search text and
        // category never hide them; with none featured the row is left out.
        val featuredChannels = allChannels.value.filter { it.isFeatured }
        if (featuredChannels.isNotEmpty()) {
            listScope.item {
                HomeFeaturedRow(
                    featuredChannels = featuredChannels,
                    navController = navController,
                    selectedChannelForLinks = selectedChannelForLinks,
                    showLinkSelectorDialog = showLinkSelectorDialog,
                )
            }
        }
        listScope.item {
            HomeCategoryChips(
                categories = categories,
                selectedCategory = selectedCategory,
            )
        }
        if (filteredChannels.isEmpty()) {
            listScope.item {
                // EmptyStateItem is built with the selected category state and then invoked with
                // this item's scope.
                EmptyStateItem(selectedCategory = selectedCategory)(this)
            }
        } else {
            // Channels are laid out three per row
            val rows = filteredChannels.chunked(3)
            // One lazy item per row: seven channels give rows of 3, 3 and 1, so three items; each
            // ChannelRowItem receives all rows plus its own index.
            listScope.items(rows.size) { index ->
                ChannelRowItem(
                    rows = rows, favoritesState = favoriteIds,
                    coroutineScope = scope, context = context, channelForLinks = selectedChannelForLinks,
                    showDialogState = showLinkSelectorDialog,
                )(this, index)
            }
        }
    }
}
