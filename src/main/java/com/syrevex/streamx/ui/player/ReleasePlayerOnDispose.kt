/*
 * Effect cleanup that detaches the state listener and then releases the player.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.media3.exoplayer.ExoPlayer

class ReleasePlayerOnDispose(
    private val exoPlayer: ExoPlayer,
    private val listener: PlayerStateListener,
) : DisposableEffectResult {
    override fun dispose() {
        exoPlayer.removeListener(listener)
        // The player must not be used after release.
        exoPlayer.release()
    }
}
