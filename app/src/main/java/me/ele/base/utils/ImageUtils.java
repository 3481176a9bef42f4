/*
 * Static helpers that turn bitmaps and resources into rounded or circular bitmaps and drawables,
 * build solid round-rect and oval shape drawables, and convert bitmaps to and from compressed
 * bytes and streams. The circle and rounded-drawable variants all pass through
 * createRoundedBitmap, which masks a new copy of the source with a rounded rectangle. The
 * string-color round-rect drawable relies on parseColor. The compression helpers share one
 * pattern: compress into a stream, flush it, then close it quietly. Each public method first
 * checks the IpChange dispatcher and, when it reports support for the method's string id, forwards
 * the boxed arguments there and returns that result instead of running the body.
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

public class ImageUtils {
    /**
     * Dispatcher checked at the top of every method; a method's local body runs only when the
     * dispatcher does not report support for that method's id.
     */
    private static transient IpChange $ipChange;

    /**
     * Quality levels on the 0 to 100 scale taken by the quality argument of the compress helpers
     * below.
     */
    public static final int PERCENT_25 = 25;
    public static final int PERCENT_50 = 50;
    public static final int PERCENT_75 = 75;
    public static final int PERCENT_100 = 100;

    private ImageUtils() {
    }

    public static Bitmap createCircleBitmapFromResource(Resources res, int resId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112642")) {
            return (Bitmap)ipChange.ipc$dispatch("112642", new Object[]{res, Integer.valueOf(resId)});
        }
        Bitmap bit = BitmapFactory.decodeResource(res, resId);
        return createCircleBitmap(bit);
    }

    public static Bitmap createCircleBitmap(Bitmap bit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112655")) {
            return (Bitmap)ipChange.ipc$dispatch("112655", new Object[]{bit});
        }
        // A corner radius of half the width turns a square bitmap into a circle: for a 120 by 120
        // bitmap the radius is 60, so each corner arc meets the next at the middle of a side.
        return createRoundedBitmap(bit, bit.getWidth() / 2);
    }

    /**
     * Create round rect bitmap for normal bitmap
     *
     * @param bitmap The bitmap source to render up
     * @param conner The round corner radius of the round rect bitmap
     * @return The bitmap of round rect bitmap
     */
    public static Bitmap createRoundedBitmap(Bitmap bitmap, int conner) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112608")) {
            return (Bitmap)ipChange.ipc$dispatch("112608", new Object[]{bitmap, Integer.valueOf(conner)});
        }
        // ARGB_8888 keeps an alpha channel, so the cut-off corners can stay transparent; the
        // output has the source's width and height.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(),
                bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        // Only the alpha of this fill matters, because it forms the mask that SRC_IN keeps, so any
        // opaque color gives the same result.
        final int color = 0xff424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = conner;

        paint.setAntiAlias(true);
        // Clears the new canvas to fully transparent, so pixels outside the rounded shape end up
        // with zero alpha.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        // SRC_IN draws each source pixel scaled by the destination alpha already on the canvas, so
        // the bitmap shows inside the rounded rectangle and stays transparent at the corners; the
        // mask must be drawn first for this to work.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used as source and destination, so the bitmap is copied at its own size
        // with no scaling.
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }

    public static Drawable createRoundRectDrawable(int conner, String colorStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112514")) {
            return (Drawable)ipChange.ipc$dispatch("112514", new Object[]{Integer.valueOf(conner), colorStr});
        }
        // RoundRectShape reads eight outer radii as x and y pairs for the top-left, top-right,
        // bottom-right and bottom-left corners, so filling all eight with one value rounds every
        // corner equally.
        final float[] c = new float[8];
        c[0] = conner;
        c[1] = conner;
        c[2] = conner;
        c[3] = conner;
        c[4] = conner;
        c[5] = conner;
        c[6] = conner;
        c[7] = conner;
        // Null inset and inner radii give a filled shape with no hole.
        RoundRectShape roundRectShape = new RoundRectShape(c, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        // The comma-separated string goes through parseColor, so for example "100, 0, 0" paints
        // the shape with red 100 and no green or blue.
        drawable.getPaint().setColor(parseColor(colorStr));

        return drawable;
    }

    public static Drawable createRoundRectDrawable(int conner, int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112537")) {
            return (Drawable)ipChange.ipc$dispatch("112537", new Object[]{Integer.valueOf(conner), Integer.valueOf(color)});
        }
        final float[] c = new float[8];
        c[0] = conner;
        c[1] = conner;
        c[2] = conner;
        c[3] = conner;
        c[4] = conner;
        c[5] = conner;
        c[6] = conner;
        c[7] = conner;
        RoundRectShape roundRectShape = new RoundRectShape(c, null, null);
        ShapeDrawable drawable = new ShapeDrawable(roundRectShape);
        // Same shape as the string overload, but the color int is used as given, alpha included.
        drawable.getPaint().setColor(color);

        return drawable;
    }

    public static Drawable createOvalDrawable(int color) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112560")) {
            return (Drawable)ipChange.ipc$dispatch("112560", new Object[]{Integer.valueOf(color)});
        }
        // The oval fills whatever bounds the drawable is given, so it is a circle only when those
        // bounds are square.
        OvalShape shape = new OvalShape();
        ShapeDrawable drawable = new ShapeDrawable(shape);
        drawable.getPaint().setColor(color);

        return drawable;
    }

    /**
     * Parse & get the color in integer mode from parameter colorStr
     *
     * @param colorStr The color string as comma separated red, green and blue values,
     *                 eg color str: 100, 0, 0
     * @return RGB color int, or android.R.color.darker_gray if the string can't be parsed
     */
    public static int parseColor(String colorStr) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112503")) {
            return (Integer)ipChange.ipc$dispatch("112503", new Object[]{colorStr});
        }
        // Splitting happens before the try, so a null string throws to the caller instead of
        // reaching the fallback.
        String[] colorS = colorStr.split(",");
        try {
            // Worked case: "100, 0, 0" splits into three parts whose trimmed values give
            // Color.rgb(100, 0, 0), the opaque color 0xFF640000; any parts past the third are
            // ignored.
            return Color.rgb(Integer.parseInt(colorS[0].trim()),
                    Integer.parseInt(colorS[1].trim()), Integer.parseInt(colorS[2].trim()));
        } catch (Exception ignore) {
            // A string with fewer than three parts, or with a part that is not an integer, lands
            // here through an index or number-format exception.
            return android.R.color.darker_gray;
        }
    }

    public static BitmapDrawable createRoundedDrawable(Resources res, BitmapDrawable drawable,
                                                       int conner) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112622")) {
            return (BitmapDrawable)ipChange.ipc$dispatch("112622", new Object[]{res, drawable, Integer.valueOf(conner)});
        }
        // Only the drawable's bitmap is used; the result is a new BitmapDrawable over a new
        // rounded copy, and the given drawable is left unchanged.
        Bitmap bitmap = drawable.getBitmap();
        return new BitmapDrawable(res, createRoundedBitmap(bitmap, conner));
    }

    public static BitmapDrawable createRoundedDrawable(Resources res, Bitmap bitmap,
                                                       int conner) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112630")) {
            return (BitmapDrawable)ipChange.ipc$dispatch("112630", new Object[]{res, bitmap, Integer.valueOf(conner)});
        }
        return new BitmapDrawable(res, createRoundedBitmap(bitmap, conner));
    }

    public static InputStream toInputStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112481")) {
            return (InputStream)ipChange.ipc$dispatch("112481", new Object[]{bitmap, format, Integer.valueOf(quality)});
        }
        // A null bitmap yields null rather than an empty stream.
        if (bitmap == null) {
            return null;
        }
        // The whole compressed image is held in memory and served from a byte array.
        return new ByteArrayInputStream(compressToBytes(bitmap, format, quality));
    }

    public static Bitmap decodeByteArray(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112488")) {
            return (Bitmap)ipChange.ipc$dispatch("112488", new Object[]{data});
        }
        // An empty array gives null without decoding; BitmapFactory also returns null for bytes it
        // cannot decode.
        if (data.length != 0) {
            return BitmapFactory.decodeByteArray(data, 0, data.length);
        }
        return null;
    }

    public static Drawable createDrawableFromBytes(byte[] data) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112495")) {
            return (Drawable)ipChange.ipc$dispatch("112495", new Object[]{data});
        }
        InputStream inputStream = new ByteArrayInputStream(data);
        return Drawable.createFromStream(inputStream, null);
    }

    public static byte[] compressToBytes(Bitmap bitmap, Bitmap.CompressFormat format, int quality) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112458")) {
            return (byte[])ipChange.ipc$dispatch("112458", new Object[]{bitmap, format, Integer.valueOf(quality)});
        }
        // A ByteArrayOutputStream grows as needed, so the compressed size does not have to be
        // known in advance.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        try {
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing a ByteArrayOutputStream leaves its buffer intact, so toByteArray below still
            // returns everything compress wrote.
            StreamUtils.closeQuietly(out);
        }
        return out.toByteArray();
    }

    public static byte[] compressToBytesWithSize(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                                 long limit) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112474")) {

            return (byte[])ipChange.ipc$dispatch("112474", new Object[]{bitmap, format,
                    Integer.valueOf(quality), Long
                    .valueOf(limit)});
        }
        // Bytes are produced here exactly as in compressToBytes, with the given format and
        // quality.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(format, quality, out);
        try {
            out.flush();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(out);
        }
        return out.toByteArray();
    }

    public static Bitmap scaleBitmap(Bitmap bitmap, float scaleFactor) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112571")) {
            return (Bitmap)ipChange.ipc$dispatch("112571", new Object[]{bitmap, Float
                    .valueOf(scaleFactor)});
        }
        // Each side is multiplied and truncated toward zero, so 101 times 0.5 gives 50; a side
        // that truncates to 0 makes createScaledBitmap throw, and filtering is on for smoother
        // resampling.
        return Bitmap.createScaledBitmap(bitmap, (int)(bitmap.getWidth() * scaleFactor), (int)
                (bitmap.getHeight() * scaleFactor), true);
    }

    /**
     * Writes the compressed bitmap into the caller's stream and then closes it, so the caller
     * gives up the stream and must not write to it afterward.
     */
    public static void compressToStream(Bitmap bitmap, Bitmap.CompressFormat format, int quality,
                                        OutputStream stream) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "112587")) {
            ipChange.ipc$dispatch("112587", new Object[]{bitmap, format, Integer
                    .valueOf(quality), stream});
            return;
        }
        bitmap.compress(format, quality, stream);
        try {
            stream.flush();
        } catch (Exception e) {
            // A failed flush is only printed; the stream is still closed in the finally block.
            e.printStackTrace();
        } finally {
            StreamUtils.closeQuietly(stream);
        }
    }
}
