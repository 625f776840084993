/*
 * Builds the home screen's top bar as a composable lambda that draws nothing while search is
 * active. When it is shown, a rounded translucent box with a faint white gradient border wraps a
 * centered app bar. That bar holds a logo icon, a two-part title, a menu button and a search
 * button. The menu button opens the navigation drawer by launching the suspend call in the
 * supplied scope. The search button sets the shared search flag, which hides this header on the
 * next recomposition. The search callbacks in this package write the same isSearchActive state, so
 * together they decide whether this header is visible.
 */
package com.syrevex.streamx.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Tv
import androidx.compose.material3.CenterAlignedTopAppBar
import androidx.compose.material3.DrawerState
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TopAppBarDefaults
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * The opt-in is needed because CenterAlignedTopAppBar and TopAppBarDefaults are marked
 * experimental in Material 3.
 */
@OptIn(ExperimentalMaterial3Api::class)
internal fun HomeScreenHeader(
    isSearchActive: MutableState<Boolean>,
    primaryColor: Color,
    secondaryColor: Color,
    scope: CoroutineScope,
    drawerState: DrawerState
): @Composable (() -> Unit) =
    {
        if (!isSearchActive.value) {
            // Clipping comes before the background and border so the fill stays inside the 24 dp
            // rounded corners, and the border reuses the same shape so its outline matches.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 16.dp, vertical = 8.dp)
                    .clip(RoundedCornerShape(24.dp))
                    .background(glassWhite)
                    .border(
                        1.dp,
                        Brush.horizontalGradient(listOf(Color.White.copy(alpha = 0.1f), Color.White.copy(alpha = 0.05f))),
                        RoundedCornerShape(24.dp)
                    )
            ) {
                // The bar's container is transparent so that the box's glass background and border
                // show through behind it.
                CenterAlignedTopAppBar(
                    title = {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            // The icon has a null content description, so accessibility services
                            // skip it.
                            Icon(Icons.Default.Tv, null, tint = primaryColor, modifier = Modifier.size(28.dp))
                            Spacer(modifier = Modifier.width(8.dp))
                            // The title is split into two Text calls so the second word can take
                            // the secondary color and a heavier weight.
                            Text(
                                text = "AeonX - ",
                                color = Color.White,
                                fontWeight = FontWeight.Bold
                            )
                            Text(
                                text = "STREAM",
                                color = secondaryColor,
                                fontWeight = FontWeight.ExtraBold
                            )
                        }
                    },
                    navigationIcon = {
                        IconButton(onClick = { scope.launch { drawerState.open() } }) {
                            Icon(Icons.Default.Menu, null, tint = primaryColor)
                        }
                    },
                    actions = {
                        IconButton(onClick = { isSearchActive.value = true }) {
                            Icon(Icons.Default.Search, null, tint = primaryColor)
                        }
                    },
                    colors = TopAppBarDefaults.centerAlignedTopAppBarColors(
                        containerColor = Color.Transparent
                    )
                )
            }
        }
    }
