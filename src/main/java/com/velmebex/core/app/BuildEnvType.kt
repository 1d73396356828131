package com.velmebex.core.app

/**
 * The kind of build. AppConfigImp takes the first constant, so the order decides the build.
 */
enum class BuildEnvType {
    Develop,
    Online,
    Training
}
