/*
 * Builds a submit callback that ignores the submitted text and only closes search.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState

private fun HomeScreenSearchSubmitted(
    isSearchActive: MutableState<Boolean>
): (String) -> Unit =
    { isSearchActive.value = false }
