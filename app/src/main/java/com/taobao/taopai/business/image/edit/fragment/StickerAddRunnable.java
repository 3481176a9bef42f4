/*
 * A posted task that fits the current label group to the GPU image view's image rect. It then adds
 * a sticker bitmap and restores the saved tag, center point, scale and degree. The new view is
 * written into the one-slot stickerView array so the code that posted the task can read it back
 * after the task runs.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.widget.FrameLayout;

import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;

class StickerAddRunnable implements Runnable {

    final ImageMultipleEditFragment owner;
    /**
     * Slot 0 receives the added view, or null when addStickerView returns null.
     */
    final SinglePointTouchView[] stickerView;
    final BitmapDrawable result;

    final Paster paster;
    final Point point;

    final float scale;
    final float degree;

    StickerAddRunnable(ImageMultipleEditFragment owner,
                       SinglePointTouchView[] stickerView,
                       BitmapDrawable result,
                       Paster paster,
                       Point point,
                       float scale,
                       float degree) {
        this.owner = owner;
        this.stickerView = stickerView;
        this.result = result;
        this.paster = paster;
        this.point = point;
        this.scale = scale;
        this.degree = degree;
    }

    @Override
    public void run() {
        Rect r = owner.mCurrentFeatureGPUImageView.getImageRect();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) owner.mCurrentLabelGroup.getLayoutParams();
        // The group is placed at the rect's top-left corner. A rect from (20, 40) to (1020, 790)
        // gives margins 20, 40 and a size of 1000 by 750.
        layoutParams.setMargins(r.left, r.top, 0, 0);
        layoutParams.width = r.width();
        layoutParams.height = r.height();
        owner.mCurrentLabelGroup.setLayoutParams(layoutParams);
        owner.mCurrentLabelGroup.updateImageRect(r);

        stickerView[0] = owner.addStickerView(owner.mCurrentLabelGroup, result.getBitmap());
        if (null != stickerView[0]) {
            stickerView[0].setTag(paster);
            stickerView[0].mCenterPoint = point;
            stickerView[0].setSacle(scale);
            stickerView[0].setDegree(degree);
        }
    }
}
