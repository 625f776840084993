/*
 * Shows the empty-list placeholder, passing EmptyState a flag that is true only when the selected
 * category string is exactly "Favorites".
 */
package com.syrevex.streamx.ui.home

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

// ك باحي ديال عرض رسالة "مايكيناش قنوات"
internal class EmptyStateItem(private val selectedCategory: MutableState<String>) {
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        EmptyState(isFavoriteCategory = selectedCategory.value == "Favorites")
    }
}
