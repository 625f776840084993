/*
 * Declares the app's navigation graph with one route per screen. The start route is picked from
 * the Firebase sign-in state, and the player route carries its stream URL as a path argument.
 */
package com.syrevex.streamx.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.rememberNavController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.syrevex.streamx.ui.account.AccountScreen
import com.syrevex.streamx.ui.auth.AuthScreen
import com.syrevex.streamx.ui.home.HomeScreen
import com.syrevex.streamx.ui.player.PlayerScreen
import com.syrevex.streamx.ui.settings.SettingsScreen
import com.syrevex.streamx.ui.theme.ThemeViewModel

@Composable
fun AppNavigation(themeViewModel: ThemeViewModel) {
    val navController = rememberNavController()
    // Decided when the graph is built: a signed-in user opens on home, and anyone else opens on
    // auth.
    NavHost(navController, startDestination = if (Firebase.auth.currentUser != null) "home" else "auth") {
        composable("auth") { AuthScreen(navController) }
        composable("home") { HomeScreen(navController) }
        composable("settings") { SettingsScreen(navController) }
        composable("account") { AccountScreen(navController) }
        composable("theme") { with(ThemeDestination(navController, themeViewModel)) { invoke(it) } }
        composable("privacy") { with(PrivacyDestination(navController)) { invoke(it) } }
        // A missing url argument becomes an empty string rather than null.
        composable("player/{url}") { PlayerScreen(navController, it.arguments?.getString("url").orEmpty()) }
    }
}
