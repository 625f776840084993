package com.syrevex.streamx.ui.home

class NullContentType(
    private val items: List<String>
) : (Int) -> Any? {
    /**
     * Gives every item the same null content type.
     */
    override fun invoke(idx: Int): Any? {
        // Item is read for its index check only; no content type is used
        items[idx]
        // Null tells the list that all items share a single content type.
        return null
    }
}
