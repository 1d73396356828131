/*
 * Base URLs in dev, tra and prod variants, for an API v1 base, a gateway API root and a web UI
 * base.
 */
package unnamed

object UrlConstants {
    // API_V1 base
    const val devApiHost = "https://dev-api.example"
    /**
     * Ends with a slash so relative paths append after v1/.
     */
    const val traApiBase = "https://tra-api.example/api/backyard/v1/"
    const val backyardApiBase = "https://prod-api.example/api/backyard/v1/"
    // API base
    const val devApiRoot = "https://dev-api.example/api/_/"
    const val traApiRoot = "https://tra-gateway.example/api/_/"
    const val backyardApiRoot = "https://prod-api.example/api/_/"
    // HTML base
    const val devUiBase = "https://dev-ui.example/"
    const val traUiBase = "https://tra-ui.example/"
    const val uiBase = "https://prod-ui.example/"
}
