/*
 * Builds a callback that empties the search query whenever it is invoked.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState

private fun HomeScreenClearQuery(
    searchQuery: MutableState<String>
): () -> Unit =
    { searchQuery.value = "" }
