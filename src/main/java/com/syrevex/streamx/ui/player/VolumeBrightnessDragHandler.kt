package com.syrevex.streamx.ui.player

import android.app.Activity
import android.media.AudioManager
import androidx.compose.runtime.MutableFloatState
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * Vertical drags change volume on the right half of the screen and brightness on the left; no
 * effect while locked.
 */
internal class VolumeBrightnessDragHandler(
    private val scope: PointerInputScope,
    private val maxVolume: Int,
    private val audioManager: AudioManager,
    private val activity: Activity?,
    private val lockedState: MutableState<Boolean>,
    private val currentVolumeState: MutableIntState,
    private val showVolumeSliderState: MutableState<Boolean>,
    private val brightnessState: MutableFloatState,
    private val showBrightnessSliderState: MutableState<Boolean>,
) : (PointerInputChange, Float) -> Unit {
    override fun invoke(change: PointerInputChange, dragAmount: Float) {
        if (!lockedState.value) {
            // Right half of the screen adjusts volume, left half adjusts brightness
            if (change.position.x > scope.size.width / 2) {
                // Upward drags are negative, so dividing by -30 raises the level: a -60 px drag
                // from volume 5 gives 7. The step is truncated, so drags under 30 px change
                // nothing either way, then the sum is clamped to 0..maxVolume.
                val newVolume = (currentVolumeState.intValue + (dragAmount / -30).toInt()).coerceIn(0, maxVolume)
                // Only a real step change reaches the audio manager and shows the slider.
                if (newVolume != currentVolumeState.intValue) {
                    currentVolumeState.intValue = newVolume
                    // Flags 0 keeps the system volume UI hidden, since the app shows its own
                    // slider.
                    audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, currentVolumeState.intValue, 0)
                    showVolumeSliderState.value = true
                }
            } else {
                // 1000 px of upward drag spans the full 0..1 range: from 0.5, a -200 px drag gives
                // 0.7.
                brightnessState.floatValue = (brightnessState.floatValue + dragAmount / -1000f).coerceIn(0f, 1f)
                val attributes = activity?.window?.attributes
                attributes?.screenBrightness = brightnessState.floatValue
                // The attributes are assigned back because changing the copy alone does not reach
                // the window.
                activity?.window?.attributes = attributes
                showBrightnessSliderState.value = true
            }
        }
    }
}
