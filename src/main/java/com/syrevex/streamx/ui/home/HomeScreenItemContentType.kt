/*
 * Maps a list index to the content type of the item at that index.
 */
package com.syrevex.streamx.ui.home

class HomeScreenItemContentType(
    private val contentType: (item: Any?) -> Any?,
    private val items: List<Any?>
) : (Int) -> Any? {
    override fun invoke(index: Int) = contentType.invoke(items[index])
}
