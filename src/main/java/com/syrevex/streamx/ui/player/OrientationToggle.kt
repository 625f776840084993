/*
 * Switches the activity between landscape and portrait.
 */
package com.syrevex.streamx.ui.player

import android.app.Activity
import android.content.pm.ActivityInfo

internal class OrientationToggle(
    private val activity: Activity?,
) : () -> Unit {
    override fun invoke() {
        // Any orientation other than landscape, such as unspecified or sensor, goes to landscape,
        // and a null activity changes nothing.
        if (activity?.requestedOrientation == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        } else {
            activity?.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        }
    }
}
