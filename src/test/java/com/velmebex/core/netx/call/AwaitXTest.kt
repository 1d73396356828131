package com.velmebex.core.netx.call

import com.velmebex.core.net.ResponseData
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.http.GET

@RunWith(RobolectricTestRunner::class)
class AwaitXTest {
    interface Api {
        @GET("ping")
        fun ping(): Call<ResponseData<Any>>
    }

    private val server = MockWebServer()
    private lateinit var api: Api

    @Before
    fun setUp() {
        server.start()
        api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun successfulResponseGivesTheBody() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"code":1,"message":"ok","data":"pong"}"""))
        val body = (api.ping() as Call<ResponseData<*>>).awaitX()
        assertEquals(1, body.code)
        assertEquals("pong", body.data)
    }

    @Test
    fun errorBodyBecomesFlashErrorResponseX() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"code":7,"message":"expired","data":null}"""))
        try {
            (api.ping() as Call<ResponseData<*>>).awaitX()
            fail("an error body must throw")
        } catch (e: FlashErrorResponseX) {
            assertEquals(7, e.code)
            assertEquals("expired", e.message)
        }
    }

    @Test
    fun emptyErrorBodyIsRaisedAsItIs() = runBlocking {
        server.enqueue(MockResponse().setResponseCode(500))
        try {
            (api.ping() as Call<ResponseData<*>>).awaitX()
            fail("an empty error body must throw")
        } catch (e: Throwable) {
            assertTrue("not a parsed server error: $e", e !is FlashErrorResponseX)
        }
    }
}
