/*
 * Plays HLS channels from MockWebServer in the app's player screen and checks link choice, quality
 * override, on-screen controls, gestures, error retry and cleanup after leaving. @Before signs in,
 * launches the activity and waits for the channel grid; open() taps a channel card and then a link
 * label from the dialog it shows. requestedPaths drains every request the server has recorded, so
 * calling it also clears them and a later call sees only newer requests.
 */
package com.syrevex.streamx.ui.player

import android.content.Context
import android.content.pm.ActivityInfo
import android.media.AudioManager
import android.view.ViewGroup
import android.view.WindowInsets
import android.view.WindowManager
import androidx.media3.ui.AspectRatioFrameLayout
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.syrevex.streamx.AppDriver
import com.syrevex.streamx.RELEASE_PATH
import com.syrevex.streamx.release
import com.syrevex.streamx.setOnline
import com.syrevex.streamx.startServer
import java.util.concurrent.TimeUnit
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

// A master playlist with a 360p and a 720p variant of one long, empty segment each.
private const val MEDIA = "#EXTM3U\n#EXT-X-TARGETDURATION:600\n#EXTINF:600.0,\nSEGMENT\n#EXT-X-ENDLIST\n"
/**
 * Two Links lists a missing playlist first and the working master second, so Link 1 fails and Link
 * 2 plays; No Links has no URL. BASE/ becomes the server's address, and the segments are empty
 * bodies.
 */
private val HLS_ROUTES = mapOf(
    "/data/index.json" to """{"categories":[{"name":"Live","file":"live.json"}]}""",
    "/data/live.json" to """{"channels":[{"id":"p1","name":"Two Links","streamUrls":["BASE/missing.m3u8","BASE/master.m3u8"]},
        {"id":"p2","name":"No Links","streamUrls":[]}]}""",
    "/master.m3u8" to "#EXTM3U\n" +
        "#EXT-X-STREAM-INF:BANDWIDTH=800000,RESOLUTION=640x360,CODECS=\"avc1.42e01e\"\n360.m3u8\n" +
        "#EXT-X-STREAM-INF:BANDWIDTH=2000000,RESOLUTION=1280x720,CODECS=\"avc1.42e01f\"\n720.m3u8\n",
    "/360.m3u8" to MEDIA.replace("SEGMENT", "360.ts"),
    "/720.m3u8" to MEDIA.replace("SEGMENT", "720.ts"),
    "/360.ts" to "",
    "/720.ts" to "",
    RELEASE_PATH to release("1.0")
)

@RunWith(RobolectricTestRunner::class)
class PlayerTest {
    private lateinit var server: MockWebServer
    private lateinit var app: AppDriver

    @Before
    fun startHome() {
        setOnline(RuntimeEnvironment.getApplication(), true)
        server = startServer(HLS_ROUTES)
        Firebase.auth.signInWithEmailAndPassword("viewer@example.com", "secret")
        app = AppDriver()
        app.waitFor("Two Links")
    }

    @After
    fun stopServer() = server.shutdown()

    private fun open(link: String) {
        app.click("Two Links")
        app.click(link)
    }

    // takeRequest returns null when nothing arrives within 10 ms, which ends the sequence.
    private fun requestedPaths() = generateSequence { server.takeRequest(10, TimeUnit.MILLISECONDS) }.map { it.path }.toList()

    // Counts live threads with the name ExoPlayer gives its playback thread, to see a player being
    // created and released.
    private fun playbackThreads() = Thread.getAllStackTraces().keys.count { it.name == "ExoPlayer:Playback" && it.isAlive }

    @Test
    fun aCardOpensTheLinkDialogAndTheChosenLinkPlays() {
        // A card with no URLs opens no link dialog, and Cancel closes the dialog without playing.
        app.click("No Links")
        assertFalse(app.shows("Link 1"))
        app.click("Two Links")
        app.click("Cancel")
        assertFalse(app.shows("Link 1"))

        open("Link 2")
        app.waitFor("Pause")
        // Only the chosen link was requested; the missing one listed before it was skipped.
        val paths = requestedPaths()
        assertTrue("/master.m3u8" in paths)
        assertFalse("/missing.m3u8" in paths)
    }

