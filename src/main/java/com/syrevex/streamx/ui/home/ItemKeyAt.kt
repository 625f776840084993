/*
 * Turns a per-item key function into an index lookup over rows.
 */
package com.syrevex.streamx.ui.home

private class ItemKeyAt(private val itemKey: (Any) -> Any, private val rows: List<Any>) : (Int) -> Any {
    override fun invoke(index: Int): Any = itemKey(rows[index])
}
