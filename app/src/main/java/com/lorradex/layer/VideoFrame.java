/*
 * Shows a blurred, downscaled copy of a TextureView's content stretched across this view. onDraw
 * refreshes the copy at most once every 40 ms: it takes a 160-pixel-wide snapshot with
 * aspect-preserving height and blurs it through RenderScript, using the stroke width as the
 * radius. It then replaces the previously held bitmap. Between refreshes the last blurred bitmap
 * is redrawn. The RenderScript context and blur script exist only between attach and detach, so
 * blurBitmap returns null outside that window.
 */
package com.lorradex.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.os.SystemClock;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.view.TextureView;
import android.view.View;

import com.lorradex.animation2.Template2;
import com.lorradex.annotation.VersionInfo;

@VersionInfo(value = {0, 1, 920, 2012})
public class VideoFrame extends View {

    public final TextureView textureView;
    public final Matrix matrix;
    public final Template2.Outline2.Stroke blurSettings;

    public Bitmap blurredBitmap;
    // Starting at -1 makes the first onDraw pass the 40 ms check, because elapsedRealtime is never
    // negative.
    public long lastFrameTime = -1L;
    public RenderScript renderScript;
    public ScriptIntrinsicBlur blurScript;

    // The snapshot is always this wide, whatever the texture's size.
    private final static int scaleWidth = 160;
    // Stays 0 until a snapshot height is computed; while it is 0, nothing is captured or drawn.
    public int scaledHeight = 0;

    public VideoFrame(Context context, TextureView textureView, Template2.Outline2.Stroke blurSettings) {
        super(context);
        blurredBitmap = null;
        this.textureView = textureView;
        matrix = new Matrix();
        this.blurSettings = blurSettings;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        long curTime = SystemClock.elapsedRealtime();

        // Refresh the blurred snapshot of the texture at most every 40 ms.
        if (curTime - lastFrameTime >= 40) {
            lastFrameTime = curTime;
            if (textureView != null && textureView.isAvailable()) {
                // Example: a 1080×1920 texture gives a factor of 6.75 and a scaledHeight of
                // (int)(1920 / 6.75) = 284. A zero width gives a factor of 0, which leaves the
                // previous height in place.
                float scaleFactor = (float) textureView.getWidth() / (float) scaleWidth;
                if (scaleFactor > 0) {
                    scaledHeight = (int) ((float) textureView.getHeight() / scaleFactor);
                }
                if (scaledHeight > 0) {
                    Bitmap bitmap = textureView.getBitmap(scaleWidth, scaledHeight);
                    if (bitmap != null) {
                        // The old bitmap is released before it is replaced. If blurBitmap returns
                        // null, nothing is drawn until a later refresh succeeds.
                        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
                            blurredBitmap.recycle();
                        }
                        blurredBitmap = blurBitmap(bitmap, blurSettings.width);
                        // The snapshot is released once the blur has produced its result.
                        bitmap.recycle();
                    }
                }
            }
        }

        if (scaledHeight > 0 && blurredBitmap != null && !blurredBitmap.isRecycled()) {
            // save and restore confine the scaling matrix to this bitmap draw.
            canvas.save();
            matrix.reset();
            // Example: a 1080×1920 view with scaledHeight 284 scales by 6.75 horizontally and
            // about 6.76 vertically.
            matrix.setScale((float) getWidth() / scaleWidth, (float) getHeight() / (float) scaledHeight);
            canvas.concat(matrix);
            canvas.drawBitmap(blurredBitmap, 0, 0, null);
            canvas.restore();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Any context or script from an earlier attach is destroyed first, so re-attaching does
        // not leave an extra context alive.
        if (renderScript != null) renderScript.destroy();
        if (blurScript != null) blurScript.destroy();
        renderScript = RenderScript.create(getContext());
        // U8_4 is a four-channel, 8-bit-per-channel element, the layout of an ARGB_8888 bitmap.
        blurScript = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript));
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The field is not cleared, but onDraw skips recycled bitmaps, so it is never drawn.
        if (blurredBitmap != null && !blurredBitmap.isRecycled()) {
            blurredBitmap.recycle();
        }

        if (blurScript != null) {
            blurScript.destroy();
            blurScript = null;
        }

        if (renderScript != null) {
            renderScript.destroy();
            renderScript = null;
        }
    }

    // Returns null when the scripts are absent or any step throws; the caller keeps ownership of
    // srcBitmap.
    public Bitmap blurBitmap(Bitmap srcBitmap, float blurRadius) {
        Bitmap dstBitmap = null;
        try {
            if (renderScript == null || blurScript == null) { return null; }

            Allocation bufIn = Allocation.createFromBitmap(renderScript, srcBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT);
            // The output allocation uses the input's type, so it has the same size and element
            // layout.
            Allocation bufOut = Allocation.createTyped(renderScript, bufIn.getType());

            // ScriptIntrinsicBlur accepts radii above 0 and up to 25; other values throw, and the
            // catch below then returns null.
            blurScript.setRadius(blurRadius);
            blurScript.setInput(bufIn);
            blurScript.forEach(bufOut);

            dstBitmap = Bitmap.createBitmap(srcBitmap);
            bufOut.copyTo(dstBitmap);

            bufOut.destroy();
            bufIn.destroy();

            return dstBitmap;
        } catch (Throwable ex) {
            if (dstBitmap != null) {
                dstBitmap.recycle();
            }
            return null;
        }
    }

}
