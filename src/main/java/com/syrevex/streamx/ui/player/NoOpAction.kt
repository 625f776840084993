/*
 * Shared stateless action that does nothing when invoked.
 */
package com.syrevex.streamx.ui.player

internal object NoOpAction : () -> Unit {
    override fun invoke() = Unit
}
