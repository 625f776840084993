/*
 * Six theme identifiers, one of which names each AppTheme.
 */
package com.syrevex.streamx.ui.theme

enum class ThemeName {
    ULTRA_VIOLET, OCEANIC_BLUE, CRIMSON_RED, CYBER_PUNK, NEON_MATRIX, DEEP_SPACE
}
