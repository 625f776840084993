/*
 * Tap handler that cycles the video resize mode from fit to fill to zoom and back to fit, unless
 * the player is locked.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.media3.ui.AspectRatioFrameLayout

internal class ResizeModeToggleTap(
    private val lockedState: MutableState<Boolean>,
    private val resizeModeState: MutableIntState,
) : (Offset) -> Unit {
    override fun invoke(offset: Offset) {
        if (!lockedState.value) {
            // Any mode other than fit or fill, such as zoom or fixed width, resets to fit, so one
            // tap from zoom gives fit.
            resizeModeState.intValue = when (resizeModeState.intValue) {
                AspectRatioFrameLayout.RESIZE_MODE_FIT -> AspectRatioFrameLayout.RESIZE_MODE_FILL
                AspectRatioFrameLayout.RESIZE_MODE_FILL -> AspectRatioFrameLayout.RESIZE_MODE_ZOOM
                else -> AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        }
    }
}
