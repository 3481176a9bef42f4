/*
 * Captures the stage's rendered output into Bitmaps through an ImageReader. The desired size is
 * applied on the command queue, where it also sets the host canvas. capture() then, on the queue's
 * handler, replaces the reader, wraps its Surface as a render output and gives it to the host
 * along with that size. Each image the reader receives is copied into an ARGB_8888 Bitmap and
 * posted back to end the tracking action and reach the callback. release() clears the host binding
 * before closing the output and the reader.
 */
package com.taobao.taopai.stage;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.opengl.GraphicsDevice;
import com.taobao.taopai.opengl.RenderOutput;
import com.taobao.taopai.tracking.Trackers;
import com.taobao.tixel.android.graphics.BitmapNative;
import com.taobao.tixel.api.function.Consumer;
import com.taobao.tixel.logging.Log;

import java.nio.ByteBuffer;

public final class BitmapOutputExtension2 extends AbstractExtension {
    private static final String TAG = "BitmapOutputExtension";
    private final ExtensionHost host;//容器
    private int picWidth;
    private int picHeight;
    private ImageReader imageReader;
    /**
     * The output given to the host by the latest successful doCapture; release() closes it.
     */
    private RenderOutput currentOutput;

    private Consumer<Bitmap> captureCallback;

    protected final DefaultCommandQueue commandQueue;

    public BitmapOutputExtension2(ExtensionHost host) {
        this.host = host;

        this.commandQueue = host.getCommandQueue();
    }

    /**
     * 截图的宽高，内部已经切换到 commandQueue 的 gl 线程
     */
    public void setDesiredPicSize(int width, int height) {
        this.commandQueue.enqueue(() -> {
            doSetOutputSize(width, height);
        });
    }

    /**
     * 配置需要的输出宽高
     */
    private void doSetOutputSize(int width, int height) {
        // Zero until set; doCapture sizes both the reader and the host render output from these
        // values.
        this.picWidth = width;
        this.picHeight = height;

        //将输出尺寸设置到容器中
        this.host.setCanvasSize(width, height);

    }

    public void capture(String action) {
        this.captureAction = action;
        if (this.captureAction != null) {
            host.getTracker().sendActionBegin(this.captureAction);
        }
        // Runs on the command queue's handler thread, which also runs the reader listener and
        // delivers the result.
        this.commandQueue.getHandler().post(() -> doCapture());
    }

    public void capture() {
        capture(null);
    }

    @SuppressLint("WrongConstant")
    private void doCapture() {

        Handler handler = commandQueue.getHandler();

        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, handler);
            imageReader.close();
            imageReader = null;
        }

        // Only two images may be acquired at a time, so each one is closed right after its pixels
        // are copied.
        imageReader = ImageReader.newInstance(picWidth, picHeight, PixelFormat.RGBA_8888, 2);
        //1、注册 imageReader.setOnImageAvailableListener监听，当可获取图像数据时会回调 onImageAvailable 方法。
        imageReader.setOnImageAvailableListener(reader -> {
            //2、在onImageAvailable回调中，拿到imageReader.acquireNextImage方法返回的Image对象。
            Image image = guardedAcquireNextImage(reader);
            if (null == image) {
                return;
            }
            //3、将image中的二进制数据转成bitmap对象。
            int w = image.getWidth();
            int h = image.getHeight();
            //获取图像数据
            Image.Plane[] planes = image.getPlanes();
            Image.Plane plane0 = planes[0];
            ByteBuffer buffer = plane0.getBuffer();
            //首先获取每一个像素点占用的字节数
            int pixelStride = plane0.getPixelStride();
            //由于内存对齐，每行在buffer中的跨度可能大于 宽度*像素跨度
            int rowPaddingStride = plane0.getRowStride();

            //4、然后回调将Bitmap传递回去
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // The stride is in pixels. For example, 4352 / 4 = 1088 for a 1080-pixel row carrying
            // 8 padding pixels.
            BitmapNative.copyPixelsFromBufferByLine(bitmap, buffer, w, h, rowPaddingStride / pixelStride);

            // Posted rather than called directly, so the callback runs only after this listener
            // has returned and the image is closed.
            handler.post(() -> doCaptureResult(bitmap));

            buffer.clear();
            image.close();
        }, handler);

        //5、创建一个RenderOutput，绑定该imageReader使用的Surface
        GraphicsDevice device = this.commandQueue.getDevice();
        try {
            currentOutput = device.createWindowSurfaceRenderOutput(imageReader.getSurface());
        } catch (Exception e) {
            Log.e(TAG, "surface maybe invalid", e);
            return;
        }

        //6、将RenderOutput及输出尺寸设置到容器中
        host.setRenderOutput(currentOutput, picWidth, picHeight);
    }

    @Override
    public void release() {
        //解绑占用的目标Surface
        host.setRenderOutput(null, 0, 0);//unset
        //释放当前的RenderOutput
        if (currentOutput != null) {
            currentOutput.close();
            currentOutput = null;
        }
        if (null != imageReader) {
            imageReader.setOnImageAvailableListener(null, commandQueue.getHandler());
            imageReader.close();
            imageReader = null;
        }
    }

    public void setCaptureCallback(Consumer<Bitmap> captureCallback) {
        this.captureCallback = captureCallback;
    }

    /**
     * 回调返回截图结果
     */
    private void doCaptureResult(Bitmap bitmap) {
        if (this.captureAction != null) {
            host.getTracker().sendActionEnd(this.captureAction);
        }
        if (null != captureCallback) {
            captureCallback.accept(bitmap);
        }
    }

    @Nullable
    private static Image guardedAcquireNextImage(@NonNull ImageReader reader) {
        try {
            return reader.acquireNextImage();
        } catch (Throwable e) {
            Trackers.sendError(0, e);
            return null;
        }
    }

    /**
     * Shared by capture and doCaptureResult; a later capture replaces it before an earlier result
     * arrives.
     */
    private String captureAction = null;
}
