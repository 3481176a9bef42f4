/*
 * Handles a tap on a paster in the picker by adding its image as a sticker on the current label
 * group. If the group already holds the configured maximum it shows a toast and stops. Otherwise
 * it records the paster's URL in the owner's params, loads the bitmap, and adds a sticker view
 * tagged with the paster. If the GPU image view and the label group differ in size, placement is
 * posted to a StickerPlaceRunnable that first resizes the group.
 */
package com.taobao.taopai.business.image.edit.fragment;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.adapter.PasterPagerAdapter;
import com.taobao.taopai.business.image.edit.entities.Paster;
import com.taobao.taopai.business.util.ToastUtil;
import com.taobao.taopai.business.util.UgcExtraUtils;
import com.taobao.taopai.embed.ImageSupport;

import io.reactivex.functions.Consumer;
import me.ele.R;

class PasterClickListener implements PasterPagerAdapter.OnPasterClickListener {

    final ImageMultipleEditFragment owner;

    PasterClickListener(ImageMultipleEditFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPasterClick(final Paster paster) {
        // With a maximum of 5, the sixth tap is refused. The toast is skipped when getContext
        // returns null.
        if (owner.getAddedStickerCount(owner.mCurrentLabelGroup) >= owner.mConfig.getMaxStickerCount()) {
            Context context = owner.getContext();
            if (context != null) {
                ToastUtil.toastShow(context, R.string.taopai_pissarro_maximum_sticker, owner.mConfig.getMaxStickerCount());
            }
            return;
        }
        // The URL is recorded before the image loads, so it stays recorded even if the load later
        // fails.
        UgcExtraUtils.addStickerUrl(owner.params, paster.getImgUrl());
        ImageOptions options = new ImageOptions.Builder().build();
        ImageSupport.getImageBitmap(paster.getImgUrl(), options)
                .subscribe(new Consumer<BitmapDrawable>() {
                    @Override
                    public void accept(BitmapDrawable result) throws Exception {
                        owner.showBottomAdsorbFragment();
                        // Equal sizes mean no resize is needed, so the sticker is added at once.
                        if (owner.mCurrentFeatureGPUImageView.getWidth() == owner.mCurrentLabelGroup.getWidth()
                                && owner.mCurrentFeatureGPUImageView.getHeight() == owner.mCurrentLabelGroup.getHeight()) {
                            View view = owner.addStickerView(owner.mCurrentLabelGroup, result.getBitmap());
                            if (view != null) {
                                view.setTag(paster);
                            }
                        } else {
                            // Posting moves the resize and add onto the image view's message
                            // queue, where StickerPlaceRunnable reads its image rect.
                            owner.mCurrentFeatureGPUImageView.post(new StickerPlaceRunnable(PasterClickListener.this, result, paster));
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                    }
                });

    }
}
