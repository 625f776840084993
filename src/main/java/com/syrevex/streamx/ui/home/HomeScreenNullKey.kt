package com.syrevex.streamx.ui.home

// Default per-item lambda that yields no value for any item.
class HomeScreenNullKey : (Any?) -> Nothing? {
    /**
     * Always null, whatever the item, including null items.
     */
    override fun invoke(item: Any?): Nothing? = null
}
