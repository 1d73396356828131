package app.wallet

import android.webkit.WebView
import androidx.fragment.app.Fragment

/**
 * Wallet WebView 相关操作接口。
 */
interface WalletWebBridge {
  /** 处理 Wallet 图片请求 */
  fun walletImg(fragment: Fragment, from: Int)

  /**
   * errorCode is a String here, unlike the Int errorCode in walletNetError.
   */
  fun walletBiopsy(fragment: Fragment, errorReason: String, errorCode: String, webView: WebView)

  /** 处理 Wallet 网络错误事件 */
  fun walletNetError(fragment: Fragment, errorCode: Int, loadUrl: String, webView: WebView)
}
