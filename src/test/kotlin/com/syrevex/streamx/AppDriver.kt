package com.syrevex.streamx

import android.os.Looper
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import java.time.Duration
import org.jetbrains.skia.Bitmap
import org.jetbrains.skia.EncodedImageFormat
import org.jetbrains.skia.Surface
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Launches MainActivity under Robolectric and drives its Compose scene: renders frames on the main looper's
 * clock, reads the semantics nodes on screen, clicks and types into them.
 */
@OptIn(InternalComposeUiApi::class)
class AppDriver {
    /**
     * setup() takes the activity through create, start and resume before any frame is driven.
     */
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val scene get() = activity.scene!!
    private val metrics = activity.resources.displayMetrics
    /**
     * Frames are drawn into this raster surface of display size; pixel() and png() read it back.
     */
    private val surface = Surface.makeRasterN32Premul(metrics.widthPixels, metrics.heightPixels)
    private var frameTime = 0L

    // A frame advances the main looper's clock by 16 ms: delays, gesture timeouts and the player's work run on it.
    fun settle(frames: Int = 60) = repeat(frames) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16))
        scene.render(surface.canvas.asComposeCanvas(), frameTime)
        // frameTime is in nanoseconds, so 16 000 000 ns is 16 ms, keeping it in step with the
        // looper clock.
        frameTime += 16_000_000
    }

    /**
     * Merged nodes let a button's child text count as the button's own label.
     */
    fun nodes() = activity.semanticsOwners.toList().flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }

    fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts() = nodes().flatMap { labels(it) }

    fun shows(label: String) = nodes().any { label in labels(it) }

    /** Settles, waiting for network and IO, until a node with this label shows. */
    fun waitFor(label: String): SemanticsNode {
        // At most 300 rounds of 5 frames each: 24 s of looper time and at least 3 s of real time.
        repeat(300) {
            nodes().firstOrNull { label in labels(it) }?.let { return it }
            settle(5)
            // The real sleep gives network and IO threads time to finish, since advancing the
            // looper clock does not run them.
            Thread.sleep(10)
        }
        error("'$label' is not shown; the screen shows ${texts()}")
    }

    fun click(node: SemanticsNode) {
        // Calls the click action directly, with no pointer events. The !! fails when the node has
        // no click action.
        node.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    fun click(label: String) = click(waitFor(label))

    /** Clickable nodes with neither text nor description (icon buttons without a label), left to right. */
    fun unlabeledButtons() = nodes().filter { SemanticsActions.OnClick in it.config && labels(it).isEmpty() }
        .sortedBy { it.boundsInRoot.left }

    fun pointer(type: PointerEventType, x: Float, y: Float) {
        // Event time in milliseconds, taken from the same clock as the frames.
        scene.sendPointerEvent(type, Offset(x, y), timeMillis = frameTime / 1_000_000, type = PointerType.Touch)
        // idle() runs posted work without moving the clock forward.
        shadowOf(Looper.getMainLooper()).idle()
    }

    fun tap(x: Float, y: Float) {
        pointer(PointerEventType.Press, x, y)
        pointer(PointerEventType.Release, x, y)
    }

    /** A vertical drag in moves of step px. */
    fun drag(x: Float, fromY: Float, toY: Float, step: Float = 60f) {
        val direction = Math.signum(toY - fromY)
        pointer(PointerEventType.Press, x, fromY)
        // Positions from fromY, step px apart, up to toY: 100 to 300 gives moves at 100, 160, 220
        // and 280, then the release at 300.
        for (y in generateSequence(fromY) { it + step * direction }.takeWhile { (it - toY) * direction <= 0 }) {
            // Each move is 16 ms after the last, so the drag has a non-zero duration.
            frameTime += 16_000_000
            pointer(PointerEventType.Move, x, y)
        }
        pointer(PointerEventType.Release, x, toY)
        settle()
    }

    fun type(node: SemanticsNode, text: String) {
        // SetText replaces the whole field content.
        node.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    /**
     * Reads the last rendered frame; getColor returns an ARGB int.
     */
    fun pixel(x: Int, y: Int) = Bitmap().run {
        allocN32Pixels(metrics.widthPixels, metrics.heightPixels)
        surface.readPixels(this, 0, 0)
        getColor(x, y)
    }

    fun png() = surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes
}
