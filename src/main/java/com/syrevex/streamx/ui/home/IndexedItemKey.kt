/*
 * Adapts a two-argument key function to an index-only lookup.
 */
package com.syrevex.streamx.ui.home

class IndexedItemKey(
    private val key: (idx: Int, item: String) -> Any,
    private val items: List<String>
) : (Int) -> Any {
    override fun invoke(idx: Int): Any = key(idx, items[idx])
}
