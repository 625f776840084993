/*
 * Renders a fixed uppercase heading with a hard-coded color and the heaviest font weight, so it
 * ignores the theme's colorScheme.
 */
package com.syrevex.streamx.ui.theme

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight

@Composable
fun NeuralThemesTitle() {
    Text("NEURAL THEMES", color = Color(0xFFBC13FE), fontWeight = FontWeight.Black)
}
