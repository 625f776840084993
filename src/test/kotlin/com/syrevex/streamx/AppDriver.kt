package com.syrevex.streamx

import android.os.Looper
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.InternalComposeUiApi
import androidx.compose.ui.graphics.asComposeCanvas
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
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
    val activity: MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    private val scene get() = activity.scene!!
    private val metrics = activity.resources.displayMetrics
    private val surface = Surface.makeRasterN32Premul(metrics.widthPixels, metrics.heightPixels)
    private var frameTime = 0L

    // Each frame flushes snapshot writes, as Android's frame clock does: Compose's own global flusher starts once
    // per process and can lose its pending task when Robolectric clears the main looper between tests.
    fun settle(frames: Int = 60) = repeat(frames) {
        shadowOf(Looper.getMainLooper()).idle()
        Snapshot.sendApplyNotifications()
        scene.render(surface.canvas.asComposeCanvas(), frameTime)
        frameTime += 16_000_000
    }

    fun nodes() = activity.semanticsOwners.toList().flatMap { it.getAllSemanticsNodes(mergingEnabled = true) }

    fun labels(node: SemanticsNode) = node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
        listOfNotNull(node.config.getOrNull(SemanticsProperties.EditableText)?.text)

    fun texts() = nodes().flatMap { labels(it) }

    fun shows(label: String) = nodes().any { label in labels(it) }

    /** Settles, waiting for network and IO, until a node with this label shows. */
    fun waitFor(label: String): SemanticsNode {
        repeat(300) {
            nodes().firstOrNull { label in labels(it) }?.let { return it }
            settle(5)
            Thread.sleep(10)
        }
        error("'$label' is not shown; the screen shows ${texts()}")
    }

    fun click(node: SemanticsNode) {
        node.config[SemanticsActions.OnClick].action!!()
        settle()
    }

    fun click(label: String) = click(waitFor(label))

    /** Clickable nodes with neither text nor description (icon buttons without a label), left to right. */
    fun unlabeledButtons() = nodes().filter { SemanticsActions.OnClick in it.config && labels(it).isEmpty() }
        .sortedBy { it.boundsInRoot.left }

    fun type(node: SemanticsNode, text: String) {
        node.config[SemanticsActions.SetText].action!!(AnnotatedString(text))
        settle()
    }

    fun pixel(x: Int, y: Int) = Bitmap().run {
        allocN32Pixels(metrics.widthPixels, metrics.heightPixels)
        surface.readPixels(this, 0, 0)
        getColor(x, y)
    }

    fun png() = surface.makeImageSnapshot().encodeToData(EncodedImageFormat.PNG)!!.bytes
}
