/*
 * Holds the player screen's fixed control visuals as composable lambdas, namely white Material
 * icons for back, picture-in-picture, lock states and rotation, plus a retry label. Because each
 * one is a val in an object, every caller receives the same lambda instance rather than a freshly
 * built one on each recomposition.
 */
package com.syrevex.streamx.ui.player

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material.icons.filled.Lock
import androidx.compose.material.icons.filled.LockOpen
import androidx.compose.material.icons.filled.PictureInPictureAlt
import androidx.compose.material.icons.filled.ScreenRotation
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

object PlayerScreenSingletons {
    /**
     * The auto-mirrored arrow flips direction in right-to-left layouts.
     */
    internal val backIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back", tint = Color.White)
    }

    internal val pictureInPictureIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Default.PictureInPictureAlt, contentDescription = "PiP", tint = Color.White)
    }

    internal val lockedIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Default.Lock, contentDescription = null, tint = Color.White)
    }

    internal val unlockedIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Default.LockOpen, contentDescription = "Lock", tint = Color.White)
    }

    internal val rotateIcon: @Composable () -> Unit = @Composable {
        Icon(imageVector = Icons.Default.ScreenRotation, contentDescription = "Rotate", tint = Color.White)
    }

    /**
     * The RowScope receiver matches slots such as a Material3 Button's content parameter, so the
     * label can be passed there directly.
     */
    internal val retryLabel: @Composable RowScope.() -> Unit = @Composable {
        Text(text = "Retry")
    }
}
