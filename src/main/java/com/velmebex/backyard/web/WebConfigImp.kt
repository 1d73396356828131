package com.velmebex.backyard.web

import com.velmebex.backyard.scheme.SchemeUrlInterceptor
import com.velmebex.express.web.config.IWebConfig

/**
 * Hands the web layer the shared singleton cookie injector and scheme interceptor.
 */
class WebConfigImp : IWebConfig {
    override fun cookieInjector(): CookieInjectorImpl {
        return CookieInjectorImpl
    }

    override fun schemaIntercepter(): SchemeUrlInterceptor {
        return SchemeUrlInterceptor
    }

}
