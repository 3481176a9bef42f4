/*
 * Turns a YUV frame, held in a reference-counted ByteBuffer, into an ARGB Bitmap off the main
 * thread, then crops and rotates it and compresses it to a file or a byte array. Callers set
 * input, crop, rotation and output through the setters before execute; setInput is required.
 * doInBackground calls getInput, which makes a RenderScript context for doConversion and destroys
 * it afterwards. It then publishes the decoded bitmap as progress and writes the output. The
 * result Object is the output File, the compressed bytes, or the Exception that stopped the work,
 * so its receiver must check the type.
 */
package com.taobao.taopai.bitmap;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicYuvToRGB;
import android.renderscript.Type;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.ref.AtomicRefCounted;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;

public class BitmapExportTask extends AsyncTask<Void,Bitmap,Object> {
    private static transient IpChange $ipChange;

    /**
     * Holds the application context taken in the constructor, so a pending task does not keep an
     * Activity reachable.
     */
    private final @SuppressLint("StaticFieldLeak") Context context;
    /**
     * newInputAllocation reads this buffer's backing array. The buffer must therefore be
     * array-backed, because ByteBuffer.array throws otherwise, and it must hold the whole frame.
     */
    private AtomicRefCounted<ByteBuffer> image;
    private int width;
    private int height;
    /**
     * YUV format code given to Type.Builder.setYuvFormat together with width and height.
     */
    private int format;

    /**
     * An empty rect, which is the default, selects the full width×height frame.
     */
    private final Rect crop = new Rect();
    /**
     * Measured in degrees. 90 and 270 swap the output width and height; any other value keeps
     * them, while the matrix still rotates by that value.
     */
    private int rotation = 0;

    /**
     * Unless setOutput is called, the output is PNG at quality 100.
     */
    private Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.PNG;
    private int quality = 100;

    /**
     * When this is null, the task returns the compressed bytes instead of writing a file.
     */
    private File outputPath;

    static {
        ReportUtil.addClassCallTime(-482131838);
    }

    public BitmapExportTask(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setInput(
            AtomicRefCounted<ByteBuffer> image,
            int width, int height, int format
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177112")) {
            change.ipc$dispatch("177112", new Object[]{this, image, width, height, format});
            return;
        }
        this.image = image;
        this.width = width;
        this.height = height;
        this.format = format;
    }

