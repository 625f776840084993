/*
 * Shared pieces of the home screen: a favorites DataStore and key, a connectivity check, and
 * composables for channel cards, the featured row, category chips, search results, and the empty
 * and loading states. HomeFeaturedRow, HomeCategoryChips and HomeScreenSearchBarContent keep no
 * selection of their own. They read and write MutableState objects passed in by their caller, so a
 * chip or card tap is seen there on the next recomposition. Every channel logo goes through
 * ChannelLogo, which gives loading and failed images the same grey placeholder.
 */
package com.syrevex.streamx.ui.home

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.FavoriteBorder
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.FilterChip
import androidx.compose.material3.FilterChipDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.ListItem
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.ColorPainter
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.stringSetPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import androidx.navigation.NavController
import coil3.compose.AsyncImage
import com.syrevex.streamx.model.Channel

/**
 * The preferencesDataStore delegate keeps one DataStore per process for the file named favorites.
 * Declaring it once at top level keeps every caller on that single instance.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(name = "favorites")
/**
 * Holds the set of favorite channel IDs; HomeScreen reads a missing key as no favorites.
 */
val FAVORITES_KEY = stringSetPreferencesKey("favorite_channel_ids")
/**
 * White at 8% opacity, used as the translucent container color of the channel cards.
 */
val glassWhite = Color.White.copy(alpha = 0.08f)

// Shown while a channel has no logo or its logo cannot be loaded.
private val logoPlaceholder = ColorPainter(Color(0xFF37474F))

@Composable
private fun ChannelLogo(channel: Channel, modifier: Modifier) {
    // contentDescription is null because both cards that use this logo show the channel name as
    // text beside it.
    AsyncImage(model = channel.logoUrl, contentDescription = null, placeholder = logoPlaceholder, error = logoPlaceholder, modifier = modifier)
}

/**
 * Returns true only when there is an active network that reports the internet capability. With no
 * active network the capabilities are null, so the result is false. The capability means the
 * network claims internet access, not that a server was reached.
 */
fun isInternetAvailable(context: Context): Boolean {
    val connectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
    val capabilities = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
    return capabilities?.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) == true
}

@Composable
fun EmptyState(isFavoriteCategory: Boolean) {
    Column(
        modifier = Modifier.fillMaxWidth().padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // The favorites category gets an empty heart and its own text, so an empty Favorites list
        // reads differently from any other empty list.
        Icon(if (isFavoriteCategory) Icons.Default.FavoriteBorder else Icons.Default.Tv, null, tint = Color.Gray)
        Text(
            if (isFavoriteCategory) "No favorite channels yet" else "No channels found",
            color = Color.Gray,
            modifier = Modifier.padding(top = 8.dp)
        )
    }
}

@Composable
fun HolographicChannelCard(
    channel: Channel,
    isFavourite: Boolean,
    modifier: Modifier,
    onFavouriteToggle: () -> Unit,
    onClick: () -> Unit
) {
    // The click target covers the whole card, built on the caller's modifier. The IconButton
    // inside handles its own taps, so toggling a favourite does not also trigger onClick.
    Card(
        modifier = modifier.clickable(onClick = onClick),
        shape = RoundedCornerShape(16.dp),
        colors = CardDefaults.cardColors(containerColor = glassWhite)
    ) {
        // aspectRatio(1f) makes the logo a square as wide as the card.
        ChannelLogo(channel, Modifier.fillMaxWidth().aspectRatio(1f))
        Row(verticalAlignment = Alignment.CenterVertically, modifier = Modifier.padding(start = 8.dp)) {
            // weight(1f) gives the name the row's leftover width and ellipsizes it, so the heart
            // button stays in view however long the name is.
            Text(
                channel.name,
                color = Color.White,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                modifier = Modifier.weight(1f)
            )
            IconButton(onClick = onFavouriteToggle) {
                Icon(
                    if (isFavourite) Icons.Default.Favorite else Icons.Default.FavoriteBorder,
                    contentDescription = if (isFavourite) "Remove from favorites" else "Add to favorites",
                    tint = if (isFavourite) Color(0xFFFF4081) else Color.White
                )
            }
        }
    }
}

