/*
 * Draws a fixed white back-arrow icon that has no click handler of its own.
 */
package com.syrevex.streamx.ui.theme

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

@Composable
fun ThemeScreenBackIcon() {
    // A null contentDescription keeps it hidden from accessibility services.
    Icon(
        imageVector = Icons.AutoMirrored.Filled.ArrowBack,
        contentDescription = null,
        tint = Color.White
    )
}
