/*
 * Opens the name dialog after copying the current display name into the temporary input, so
 * editing starts from the existing value.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.runtime.MutableState

internal class ShowNameDialogAction(private val displayName: MutableState<String>, private val tempInput: MutableState<String>, private val showNameDialog: MutableState<Boolean>) : Function0<Unit> {
    override fun invoke() {
        tempInput.value = displayName.value
        showNameDialog.value = true
    }
}
