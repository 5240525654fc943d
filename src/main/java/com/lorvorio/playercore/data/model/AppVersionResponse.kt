package com.lorvorio.playercore.data.model

// ─────────────────────────────────────────────────────────────────────────────
// MODELOS DE VERSÃO
// ─────────────────────────────────────────────────────────────────────────────

data class AppVersionResponse(
    val success: Boolean = false,
    val version_code: Int = 0,
    val version_name: String = "",
    val is_mandatory: Int = 0,
    val changelog: String? = null,
    val apk_v7a_url: String? = null,    // Link do APK para armv7a
    val apk_v8a_url: String? = null,    // Link do APK para arm64-v8a
    val apk_x86_url: String? = null,    // Link do APK para x86_64
    val apk_playstore_url: String? = null, // Link da Play Store
    val released_at: String? = null,
    val apk_v7a_sha256: String? = null,
    val apk_v8a_sha256: String? = null,
    val apk_x86_sha256: String? = null
)
