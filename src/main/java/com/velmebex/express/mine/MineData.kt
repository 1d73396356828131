package com.velmebex.express.mine

/**
 * One entry of the mine menu. dst is the scheme URI the entry opens; icon is a local drawable
 * used when icon_url is empty.
 */
data class MineData(
    val id: String,
    val icon_url: String,
    val title: String,
    val dst: String,
    val is_have_unhandle_contract: Boolean,
    val body: String,
    val red_dot: Boolean,
    val icon: Int = 0
)
