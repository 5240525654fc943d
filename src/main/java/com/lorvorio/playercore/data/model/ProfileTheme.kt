/*
 * Fixed palette of profile colors, each with its hex value and a label resource key.
 */
package com.lorvorio.playercore.data.model

enum class ProfileTheme(val hex: String, val labelResKey: String) {
    EMERALD("#10b981", "theme_emerald"),
    BLUE("#3b82f6", "theme_blue"),
    PURPLE("#8b5cf6", "theme_purple"),
    ROSE("#f43f5e", "theme_rose"),
    AMBER("#f59e0b", "theme_amber"),
    SKY("#0ea5e9", "theme_sky"),
    PINK("#ec4899", "theme_pink"),
    ORANGE("#f97316", "theme_orange");

    companion object {
        /**
         * Matches the exact string, case included, so "#3B82F6" falls back to EMERALD rather than
         * BLUE, as does any unknown value.
         */
        fun fromHex(hex: String): ProfileTheme = entries.find { it.hex == hex } ?: EMERALD
    }
}
