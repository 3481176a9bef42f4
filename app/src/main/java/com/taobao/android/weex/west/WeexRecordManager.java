/*
 * Per-instance helper for Weex playback. It forwards instructions to the platform bridge under its
 * instance id and holds state shared with the listeners in this package. The pixel copy listeners
 * write the captured frame into mBitmap. TouchDragListener reads and updates mLastTouchX/Y while
 * the button is dragged, and later passes mBitmap to recordBitmap.
 */
package com.taobao.android.weex.west;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.HandlerThread;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.RequiresApi;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.bridge.WeexPlatformCommonBridge;

public class WeexRecordManager {

    /**
     * Same action string that PlaybackStartReceiver matches before opening the entry URL.
     */
    private static final String START_RECORD_ACTION = "com.taobao.android.weex2.record.start";

    private WeexInstance mWeexInstance;

    public WeexRecordManager(WeexInstance weexInstance) {
        mWeexInstance = weexInstance;
    }

    public boolean executeInstruction(String instruction) {
        // With playback disabled the bridge is not called and false is returned; otherwise the
        // bridge's result is passed through.
        if (!WeexPlatformCommonBridge.WXPlayBackEnable()){
            return false;
        }
        return WeexPlatformCommonBridge.executeInstruction(mWeexInstance.getInstanceId(),instruction);
    }
    /**
     * Package-private so the pixel copy listeners can set it; it holds the last successfully
     * copied bitmap.
     */
    Bitmap mBitmap;

    // 拖动截图按钮时上一次的触摸位置
    int mLastTouchX;
    int mLastTouchY;

    private HandlerThread handlerThread;

    private byte[] bitmapToByteArray(Bitmap bitmap) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    public Bitmap findTargetViewBitmap(View rootView) throws NoSuchFieldException, IllegalAccessException, InterruptedException {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.N)
    private Bitmap takePhoto(SurfaceView surfaceView) throws InterruptedException {
        return null;
    }

    private Bitmap takeTextureViewPhoto(TextureView textureView) {
        return null;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Bitmap takeImageViewPhoto(View rootView) throws InterruptedException {
        return null;
    }

    final void recordBitmap(Bitmap bitmap) {
    }

    public static void registerBroadcastReceiver(Application application) {
    }

    public byte[] getPlaybackAutoSnapshot() {
        byte[] result = null;
        return result;
    }

    public void recordViewFrame() {

    }

    public void showRecordView(WeexInstance weexInstance) {
    }

}
