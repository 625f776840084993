/*
 * Builds a callback that marks search inactive, whatever its current state.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState

private fun HomeScreenCloseSearch(
    isSearchActive: MutableState<Boolean>
): () -> Unit =
    { isSearchActive.value = false }
