/*
 * Text-change callback that stores each new photo value in the shared temporary input state.
 */
package com.syrevex.streamx.ui.account

import androidx.compose.runtime.MutableState

internal class PhotoInputChange(private val tempInput: MutableState<String>) : Function1<String, Unit> {
    override fun invoke(value: String) {
        tempInput.value = value
    }
}
