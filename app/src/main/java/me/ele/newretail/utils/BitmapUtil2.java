/*
 * Loads bitmaps from raw resources, byte arrays and content URIs, shrinks them by sampling or
 * matrix scaling, tiles them sideways and recompresses them as JPEG. The byte and URI decoders
 * decode twice. The first pass reads only the bounds into outWidth and outHeight. A sample size is
 * then worked out from those bounds and a fixed target, and the second pass decodes the pixels.
 * scaleBitmap, scaleBitmapExact, compressBitmapToLimit and compressAndDecodeSampled recycle the
 * bitmap they were given, so a caller must not use that input again. compressAndDecodeSampled
 * feeds its sampled result into compressBitmapToLimit, and scaledJpegBytes feeds
 * decodeSampledBytes into bitmapToJpegBytes.
 */
package me.ele.newretail.utils;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * BitmapUtil类<br>
 * <br>
 */
public class BitmapUtil2 {
    /**
     * Every method below checks this first. When AndroidInstantRuntime reports support for the
     * method's key string, the call goes to this object with the arguments packed in an array, and
     * its result is returned in place of the method body.
     */
    private static transient IpChange $ipChange;

    private static final String TAG = "BitmapUtil";

    /**
     * 获得raw目录中的图片资源<br>
     *
     * @param context
     * @return Bitmap 返回类型<br>
     */
    public static Bitmap decodeRawResource(Context context, int resId) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14400")) {
            return (Bitmap) change.ipc$dispatch("14400", new Object[]{context, Integer.valueOf(resId)});
        }
        BitmapFactory.Options opt = new BitmapFactory.Options();
        // RGB_565 stores two bytes per pixel and has no alpha, so it takes half the memory of
        // ARGB_8888; transparent areas of the resource lose their transparency.
        opt.inPreferredConfig = Bitmap.Config.RGB_565;
        opt.inPurgeable = true;
        opt.inInputShareable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return BitmapFactory.decodeStream(is, null, opt);
    }

    /**
     * 对bitmap进行缩放适应宽度<br>
     *
     * @param bitmap    原始bitmap
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int dstWidth, int dstHeight) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14517")) {
            return (Bitmap) change.ipc$dispatch("14517", new Object[]{bitmap, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)});
        }
        // Both axes use the width ratio, so dstHeight has no effect and the height follows the
        // source aspect ratio: a 400x300 source with dstWidth 200 gives scale 0.5 and a 200x150
        // result.
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = dstWidth / (float) width;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        // The filter flag set to true asks for bilinear filtering, which gives smoother edges when
        // the image is shrunk.
        Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);

        // createBitmap may return the source itself when nothing changes, so the input is recycled
        // only when a distinct bitmap came back; otherwise the caller would receive a recycled
        // bitmap.
        if (null != bitmap && !bitmap.equals(dstbmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }

        return dstbmp;
    }

    /**
     * 对bytes进行抽样优化压缩成指定大小的bitmap<br>
     *
     * @param data       压缩的数据
     * @param fixedWidth 指定大小的宽度的倍数
     * @return 新的bitmap
     */
    public static Bitmap decodeScaledBytes(byte[] data, float fixedWidth) {
        Bitmap dstbmp;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14555")) {
            return (Bitmap) change.ipc$dispatch("14555", new Object[]{data, Float.valueOf(fixedWidth)});
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        // A bounds-only decode allocates no pixels and only fills outWidth and outHeight.
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        final int height = opts.outHeight;
        final int width = opts.outWidth;
        //计算缩放比例
        float scale = opts.outWidth / fixedWidth;
        if (opts.outWidth < opts.outHeight) {
            scale = opts.outHeight / fixedWidth;
        }
        // When the longer side is at most fixedWidth, the image is fully decoded and stretched so
        // that its longer side equals fixedWidth: 300x200 with 600 becomes 600x400. Multiplying
        // before dividing keeps the integer result exact.
        if (scale <= 1) {
            int dstWidth = 0;
            int dstHeight = 0;
            if (opts.outWidth > opts.outHeight) {
                dstWidth = (int) (fixedWidth);
                dstHeight = height * dstWidth / width;
            } else {
                dstHeight = (int) fixedWidth;
                dstWidth = width * dstHeight / height;
            }
            // This decode passes no options, so it is a full-size decode with no sampling before
            // the exact scale.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            // 缩放图片
            dstbmp = scaleBitmapExact(bitmap, dstWidth, dstHeight);
            if (dstbmp == null) {
                return null;
            }
        } else {
            // Above the target, the integer part of the ratio becomes inSampleSize and the decoder
            // may round it down to a power of two. For example, 1200x800 with 600 gives 2 and a
            // 600x400 result, while a ratio of 3.7 gives 3 and may decode at half size.
            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) scale;

            dstbmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
            if (dstbmp == null) {
                return null;
            }

        }
        return dstbmp;
    }

    /**
     * 对bytes进行抽样压缩成指定大小的bitmap<br>
     *
     * @param data       压缩的数据
     * @param fixedWidth 指定大小的宽度的倍数
     * @return 新的bitmap
     */
    public static Bitmap decodeSampledBytes(byte[] data, float fixedWidth) {
        Bitmap dstbmp;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14443")) {
            return (Bitmap) change.ipc$dispatch("14443", new Object[]{data, Float.valueOf(fixedWidth)});
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        opts.inPurgeable = true;
        opts.inInputShareable = true;
        // With inJustDecodeBounds set, this call only fills the out fields; any bitmap it returns
        // is recycled below before the real decode.
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);

        //计算缩放比例
        float scale = opts.outWidth / fixedWidth;
        if (opts.outWidth > opts.outHeight) {
            scale = opts.outHeight / fixedWidth;
        }

        // A ratio between 0 and 1 truncates to sample size 0, which the decoder treats as 1, so
        // this method never enlarges the image.
        if (scale <= 0) {
            scale = 1;
        }
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = (int) scale;

        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        dstbmp = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        if (dstbmp == null) {
            return null;
        }
        return dstbmp;
    }

    private static byte[] bitmapToJpegBytes(Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14539")) {
            return (byte[]) change.ipc$dispatch("14539", new Object[]{bitmap});
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The bitmap is encoded at JPEG quality 60 into memory. Closing a ByteArrayOutputStream
        // keeps its buffer, so toByteArray still returns the encoded data.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, out);
        try {
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return out.toByteArray();
    }

    public static byte[] scaledJpegBytes(byte[] bytes, float fixedWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14543")) {
            return (byte[]) change.ipc$dispatch("14543", new Object[]{bytes, Float.valueOf(fixedWidth)});
        }
        // The result is sampled so its shorter side is near fixedWidth, then re-encoded at quality
        // 60, so it is smaller in pixels and lossy.
        Bitmap tempBitmap = decodeSampledBytes(bytes, fixedWidth);
        return bitmapToJpegBytes(tempBitmap);
    }

    /**
     * 对bitmap进行抽样压缩成指定大小的bitmap<br>
     *
     * @param context
     * @param intent
     * @param fixedWidth 指定大小的宽度的倍数
     * @return 新的bitmap
     */
    public static Bitmap decodeSampledUri(Context context, Intent intent, float fixedWidth) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14467")) {
            return (Bitmap) change.ipc$dispatch("14467", new Object[]{context, intent, Float.valueOf(fixedWidth)});
        }
        Bitmap bitmap = null;
        try {
            Uri uri = intent.getData();
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inPurgeable = true;
            opts.inInputShareable = true;
            // The URI's stream is opened a second time below because this bounds-only pass has
            // already consumed the first one.
            bitmap = BitmapFactory
                    .decodeStream(context.getContentResolver().openInputStream(uri), null, opts);
            //计算缩放比例
            float scale = opts.outWidth / fixedWidth;
            scale = (int) scale;
            scale = (scale <= 0) ? 1 : scale;

            opts.inJustDecodeBounds = false;
            opts.inSampleSize = (int) scale;
            bitmap = BitmapFactory
                    .decodeStream(context.getContentResolver().openInputStream(uri), null, opts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * 对bitmap进行缩放适应<br>
     *
     * @param bitmap    原始bitmap
     * @param dstWidth  目标宽度
     * @param dstHeight 目标高度
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmapExact(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcWidth;
        int srcHeight;
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14560")) {
            return (Bitmap) change.ipc$dispatch("14560", new Object[]{bitmap, Integer.valueOf(dstWidth), Integer.valueOf(dstHeight)});
        }
        if (bitmap == null) {
            return null;
        }
        Bitmap dstbmp;
        srcWidth = bitmap.getWidth();
        srcHeight = bitmap.getHeight();
        // 计算缩放比例
        float scaleWidth = dstWidth / (float) srcWidth;
        float scaleHeight = dstHeight / (float) srcHeight;

        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleHeight);

        // 得到新的图片
        dstbmp = Bitmap.createBitmap(bitmap, 0, 0, srcWidth, srcHeight, matrix, true);
        // Same recycle rule as scaleBitmap: the input is freed only when createBitmap returned a
        // different object.
        if (null != bitmap && !bitmap.equals(dstbmp) && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
        return dstbmp;
    }

    /**
     * 对bitmap进行缩放适应宽度<br>
     *
     * @param bitmap 原始bitmap
     * @param width  目标宽度
     * @return 新的bitmap
     */
    public static Bitmap scaleBitmapToWidth(@Nullable Bitmap bitmap, int width) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14509")) {
            return (Bitmap) change.ipc$dispatch("14509", new Object[]{bitmap, Integer.valueOf(width)});
        }
        // A null input yields a new 1x1 ARGB_8888 bitmap, so callers always receive a non-null
        // result.
        if (bitmap == null) {
            return Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888);
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        // An equal width returns the same instance. This method never recycles its input, so the
        // caller still owns it.
        if (w == width) {
            return bitmap;
        }
        // 计算缩放比例
        float scaleWidth = ((float) width) / w;
        // 取得想要缩放的matrix参数
        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidth, scaleWidth);

        return Bitmap.createBitmap(bitmap, 0, 0, w, h, matrix, true);

    }

    /**
     * 通过bitmap的重复组合扩展宽度<br>
     *
     * @param width  目标宽度
     * @param bitmap 原始bitmap
     * @return 有填充的新的bitmap
     */
    public static Bitmap tileBitmapToWidth(int width, Bitmap bitmap) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14447")) {
            return (Bitmap) change.ipc$dispatch("14447", new Object[]{Integer.valueOf(width), bitmap});
        }
        // Ceiling division: width 250 with a 100-pixel tile gives (250+99)/100 = 3 copies, drawn
        // at x = 0, 100 and 200. The canvas clips the last copy at 250.
        int count = (width + bitmap.getWidth() - 1) / bitmap.getWidth();

        // The target keeps the tile's height and uses ARGB_8888, so transparent parts of the tile
        // stay transparent.
        Bitmap target = Bitmap.createBitmap(width, bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(target);
        for (int i = 0; i < count; ++i) {
            canvas.drawBitmap(bitmap, bitmap.getWidth() * i, 0, null);
        }
        return target;
    }

    /**
     * 压缩图片质量，使图片大小在100K以下<br>
     *
     * @param image
     * @return 返回类型<br>
     */
    public static Bitmap compressBitmapToLimit(Bitmap image) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14430")) {
            return (Bitmap) change.ipc$dispatch("14430", new Object[]{image});
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        int options = 100;
        // The loop ends once the integer kilobyte count is at most 100, which means under 103,424
        // bytes. The first pass encodes again at 100 before the first decrement, so the qualities
        // tried are 100, 100, 90, 80 and so on.
        while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
            baos.reset(); // 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;// 每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        // The decoded bitmap carries the JPEG loss and has no alpha; the input image is recycled
        // afterwards.
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);// 把ByteArrayInputStream数据生成图片
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (null != image && !image.isRecycled()) {
            image.recycle();
        }

        return bitmap;
    }

    /**
     * 压缩图片质量，使图片大小在100K以下,并进行抽样缩放<br>
     *
     * @param image
     * @return 返回类型<br>
     */
    public static Bitmap compressAndDecodeSampled(Bitmap image) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14528")) {
            return (Bitmap) change.ipc$dispatch("14528", new Object[]{image});
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
        // If the quality-100 JPEG is over 1024 kilobytes, it is re-encoded once at quality 50, and
        // the sampling below is computed from those encoded bytes.
        if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩
            baos.reset();// 重置baos即清空baos
            image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());// 把压缩后的数据baos存放到ByteArrayInputStream中
        BitmapFactory.Options newOpts = new BitmapFactory.Options();
        //开始读入图片，此时把options.inJustDecodeBounds 设回true了
        newOpts.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);
        newOpts.inJustDecodeBounds = false;
        int w = newOpts.outWidth;
        int h = newOpts.outHeight;
        // 想要缩放的目标尺寸
        float hh = 800f;
        float ww = 480f;
        float scale = 1;// 1表示不缩放
        // A landscape image wider than 480 scales by width/480 and a portrait image taller than
        // 800 by height/800; a square image stays at 1. For example, 1920x1080 gives 4 and
        // 1080x1920 gives 2.4, which truncates to 2.
        if (w > h && w > ww) {//如果宽度大的话根据宽度固定大小缩放
            scale = (float) (newOpts.outWidth / ww);//如果宽度大的话根据宽度固定大小缩放
        } else if (w < h && h > hh) {//如果高度高的话根据高度固定大小缩放
            scale = (float) (newOpts.outHeight / hh);//如果高度高的话根据高度固定大小缩放
        }
        scale = (int) scale;
        if (scale <= 0) {
            scale = 1;
        }

        newOpts.inSampleSize = (int) scale;// 设置缩放比例

        // A fresh stream over the same bytes is needed because the bounds pass has already read
        // the first one.
        isBm = new ByteArrayInputStream(baos.toByteArray());
        bitmap = BitmapFactory.decodeStream(isBm, null, newOpts);

        try {
            isBm.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (null != image && !image.isRecycled()) {
            image.recycle();
        }

        // The sampled bitmap then goes through the 100 KB quality loop, which also recycles it and
        // returns a newly decoded bitmap.
        return compressBitmapToLimit(bitmap);//压缩好比例大小后再进行质量压缩
    }

    /**
     * 对bitmap的资源文件进行缩放<br>
     *
     * @param context
     * @param resId   资源文件ID
     * @param width   目标宽度
     * @param height  目标高度
     * @return 新的bitmap
     */
    public static Bitmap decodeRawResourceScaled(Context context, int resId, int width,
                                                 int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "14416")) {
            return (Bitmap) change.ipc$dispatch("14416", new Object[]{context, Integer.valueOf(resId), Integer.valueOf(width), Integer.valueOf(height)});
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The resource is decoded at full ARGB_8888 and then passed to scaleBitmap, where only
        // width sets the final size.
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        options.inInputShareable = true;
        options.inPurgeable = true;
        InputStream is = context.getResources().openRawResource(resId);
        return scaleBitmap(BitmapFactory.decodeStream(is, null, options), width, height);
    }
}
