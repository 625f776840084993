/*
 * Effect cleanup that makes the system bars (status and navigation) visible again through the
 * given insets controller.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.runtime.DisposableEffectResult
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat

class ShowSystemBarsOnDispose(
    private val controller: WindowInsetsControllerCompat,
) : DisposableEffectResult {
    override fun dispose() {
        controller.show(WindowInsetsCompat.Type.systemBars())
    }
}
