/*
 * Pops the navigation back stack once and ignores whether anything was popped.
 */
package com.syrevex.streamx.ui.player

import androidx.navigation.NavController

internal class PopBackStackAction(
    private val navController: NavController,
) : () -> Unit {
    override fun invoke() {
        navController.popBackStack()
    }
}
