/*
 * Declares an interface for handling an Android Uri or a Bundle, each returning an Int. Its
 * companion object holds the scheme constants.
 */
package com.velmebex.backyard.scheme

import android.net.Uri
import android.os.Bundle

/**
 * 抽象带有scheme处理能力的服务接口
 */
interface SchemeService {

    /**
     * 处理形如flashbackyard格式的uri
     */
    fun process(uri: Uri):Int

    /**
     * 处理自然的数自类型消息
     */
    fun process(bundle: Bundle):Int

    /**
     * 平台所有约定的常量都调用在此
     */
    companion object CONFIG {
        /**
         * 后台所有协定的scheme都是flashbackyard:// 后接格式化路径和参数
         */
        val SCHEME = "flashbackyard"
        val HOST = "fe"

        /**
         * 使用内部样式的urischeme作为前缀
         */
        val PREFIX = "$SCHEME://$HOST/"
    }
}
