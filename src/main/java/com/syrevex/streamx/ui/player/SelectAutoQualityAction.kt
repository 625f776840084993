/*
 * Clears every track selection override, which returns track choice to the selector's own logic,
 * then reports "Auto" and closes the dialog.
 */
package com.syrevex.streamx.ui.player

import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

internal class SelectAutoQualityAction(
    private val trackSelector: DefaultTrackSelector,
    private val onQualitySelected: (String) -> Unit,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        trackSelector.setParameters(trackSelector.buildUponParameters().clearOverrides().build())
        onQualitySelected("Auto")
        onDismiss()
    }
}
