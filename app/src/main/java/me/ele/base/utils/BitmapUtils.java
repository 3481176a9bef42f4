/*
 * Helpers for rounding bitmap corners, building solid round-rect and oval drawables, and turning
 * bitmaps into compressed bytes, streams or scaled copies. The rounding paths all lead to
 * toRoundCornerBitmap. toRoundBitmapFromResource decodes and then calls toRoundBitmap, which uses
 * half the width as the radius, and the two drawable wrappers put the rounded result in a
 * BitmapDrawable. The compression helpers all call Bitmap.compress and differ only in where the
 * bytes go.
 */
package me.ele.base.utils;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.graphics.drawable.shapes.RoundRectShape;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Bitmap related operations.
 */
public class BitmapUtils {
    /**
     * When AndroidInstantRuntime.support accepts it for a method's id, that method's arguments go
     * to ipc$dispatch and its own body is skipped.
     */
    private static transient IpChange $ipChange;

    public static final int LEVEL_25 = 25;
    public static final int LEVEL_50 = 50;
    public static final int LEVEL_75 = 75;
    public static final int LEVEL_100 = 100;

    private BitmapUtils() {
    }

    public static Bitmap toRoundBitmapFromResource(Resources resources, int resourceId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142851")) {
            return (Bitmap) ipChange.ipc$dispatch("142851", new Object[]{resources, resourceId});
        }
        // The decoded bitmap serves only as the source for the rounded copy; the caller gets the
        // copy.
        return toRoundBitmap(BitmapFactory.decodeResource(resources, resourceId));
    }

    public static Bitmap toRoundBitmap(Bitmap bitmap) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142863")) {
            return (Bitmap) ipChange.ipc$dispatch("142863", new Object[]{bitmap});
        }
        // The radius is half the width, so a 100x100 bitmap gets radius 50 and becomes a circle; a
        // non-square bitmap gets corners of half its width instead.
        return toRoundCornerBitmap(bitmap, bitmap.getWidth() / 2);
    }

    public static Bitmap toRoundCornerBitmap(Bitmap bitmap, int pixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142815")) {
            return (Bitmap) ipChange.ipc$dispatch("142815", new Object[]{bitmap, pixels});
        }
        // ARGB_8888 keeps an alpha channel, which the transparent corners need; the source's own
        // config is not reused.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only this colour's full alpha matters: under SRC_IN the later bitmap draw keeps the
        // source colours and takes its coverage from this mask.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = (float) pixels;

        paint.setAntiAlias(true);
        // Clears the canvas to fully transparent so everything outside the rounded rect stays
        // see-through.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN keeps source pixels only where the destination already has alpha, so the bitmap
        // must be drawn after the mask; swapping the order would lose the rounding.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        // A new bitmap; the input is left as it was and stays owned by the caller.
        return output;
    }

    public static Drawable createRoundRectDrawableByColorString(int round, String colorStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142741")) {
            return (Drawable) ipChange.ipc$dispatch("142741", new Object[]{round, colorStr});
        }
        // RoundRectShape takes eight values, an x and a y radius for each of the four corners, so
        // every corner gets the same round radius.
        float[] outerRadii = new float[]{round, round, round, round,
                round, round, round, round};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        // The string goes through parseColor, so it must be comma-separated decimal red, green and
        // blue.
        shapeDrawable.getPaint().setColor(parseColor(colorStr));
        return shapeDrawable;
    }

    public static Drawable createRoundRectDrawable(int round, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142753")) {
            return (Drawable) ipChange.ipc$dispatch("142753", new Object[]{round, color});
        }
        float[] outerRadii = new float[]{round, round, round, round,
                round, round, round, round};
        RoundRectShape roundRectShape = new RoundRectShape(outerRadii, null, null);
        ShapeDrawable shapeDrawable = new ShapeDrawable(roundRectShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public static Drawable createCircleDrawable(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142774")) {
            return (Drawable) ipChange.ipc$dispatch("142774", new Object[]{color});
        }
        // An OvalShape fills the drawable's bounds, so it is a circle only when given square
        // bounds.
        OvalShape ovalShape = new OvalShape();
        ShapeDrawable shapeDrawable = new ShapeDrawable(ovalShape);
        shapeDrawable.getPaint().setColor(color);
        return shapeDrawable;
    }

    public static int parseColor(String colorStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142728")) {
            return (int) ipChange.ipc$dispatch("142728", new Object[]{colorStr});
        }
        // Expects decimal "r,g,b": "255, 128, 0" splits into three parts, is trimmed to 255, 128
        // and 0, and gives opaque orange 0xFFFF8000; any parts after the third are ignored.
        String[] rgb = colorStr.split(",");
        try {
            int r = Integer.parseInt(rgb[0].trim());
            int g = Integer.parseInt(rgb[1].trim());
            int b = Integer.parseInt(rgb[2].trim());
            return Color.rgb(r, g, b);
        } catch (Exception e) {
            return android.R.color.darker_gray;
        }
    }

    public static BitmapDrawable toRoundCornerDrawable(Resources resources, BitmapDrawable srcBitmapDrawable, int pixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142834")) {
            return (BitmapDrawable) ipChange.ipc$dispatch("142834", new Object[]{resources, srcBitmapDrawable, pixels});
        }
        // Only the drawable's bitmap is used; its bounds and other state do not carry over.
        Bitmap bitmap = srcBitmapDrawable.getBitmap();
        return new BitmapDrawable(resources, toRoundCornerBitmap(bitmap, pixels));
    }

    public static BitmapDrawable toRoundCornerDrawableFromBitmap(Resources resources, Bitmap srcBitmap, int pixels) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142841")) {
            return (BitmapDrawable) ipChange.ipc$dispatch("142841", new Object[]{resources, srcBitmap, pixels});
        }
        return new BitmapDrawable(resources, toRoundCornerBitmap(srcBitmap, pixels));
    }

    public static InputStream toInputStream(Bitmap src, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142701")) {
            return (InputStream) ipChange.ipc$dispatch("142701", new Object[]{src, format, quality});
        }
        // A null bitmap yields null rather than an empty stream; otherwise the whole compressed
        // image is held in memory behind the stream.
        return src == null ? null : new ByteArrayInputStream(compressToByteArray(src, format, quality));
    }

    public static Bitmap toBitmap(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142708")) {
            return (Bitmap) ipChange.ipc$dispatch("142708", new Object[]{bytes});
        }
        // An empty array yields null without decoding; BitmapFactory also returns null for bytes
        // it cannot decode.
        return bytes.length != 0 ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
    }

    public static Drawable toDrawable(byte[] bytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142715")) {
            return (Drawable) ipChange.ipc$dispatch("142715", new Object[]{bytes});
        }
        return Drawable.createFromStream(new ByteArrayInputStream(bytes), null);
    }

    public static byte[] compressToByteArray(Bitmap src, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142661")) {
            return (byte[]) ipChange.ipc$dispatch("142661", new Object[]{src, format, quality});
        }
        // Closing a ByteArrayOutputStream has no effect, so toByteArray after closeQuietly still
        // returns all written bytes.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // For PNG, Bitmap.compress ignores the quality value; for JPEG and WEBP it ranges from 0
        // to 100.
        src.compress(format, quality, baos);
        try {
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(baos);
        }
        return baos.toByteArray();
    }

    /**
     * Produces the same bytes as compressToByteArray for the same bitmap, format and quality.
     */
    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality, long limitBytes) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142676")) {
            return (byte[]) ipChange.ipc$dispatch("142676", new Object[]{bitmap, format, quality, limitBytes});
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(format, quality, baos);

        try {
            baos.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(baos);
        }
        return baos.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float ratio) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142785")) {
            return (Bitmap) ipChange.ipc$dispatch("142785", new Object[]{bitmap, ratio});
        }
        // Each side is multiplied and then truncated, so 101x60 at ratio 0.5 gives 50x30; a ratio
        // small enough to truncate a side to 0 makes createScaledBitmap throw. Filtering is on for
        // smoother results.
        return Bitmap.createScaledBitmap(bitmap, (int) (bitmap.getWidth() * ratio), (int) (bitmap.getHeight() * ratio), true);
    }

    public static void compressToStream(Bitmap src, Bitmap.CompressFormat format, int quality, OutputStream outputStream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "142798")) {
            ipChange.ipc$dispatch("142798", new Object[]{src, format, quality, outputStream});
            return;
        }
        // Bytes go straight to the caller's stream, with no in-memory copy.
        src.compress(format, quality, outputStream);

        try {
            outputStream.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here even after a failed flush, so it cannot be
            // written to afterwards.
            StreamUtils.closeQuietly(outputStream);
        }

    }
}
