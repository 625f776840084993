/*
 * Builds a composable that draws the search icon tinted with the given color and with no content
 * description, so accessibility services skip it.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

private fun HomeScreenSearchIcon(
    primaryColor: Color
): @Composable (() -> Unit) =
    {
        Icon(
            Icons.Default.Search,
            null,
            tint = primaryColor
        )
    }
