/*
 * Draws one row of channel cards in a lazy list, picking the row from pre-chunked rows by index.
 * Favourites come from a shared set of ids and are toggled by a preferences write on the given
 * coroutine scope. A tap stores the channel and raises the dialog flag, both MutableStates owned
 * by the caller.
 */
package com.syrevex.streamx.ui.home

import android.content.Context
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.datastore.preferences.core.edit
import com.syrevex.streamx.model.Channel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// ك باحي ديال عرض الصفوف (كل صف فيه 3 كارطات)
internal class ChannelRowItem(
    private val rows: List<List<Channel>>,
    private val favoritesState: State<Set<String>>,
    private val coroutineScope: CoroutineScope,
    private val context: Context,
    private val channelForLinks: MutableState<Channel?>,
    private val showDialogState: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope, index: Int) {
        // The index must be below rows.size or this throws.
        val rowChannels = rows[index]
        Row(
            modifier = Modifier.padding(horizontal = 16.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.Top
        ) {
            rowChannels.forEach { channel ->
                val isFavorite = favoritesState.value.contains(channel.id)
                HolographicChannelCard(
                    channel = channel,
                    isFavourite = isFavorite,
                    modifier = Modifier.weight(1f),
                    onFavouriteToggle = {
                        coroutineScope.launch {
                            context.dataStore.edit { preferences ->
                                val currentFavorites = preferences[FAVORITES_KEY] ?: emptySet()
                                // Toggling inside edit keeps the read and the write in one
                                // transaction. A missing key counts as an empty set, so the first
                                // tap adds the id and the next one removes it.
                                preferences[FAVORITES_KEY] = if (channel.id in currentFavorites) currentFavorites - channel.id else currentFavorites + channel.id
                            }
                        }
                    },
                    onClick = {
                        if (channel.streamUrls.isNotEmpty()) {
                            // Taps on channels without stream URLs do nothing.
                            channelForLinks.value = channel
                            showDialogState.value = true
                        }
                    }
                )
            }
            val itemsInRow = rowChannels.size
            // Pads short rows with equal-weight spacers so each card keeps a third of the width; a
            // one-card row gets 2 spacers.
            if (itemsInRow < 3) {
                for (i in 1..(3 - itemsInRow)) {
                    Spacer(modifier = Modifier.weight(1f))
                }
            }
        }
    }
}
