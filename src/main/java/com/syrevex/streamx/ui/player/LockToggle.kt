/*
 * Flips the shared locked flag each time it is invoked.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableState

internal class LockToggle(
    private val lockedState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        lockedState.value = !lockedState.value
    }
}
