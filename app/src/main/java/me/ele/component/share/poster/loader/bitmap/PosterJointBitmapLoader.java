/*
 * Composes a share poster by stacking two bitmaps vertically. The main image sits on top at its
 * own size, and an optional second image goes below, scaled to the main image's width with its
 * aspect ratio kept. onLoad allocates an ARGB_8888 bitmap tall enough for both, draws them in
 * order and passes the result to onBitmapLoaded. With no usable top bitmap it reports null
 * instead. Both holders are read only when onLoad runs.
 */
package me.ele.component.share.poster.loader.bitmap;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.SharePosterInfo;
import me.ele.b.result.BitmapLoader2;

/**
 * 当前实现可能不是十分通用(可根据需求自己升级)
 */
public class PosterJointBitmapLoader extends BitmapLoader2 {

    @NonNull
    final SharePosterInfo.BitmapImage posterBitmapAbove;

    @NonNull
    final SharePosterInfo.BitmapImage posterBitmapFollowing;


    public PosterJointBitmapLoader(@NonNull SharePosterInfo.BitmapImage posterBitmapAbove, @NonNull SharePosterInfo.BitmapImage posterBitmapFollowing) {
        this.logTag = "PosterJointBitmapLoader";

        // 海报主图(位于顶部)
        this.posterBitmapAbove = posterBitmapAbove;

        // 海报下方图片(位于底部)
        this.posterBitmapFollowing = posterBitmapFollowing;
    }


    @Override
    protected void onLoad() {
        logInfo("load---this---" + this + "---posterBitmapAbove.availableShow()---" + posterBitmapAbove.hasBitmap());
        // Without a top image no poster can be built, so null is reported and nothing is
        // allocated.
        if (!posterBitmapAbove.hasBitmap()) {
            onBitmapLoaded((Bitmap) null);
            return;
        }


        // 底部图片按海报主图宽度等比缩放
        logInfo("load---posterBitmapFollowing.availableShow()---" + posterBitmapFollowing.hasBitmap());
        // Stays 0 without a bottom image, giving a result exactly the size of the top image.
        // Example: a top image 750 wide and a bottom image of 375x200 give a scale of 2.0 and a
        // display height of 400.
        int followingBitmapDisplayHeight = 0;
        if (posterBitmapFollowing.hasBitmap()) {
            float scale = (posterBitmapAbove.getBitmap().getWidth() * 1.0f) / posterBitmapFollowing.getBitmap().getWidth();
            followingBitmapDisplayHeight = (int) (posterBitmapFollowing.getBitmap().getHeight() * scale);
        }


        // 根据测算所得数据生成最终的海报分享图片(尺寸 + 图片)
        Bitmap posterBitmapResult = Bitmap.createBitmap(posterBitmapAbove.getBitmap().getWidth(), posterBitmapAbove.getBitmap().getHeight() + followingBitmapDisplayHeight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(posterBitmapResult);

        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setFilterBitmap(true);

        // 海报主图(位于顶部)
        Rect posterImageAboveDstRect = new Rect(0, 0, posterBitmapAbove.getBitmap().getWidth(), posterBitmapAbove.getBitmap().getHeight());
        // A null source rect draws the whole bitmap. The destination matches the bitmap's own
        // size, so the top image is drawn unscaled.
        canvas.drawBitmap(posterBitmapAbove.getBitmap(), null, posterImageAboveDstRect, bitmapPaint);

        // 海报下方图片(位于底部)
        if (posterBitmapFollowing.hasBitmap()) {
            // The destination starts at the top image's bottom edge and spans its full width, so
            // drawBitmap applies the proportional scaling computed above.
            Rect posterImageFollowingDstRect = new Rect(0, posterBitmapAbove.getBitmap().getHeight(), posterBitmapAbove.getBitmap().getWidth(),
                    posterBitmapAbove.getBitmap().getHeight() + followingBitmapDisplayHeight);
            canvas.drawBitmap(posterBitmapFollowing.getBitmap(), null, posterImageFollowingDstRect, bitmapPaint);
        }

        onBitmapLoaded(posterBitmapResult);
    }
}
