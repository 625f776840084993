/*
 * Adapts the privacy policy screen to a navigation destination, rendering it from an
 * AnimatedContentScope invoke with the controller supplied at construction.
 */
package com.syrevex.streamx.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavHostController
import com.syrevex.streamx.ui.privacy.PrivacyPolicyScreen

internal class PrivacyDestination(private val navController: NavHostController) {
    @Composable
    operator fun AnimatedContentScope.invoke(backStackEntry: NavBackStackEntry) {
        PrivacyPolicyScreen(navController)
    }
}
