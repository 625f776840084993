/*
 * Runs UpdateChecker.checkForUpdate against a fresh release server per tag and checks that only a
 * tag newer than the installed version yields a release.
 */
package com.syrevex.streamx.services

import org.robolectric.RuntimeEnvironment
import com.syrevex.streamx.RELEASE_PATH
import com.syrevex.streamx.release
import com.syrevex.streamx.startServer
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class UpdateCheckerTest {
    /**
     * Each call starts its own server; finally shuts it down even when the check throws.
     */
    private fun check(tag: String) = runBlocking {
        val server = startServer(mapOf(RELEASE_PATH to release(tag)))
        try {
            UpdateChecker.checkForUpdate(RuntimeEnvironment.getApplication())
        } finally {
            server.shutdown()
        }
    }

    @Test
    fun onlyATagNewerThanTheInstalledVersionIsReturned() {
        assertEquals("https://example.com/releases/v1.1", check("v1.1")?.html_url)
        assertNull(check("1.0"))
        assertNull(check("v0.9.5"))
    }
}
