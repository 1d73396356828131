/*
 * Tests the suspend helpers that await a Retrofit Call against a MockWebServer: awaitX,
 * awaitFlashResponse (also imported as awaitResult) and the net package's await. Gson decodes each
 * JSON body into ResponseData. Each test queues one response and asserts what the helper returns
 * or throws. The cases are a success, an error body, an empty error body and a 204.
 */
package com.velmebex.core.netx.call

import com.velmebex.core.net.ResponseData
import com.velmebex.core.net.call.await as netAwait
import com.velmebex.core.netx.Result
import com.velmebex.core.netx.extensions.awaitFlashResponse as awaitResult
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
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

    /**
     * setUp starts the server and tearDown shuts it down, so each test queues its own responses.
     */
    private val server = MockWebServer()
    private lateinit var api: Api

    @Before
    fun setUp() {
        server.start()
        // The base URL is taken from the running server, so start must come before it.
        api = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(GsonConverterFactory.create()).build().create(Api::class.java)
    }

    @After
    fun tearDown() = server.shutdown()

    @Test
    fun successfulResponseGivesTheBody() = runBlocking {
        server.enqueue(MockResponse().setBody("""{"code":1,"message":"ok","data":"pong"}"""))
        // The cast is needed because awaitX is called on Call<ResponseData<*>>, while ping is
        // declared to return Call<ResponseData<Any>>.
        val body = (api.ping() as Call<ResponseData<*>>).awaitX()
        assertEquals(1, body.code)
        assertEquals("pong", body.data)
    }

    @Test
    fun errorBodyBecomesFlashErrorResponseX() = runBlocking {
        // A 400 with a JSON body must be parsed and thrown as FlashErrorResponseX, carrying its
        // code and message.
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
            // Any throwable passes except a parsed FlashErrorResponseX, since a 500 with no body
            // has nothing to parse.
            assertTrue("not a parsed server error: $e", e !is FlashErrorResponseX)
        }
    }

    @Test
    fun emptyErrorBodyIsAFailWithNoData() = runBlocking {
        // the app's config names code handlers
        server.enqueue(MockResponse().setResponseCode(500))
        // Through awaitResult, the same bodiless 500 returns Result.Fail with null data instead of
        // throwing.
        assertEquals(Result.Fail<Any>(null), api.ping().awaitResult<ResponseData<Any>, ResponseData<*>>())
    }

    /** What a success without a body (204) ends [await] with; a hang fails the case. */
    private fun bodilessSuccess(await: suspend () -> Any?): Throwable? = runBlocking {
        // A 204 gives Retrofit a successful response whose body is null.
        server.enqueue(MockResponse().setResponseCode(204))
        try {
            // The 5 s timeout fails the test if the suspension never resumes, so the run cannot
            // hang. Any other throwable is returned for the caller to check.
            withTimeout(5_000) { await() }
            null
        } catch (e: TimeoutCancellationException) {
            throw AssertionError("the await hangs")
        } catch (e: Throwable) {
            e
        }
    }

    /**
     * Each of the three helpers is expected to end with a NullPointerException on the bodiless
     * success.
     */
    @Test
    fun bodilessSuccessFailsAwaitX() =
        assertTrue(bodilessSuccess { (api.ping() as Call<ResponseData<*>>).awaitX() } is NullPointerException)

    @Test
    fun bodilessSuccessFailsAwaitFlashResponse() =
        assertTrue(bodilessSuccess { api.ping().awaitFlashResponse<ResponseData<Any>, ResponseData<*>>() } is NullPointerException)

    @Test
    fun bodilessSuccessFailsTheNetAwait() =
        assertTrue(bodilessSuccess { api.ping().netAwait() } is NullPointerException)
}
