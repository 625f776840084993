/*
 * Text-change callback that writes each new value into the shared temporary input state.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.runtime.MutableState

internal class NameInputChange(private val tempInput: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) {
        tempInput.value = value
    }
}
