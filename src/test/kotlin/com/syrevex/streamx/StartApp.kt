package com.syrevex.streamx

import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The start command (see README), not a test: launches MainActivity under Robolectric, prints the texts of its
 * first screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
class StartApp {
    /**
     * Run through the test runner so Robolectric provides the Android environment. No mock server
     * or sign-in is set up here.
     */
    @Test
    fun start() {
        val app = AppDriver()
        app.settle()
        println(app.texts().joinToString("\n", "Screen texts:\n"))
        // The target directory receives the PNG of the last rendered frame.
        File("target/screen.png").writeBytes(app.png())
        println("Screenshot: target/screen.png")
    }
}
