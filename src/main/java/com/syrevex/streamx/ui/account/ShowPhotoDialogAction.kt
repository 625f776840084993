/*
 * Opens the photo dialog after copying the current photo URL into the temporary input, so editing
 * starts from the existing value.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.runtime.MutableState

internal class ShowPhotoDialogAction(private val photoUrl: MutableState<String>, private val tempInput: MutableState<String>, private val showPhotoDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        tempInput.value = photoUrl.value
        showPhotoDialog.value = true
    }
}
