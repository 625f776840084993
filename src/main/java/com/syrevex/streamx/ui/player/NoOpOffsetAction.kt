/*
 * Tap handler that ignores the offset and does nothing.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.ui.geometry.Offset

internal object NoOpOffsetAction : (Offset) -> Unit {
    override fun invoke(offset: Offset) = Unit
}
