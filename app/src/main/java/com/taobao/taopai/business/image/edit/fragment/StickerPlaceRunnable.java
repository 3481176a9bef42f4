/*
 * A task posted by PasterClickListener when the GPU image view and the label group differ in size.
 * It resizes and offsets the label group to match the image rect, then adds the paster's bitmap as
 * a sticker view tagged with the paster.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.FrameLayout;

import com.taobao.taopai.business.image.edit.entities.Paster;

class StickerPlaceRunnable implements Runnable {

    final PasterClickListener listener;
    final BitmapDrawable result;
    final Paster paster;

    StickerPlaceRunnable(PasterClickListener listener, BitmapDrawable result, Paster paster) {
        this.listener = listener;
        this.result = result;
        this.paster = paster;
    }

    @Override
    public void run() {
        // Fit the label group to the image bounds before placing the sticker
        Rect r = listener.owner.mCurrentFeatureGPUImageView.getImageRect();
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) listener.owner.mCurrentLabelGroup.getLayoutParams();
        layoutParams.setMargins(r.left, r.top, 0, 0);
        layoutParams.width = r.width();
        layoutParams.height = r.height();
        listener.owner.mCurrentLabelGroup.setLayoutParams(layoutParams);
        // The group's stored rect is set to the same rect as its new layout bounds.
        listener.owner.mCurrentLabelGroup.updateImageRect(r);

        View view = listener.owner.addStickerView(listener.owner.mCurrentLabelGroup, result.getBitmap());
        if (view != null) {
            view.setTag(paster);
        }
    }
}
