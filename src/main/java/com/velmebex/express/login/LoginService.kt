package com.velmebex.express.login

import com.velmebex.core.net.ResponseData
import com.velmebex.express.login.data.LoginRequestBody
import com.velmebex.express.login.data.ReLoginRequestBody
import com.velmebex.express.login.data.UserData
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.POST

/**
 * Staff sign-in, relative to fetchCallUrl() (the backyard v1 API). Both answer the user with a
 * new or confirmed session; the session then goes out as the X-FLE-SESSION-ID header.
 */
interface LoginService {
    @POST("auth/login")
    fun login(@Body body: LoginRequestBody): Call<ResponseData<UserData>>

    @POST("auth/relogin")
    fun relogin(@Body body: ReLoginRequestBody): Call<ResponseData<UserData>>
}
