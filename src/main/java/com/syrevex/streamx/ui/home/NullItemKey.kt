/*
 * A key function with a Nothing parameter, so no argument can ever be passed; it returns null.
 */
package com.syrevex.streamx.ui.home

private object NullItemKey : (Nothing) -> Nothing? {
    override fun invoke(item: Nothing) = null
}