    @Test
    fun qualityDialogOverridesTheTrackAndAutoClearsIt() {
        open("Link 2")
        app.waitFor("Pause")
        // The quality button reads Auto until a track is forced; its dialog lists the 360p and
        // 720p variants, and requestedPaths here discards earlier requests, so the 720 segment
        // must be fetched after the choice.
        app.click("Auto")
        app.waitFor("360p")
        requestedPaths()
        app.click("720p")
        app.waitFor("720p")
        assertTrue("/720.ts" in requestedPaths())

        // Picking Auto in the dialog again removes the override and the button label returns to
        // Auto.
        app.click("720p")
        app.click("Auto")
        app.waitFor("Auto")
        assertFalse(app.shows("720p"))
    }

    @Test
    fun controlsPlayPauseLockRotateAndPictureInPicture() {
        open("Link 2")
        app.waitFor("Pause")
        // A tap on the video hides the controls, so Back disappears; a second tap brings them
        // back.
        app.tap(200f, 700f)
        app.settle()
        assertFalse(app.shows("Back"))
        app.tap(200f, 700f)
        app.settle()
        app.click("Pause")
        app.waitFor("Play")

        // Lock hides the controls, and a tap then shows only an unlabeled button, which unlocks.
        app.click("Lock")
        assertFalse(app.shows("Back") || app.shows("Play"))
        app.tap(200f, 700f)
        app.settle()
        app.click(app.unlabeledButtons().single())
        app.waitFor("Back")

        app.click("Rotate")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.requestedOrientation)
        app.click("Rotate")
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.requestedOrientation)
        app.click("PiP")
        assertTrue(app.activity.isInPictureInPictureMode)
    }

    @Test
    fun doubleTapResizesAndDragsSetVolumeAndBrightness() {
        open("Link 2")
        app.waitFor("Pause")
        val content = app.activity.findViewById<ViewGroup>(android.R.id.content)!!
        val frame = (0 until content.childCount).map(content::getChildAt).filterIsInstance<AspectRatioFrameLayout>().single()
        // Two taps six frames (96 ms on AppDriver's clock) apart make a double tap; three double
        // taps give FILL, ZOOM, then FIT.
        val modes = (1..3).map {
            app.tap(200f, 700f)
            app.settle(6)
            app.tap(200f, 700f)
            app.settle()
            frame.resizeMode
        }
        assertEquals(listOf(AspectRatioFrameLayout.RESIZE_MODE_FILL, AspectRatioFrameLayout.RESIZE_MODE_ZOOM, AspectRatioFrameLayout.RESIZE_MODE_FIT), modes)

        val audioManager = app.activity.getSystemService(Context.AUDIO_SERVICE) as AudioManager
        val volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // Dragging up 300 px on the right side raises the music volume and shows a Volume label.
        app.drag(350f, 600f, 300f)
        assertTrue(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC) > volume)
        assertTrue(app.shows("Volume"))
        val raised = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
        // A 60 px drag down in 6 px moves leaves the volume where it was.
        app.drag(350f, 600f, 660f, step = 6f)
        assertEquals(raised, audioManager.getStreamVolume(AudioManager.STREAM_MUSIC))
        // -1 is WindowManager's no-override brightness; a drag up on the left side sets it above
        // 0.5.
        assertEquals(-1f, app.activity.window.attributes.screenBrightness)
        app.drag(50f, 600f, 300f)
        assertTrue(app.activity.window.attributes.screenBrightness > 0.5f)
        assertTrue(app.shows("Brightness"))
    }

    @Test
    fun aBrokenLinkShowsTheErrorAndRetryLoadsItAgain() {
        open("Link 1")
        app.waitFor("Playback error: this link is not working")
        // Retry requests the missing playlist again, shown by a fresh entry after the earlier ones
        // were drained.
        assertTrue("/missing.m3u8" in requestedPaths())
        app.click("Retry")
        app.waitFor("Playback error: this link is not working")
        assertTrue("/missing.m3u8" in requestedPaths())
    }

    @Test
    fun backReturnsHomeReleasesThePlayerAndRestoresTheWindow() {
        // Playing adds one playback thread, keeps the screen on and hides the status bar; going
        // back must undo all three.
        val threadsBefore = playbackThreads()
        open("Link 2")
        app.waitFor("Pause")
        val window = app.activity.window
        assertEquals(threadsBefore + 1, playbackThreads())
        assertTrue(window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0)
        assertFalse(window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))

        app.click("Back")
        app.waitFor("Two Links")
        app.settle()
        assertEquals(threadsBefore, playbackThreads())
        assertEquals(0, window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        assertTrue(window.decorView.rootWindowInsets.isVisible(WindowInsets.Type.statusBars()))
    }
}
