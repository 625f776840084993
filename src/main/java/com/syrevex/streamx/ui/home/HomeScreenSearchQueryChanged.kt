/*
 * Builds a callback that stores each new query text in search state.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState

private fun HomeScreenSearchQueryChanged(
    searchQuery: MutableState<String>
): (String) -> Unit =
    { searchQuery.value = it }
