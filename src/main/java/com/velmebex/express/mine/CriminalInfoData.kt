package com.velmebex.express.mine

/**
 * The staff member's criminal-record check; review_status is a code, review_status_text its label.
 */
data class CriminalInfoData(val criminal_record: CriminalRecord?) {
    data class CriminalRecord(val review_status: String?, val review_status_text: String?)
}
