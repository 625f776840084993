/*
 * Copies player events into Compose state: buffering and playing flags from playback state
 * changes, and an error flag set on any playback error.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.MutableState
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer

class PlayerStateListener internal constructor(
    private val exoPlayer: ExoPlayer,
    private val isBufferingState: MutableState<Boolean>,
    private val isPlayingState: MutableState<Boolean>,
    private val hasErrorState: MutableState<Boolean>,
) : Player.Listener {
    override fun onPlaybackStateChanged(state: Int) {
        isBufferingState.value = state == Player.STATE_BUFFERING
        // Playing only when ready and playWhenReady is set; onIsPlayingChanged may later overwrite
        // this with the player's own value.
        isPlayingState.value = state == Player.STATE_READY && exoPlayer.playWhenReady
        if (state == Player.STATE_ENDED) isPlayingState.value = false
    }

    /**
     * Nothing here resets the error flag, so it stays true.
     */
    override fun onPlayerError(error: PlaybackException) { hasErrorState.value = true }
    override fun onIsPlayingChanged(playing: Boolean) { isPlayingState.value = playing }
}
