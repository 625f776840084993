/*
 * Keeps the chosen theme in a private SharedPreferences file: at construction the stored string is
 * matched against each theme's name, and selectTheme sets the observable state before writing the
 * new name back.
 */
package com.syrevex.streamx.ui.theme

import android.content.Context
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel

/**
 * Holds the selectable themes and the current one; the selected ThemeName's name is stored so the choice
 * survives a restart.
 */
class ThemeViewModel(context: Context) : ViewModel() {
    private val preferences = context.getSharedPreferences("theme_settings", Context.MODE_PRIVATE)

    /**
     * List order is the order ThemeScreen shows, and the first entry, ULTRA_VIOLET, is the
     * fallback.
     */
    val themes = listOf(
        AppTheme(ThemeName.ULTRA_VIOLET, darkColorScheme(primary = Purple80, secondary = PurpleGrey80, tertiary = Pink80)),
        AppTheme(ThemeName.OCEANIC_BLUE, darkColorScheme(primary = Color(0xFF4FC3F7), secondary = Color(0xFF00B8D4), background = Color(0xFF031A2B))),
        AppTheme(ThemeName.CRIMSON_RED, darkColorScheme(primary = Color(0xFFFF5252), secondary = Color(0xFFFF8A80), background = Color(0xFF1F0606))),
        AppTheme(ThemeName.CYBER_PUNK, darkColorScheme(primary = Color(0xFFFFEA00), secondary = Color(0xFFFF00E5), background = Color(0xFF12001F))),
        AppTheme(ThemeName.NEON_MATRIX, darkColorScheme(primary = Color(0xFF00FF41), secondary = Color(0xFF76FF03), background = Color(0xFF000A00))),
        AppTheme(ThemeName.DEEP_SPACE, darkColorScheme(primary = Color(0xFF8C9EFF), secondary = Color(0xFFB388FF), background = Color(0xFF05050F)))
    )

    /**
     * Read once: a missing key yields null and a stored name that no theme has matches nothing, so
     * both give the first theme.
     */
    var currentTheme by mutableStateOf(themes.find { it.name.name == preferences.getString(KEY_THEME, null) } ?: themes.first())
        private set

    fun selectTheme(theme: AppTheme) {
        currentTheme = theme
        // apply() queues the write asynchronously, so the UI updates at once and the disk write
        // follows.
        preferences.edit().putString(KEY_THEME, theme.name.name).apply()
    }

    private companion object {
        const val KEY_THEME = "theme_name"
    }
}
