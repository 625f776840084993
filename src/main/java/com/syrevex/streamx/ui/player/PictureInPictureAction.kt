/*
 * Requests picture-in-picture mode with a fixed 16:9 aspect ratio.
 */
package com.syrevex.streamx.ui.player

import android.app.Activity
import android.app.PictureInPictureParams
import android.os.Build
import android.util.Rational

internal class PictureInPictureAction(
    private val activity: Activity?,
) : () -> Unit {
    override fun invoke() {
        // PictureInPictureParams needs API 26. On older versions, or with a null activity,
        // invoking this does nothing.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val params = PictureInPictureParams.Builder()
                .setAspectRatio(Rational(16, 9))
                .build()
            activity?.enterPictureInPictureMode(params)
        }
    }
}
