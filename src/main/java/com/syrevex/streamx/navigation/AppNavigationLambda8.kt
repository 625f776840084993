package com.syrevex.streamx.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrevex.streamx.ui.theme.ThemeScreen
import com.syrevex.streamx.ui.theme.ThemeViewModel

/**
 * Content for one navigation destination. The ThemeViewModel is passed in rather than created
 * here, so the theme screen shares the caller's instance and its state.
 */
internal class AppNavigationLambda8(private val navController: NavHostController, private val themeViewModel: ThemeViewModel) {
    @Composable
    operator fun AnimatedContentScope.invoke(it: NavBackStackEntry) {
        ThemeScreen(navController, themeViewModel = themeViewModel)
    }
}
