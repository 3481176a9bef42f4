/*
 * Draws the image's bitmap as a circle centered in the view, falling back to normal ImageView
 * drawing when the bitmap copy or the circle bitmap cannot be made. onDraw copies the drawable's
 * bitmap and picks a radius of half the shorter view side. It then asks createCircleBitmap for a
 * square bitmap of that diameter, which center-crops the source, scales it and masks it to a
 * circle. The view size is cached in viewWidth and viewHeight the first time they are zero.
 */
package com.lorradex.ry;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.NinePatchDrawable;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorradex.zs.VersionInfo;

@SuppressLint("AppCompatCustomView")
@VersionInfo({0,1,143,1814})
public class RoundImageView extends ImageView {

    private static transient IpChange $ipChange;

    public RoundImageView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas paramCanvas) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206842")) {
            change.ipc$dispatch("206842", new Object[]{this, paramCanvas});
            return;
        }

        Drawable drawable = getDrawable();
        // With no drawable, or a view not yet laid out, nothing is drawn at all.
        if (null == drawable) {
            return;
        }
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        this.measure(0, 0);
        // Nine-patch drawables are skipped entirely.
        if (drawable.getClass() == NinePatchDrawable.class) {
            return;
        }
        Bitmap b = ((BitmapDrawable) drawable).getBitmap();
        if (b == null) {
            return;
        }

        Bitmap bitmap = null;
        try {
            // Makes a mutable ARGB_8888 copy. Any Throwable, such as running out of memory, leaves
            // bitmap null and triggers the plain draw below.
            bitmap = b.copy(Bitmap.Config.ARGB_8888, true);
        } catch (Throwable th) {
        }
        if (bitmap == null) {
            super.onDraw(paramCanvas);
            return;
        }
        int w;
        int h;
        // Cached once; later size changes are not picked up unless these fields are reset to 0.
        if (viewWidth == 0) {
            viewWidth = getWidth();
        }
        if (viewHeight == 0) {
            viewHeight = getHeight();
        }

        // The radius is half the shorter side, so a 200x120 view gives w = 60.
        if (viewWidth >= viewHeight) {
            w = viewHeight/2;
        } else {
            w = viewWidth/2;
        }
        h = w;
        Bitmap roundBitmap = null;
        try {
            roundBitmap = createCircleBitmap(bitmap,w);
        } catch (Throwable th) {
        }
        if (roundBitmap == null) {
            super.onDraw(paramCanvas);
            return;
        }
        // Centers the circle: for a 200x120 view with w = 60, left is 40 and top is 0.
        int left = viewWidth / 2 - w;
        int top = viewHeight / 2 - h;
        paramCanvas.drawBitmap(roundBitmap,left,top, null);
    }

    public int viewWidth = 0;
    public int viewHeight = 0;
    public int extra = 0;

    // A radius of 0 gives a zero diameter, which makes the scaling call throw; onDraw catches that
    // and draws normally.
    private Bitmap createCircleBitmap(Bitmap bitmap, int radius) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "206849")) {
            return (Bitmap) change.ipc$dispatch("206849", new Object[]{this, bitmap, radius});
        }

        int diameter = radius * 2;
        Bitmap squareBitmap = null;
        int srcWidth, srcHeight;
        srcWidth = bitmap.getWidth();
        srcHeight = bitmap.getHeight();
        // Center-crops to a square on the shorter side: a 300x200 source gives x = 50 and a
        // 200x200 crop. A square source is kept as it is.
        if (srcHeight > srcWidth) {
            int y = (srcHeight - srcWidth) / 2;
            squareBitmap = Bitmap.createBitmap(bitmap, 0, y, srcWidth, srcWidth);
        } else if (srcHeight < srcWidth) {
            int x = (srcWidth - srcHeight) / 2;
            squareBitmap = Bitmap.createBitmap(bitmap, x, 0, srcHeight, srcHeight);
        }

        if (null != squareBitmap) {
            bitmap = squareBitmap;
        }
        // Scales to exactly the diameter, for example from 200 to 120 for a radius of 60.
        if (bitmap.getWidth() != diameter || bitmap.getHeight() != diameter) {
            bitmap = Bitmap.createScaledBitmap(bitmap, diameter, diameter, true);
        }

        // 创建一个和源图片一样大小的位图
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        final Paint paint = new Paint();
        // 得到与图像相同大小的区域 由构造的四个值决定区域的位置以及大小
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);// 设置画笔无锯齿
        paint.setFilterBitmap(true); // 设置绘制位图时使用双线性过滤处理
        paint.setDither(true);// 抖动处理

        canvas.drawARGB(0, 0, 0, 0); // 填充整个Canvas
        // 绘制一个圆形
        canvas.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);
        // 设置相交模式 取交集
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // 把图片画到矩形去
        canvas.drawBitmap(bitmap, rect, rect, paint);
        // The circle drawn first acts as the mask, so only bitmap pixels inside it remain and the
        // corners stay transparent from the cleared canvas.
        return output;
    }

}
