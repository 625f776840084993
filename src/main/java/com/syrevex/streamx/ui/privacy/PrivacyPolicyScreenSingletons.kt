/*
 * Holds a bold white "Privacy Policy" title and a white back arrow as top-level composable values,
 * so a top bar can take them as slot content without building new lambdas inline.
 */
package com.syrevex.streamx.ui.privacy

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Suppress("ktlint:standard:function-naming")
internal val screenTitle: @Composable () -> Unit = {
        Text("Privacy Policy", color = Color.White, fontWeight = FontWeight.Bold)
}

/**
 * The auto-mirrored arrow flips direction in right-to-left layouts.
 */
@Suppress("ktlint:standard:function-naming")
internal val backIcon: @Composable () -> Unit = {
                Icon(
                    Icons.AutoMirrored.Filled.ArrowBack,
                    contentDescription = "Back",
                    tint = Color.White
                )
}
