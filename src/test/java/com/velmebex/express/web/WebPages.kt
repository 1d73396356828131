package com.velmebex.express.web

import android.content.Intent
import android.os.Looper
import com.facebook.drawee.backends.pipeline.Fresco
import com.facebook.imagepipeline.core.ImagePipelineConfig
import com.facebook.imagepipeline.core.MemoryChunkType
import com.velmebex.backyard.ph.R
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.concurrent.TimeUnit

/** Opens a web page as the app does: FlashWebActivity with the url and flags as extras. */
fun openPage(url: String, overrideInNewPage: Boolean = false): WebViewFragment {
    val intent = Intent(RuntimeEnvironment.getApplication(), FlashWebActivity::class.java)
            .putExtra(FlashWebActivity.WEB_PARAM_URL, url)
            .putExtra(FlashWebActivity.WEB_PARAM_OVERRIDEINNEWPAGE, overrideInNewPage)
    val activity = Robolectric.buildActivity(FlashWebActivity::class.java, intent).setup().get()
    idle()
    return activity.supportFragmentManager.fragments.first() as WebViewFragment
}

/**
 * Fresco with its pooled buffers on the Java heap. The app's set-up keeps them in native memory,
 * whose library (libimagepipeline.so) is built for Android and doesn't load on this JVM: the
 * UnsatisfiedLinkError is lost on Fresco's fetch thread and the image never arrives.
 */
fun frescoOnTheJavaHeap() {
    val app = RuntimeEnvironment.getApplication()
    Fresco.shutDown()
    Fresco.initialize(app, ImagePipelineConfig.newBuilder(app).setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY).build())
}

fun idle() = shadowOf(Looper.getMainLooper()).idle()

val WebViewFragment.page: ScrollWebView get() = requireView().findViewById(R.id.webView)

/** A page's call FLEJSBridge.name(args), made on a thread of its own as the web view makes it. */
fun WebViewFragment.bridge(name: String, vararg args: Any) {
    val bridge = shadowOf(page).getJavascriptInterface("FLEJSBridge")
    val method = bridge.javaClass.methods.first { it.name == name }.apply { isAccessible = true }
    val call = Thread { method.invoke(bridge, *args) }
    call.start()
    call.join(TimeUnit.SECONDS.toMillis(10))
    idle()
}

/** Clicks a link on the page: the web view asks its client first. */
fun WebViewFragment.click(link: String): Boolean = shadowOf(page).webViewClient.shouldOverrideUrlLoading(page, link)

