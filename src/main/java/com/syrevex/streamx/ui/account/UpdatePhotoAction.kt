/*
 * Parses the temporary input as a URI and sends it to the Firebase user profile as the photo. Only
 * a successful update copies the input into the shown photo URL and posts a confirmation snackbar.
 */
package com.syrevex.streamx.ui.account

import android.net.Uri
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.MutableState
import com.google.firebase.auth.FirebaseUser
import com.google.firebase.auth.UserProfileChangeRequest
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class UpdatePhotoAction(
    private val user: FirebaseUser?,
    private val tempInput: MutableState<String>,
    private val scope: CoroutineScope,
    private val photoUrl: MutableState<String>,
    private val snackbarHostState: SnackbarHostState,
    private val showPhotoDialog: MutableState<Boolean>,
) : Function0<Unit> {
    override fun invoke() {
        val profileUpdates = UserProfileChangeRequest.Builder().setPhotoUri(Uri.parse(tempInput.value)).build()
        user?.updateProfile(profileUpdates)?.addOnCompleteListener { task ->
            if (task.isSuccessful) {
                photoUrl.value = tempInput.value
                // The completion listener is not a coroutine, so the suspending snackbar call has
                // to be launched on the scope.
                scope.launch {
                    snackbarHostState.showSnackbar("Profile Picture Updated!")
                }
            }
        }
        // This runs right away, before the update completes, so the dialog closes whether the
        // update succeeds, fails, or is skipped because the user is null.
        showPhotoDialog.value = false
    }
}
