package com.velmebex.livedetect.view

/** The liveness actions the user is asked to make. */
enum class DetectAction {
    ShakeHead, Nod, Blink
}
