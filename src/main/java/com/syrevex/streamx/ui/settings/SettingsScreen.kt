/*
 * Shows a column of settings entries under a top bar whose icon button pops the back stack; each
 * entry navigates to its own route when clicked.
 */
package com.syrevex.streamx.ui.settings

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavController

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun SettingsScreen(navController: NavController) {
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(title = screenTitle, navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = backIcon) })
        }
    ) { padding ->
        Column(Modifier.padding(padding)) {
            // Each pair is a visible label and the route it opens; the UI tests click these labels
            // by text (Account, Themes, Privacy Policy), so renaming one breaks them.
            listOf("Account" to "account", "Themes" to "theme", "Privacy Policy" to "privacy").forEach { (label, route) ->
                ListItem(headlineContent = { Text(label) }, modifier = Modifier.clickable { navController.navigate(route) })
            }
        }
    }
}
