/*
 * A base fragment that lets subclasses get an image from the camera, through ImageGridActivity, or
 * from the system gallery. The user picks the source from a bottom popup that dims the window.
 * choosePop shows, hides or re-shows that popup, and its buttons start the matching activity for a
 * result. onActivityResult then passes the reply to takePhotoResult with the image path, or to
 * chosePhotoResult with a file path resolved from the returned Uri.
 */
package com.velmebex.backyard.mileage

import android.content.ContentResolver
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.PopupWindow
import com.velmebex.backyard.attendance.R
import com.velmebex.core.app.ApplicationHolder
import com.velmebex.core.fragment.BaseFragment
import com.lzy.imagepicker.bean.ImageItem
import com.lzy.imagepicker.ui.ImageGridActivity
import java.lang.ref.SoftReference
import com.velmebex.widget.input.dp

abstract class PhotoPickerFragment : BaseFragment() {
  companion object {
    /**
     * Camera requests may also use other codes passed to takePhoto; the code actually used is kept
     * in mRequestCode.
     */
    const val REQUEST_TAKE_PHOTO: Int = 0xA4
    const val REQUEST_CHOOSE_ALBUM: Int = 0xA5
  }

  /**
   * Stays null until takePhoto runs; onActivityResult treats only a reply carrying this code as a
   * camera result.
   */
  var mRequestCode: Int? = null//拍照的时候请求码
  /**
   * choosePop reuses the popup only while this reference still holds it; once the reference is
   * cleared, a new one is inflated.
   */
  private var popupWindowRef: SoftReference<PopupWindow>? = null  // 持有PopupWindow的软引用，避免内存泄漏

  override fun onDestroyView() {
    super.onDestroyView()
  }

  abstract fun chosePhotoResult(url: String?)

  abstract fun takePhotoResult(path: String, requestCode: Int? = REQUEST_TAKE_PHOTO)

  override fun onViewPrepared(view: View?, savedInstanceState: Bundle?) {
  }

  /**
   * 启动相册选择器
   */
  private fun launchAlbumPicker() {
    val albumIntent = Intent(Intent.ACTION_PICK, null)
    albumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*")
    startActivityForResult(albumIntent, REQUEST_CHOOSE_ALBUM)
  }

  /**
   * 显示[拍照][选择相册][取消]的布局
   * @param view 控件要显示在哪个view的底部
   */
  private fun showPopup(view: View) {
    val layoutId = R.layout.pop_choose
    val layoutView = LayoutInflater.from(activity).inflate(layoutId, null)
    val screenWidth = resources.displayMetrics.widthPixels
    // The popup spans the full screen width and is 160dp tall.
    val popup = PopupWindow(layoutView, screenWidth, 160.dp)
    popupWindowRef = SoftReference(popup)
    popup.isOutsideTouchable = true
    popup.isFocusable = true
    popup.setBackgroundDrawable(resources.getDrawable(R.drawable.transparent_bg))
    showAtBottomWithDim(popup, view)
    //取消
    val mBtnCancel = layoutView.findViewById<Button>(R.id.btn_cancel)
    mBtnCancel.setOnClickListener(DismissOnClickListener(popup))
    //拍照
    val mBtnTakePhoto = layoutView.findViewById<Button>(R.id.btn_take_photo)
    mBtnTakePhoto.setOnClickListener {
      takePhoto()
      popup.dismiss()
    }
    //选择相册
    val mBtnSelectAlbum = layoutView.findViewById<Button>(R.id.btn_choose_album)
    mBtnSelectAlbum.setOnClickListener {
      launchAlbumPicker()
      popup.dismiss()
    }

  }

  /**
   * 将Popup作为底部列表显示
   * @param window PopupWindow
   * @param view 哪个控件底部
   */
  private fun showAtBottomWithDim(window: PopupWindow, view: View) {
    // The same attributes object is dimmed to 0.5 here and reset to 1 by the dismiss listener. So
    // every way the popup closes (button, outside touch) undims the window.
    val lp = _mActivity.window
      .attributes
    lp.alpha = 0.5f
    _mActivity.window.attributes = lp
    window.showAtLocation(view, Gravity.BOTTOM, 0, 0)
    window.setOnDismissListener {
      lp.alpha = 1f
      _mActivity.window.attributes = lp
    }
  }

  fun choosePop(rootView: View) {
    // There are three cases: no popup yet, so inflate and show; the popup is showing, so dismiss
    // it; the popup exists but is hidden, so show it again with the dim.
    if (popupWindowRef == null || popupWindowRef!!.get() == null) {
      //之前未显示过，则进行显示
      showPopup(rootView)
    } else if (popupWindowRef!!.get()!!.isShowing) {
      //如果当前处于显示状态，则进行隐藏
      popupWindowRef!!.get()!!.dismiss()
    } else {
      //之前显示过，则进行显示
      showAtBottomWithDim(popupWindowRef!!.get()!!, rootView)
    }
  }

  /**
   * Uri转换 Url
   */
  fun getRealFilePath(contentUri: Uri?): String? {
    // A null Uri yields null. A Uri with no scheme or a file scheme yields its path. A content Uri
    // is queried for the DATA column of its first row. Any other scheme, an empty cursor, or a
    // missing column leaves the result null.
    if (null == contentUri) return null
    val scheme = contentUri.scheme
    var data: String? = null
    if (scheme == null)
      data = contentUri.path
    else if (ContentResolver.SCHEME_FILE == scheme) {
      data = contentUri.path
    } else if (ContentResolver.SCHEME_CONTENT == scheme) {
      val proj = arrayOf(MediaStore.Images.ImageColumns.DATA)
      ApplicationHolder.applicationContext().contentResolver.query(contentUri, proj, null, null, null)
        ?.use {
          if (it.moveToFirst()) {
            val index = it.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
            if (index > -1) {
              data = it.getString(index)
            }
          }
        }
    }
    return data
  }


  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    // Replies without a data Intent are ignored, so neither callback runs.
    if (data != null) {
      if (this.mRequestCode != null && requestCode == this.mRequestCode) {
        // Only the first item of the list returned under "extra_result_items" is used.
        val images = data.getSerializableExtra("extra_result_items") as ArrayList<ImageItem>
        val imageItem = images[0]
        if (imageItem != null && imageItem.path != null) {
          takePhotoResult(imageItem.path,this.mRequestCode)
        }
      }
      // This check is separate from the camera check, so both are tested against the same reply.
      if (requestCode == REQUEST_CHOOSE_ALBUM) {
        chosePhotoResult(getRealFilePath(data.data))
      }

    }
  }

  /**
   * 拍照
   * @param Code 拍照请求码，如未传，默认REQUEST_TAKE_PHOTO
   */
  open fun takePhoto(Code : Int = REQUEST_TAKE_PHOTO) {
    // The code is stored before launching so onActivityResult can match the reply to it.
    mRequestCode = Code
    val intent = Intent(_mActivity, ImageGridActivity::class.java)
    intent.putExtra("TAKE", true)  // 是否是直接打开相机
    startActivityForResult(intent, this.mRequestCode!!)
  }

  /**
   * PopupWindow被点击关闭的监听类
   */
  private class DismissOnClickListener(private val popup: PopupWindow) : View.OnClickListener {

    override fun onClick(v: View?) {
      popup.dismiss()
    }
  }

}
