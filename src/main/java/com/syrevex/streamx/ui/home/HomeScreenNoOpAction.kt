package com.syrevex.streamx.ui.home

/**
 * Shared action that does nothing, for callbacks that must be given but have no effect.
 */
object HomeScreenNoOpAction : Function0<Unit> {
    override fun invoke() {
        // Intentionally does nothing
    }
}
