/*
 * Pairs a ThemeName with the Material 3 ColorScheme it applies.
 */
package com.syrevex.streamx.ui.theme

import androidx.compose.material3.ColorScheme

data class AppTheme(
    val name: ThemeName,
    val colorScheme: ColorScheme
)
