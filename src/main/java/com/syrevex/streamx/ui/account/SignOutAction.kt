/*
 * Signs the user out of Firebase, then navigates to auth. Popping up to home inclusively removes
 * home from the back stack, so Back does not return there.
 */
package com.syrevex.streamx.ui.account

import androidx.navigation.NavController
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase

internal class SignOutAction(private val navController: NavController) : Function0<Unit> {
    override fun invoke() {
        Firebase.auth.signOut()
        navController.navigate("auth") {
            popUpTo("home") { inclusive = true }
        }
    }
}
