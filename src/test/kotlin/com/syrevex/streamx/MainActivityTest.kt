/*
 * Runs the whole app through AppDriver against a MockWebServer serving two channel categories and
 * a release record, covering sign-in, the channel grid and chips, favorites, search, the offline
 * dialog, the update dialog and the drawer. Before each test the user is signed out, DataStore
 * preferences are cleared and the network is online; start() then builds the server, optionally
 * signs in and launches the activity. stopServer shuts down the server that start() assigns, so
 * every test must call start().
 */
package com.syrevex.streamx

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.datastore.preferences.core.edit
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.syrevex.streamx.ui.home.dataStore
import kotlinx.coroutines.runBlocking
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
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

/**
 * Shared with AccountTest. News holds four channels, one marked featured, and Sports only Sport
 * One, which tests wait for as the sign that home has loaded.
 */
val CHANNEL_ROUTES = mapOf(
    "/data/index.json" to """{"categories":[{"name":"News","file":"news.json"},{"name":"Sports","file":"sports.json"}]}""",
    "/data/news.json" to """{"channels":[{"id":"n1","name":"Alpha News","streamUrls":["u1"],"isFeatured":true},
        {"id":"n2","name":"Beta News","streamUrls":["u2"]},{"id":"n3","name":"Gamma News","streamUrls":["u3"]},
        {"id":"n4","name":"Delta News","streamUrls":["u4"]}]}""",
    "/data/sports.json" to """{"channels":[{"id":"s1","name":"Sport One","streamUrls":["u5"]}]}"""
)

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: MockWebServer

    @Before
    fun signedOutAndOnline() {
        Firebase.auth.signOut()
        // Clears what the home screen keeps in DataStore, so a favorite saved by one test does not
        // show up in the next.
        runBlocking { context.dataStore.edit { it.clear() } }
        setOnline(context, true)
    }

    @After
    fun stopServer() = server.shutdown()

    // The default tag "1.0" is not newer than the installed version (see UpdateCheckerTest), so no
    // update dialog covers home.
    private fun start(signedIn: Boolean = true, releaseTag: String = "1.0"): AppDriver {
        server = startServer(CHANNEL_ROUTES + (RELEASE_PATH to release(releaseTag)))
        // Signing in before AppDriver builds the activity makes it open on home instead of the
        // sign-in screen.
        if (signedIn) Firebase.auth.signInWithEmailAndPassword("viewer@example.com", "secret")
        return AppDriver().apply { settle() }
    }

    @Test
    fun signInNeedsBothFieldsThenOpensHome() {
        val app = start(signedIn = false)
        app.click("Sign In")
        app.waitFor("Please enter your email and password")
        app.type(app.waitFor("Email"), "viewer@example.com")
        app.click("Sign In")
        // With only the email filled, the same message stays and home does not open.
        assertTrue(app.shows("Please enter your email and password"))

        app.type(app.waitFor("Password"), "secret")
        app.click("Sign In")
        app.waitFor("Sport One")
        assertFalse(app.shows("Sign In"))
        assertEquals("viewer@example.com", Firebase.auth.currentUser?.email)
        // A second activity, built while the session is still signed in, goes straight to home.
        assertFalse(AppDriver().apply { waitFor("Sport One") }.shows("Sign In"))
    }

    @Test
    fun channelsShowInRowsOfThreeUnderFeaturedAndCategoryChips() {
        val app = start()
        app.waitFor("Sport One")
        assertTrue(app.shows("Featured"))
        // Left edges must already be ascending: All, Favorites, then categories in index.json
        // order.
        val chips = listOf("All", "Favorites", "News", "Sports").map { app.waitFor(it).boundsInRoot.left }
        assertEquals(chips.sorted(), chips)
        // Beta and Gamma share a top edge and Delta starts lower, so the News channels wrap onto a
        // new row.
        val (beta, gamma, delta) = listOf("Beta News", "Gamma News", "Delta News").map { app.waitFor(it).boundsInRoot.top }
        assertEquals(beta, gamma)
        assertTrue(delta > beta)

        app.click("Sports")
        assertTrue(app.shows("Sport One"))
        assertFalse(app.shows("Beta News"))
        app.click("Favorites")
        app.waitFor("No favorite channels yet")
    }

    @Test
    fun heartKeepsAFavoriteForANewActivity() {
        val app = start()
        app.click("Sports")
        app.click("Add to favorites")
        app.click("Favorites")
        app.waitFor("Remove from favorites")
        assertTrue(app.shows("Sport One"))
        assertFalse(app.shows("Beta News"))

        // A new activity still lists the favorite, so it outlives the first one.
        val again = AppDriver()
        again.waitFor("Sport One")
        again.click("Favorites")
        again.waitFor("Remove from favorites")
        assertFalse(again.shows("Beta News"))
    }

    @Test
    fun searchFiltersByNameThenClearsAndCloses() {
        val app = start()
        app.waitFor("Sport One")
        // The rightmost unlabeled button opens search; the drawer button is the leftmost, as the
        // drawer test uses.
        app.click(app.unlabeledButtons().last())
        app.type(app.nodes().first { SemanticsActions.SetText in it.config }, "gamma")
        assertTrue(app.shows("Gamma News"))
        assertFalse(app.shows("Beta News"))

        // With a query typed only one unlabeled button remains, and it clears the text; the
        // placeholder returns, and the next single button closes search, bringing back Featured.
        app.click(app.unlabeledButtons().single())
        assertTrue(app.shows("Beta News"))
        assertTrue(app.shows("Search channels..."))
        app.click(app.unlabeledButtons().single())
        app.waitFor("Featured")
    }

    @Test
    fun withoutConnectionTheDialogShowsAndRetryToasts() {
        // Offline before launch, so the first fetch finds no network; Retry while still offline
        // only shows a toast.
        setOnline(context, false)
        val app = start()
        app.waitFor("No Internet Connection")
        app.click("Retry")
        assertEquals("Connection Failed", ShadowToast.getTextOfLatestToast())
        app.click("Close")
        assertFalse(app.shows("No Internet Connection"))
    }

    @Test
    fun newerReleaseShowsTheUpdateDialog() {
        val app = start(releaseTag = "v1.2")
        app.waitFor("Update available: v1.2")
        assertTrue(app.shows("Faster streams"))
        app.click("Update")
        val intent = shadowOf(app.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("https://example.com/releases/v1.2", intent.dataString)
    }

    @Test
    fun drawerLeadsToSettingsPrivacyAndThemes() {
        val app = start()
        app.waitFor("Sport One")
        app.click(app.unlabeledButtons().first())
        app.click("Settings")
        app.click("Privacy Policy")
        assertTrue(app.texts().any { it.startsWith("This app plays streams") })
        app.click("Back")
        app.click("Themes")
        app.click("NEON MATRIX")
        // After the click the theme list is still shown and its Scaffold paints MaterialTheme's
        // background, so a pixel near the bottom-left corner must equal NEON_MATRIX's background
        // 0xFF000A00.
        assertEquals(0xFF000A00.toInt(), app.pixel(2, app.activity.resources.displayMetrics.heightPixels - 2))
    }
}
