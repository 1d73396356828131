/*
 * Bundle and query keys shared by URI parsing and page dispatch.
 */
package com.velmebex.backyard.scheme

/**
 * 平台所有约定的常量都调用在此
 */
object SchemeKeys{

    val KEY_VALUE = "v"
    /**通用到type的键*/
    val KEY_TYPE = "type"
    val KEY_BIZPARAM = "bizparam"
    /**自定向路由到pagepath*/
    val KEY_PAGEPATH = "path"
    val KEY_PARAMS = "params"
}
