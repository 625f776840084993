/*
 * Lists the themes ThemeViewModel offers, one row each with a circle of the theme's primary color,
 * its name and a check on the current one. Tapping a row calls selectTheme, and because
 * currentTheme is Compose state, the check moves to that row on the next recomposition.
 */
package com.syrevex.streamx.ui.theme

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Check
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun ThemeScreen(navController: NavController, themeViewModel: ThemeViewModel) {
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(
                title = { NeuralThemesTitle() },
                navigationIcon = { IconButton(onClick = { navController.popBackStack() }) { ThemeScreenBackIcon() } }
            )
        }
    ) { padding ->
        LazyColumn(Modifier.padding(padding)) {
            items(themeViewModel.themes) { theme ->
                Row(
                    modifier = Modifier.fillMaxWidth().clickable { themeViewModel.selectTheme(theme) }.padding(16.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Box(Modifier.size(24.dp).background(theme.colorScheme.primary, CircleShape))
                    // Labels come from the ThemeName's name with underscores turned to spaces,
                    // e.g. NEON_MATRIX shows as NEON MATRIX, the text the UI test clicks;
                    // weight(1f) takes the spare width so the check sits at the row's end.
                    Text(theme.name.name.replace('_', ' '), color = Color.White, modifier = Modifier.weight(1f).padding(start = 16.dp))
                    // currentTheme starts as an entry of themes and this screen only passes
                    // entries of themes to selectTheme, so the check marks the row that was
                    // picked.
                    if (theme == themeViewModel.currentTheme) {
                        // The description "Selected" gives the check a label for accessibility.
                        Icon(Icons.Default.Check, "Selected", tint = theme.colorScheme.primary)
                    }
                }
            }
        }
    }
}
