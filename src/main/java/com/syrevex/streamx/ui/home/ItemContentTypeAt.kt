/*
 * Turns a per-item content-type function into an index lookup over rows.
 */
package com.syrevex.streamx.ui.home

private class ItemContentTypeAt(private val contentType: (Any) -> Any?, private val rows: List<Any>) : (Int) -> Any? {
    override fun invoke(index: Int): Any? = contentType(rows[index])
}
