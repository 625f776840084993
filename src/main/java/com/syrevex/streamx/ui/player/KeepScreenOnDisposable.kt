/*
 * Effect cleanup that clears the keep-screen-on flag from the window on dispose; with a null
 * window it does nothing.
 */
package com.syrevex.streamx.ui.player

import android.view.Window
import android.view.WindowManager
import androidx.compose.runtime.DisposableEffectResult

class KeepScreenOnDisposable(
    private val window: Window?,
) : DisposableEffectResult {
    override fun dispose() {
        window?.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }
}
