package com.velmebex.express.login.data

/**
 * A newer app version offered at login; compulsory ones must be installed before signing in.
 */
data class VersionInfo(
    val version: String,
    val compulsory: Boolean,
    val release_note: String?,
    val download_url: String?
)
