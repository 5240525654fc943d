package com.lorvorio.g3player.data.model

/**
 * Banner list wrapper. The banners field may be null, so callers must handle it being absent.
 */
data class BannersResponse(
    val status: String,
    val banners: List<AppBanner>? = null
)
