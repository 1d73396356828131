/*
 * Re-exports view ids from the R class of com.velmebex.backyard.ph as compile-time constants in
 * one nested object, so screens can name an id as BackyardIds.Id.x. Each constant holds the same
 * value as the R.id field of the same name.
 */
package com.velmebex.backyard

import com.velmebex.backyard.ph.R

/**
 * The app's view ids that the screens look up by name.
 */
object BackyardIds {
    /**
     * Each entry mirrors a layout id by its exact name, leading underscores included. Renaming or
     * removing that id in the layouts stops this object from compiling.
     */
    object Id {
        const val imageView = R.id.imageView
        const val login = R.id.login
        const val userName = R.id.userName
        const val userPass = R.id.userPass
        const val _login_agreement_check = R.id._login_agreement_check
        const val _privacy_agreement = R.id._privacy_agreement
        const val titleBar = R.id.titleBar
        const val _user_info = R.id._user_info
        const val net_contract = R.id.net_contract
        const val basicInfo = R.id.basicInfo
        const val wageInfo = R.id.wageInfo
        const val _criminal_record = R.id._criminal_record
        const val _criminal_state = R.id._criminal_state
        const val icon_jump_h5 = R.id.icon_jump_h5
        const val dialKeyboardView = R.id.dialKeyboardView
        const val dialNumber = R.id.dialNumber
        const val dial_error_tips = R.id.dial_error_tips
        const val _recycler_down = R.id._recycler_down
        const val _down_title = R.id._down_title
        const val _down_icon = R.id._down_icon
        const val _down_name = R.id._down_name
        const val _down_size = R.id._down_size
        const val _down_version = R.id._down_version
        const val _down_action = R.id._down_action
    }
}
