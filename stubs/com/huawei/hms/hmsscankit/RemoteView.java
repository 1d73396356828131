// Stand-in for HMS ScanKit's RemoteView (no registry serves ScanKit): a view that opens the back
// camera (android.hardware.Camera), shows its preview and decodes each preview frame (NV21) as a
// QR code with ZXing. The first code read goes to the result callback, and decoding stops.
package com.huawei.hms.hmsscankit;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.huawei.hms.ml.scan.HmsScan;

import java.io.IOException;

public class RemoteView extends FrameLayout implements SurfaceHolder.Callback, Camera.PreviewCallback {
    private SurfaceHolder surface; // while the preview's surface exists
    private Camera camera;
    private Camera.Size size;
    private OnResultCallback callback;

    private RemoteView(Context context) {
        super(context);
        SurfaceView preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setOnResultCallback(OnResultCallback callback) {
        this.callback = callback;
    }

    /** Opens the first back camera and starts its preview; a surface made later is handed on then. */
    public void onResume() {
        camera = Camera.open();
        if (camera == null) {
            return;
        }
        size = camera.getParameters().getPreviewSize();
        camera.setPreviewCallback(this);
        showOn(surface);
        camera.startPreview();
    }

    public void onPause() {
        if (camera == null) {
            return;
        }
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surface = holder;
        showOn(holder);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surface = null;
    }

    private void showOn(SurfaceHolder holder) {
        if (camera == null || holder == null) {
            return;
        }
        try {
            camera.setPreviewDisplay(holder);
        } catch (IOException e) {
            Log.w("RemoteView", "no preview display", e);
        }
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        PlanarYUVLuminanceSource frame =
                new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0, size.width, size.height, false);
        String text;
        try {
            text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(frame))).getText();
        } catch (ReaderException e) {
            return; // no code in this frame
        }
        camera.setPreviewCallback(null);
        if (callback != null) {
            callback.onResult(new HmsScan[] {new HmsScan(text)});
        }
    }

    public static class Builder {
        private Activity context;

        public Builder setContext(Activity context) {
            this.context = context;
            return this;
        }

        public RemoteView build() {
            return new RemoteView(context);
        }
    }
}
