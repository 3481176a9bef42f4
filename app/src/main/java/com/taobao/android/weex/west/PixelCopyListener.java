/*
 * Receives the result of a PixelCopy request. On success it publishes the target bitmap into the
 * manager's mBitmap, and in both outcomes it counts down the latch so a thread waiting on it is
 * released.
 */
package com.taobao.android.weex.west;

import android.graphics.Bitmap;
import android.view.PixelCopy;

import java.util.concurrent.CountDownLatch;

public class PixelCopyListener implements PixelCopy.OnPixelCopyFinishedListener {

    final WeexRecordManager recordManager;
    final Bitmap bitmap;

    final CountDownLatch countDownLatch;

    PixelCopyListener(WeexRecordManager weexRecordManager, Bitmap bitmap1, CountDownLatch countDownLatch1) {
        recordManager = weexRecordManager;
        bitmap = bitmap1;
        countDownLatch = countDownLatch1;
    }

    @Override
    public void onPixelCopyFinished(int copyResult) {
        // On failure mBitmap keeps its earlier value, so a waiter cannot assume it was refreshed.
        if (copyResult == PixelCopy.SUCCESS) {
            recordManager.mBitmap = bitmap;
            countDownLatch.countDown();
        } else {
            countDownLatch.countDown();
        }
    }


}
