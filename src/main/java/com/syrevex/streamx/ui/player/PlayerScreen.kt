/*
 * Full-screen stream player built on ExoPlayer. It plays the given URL, has a listener fill the
 * buffering, playing and error states, and layers a control bar and level sliders over the video
 * surface. While on screen it keeps the display awake and hides the system bars. Three
 * DisposableEffects pair each setup step with an object run on disposal. Taps, double taps and
 * vertical drags go to handler objects that receive the locked flag and the states they change. A
 * quality dialog lists the current video tracks and hands each choice to the shared
 * DefaultTrackSelector.
 */
package com.syrevex.streamx.ui.player

import android.app.Activity
import android.content.Context
import android.media.AudioManager
import android.view.SurfaceView
import android.view.WindowManager
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.gestures.detectVerticalDragGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.trackselection.DefaultTrackSelector
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.navigation.NavController
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.backIcon
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.pictureInPictureIcon
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.lockedIcon
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.unlockedIcon
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.rotateIcon
import com.syrevex.streamx.ui.player.PlayerScreenSingletons.retryLabel
import kotlinx.coroutines.delay

@Composable
fun PlayerScreen(navController: NavController, url: String) {
    val context = LocalContext.current
    val activity = context as? Activity
    // Created once for the screen and shared by the player and the quality dialog's actions.
    val trackSelector = remember { DefaultTrackSelector(context) }
    // Built once, when the screen enters composition, with the url it had then. prepare plus
    // playWhenReady starts playback as soon as enough is buffered.
    val exoPlayer = remember {
        ExoPlayer.Builder(context).setTrackSelector(trackSelector).build().apply {
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
    }
    val isBuffering = remember { mutableStateOf(false) }
    val isPlaying = remember { mutableStateOf(false) }
    val hasError = remember { mutableStateOf(false) }
    val locked = remember { mutableStateOf(false) }
    val controlsVisible = remember { mutableStateOf(true) }
    val resizeMode = remember { mutableIntStateOf(AspectRatioFrameLayout.RESIZE_MODE_FIT) }
    val showQualityDialog = remember { mutableStateOf(false) }
    val quality = remember { mutableStateOf("Auto") }
    // The music stream's volume is what is read here. maxVolume stays fixed for the screen's
    // lifetime and scales the volume slider.
    val audioManager = remember { context.getSystemService(Context.AUDIO_SERVICE) as AudioManager }
    val maxVolume = remember { audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC) }
    val currentVolume = remember { mutableIntStateOf(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)) }
    // A window without its own brightness (-1) follows the system's; the drags start from the middle then.
    val brightness = remember { mutableFloatStateOf(activity?.window?.attributes?.screenBrightness?.takeIf { it >= 0f } ?: 0.5f) }
    val showVolumeSlider = remember { mutableStateOf(false) }
    val showBrightnessSlider = remember { mutableStateOf(false) }

    // Keyed on the player, so the listener is added once. The returned result, built from the
    // player and the listener, runs when the screen leaves composition.
    DisposableEffect(exoPlayer) {
        val listener = PlayerStateListener(exoPlayer, isBuffering, isPlaying, hasError)
        exoPlayer.addListener(listener)
        ReleasePlayerOnDispose(exoPlayer, listener)
    }
    // FLAG_KEEP_SCREEN_ON stops the display from sleeping during playback, and the window is
    // handed to the disposal object. A null activity skips the flag.
    DisposableEffect(activity) {
        activity?.window?.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        KeepScreenOnDisposable(activity?.window)
    }
    // Hiding the system bars needs a real window, so this runs only when the context is an
    // Activity.
    if (activity != null) {
        DisposableEffect(activity) {
            val controller = WindowCompat.getInsetsController(activity.window, activity.window.decorView)
            controller.hide(WindowInsetsCompat.Type.systemBars())
            ShowSystemBarsOnDispose(controller)
        }
    }
    // The sliders hide a moment after the last change.
    if (showVolumeSlider.value) LaunchedEffect(currentVolume.intValue) { delay(1500); showVolumeSlider.value = false }
    // Keying each effect on its level restarts the 1.5 s delay on every change; changes at 0 ms
    // and at 1000 ms hide the slider at 2500 ms.
    if (showBrightnessSlider.value) LaunchedEffect(brightness.floatValue) { delay(1500); showBrightnessSlider.value = false }

    Box(
        Modifier.fillMaxSize().background(Color.Black)
            .pointerInput(Unit) {
                // Both pointerInput blocks are keyed on Unit and never restart. The handlers hold
                // the MutableState objects, so they read current values such as locked at each
                // gesture.
                detectTapGestures(onTap = ControlsToggleTap(locked, controlsVisible), onDoubleTap = ResizeModeToggleTap(locked, resizeMode))
            }
            .pointerInput(Unit) {
                // Drag start and drag end do nothing. Each drag step goes to a handler given the
                // pointer scope, the audio manager, the activity, and the volume and brightness
                // states with their slider flags.
                detectVerticalDragGestures(
                    onDragStart = NoOpOffsetAction,
                    onDragEnd = NoOpAction,
                    onVerticalDrag = VolumeBrightnessDragHandler(
                        this, maxVolume, audioManager, activity, locked,
                        currentVolume, showVolumeSlider, brightness, showBrightnessSlider
                    )
                )
            }
    ) {
        // The factory runs once, wrapping a SurfaceView set as the player's video surface in an
        // AspectRatioFrameLayout. update reads resizeMode, so a change triggers recomposition and
        // reapplies it to the layout.
        AndroidView(
            factory = { AspectRatioFrameLayout(it).apply { addView(SurfaceView(it).also(exoPlayer::setVideoSurfaceView)) } },
            modifier = Modifier.fillMaxSize(),
            update = { it.resizeMode = resizeMode.intValue }
        )
        if (isBuffering.value) CircularProgressIndicator(Modifier.align(Alignment.Center), color = Color.White)
        if (hasError.value) {
            Column(Modifier.align(Alignment.Center), horizontalAlignment = Alignment.CenterHorizontally) {
                Text("Playback error: this link is not working", color = Color.White)
                // After an error ExoPlayer drops to the idle state, and prepare() loads the same
                // media item again. The flag is cleared first so the message disappears at once.
                Button(onClick = {
                    hasError.value = false
                    exoPlayer.prepare()
                }, content = retryLabel)
            }
        }
        // Volume is shown as a fraction of the maximum; for example, 7 of 15 steps draws about
        // 0.47. Brightness is already between 0 and 1.
        if (showVolumeSlider.value) LevelSlider("Volume", currentVolume.intValue / maxVolume.toFloat(), Modifier.align(Alignment.CenterEnd))
        if (showBrightnessSlider.value) LevelSlider("Brightness", brightness.floatValue, Modifier.align(Alignment.CenterStart))
        if (controlsVisible.value) {
            Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
                // While locked, only the lock button remains, and the spacer keeps it at the right
                // edge; the centre play button is hidden as well.
                if (!locked.value) {
                    IconButton(onClick = PopBackStackAction(navController), content = backIcon)
                    Spacer(Modifier.weight(1f))
                    TextButton(onClick = ShowQualityDialogAction(showQualityDialog)) { Text(quality.value, color = Color.White) }
                    IconButton(onClick = PictureInPictureAction(activity), content = pictureInPictureIcon)
                    IconButton(onClick = OrientationToggle(activity), content = rotateIcon)
                } else {
                    Spacer(Modifier.weight(1f))
                }
                IconButton(onClick = LockToggle(locked), content = if (locked.value) lockedIcon else unlockedIcon)
            }
            if (!locked.value) {
                IconButton(onClick = PlayPauseToggle(exoPlayer, isPlaying), modifier = Modifier.align(Alignment.Center).size(72.dp)) {
                    Icon(
                        if (isPlaying.value) Icons.Default.Pause else Icons.Default.PlayArrow,
                        contentDescription = if (isPlaying.value) "Pause" else "Play",
                        tint = Color.White,
                        modifier = Modifier.size(48.dp)
                    )
                }
            }
        }
    }

    // quality only holds the label shown in the top bar, starting as Auto. The action objects also
    // receive the track selector.
    if (showQualityDialog.value) {
        val onDismiss = { showQualityDialog.value = false }
        val onQualitySelected: (String) -> Unit = { quality.value = it }
        AlertDialog(
            onDismissRequest = onDismiss,
            confirmButton = {},
            title = { Text("Quality") },
            text = {
                Column {
                    TextButton(onClick = SelectAutoQualityAction(trackSelector, onQualitySelected, onDismiss)) { Text("Auto") }
                    // Lists every track of every video group in currentTracks as read when the
                    // dialog composes, labelled by height; for example, a track 720 pixels high
                    // gives 720p. Each button passes its group and track index.
                    exoPlayer.currentTracks.groups.filter { it.type == C.TRACK_TYPE_VIDEO }.forEach { group ->
                        for (trackIndex in 0 until group.length) {
                            val label = "${group.getTrackFormat(trackIndex).height}p"
                            TextButton(
                                onClick = SelectQualityOverrideAction(group.mediaTrackGroup, trackIndex, trackSelector, onQualitySelected, label, onDismiss)
                            ) { Text(label) }
                        }
                    }
                }
            }
        )
    }
}

/**
 * Draws a label over a 120 dp wide bar filled to level, which callers keep between 0 and 1.
 */
@Composable
private fun LevelSlider(label: String, level: Float, modifier: Modifier) {
    Column(modifier.padding(24.dp).width(120.dp)) {
        Text(label, color = Color.White)
        LinearProgressIndicator(progress = { level }, color = Color.White)
    }
}
