/*
 * Checks that a theme picked through one ThemeViewModel is reported as current by a second one
 * built afterwards on the same Robolectric application context.
 */
package com.syrevex.streamx.ui.theme

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ThemeViewModelTest {
    @Test
    fun selectedThemeIsCurrentForANewViewModel() {
        val context = RuntimeEnvironment.getApplication()
        val first = ThemeViewModel(context)
        first.selectTheme(first.themes.first { it.name == ThemeName.NEON_MATRIX })

        // The fresh instance shares only the context with the first, so the selection must outlive
        // the instance that made it.
        assertEquals(ThemeName.NEON_MATRIX, ThemeViewModel(context).currentTheme.name)
    }
}
