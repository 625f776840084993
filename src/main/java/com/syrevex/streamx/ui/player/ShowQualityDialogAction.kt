/*
 * Opens the quality dialog by setting its flag to true; this action never resets it.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableState

internal class ShowQualityDialogAction(
    private val showQualityDialogState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        showQualityDialogState.value = true
    }
}
