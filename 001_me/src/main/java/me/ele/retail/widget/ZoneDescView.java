/*
 * Loads an image by hash and, once it arrives, replaces this view's image with a copy of a
 * snapshot of the view that has a small triangular notch cut out of its bottom edge. setImaHash
 * starts the load and skips hashes that are empty or unchanged. The load callback posts
 * getZoneDraw back onto the view's message queue and passes its result to setImageBitmap. The
 * shared paint keeps whatever transfer mode the last getZoneDraw call left on it.
 */
package me.ele.retail.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.AttributeSet;

import me.ele.base.image.ImageLoader2;
import me.ele.base.image.ImageTarget;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.util.ContextUtils;
import me.ele.retail.R;
import me.ele.retail.util.ScreenUtil;

public class ZoneDescView extends AppCompatImageView {

    /**
     * Shared by every getZoneDraw call, so its state carries over from one call to the next.
     */
    public Paint paint = new Paint();

    /**
     * Last accepted hash, compared in setImaHash to skip reloading the same image.
     */
    public String hash;

    public ZoneDescView(Context context) {
        super(context);
        init();
    }

    public ZoneDescView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        paint.setColor(getResources().getColor(R.color.white));
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Repeated calls with the same non-empty hash do nothing, and an empty or null hash leaves the
     * current hash and image as they are.
     */
    public void setImaHash(String hash) {
        if (TextUtils.isEmpty(hash) || hash.equals(this.hash)) {
            return;
        }
        this.hash = hash;
        // The request is sized to the view's current width and height, so the values in use at the
        // time of this call decide the requested size.
        ImageLoader2.load(ImageUrlBuilder.of(hash).resize(getWidth(), getHeight()))
                .callback(new ImageTarget() {
                    @Override
                    public void onSuccess(@NonNull final BitmapDrawable drawble) {
                        // post defers the bitmap work to the view's message queue so that
                        // setImageBitmap runs there.
                        post(new Runnable() {
                            @Override
                            public void run() {
                                setImageBitmap(getZoneDraw(drawble));
                            }
                        });
                    }
                })
                .bindView(this)
                .fetch();
    }

    final Bitmap getZoneDraw(Drawable source) {
        // With no snapshot there is nothing to cut, so the method returns null early.
        Bitmap snapshot = ContextUtils.captureBitmap(this);
        if (snapshot == null) return null;
        int sourceWidth = snapshot.getWidth();
        int sourceHeight = snapshot.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        // The transfer mode is reset first because the previous call left CLEAR on the shared
        // paint, and the snapshot would otherwise be erased instead of drawn.
        paint.setXfermode(null);
        Canvas canvas = new Canvas(bitmap);
        // The separate layer confines the CLEAR drawing to this bitmap, and restoreToCount later
        // composites the result back.
        int saveCount = canvas.saveLayer(0, 0, getRight(), getBottom(), paint, Canvas.ALL_SAVE_FLAG);
        canvas.drawBitmap(snapshot, 0, 0, paint);
        // With CLEAR, every pixel the path covers becomes fully transparent, which produces the
        // notch.
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        paint.setXfermode(xfermode);
        paint.setStyle(Paint.Style.FILL);
        paint.setARGB(255, 255, 255, 255);
        paint.setAntiAlias(true);
        // The notch is 12dp wide, 5dp tall and starts 20dp from the left; where dp2px doubles
        // values, its corners are (40, h), apex (52, h-10) and (64, h).
        int width = ScreenUtil.dp2px(12f);
        int height = ScreenUtil.dp2px(5f);
        paint.setStrokeWidth(1f);
        int x = ScreenUtil.dp2px(20f);
        // cut a small triangle out of the bottom edge
        Path p = new Path();
        // The path uses the snapshot's height, so the notch's base lies on the snapshot's bottom
        // edge.
        p.moveTo(x, sourceHeight);
        p.lineTo(x + width / 2, sourceHeight - height);
        p.lineTo(x + width, sourceHeight);
        p.lineTo(x, sourceHeight);
        canvas.drawPath(p, paint);
        canvas.restoreToCount(saveCount);
        return bitmap;
    }
}
