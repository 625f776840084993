/*
 * Builds a callback that copies each reported active flag into search state.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.runtime.MutableState

private fun HomeScreenSearchActiveChanged(
    isSearchActive: MutableState<Boolean>
): (Boolean) -> Unit =
    { isSearchActive.value = it }
