/*
 * Sends the temporary input to the Firebase user profile as the new display name. Only a
 * successful update copies the input into the displayed name and shows a confirmation snackbar
 * through the given scope.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpdateDisplayNameAction(
    private val user: FirebaseUser?,
    private val tempInput: MutableState<String>,
    private val scope: CoroutineScope,
    private val displayName: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val showNameDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val profileUpdates = UserProfileChangeRequest.Builder().setDisplayName(tempInput.value).build()
        user?.updateProfile(profileUpdates)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                displayName.value = tempInput.value
                // The completion listener is not a coroutine, so the suspending snackbar call
                // needs the launch.
                scope.launch {
                    snackbarHostState.showSnackbar("Username Updated Successfully!")
                }
            }
        }
        // This runs right away, before the update completes, so the dialog closes even if the
        // update fails or the user is null.
        showNameDialog.value = false
    }
}
