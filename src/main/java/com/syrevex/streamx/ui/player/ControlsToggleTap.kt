/*
 * Tap handler that shows or hides the player controls on each tap, but ignores taps while the
 * locked flag is true.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset

internal class ControlsToggleTap(
    private val lockedState: MutableState<Boolean>,
    private val controlsVisibleState: MutableState<Boolean>,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!lockedState.value) controlsVisibleState.value = !controlsVisibleState.value
    }
}
