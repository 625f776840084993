/*
 * Renders the home screen body from state objects that the caller owns, and writes some of them
 * back (search text, search-active flag). Each composition filters the channels by search text and
 * category, then shows one of three views: a full-screen search overlay listing that filtered
 * list, a loading shimmer, or a scrolling list built by HomeScreenListContent from the same
 * filtered list. Favorites, link selection, dialog, category list, scope and context are only
 * passed through to child composables.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.SearchBar
import androidx.compose.material3.SearchBarDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextFieldDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController
import com.syrevex.streamx.model.Channel
import kotlinx.coroutines.CoroutineScope
import android.content.Context

class HomeScreenBodyContent(
    private val allChannels: MutableState<List<Channel>>,
    private val backgroundColor: Color,
    private val searchQuery: MutableState<String>,
    private val selectedCategory: MutableState<String>,
    private val favoriteIds: State<Set<String>>,
    private val isSearchActive: MutableState<Boolean>,
    private val secondaryColor: Color,
    private val primaryColor: Color,
    private val selectedChannelForLinks: MutableState<Channel?>,
    private val showLinkSelectorDialog: MutableState<Boolean>,
    private val isLoading: MutableState<Boolean>,
    private val navController: NavController,
    private val categories: MutableState<List<String>>,
    private val scope: CoroutineScope,
    private val context: Context,
) {
    @OptIn(ExperimentalMaterial3Api::class)
    @Composable
    operator fun invoke(paddingValues: PaddingValues) {
        // Reading the values here, during composition, subscribes this composable to them and
        // gives the remember block below plain keys to compare.
        val query = searchQuery.value
        val category = selectedCategory.value
        // Channels matching the search text and the selected category
        val filteredChannels = remember(query, category, allChannels.value, favoriteIds.value) {
            // The filter runs again only when one of the four keys changes; an empty query matches
            // every channel because contains of an empty string is true, so then only the category
            // narrows the list.
            allChannels.value.filter { channel ->
                val matchesSearch = channel.name.contains(searchQuery.value, ignoreCase = true)
                // 'All' and 'Favorites' are reserved values; any other value must equal the
                // channel's category exactly, including case, so 'sports' does not match 'Sports'.
                val matchesCategory = when (selectedCategory.value) {
                    "All" -> true
                    "Favorites" -> favoriteIds.value.contains(channel.id)
                    else -> channel.category == selectedCategory.value
                }
                matchesSearch && matchesCategory
            }
        }
        // While search is active the overlay replaces the whole body, and paddingValues is not
        // applied in this branch.
        if (isSearchActive.value) {
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(backgroundColor.copy(alpha = 0.95f))
            ) {
                // The query lives in the shared searchQuery state, so submitting or closing search
                // leaves the text in place and the list behind stays filtered by it; the close
                // button first clears non-empty text, and only a tap with the text already empty
                // closes search.
                SearchBar(
                    query = searchQuery.value,
                    onQueryChange = { searchQuery.value = it },
                    onSearch = { isSearchActive.value = false },
                    active = true,
                    onActiveChange = { isSearchActive.value = it },
                    placeholder = { Text("Search channels...", color = Color.Gray) },
                    leadingIcon = {
                        Icon(Icons.Default.Search, contentDescription = null, tint = primaryColor)
                    },
                    trailingIcon = {
                        IconButton(onClick = {
                            if (searchQuery.value.isNotEmpty()) searchQuery.value = "" else isSearchActive.value = false
                        }) {
                            Icon(Icons.Default.Close, contentDescription = null, tint = Color.White)
                        }
                    },
                    colors = SearchBarDefaults.colors(
                        containerColor = Color.Black,
                        dividerColor = secondaryColor,
                        inputFieldColors = TextFieldDefaults.colors(focusedTextColor = Color.White),
                    ),
                ) {
                    // Results come from the same filtered list as the normal view, so the selected
                    // category still applies while searching.
                    HomeScreenSearchBarContent(
                        filteredChannels = filteredChannels,
                        selectedChannelForLinks = selectedChannelForLinks,
                        showLinkSelectorDialog = showLinkSelectorDialog,
                        isSearchActive = isSearchActive,
                        primaryColor = primaryColor,
                    )
                }
            }
        } else {
            Box(
                Modifier
                    .fillMaxSize()
                    .padding(paddingValues)
            ) {
                // While loading, the shimmer replaces the whole list, category chips included.
                if (isLoading.value) {
                    LoadingShimmerEffect()
                } else {
                    // Remembered inside this branch, so the scroll position is dropped whenever
                    // loading or search takes the branch out of composition, and the list starts
                    // at the top when it returns.
                    val lazyListState = rememberLazyListState()
                    // A new HomeScreenListContent is built on each recomposition and captures the
                    // current filtered list; the bottom padding leaves 100.dp of empty space after
                    // the last row.
                    LazyColumn(
                        modifier = Modifier.fillMaxSize(),
                        state = lazyListState,
                        contentPadding = PaddingValues(bottom = 100.dp),
                        content = HomeScreenListContent(
                            allChannels = allChannels,
                            filteredChannels = filteredChannels,
                            navController = navController,
                            selectedChannelForLinks = selectedChannelForLinks,
                            showLinkSelectorDialog = showLinkSelectorDialog,
                            categories = categories,
                            selectedCategory = selectedCategory,
                            favoriteIds = favoriteIds,
                            scope = scope,
                            context = context,
                        ),
                    )
                }
            }
        }
    }
}
