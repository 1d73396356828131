/*
 * Holds a body's media type and text, which offline replay re-encodes as UTF-8.
 */
package com.velmebex.core.net

class BodyData(val contentType: String, val content: String)
