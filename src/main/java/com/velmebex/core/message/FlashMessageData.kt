package com.velmebex.core.message

/**
 * Reading a property whose key is missing from map throws NoSuchElementException; it doesn't
 * return null.
 */
data class FlashMessageData(val map: Map<String, String>) {

    // Each property reads the map entry named like the property
    val message_id: String? by map
    val message_title: String? by map
    val open_path: String? by map
    val message_category: String? by map
    val message_content: String? by map
    val badge: String? by map
}
