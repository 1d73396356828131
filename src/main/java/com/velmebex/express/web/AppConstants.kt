package com.velmebex.express.web

object AppConstants {
    object AppSchema {
        /** Start of the free-COD page links that an intent: link may open inside the page. */
        const val FREE_COD = "https://courier-ph.example/free-cod"
    }
}
