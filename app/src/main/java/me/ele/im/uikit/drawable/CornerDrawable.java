/*
 * Draws a bitmap scaled into a box sized from its aspect ratio and the screen size, then fills the
 * four corners with the page background color so the image looks rounded. The constructor computes
 * the destination box and builds the corner mask path once. draw then paints the bitmap, or a
 * white box if the bitmap is null or recycled, and the mask over it inside a saved layer. The
 * intrinsic width and height report the computed box, so views size themselves to it.
 */
package me.ele.im.uikit.drawable;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.im.uikit.AppUtils;
import me.ele.im.uikit.widget.Util;

public class CornerDrawable extends Drawable {

    private static transient IpChange $ipChange;

    private final Paint mBitmapPaint = new Paint();
    private final Rect mBitmapSrcRect = new Rect();
    private final Rect mBitmapDstRect = new Rect();
    private final Paint mMaskPaint = new Paint();
    private final Path mMaskPath = new Path();

    private final Bitmap mBitmap;

    public CornerDrawable(Bitmap bitmap, int rcRadius, int width, int height) {
        mBitmap = bitmap;
        mBitmapPaint.setAntiAlias(true);
        mBitmapPaint.setColor(Color.WHITE);
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        int imgWidth, imgHeight;

        // If either requested size is zero, the bitmap's own size supplies the aspect ratio.
        if (width == 0 || height == 0) {
            width = bitmapWidth;
            height = bitmapHeight;
        }
        float widthHeightRatio = (float) width / (float) height;

        int screenWidth = Util.getScreenWidth(AppUtils.getContext());
        int screenHeight = Util.getScreenHeight(AppUtils.getContext());
        // Limits scale design values for a 375 by 812 reference screen; on a 750-pixel-wide screen
        // minWidth is 90*750/375 = 180 and maxWidth is 400.
        int minWidth = 90 * screenWidth / 375;
        int maxWidth = 200 * screenWidth / 375;
        int minHeight = 80 * screenHeight / 812;
        int maxHeight = 200 * screenHeight / 812;

        // Four ratio bands, shown with the reference limits 90/200 wide and 80/200 high: a ratio
        // below 0.45 gives a fixed 90x200 box, 0.75 gives 150x200, 2 gives 200x100, and above 2.5
        // gives a fixed 200x80 box.
        if (widthHeightRatio < (float) minWidth / (float) maxHeight) {

            imgWidth = minWidth;
            imgHeight = maxHeight;
        } else if (widthHeightRatio < 1f) {

            imgWidth = (int) (maxWidth * widthHeightRatio);
            imgHeight = maxHeight;
        } else if (widthHeightRatio < (float) maxWidth / (float) minHeight) {

            imgWidth = maxWidth;
            imgHeight = (int) (maxHeight / widthHeightRatio);
        } else {

            imgWidth = maxWidth;
            imgHeight = minHeight;
        }

        mBitmapSrcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        mBitmapDstRect.set(0, 0, imgWidth, imgHeight);

        mMaskPaint.setAntiAlias(true);
        // The corners are covered rather than cut away, so they only look rounded on a backdrop of
        // this color.
        mMaskPaint.setColor(AppUtils.getContext().getResources()
                .getColor(R.color.im_color_ui_page_bg));
        mMaskPaint.setStyle(Paint.Style.FILL_AND_STROKE);

        // Each corner is a closed wedge from one edge at rcRadius to the corner, along the other
        // edge, then back along a quarter arc. Filling it covers only what lies outside the
        // rounded corner. Here the arc starts at the top (-90°) and sweeps to the left edge.
        mMaskPath.moveTo(0, rcRadius);
        mMaskPath.lineTo(0, 0);
        mMaskPath.lineTo(rcRadius, 0);
        mMaskPath.arcTo(new RectF(0, 0, 2 * rcRadius, 2 * rcRadius), -90, -90);
        mMaskPath.close();

        // The other three wedges repeat this shape at the bottom-left, top-right and bottom-right
        // corners, placed from imgWidth and imgHeight.
        mMaskPath.moveTo(0, imgHeight - rcRadius);
        mMaskPath.lineTo(0, imgHeight);
        mMaskPath.lineTo(rcRadius, imgHeight);
        mMaskPath.arcTo(new RectF(0, imgHeight - (2 * rcRadius), 2 * rcRadius, imgHeight),
                90, 90);
        mMaskPath.close();

        mMaskPath.moveTo(imgWidth, rcRadius);
        mMaskPath.lineTo(imgWidth, 0);
        mMaskPath.lineTo(imgWidth - rcRadius, 0);
        mMaskPath.arcTo(
                new RectF(imgWidth - (2 * rcRadius), 0, imgWidth,
                        2 * rcRadius), -90, 90);
        mMaskPath.close();

        mMaskPath.moveTo(imgWidth - rcRadius, imgHeight);
        mMaskPath.lineTo(imgWidth, imgHeight);
        mMaskPath.lineTo(imgWidth, imgHeight - rcRadius);
        mMaskPath.arcTo(
                new RectF(imgWidth - (2 * rcRadius), imgHeight
                        - (2 * rcRadius), imgWidth, imgHeight), 0, 90);
        mMaskPath.close();
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        // When the patch runtime supports this method id, the call goes to $ipChange and the body
        // below is skipped.
        if (AndroidInstantRuntime.support($ipChange, "17159")) {
            $ipChange.ipc$dispatch("17159", new Object[]{this, canvas});
            return;
        }

        // 保存图层
        canvas.saveLayer(null, null, Canvas.ALL_SAVE_FLAG);
        // A white box of the same size keeps the layout stable when no usable bitmap remains.
        if (mBitmap == null || mBitmap.isRecycled()) {
            canvas.drawRect(mBitmapDstRect, mBitmapPaint);
        } else {
            canvas.drawBitmap(mBitmap, mBitmapSrcRect, mBitmapDstRect, mBitmapPaint);
        }
        // The mask is drawn after the image so that it covers the image's corners.
        canvas.drawPath(mMaskPath, mMaskPaint);
        canvas.restore();
    }

    @Override
    public void setAlpha(int alpha) {
        if (AndroidInstantRuntime.support($ipChange, "17173")) {
            $ipChange.ipc$dispatch("17173", new Object[]{this, alpha});
        }
    }

    @Override
    public void setColorFilter(@Nullable ColorFilter colorFilter) {
        if (AndroidInstantRuntime.support($ipChange, "17176")) {
            $ipChange.ipc$dispatch("17176", new Object[]{this, colorFilter});
        }
    }

    @Override
    public int getOpacity() {
        if (AndroidInstantRuntime.support($ipChange, "17171")) {
            return (int) $ipChange.ipc$dispatch("17171", new Object[]{this});
        }

        return PixelFormat.TRANSPARENT;
    }

    @Override
    public int getIntrinsicWidth() {
        if (AndroidInstantRuntime.support($ipChange, "17168")) {
            return (int) $ipChange.ipc$dispatch("17168", new Object[]{this});
        }

        // Reports the scaled box computed in the constructor, not the bitmap's own width.
        return mBitmapDstRect.width();
    }

    @Override
    public int getIntrinsicHeight() {
        if (AndroidInstantRuntime.support($ipChange, "17164")) {
            return (int) $ipChange.ipc$dispatch("17164", new Object[]{this});
        }

        return mBitmapDstRect.height();
    }

}
