/*
 * Maps a list index to the key computed for that index's item.
 */
package com.syrevex.streamx.ui.home

class HomeScreenItemKey(
    private val key: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = key(items[index])
}
