/*
 * Builds the trailing action of the search field: a single close button whose effect depends on
 * the query. With text present it clears the query, and with an empty query it closes search. For
 * example, with the query news, the first tap sets it to empty, recomposition swaps in the other
 * handler, and a second tap sets isSearchActive to false.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

private fun HomeScreenSearchActions(
    searchQuery: MutableState<String>,
    isSearchActive: MutableState<Boolean>
): @Composable (() -> Unit) =
    {
        if (searchQuery.value.isNotEmpty()) {
            IconButton(onClick = { searchQuery.value = "" }) {
                Icon(
                    Icons.Default.Close,
                    null,
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
            }
        } else {
            IconButton(onClick = { isSearchActive.value = false }) {
                Icon(
                    Icons.Default.Close,
                    null,
                    tint = Color.White,
                    modifier = Modifier.size(16.dp)
                )
            }
        }
    }
