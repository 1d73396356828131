/*
 * Clock-in photo step. When detection finishes, it records the upload time in milliseconds and
 * uploads the image under a second-based name.
 */
package com.velmebex.backyard.attendance

/**
 * 上下班打卡
 */
class PunchFragment : DistinguishFragment() {
    override fun detectDone() {
        showLoading()
        mUploadTime = System.currentTimeMillis()
        // imagePath must be set by now; the !! throws if it is null.
        mViewModel.uploadPhoto(generateFileName(), imagePath!!)
    }
    override fun generateFileName(): String {
        return "duty_${System.currentTimeMillis() / 1000}.jpg"
    }

}
