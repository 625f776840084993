/*
 * Root home screen. It owns all home state, starts fetchChannelData on first entry and on
 * pull-to-refresh, and hands the state objects to the header, body and dialog composables. Three
 * dialogs sit outside the drawer and open on their flags: no internet with a retry, a stream-link
 * picker for the selected channel, and an update notice for the release held in latestReleaseInfo.
 * Favorites come straight from the DataStore flow, so any write to the favorites key shows here
 * without a reload.
 */
package com.syrevex.streamx.ui.home

import android.content.Intent
import android.net.Uri
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalDrawerSheet
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.NavigationDrawerItem
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavController
import com.syrevex.streamx.model.Channel
import com.syrevex.streamx.model.GitHubRelease
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@OptIn(ExperimentalMaterial3Api::class)
@Composable
fun HomeScreen(navController: NavController) {
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val allChannels = remember { mutableStateOf(emptyList<Channel>()) }
    val categories = remember { mutableStateOf(listOf("All", "Favorites")) }
    val selectedCategory = remember { mutableStateOf("All") }
    val searchQuery = remember { mutableStateOf("") }
    val isSearchActive = remember { mutableStateOf(false) }
    val isLoading = remember { mutableStateOf(true) }
    val isRefreshing = remember { mutableStateOf(false) }
    val showNoInternetDialog = remember { mutableStateOf(false) }
    val latestReleaseInfo = remember { mutableStateOf<GitHubRelease?>(null) }
    val showUpdateDialog = remember { mutableStateOf(false) }
    val selectedChannelForLinks = remember { mutableStateOf<Channel?>(null) }
    val showLinkSelectorDialog = remember { mutableStateOf(false) }
    // remember keeps one mapped flow across recompositions, so collection is not restarted each
    // time. A missing key maps to an empty set, and an empty set is also shown before the first
    // value arrives.
    val favoriteIds = remember { context.dataStore.data.map { it[FAVORITES_KEY] ?: emptySet() } }.collectAsState(emptySet())
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val colors = MaterialTheme.colorScheme

    // isRefreshing is set before the coroutine starts, so the pull indicator shows at once for a
    // manual refresh; an automatic load passes false and leaves it off. The load runs in the
    // composition's scope, so it is cancelled if the screen leaves composition.
    fun refresh(isManualRefresh: Boolean) {
        isRefreshing.value = isManualRefresh
        scope.launch {
            fetchChannelData(
                context, isManualRefresh, allChannels, categories, isLoading, isRefreshing,
                showNoInternetDialog, latestReleaseInfo, showUpdateDialog
            )
        }
    }
    // Keyed on Unit, so the automatic load runs once when the screen enters composition, not on
    // each recomposition.
    LaunchedEffect(Unit) { refresh(false) }

    ModalNavigationDrawer(
        drawerState = drawerState,
        drawerContent = {
            ModalDrawerSheet {
                NavigationDrawerItem(label = { Text("Home") }, selected = true, onClick = { scope.launch { drawerState.close() } })
                // The drawer closes in a coroutine while navigation happens immediately, so the
                // settings route is pushed without waiting for the close animation.
                NavigationDrawerItem(label = { Text("Settings") }, selected = false, onClick = {
                    scope.launch { drawerState.close() }
                    navController.navigate("settings")
                })
            }
        }
    ) {
        Scaffold(
            topBar = HomeScreenHeader(isSearchActive, colors.primary, colors.secondary, scope, drawerState),
            containerColor = colors.background
        ) { padding ->
            PullToRefreshBox(isRefreshing = isRefreshing.value, onRefresh = { refresh(true) }) {
                // HomeScreenBodyContent is called with all the shared state, and its result is
                // then invoked with the Scaffold's padding.
                HomeScreenBodyContent(
                    allChannels, colors.background, searchQuery, selectedCategory, favoriteIds, isSearchActive,
                    colors.secondary, colors.primary, selectedChannelForLinks, showLinkSelectorDialog, isLoading,
                    navController, categories, scope, context
                )(padding)
            }
        }
    }

    if (showNoInternetDialog.value) {
        // Retry clears the flag and then starts a manual refresh with the pull indicator shown.
        AlertDialog(
            onDismissRequest = { showNoInternetDialog.value = false },
            title = { Text("No Internet Connection") },
            text = { Text("Check your connection and try again.") },
            confirmButton = {
                TextButton(onClick = {
                    showNoInternetDialog.value = false
                    refresh(true)
                }) { Text("Retry") }
            },
            dismissButton = { TextButton(onClick = { showNoInternetDialog.value = false }) { Text("Close") } }
        )
    }

    // Copied to a local so the null check smart-casts it inside the dialog. Dismissing only clears
    // the flag; the selected channel stays set until a new selection overwrites it.
    val channelForLinks = selectedChannelForLinks.value
    if (showLinkSelectorDialog.value && channelForLinks != null) {
        val onDismiss = { showLinkSelectorDialog.value = false }
        // The dialog is closed before navigating. The URL is encoded because it becomes part of
        // the player/{url} route, where its own slashes or question marks would otherwise break
        // the match.
        val onLinkSelected: (String) -> Unit = { url ->
            onDismiss()
            navController.navigate("player/${Uri.encode(url)}")
        }
        AlertDialog(
            onDismissRequest = onDismiss,
            title = { Text(channelForLinks.name) },
            text = {
                Column {
                    // One button per stream URL, numbered from 1; for example, three URLs give
                    // Link 1, Link 2 and Link 3.
                    channelForLinks.streamUrls.forEachIndexed { index, url ->
                        TextButton(onClick = UrlSelectAction(onLinkSelected, url)) { Text("Link ${index + 1}") }
                    }
                }
            },
            confirmButton = {},
            dismissButton = { TextButton(onClick = onDismiss) { Text("Cancel") } }
        )
    }

    // Captured locally for the same smart cast. Update hides the dialog and opens html_url with
    // ACTION_VIEW, and a null body shows as empty text.
    val release = latestReleaseInfo.value
    if (showUpdateDialog.value && release != null) {
        AlertDialog(
            onDismissRequest = { showUpdateDialog.value = false },
            title = { Text("Update available: ${release.tag_name}") },
            text = { Text(release.body.orEmpty()) },
            confirmButton = {
                TextButton(onClick = {
                    showUpdateDialog.value = false
                    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(release.html_url)))
                }) { Text("Update") }
            },
            dismissButton = { TextButton(onClick = { showUpdateDialog.value = false }) { Text("Later") } }
        )
    }
}
