/*
 * Supplies the settings top bar's slot content as two composable values: a cyan, extra-heavy,
 * letter-spaced title and a white back arrow. They reuse the privacy screen's property names,
 * which compiles because each file has its own package.
 */
package com.syrevex.streamx.ui.settings

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

/**
 * Kept as a file-level value so one lambda instance is reused across recompositions.
 */
@Suppress("ktlint:standard:function-naming")
internal val screenTitle: @Composable () -> Unit = {
        Text(
            "SYSTEM SETTINGS",
            color = Color.Cyan,
            fontWeight = FontWeight.Black,
            letterSpacing = 2.sp
        )
}

/**
 * Matches the privacy back icon exactly; accessibility services read "Back" aloud for the arrow.
 */
@Suppress("ktlint:standard:function-naming")
internal val backIcon: @Composable () -> Unit = {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
}
