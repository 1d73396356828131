package com.velmebex.core.app

/**
 * The servers the app talks to, in the order of the server badge's rows.
 */
enum class ServerMode {
    ONLINE,
    DEVELOP,
    TRAINING
}
