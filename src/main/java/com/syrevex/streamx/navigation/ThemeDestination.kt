/*
 * Adapts the theme screen to a navigation destination, rendering ThemeScreen from an
 * AnimatedContentScope invoke.
 */
package com.syrevex.streamx.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrevex.streamx.ui.theme.ThemeScreen
import com.syrevex.streamx.ui.theme.ThemeViewModel

internal class ThemeDestination(private val navController: NavHostController, private val themeViewModel: ThemeViewModel) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        // Each call passes the one view model held since construction, not one scoped to this back
        // stack entry.
        ThemeScreen(navController, themeViewModel = themeViewModel)
    }
}
