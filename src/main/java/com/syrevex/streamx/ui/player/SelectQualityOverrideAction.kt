/*
 * Pins one track of a group as the selector override, then reports its label and closes the
 * dialog.
 */
package com.syrevex.streamx.ui.player

import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector

internal class SelectQualityOverrideAction(
    private val group: TrackGroup,
    private val trackIndex: Int,
    private val trackSelector: DefaultTrackSelector,
    private val onQualitySelected: (String) -> Unit,
    private val label: String,
    private val onDismiss: () -> Unit,
) : () -> Unit {
    override fun invoke() {
        // setOverrideForType replaces any earlier override for this track type, so the previous
        // quality choice is dropped. trackIndex must lie within the group's track count.
        val trackOverride = TrackSelectionOverride(group, trackIndex)
        trackSelector.setParameters(
            trackSelector.buildUponParameters()
                .setOverrideForType(trackOverride).build()
        )
        onQualitySelected(label)
        onDismiss()
    }
}