@Composable
fun LoadingShimmerEffect() {
    // One transition drives every tile, so all twelve placeholders (4 rows of 3) fade together
    // between 0.2 and 0.6 alpha, taking 800 ms each way.
    val alpha = rememberInfiniteTransition().animateFloat(
        initialValue = 0.2f,
        targetValue = 0.6f,
        animationSpec = infiniteRepeatable(tween(800), RepeatMode.Reverse)
    )
    Column(Modifier.padding(16.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) {
        repeat(4) {
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                repeat(3) {
                    // weight(1f) splits each row into three equal columns, and aspectRatio(1f)
                    // makes every tile square.
                    Column(
                        Modifier.weight(1f).aspectRatio(1f).alpha(alpha.value)
                            .background(Color.Gray, RoundedCornerShape(16.dp))
                    ) {}
                }
            }
        }
    }
}

@Composable
fun HomeFeaturedRow(
    featuredChannels: List<Channel>,
    navController: NavController,
    selectedChannelForLinks: MutableState<Channel?>,
    showLinkSelectorDialog: MutableState<Boolean>,
) {
    Text("Featured", color = Color.White, fontWeight = FontWeight.Bold, modifier = Modifier.padding(16.dp, 8.dp))
    LazyRow(contentPadding = PaddingValues(horizontal = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
        items(featuredChannels) { channel ->
            Card(
                modifier = Modifier.width(200.dp).clickable {
                    // Channels with no stream URLs ignore the tap. Otherwise both states are set,
                    // because HomeScreen opens the link dialog only when the flag is true and a
                    // channel is selected.
                    if (channel.streamUrls.isNotEmpty()) {
                        selectedChannelForLinks.value = channel
                        showLinkSelectorDialog.value = true
                    }
                },
                shape = RoundedCornerShape(16.dp),
                colors = CardDefaults.cardColors(containerColor = glassWhite)
            ) {
                ChannelLogo(channel, Modifier.fillMaxWidth().height(100.dp))
                Text(channel.name, color = Color.White, modifier = Modifier.padding(8.dp))
            }
        }
    }
}

@Composable
fun HomeCategoryChips(
    categories: MutableState<List<String>>,
    selectedCategory: MutableState<String>,
) {
    LazyRow(contentPadding = PaddingValues(16.dp, 8.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip counts as selected by plain string equality with selectedCategory. Tapping it
        // stores the category name there; for example, tapping Favorites sets selectedCategory to
        // "Favorites".
        items(categories.value) { category ->
            FilterChip(
                selected = category == selectedCategory.value,
                onClick = { selectedCategory.value = category },
                label = { Text(category) },
                colors = FilterChipDefaults.filterChipColors(
                    labelColor = Color.White,
                    selectedContainerColor = Color(0xFF00E5FF),
                    selectedLabelColor = Color.Black
                )
            )
        }
    }
}

@Composable
fun HomeScreenSearchBarContent(
    filteredChannels: List<Channel>,
    selectedChannelForLinks: MutableState<Channel?>,
    showLinkSelectorDialog: MutableState<Boolean>,
    isSearchActive: MutableState<Boolean>,
    primaryColor: Color,
) {
    LazyColumn {
        // Each result shows its category as supporting text in the primary color. The click goes
        // to HomeScreenChannelClick with the selection states and the search flag.
        items(filteredChannels) { channel ->
            ListItem(
                headlineContent = { Text(channel.name) },
                supportingContent = { Text(channel.category, color = primaryColor) },
                modifier = Modifier.clickable(
                    onClick = HomeScreenChannelClick(channel, selectedChannelForLinks, showLinkSelectorDialog, isSearchActive)
                )
            )
        }
    }
}
