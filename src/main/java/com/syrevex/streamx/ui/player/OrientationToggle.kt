package com.syrevex.streamx.ui.player

import android.app.Activity

/**
 * Landscape turns to portrait; any other requested orientation becomes landscape.
 */
internal class OrientationToggle(
    private val activity: Activity?,
) : () -> Unit {
    override fun invoke() {
        val window = activity
        if (window?.requestedOrientation == android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            window.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            window?.requestedOrientation = android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
