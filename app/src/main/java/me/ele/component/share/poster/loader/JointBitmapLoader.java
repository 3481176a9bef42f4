/*
 * Stacks two bitmaps vertically into a new ARGB_8888 bitmap. The upper one keeps its own size, and
 * the lower one is scaled to the same width. If the upper bitmap is unusable, the result is null.
 * The lower bitmap is optional and only adds height when it is usable. Both source holders are
 * left untouched.
 */
package me.ele.component.share.poster.loader;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import androidx.annotation.NonNull;

import me.ele.component.share.poster.PosterInfo.PosterBitmap;
import me.ele.poster.base.BitmapLoader;

public class JointBitmapLoader extends BitmapLoader {
    @NonNull
    final PosterBitmap above;
    @NonNull
    final PosterBitmap following;

    public JointBitmapLoader(@NonNull PosterBitmap posterBitmapAbove, @NonNull PosterBitmap posterBitmapFollowing) {
        logTag = "PosterJointBitmapLoader";
        above = posterBitmapAbove;
        following = posterBitmapFollowing;
    }

    @Override
    protected void doLoad() {
        logInfo("load---this---" + this + "---posterBitmapAbove.availableShow()---" + above.isAvailable());
        if (!above.isAvailable()) {
            onBitmapLoaded((Bitmap) null);
        } else {
            logInfo("load---posterBitmapFollowing.availableShow()---" + following.isAvailable());

            //介绍信息图后面的图的高度，没有图则为零
            int followingImgHeight = 0;

            // Example: above is 750 wide and following is 375x200, so scale is 2 and
            // followingImgHeight is 400. The cast truncates any fraction.
            if (following.isAvailable()) {
                //高度按比例缩放，宽度与海报底图相同
                float scale = 1f * above.getBitmap().getWidth() / following.getBitmap().getWidth();
                followingImgHeight = (int) (following.getBitmap().getHeight() * scale);
            }

            //拼接图片
            Bitmap result = Bitmap
                    .createBitmap(above.getBitmap().getWidth(), above.getBitmap().getHeight() + followingImgHeight, Bitmap.Config.ARGB_8888);

            Canvas canvas = new Canvas(result);
            Paint paint = new Paint();
            paint.setAntiAlias(true);               //设置抗锯齿
            paint.setFilterBitmap(true);           //设置位图过滤
            Rect topRect = new Rect(0, 0, above.getBitmap().getWidth(), above.getBitmap().getHeight());
            // A null source rect draws the whole bitmap into topRect at its original size.
            canvas.drawBitmap(above.getBitmap(), null, topRect, paint);

            //在底图下方绘制后面的图
            if (following.isAvailable()) {
                // Starts exactly at the upper bitmap's bottom edge, so the two images meet with no
                // gap or overlap.
                Rect middleRect = new Rect(0, above.getBitmap().getHeight(),
                        above.getBitmap().getWidth(), above.getBitmap().getHeight() + followingImgHeight);
                canvas.drawBitmap(following.getBitmap(), null, middleRect, paint);
            }

            onBitmapLoaded(result);
        }
    }
}
