/*
 * Tests the account screen, reached through the drawer, Settings and Account, for a user signed in
 * with the display name Vera. @Before sets the network online, starts the channel server, signs
 * in, sets the name, then builds the activity and navigates there, so every test starts on the
 * account screen.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.ui.semantics.SemanticsActions
import com.google.firebase.auth.UserProfileChangeRequest
import com.google.firebase.auth.ktx.auth
import com.google.firebase.ktx.Firebase
import com.syrevex.streamx.AppDriver
import com.syrevex.streamx.CHANNEL_ROUTES
import com.syrevex.streamx.RELEASE_PATH
import com.syrevex.streamx.release
import com.syrevex.streamx.setOnline
import com.syrevex.streamx.startServer
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class AccountTest {
    private lateinit var server: MockWebServer
    private lateinit var app: AppDriver

    @Before
    fun openAccountFromSettings() {
        setOnline(RuntimeEnvironment.getApplication(), true)
        server = startServer(CHANNEL_ROUTES + (RELEASE_PATH to release("1.0")))
        // The display name is set before the activity is built, so the account screen shows Vera
        // from the start.
        Firebase.auth.signInWithEmailAndPassword("viewer@example.com", "secret").result.user
            .updateProfile(UserProfileChangeRequest.Builder().setDisplayName("Vera").build())
        app = AppDriver()
        app.waitFor("Sport One")
        // The drawer button is the leftmost unlabeled button on home.
        app.click(app.unlabeledButtons().first())
        app.click("Settings")
        app.click("Account")
    }

    @After
    fun stopServer() = server.shutdown()

    /**
     * Opens a dialog with button, types text into the first editable field on screen and closes
     * the dialog with confirm.
     */
    private fun edit(button: String, text: String, confirm: String) {
        app.click(button)
        app.type(app.nodes().first { SemanticsActions.SetText in it.config }, text)
        app.click(confirm)
    }

    @Test
    fun aNewNameIsSavedShownAndAnnouncedAndCancelKeepsIt() {
        assertTrue(app.shows("Vera") && app.shows("viewer@example.com"))
        edit("Edit Name", "Nova", "Save")
        app.waitFor("Username Updated Successfully!")
        assertTrue(app.shows("Nova"))
        assertEquals("Nova", Firebase.auth.currentUser?.displayName)

        // Cancel keeps both the shown name and the stored one.
        edit("Edit Name", "Zed", "Cancel")
        assertTrue(app.shows("Nova"))
        assertFalse(app.shows("Zed"))
        assertEquals("Nova", Firebase.auth.currentUser?.displayName)
    }

    @Test
    fun aNewPhotoIsSavedAndAnnounced() {
        edit("Change Photo", "https://example.com/me.png", "Save")
        app.waitFor("Profile Picture Updated!")
        // photoUrl is a Uri, so it is compared as a string.
        assertEquals("https://example.com/me.png", Firebase.auth.currentUser?.photoUrl.toString())
    }

    @Test
    fun signOutShowsSignInWithNothingToGoBackTo() {
        app.click("Sign Out")
        app.waitFor("Sign In")
        assertNull(Firebase.auth.currentUser)
        // The NavController keeps a ViewModelStore per back stack entry in the activity's: only the graph's own
        // entry and "auth" are left, so back leads to none of home, settings and account.
        val store = app.activity.viewModelStore
        // single() fails unless exactly one view model in the activity's store has this class
        // name.
        val navStores = store.keys().mapNotNull { store[it] }.single { it.javaClass.simpleName == "NavControllerViewModel" }
        // isAccessible lets reflection read the field whatever its declared visibility; the value
        // is then cast to a Map and its size counted.
        val entryStores = navStores.javaClass.getDeclaredField("viewModelStores").apply { isAccessible = true }.get(navStores)
        assertEquals(2, (entryStores as Map<*, *>).size)
    }
}