    public void setCrop(int left,int top,int right,int bottom) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177086")) {
            change.ipc$dispatch("177086", new Object[]{this, left, top, right, bottom});
            return;
        }
        this.crop.set(left, top, right, bottom);
    }

    public void setRotation(int rotation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177194")) {
            change.ipc$dispatch("177194", new Object[]{this, rotation});
            return;
        }
        this.rotation = rotation;
    }

    public void setOutput(
            Bitmap.CompressFormat format,
            int quality
    ) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177169")) {
            change.ipc$dispatch("177169", new Object[]{this, format, quality});
            return;
        }
        this.compressFormat = format;
        this.quality = quality;
    }

    public void setOutputPath(File path) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177184")) {
            change.ipc$dispatch("177184", new Object[]{this, path});
            return;
        }
        this.outputPath = path;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177053")) {
            return change.ipc$dispatch("177053", new Object[]{this, voids});
        }
        Bitmap image;
        try {
            // A failed conversion is returned as the result rather than thrown, and nothing is
            // published.
            image = getInput();
        } catch (Exception ex) {
            return ex;
        }
        // The decoded bitmap reaches onProgressUpdate before compression, so a listener receives
        // it even if writing later fails.
        publishProgress(image);
        try {
            if (null != outputPath) {
                doFileOutput(image, outputPath);
                return outputPath;
            } else {
                return doByteArrayOutput(image);
            }
        } catch (Exception ex) {
            return ex;
        }
    }

    private byte[] doByteArrayOutput(Bitmap image) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177004")) {
            return (byte[]) change.ipc$dispatch("177004", new Object[]{this, image});
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(
                this.compressFormat,
                this.quality,
                baos
        );
        return baos.toByteArray();
    }

    private void doFileOutput(
            Bitmap bitmap,
            File output
    ) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177039")) {
            change.ipc$dispatch("177039", new Object[]{this, bitmap, output});
            return;
        }
        // The stream is closed in finally whether or not compress throws.
        FileOutputStream fos = new FileOutputStream(output);
        try {
            bitmap.compress(
                    this.compressFormat,
                    this.quality,
                    fos
            );
        } finally {
            fos.close();
        }
    }

    private Bitmap getInput() throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177069")) {
            return (Bitmap) change.ipc$dispatch("177069", new Object[]{this});
        }
        // A new RenderScript context is made for each export and destroyed in finally, even when
        // the conversion throws.
        RenderScript rs = RenderScript.create(context);
        try {
            return doConversion(rs);
        } finally {
            rs.destroy();
        }
    }

    private Bitmap doConversion(RenderScript rs) throws Exception {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177016")) {
            return (Bitmap) change.ipc$dispatch("177016", new Object[]{this, rs});
        }
        int left;
        int top;
        int right;
        int bottom;
        if (crop.isEmpty()) {
            left = top = 0;
            right = width;
            bottom = height;
        } else {
            left = crop.left;
            top = crop.top;
            right = crop.right;
            bottom = crop.bottom;
        }

        // The whole frame is converted at full width×height; cropping is done afterwards by the
        // matrix draw.
        Allocation inputAlloc = newInputAllocation(rs);
        ScriptIntrinsicYuvToRGB yuv2rgba = ScriptIntrinsicYuvToRGB.create(
                rs,
                Element.RGBA_8888(rs)
        );
        Bitmap canvas = Bitmap.createBitmap(
                width,
                height,
                Bitmap.Config.ARGB_8888
        );
        Allocation outputAlloc = Allocation.createFromBitmap(
                rs,
                canvas
        );
        yuv2rgba.setInput(inputAlloc);
        yuv2rgba.forEach(outputAlloc);

        outputAlloc.copyTo(canvas);

        yuv2rgba.destroy();
        inputAlloc.destroy();
        outputAlloc.destroy();

        // For example, a 1920×1080 frame with an empty crop gives cropWidth 1920 and cropHeight
        // 1080.
        int cropWidth = right - left;
        int cropHeight = bottom - top;

        int imageWidth;
        int imageHeight;
        if (
                rotation == 90
                        || rotation == 270
        ) {
            imageWidth = cropHeight;
            imageHeight = cropWidth;
        } else {
            imageWidth = cropWidth;
            imageHeight = cropHeight;
        }

        // With no crop and no rotation, the converted frame is returned as it is.
        if (
                width == cropWidth
                        && height == cropHeight
                        && rotation == 0
        ) {
            return canvas;
        } else {
            Bitmap result = Bitmap.createBitmap(
                    imageWidth,
                    imageHeight,
                    Bitmap.Config.ARGB_8888
            );

            // The crop centre is moved to the origin, rotated, then moved to the output centre.
            // Take a 1920×1080 frame, no crop and rotation 90: translate by (-960,-540), rotate,
            // then translate by (540,960), which yields 1080×1920. Pixels outside the crop fall
            // outside result and are clipped.
            Matrix m = new Matrix();
            m.setTranslate(
                    -(left + right) / 2,
                    -(top + bottom) / 2
            );
            m.postRotate(rotation);
            m.postTranslate(
                    imageWidth / 2,
                    imageHeight / 2
            );

            Canvas c = new Canvas(result);
            c.drawBitmap(canvas, m, null);

            // The full-frame bitmap is recycled because only result is returned.
            canvas.recycle();
            return result;
        }
    }

    private Allocation newInputAllocation(RenderScript rs) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "177078")) {
            return (Allocation) change.ipc$dispatch("177078", new Object[]{this, rs});
        }
        // The whole backing array is copied, so its length must fit the allocation made for
        // width×height in this format.
        byte[] data = image.get().array();

        Allocation inputAlloc = Allocation.createTyped(
                rs,
                new Type.Builder(
                        rs,
                        Element.YUV(rs)
                ).setYuvFormat(format)
                        .setX(width)
                        .setY(height)
                        .create(),
                Allocation.USAGE_SCRIPT
        );
        inputAlloc.copyFrom(data);
        return inputAlloc;
    }
}
