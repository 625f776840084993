/*
 * Pauses the player when the playing flag is true and plays it otherwise, without writing the flag
 * itself.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer

internal class PlayPauseToggle(
    private val exoPlayer: ExoPlayer,
    private val isPlayingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        if (isPlayingState.value) exoPlayer.pause() else exoPlayer.play()
    }
}
