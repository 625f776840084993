/*
 * Shows a fixed privacy statement as white, vertically scrolling text under a top bar whose icon
 * button pops the navigation back stack, returning to whatever screen opened it.
 */
package com.syrevex.streamx.ui.privacy

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.navigation.NavController

/**
 * TopAppBar is experimental in Material 3, so calling it needs this opt-in.
 */
@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun PrivacyPolicyScreen(navController: NavController) {
    // The Scaffold's inner padding goes on first and the 16 dp margin inside it, so the text
    // starts below the top bar; the UI test finds this screen by the text's opening words.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        topBar = {
            TopAppBar(title = screenTitle, navigationIcon = { IconButton(onClick = { navController.popBackStack() }, content = backIcon) })
        }
    ) { padding ->
        Text(
            "This app plays streams from public channel lists. It keeps your favorite channels and chosen theme on " +
                "this device only, and uses your account's email, name and photo to sign you in. " +
                "No viewing history is collected or shared.",
            color = Color.White,
            modifier = Modifier.padding(padding).padding(16.dp).verticalScroll(rememberScrollState())
        )
    }
}
