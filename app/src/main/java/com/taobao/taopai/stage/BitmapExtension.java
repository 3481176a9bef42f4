/*
 * Feeds a still Bitmap into the extension host as its source image and, when a VisionWorker is
 * given, as vision input too. The setBitmap overloads capture orientation, crop and render
 * timestamp, then hop onto the host's command queue, where doSetImage derives the output size and
 * a transform matrix and doSendImage draws the bitmap through that matrix into the image host's
 * SurfaceTexture. Vision results are re-posted to the command queue and accepted only if their
 * sequence matches the latest request. When the image becomes ready, the host is either notified
 * or asked for a frame stamped with renderTimestamp.
 */
package com.taobao.taopai.stage;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.media.ExifInterface;
import android.view.Surface;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;
import com.taobao.taopai.media.TimedImage;
import com.taobao.taopai.opengl.DefaultCommandQueue;
import com.taobao.taopai.stage.content.ResourceView;
import com.taobao.tixel.graphics.OrientationSupport;
import com.taobao.tixel.logging.Log;
import com.taobao.tixel.vision.VisionWorker;

public final class BitmapExtension extends AbstractExtension implements OnReadyStateChangedCallback {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    private static final String TAG = "BitmapExtension";

    private final ExtensionHost host;
    /**
     * Optional; when null, no vision data is published to the host and nothing is enqueued for
     * analysis.
     */
    private final VisionWorker visionWorker;
    /**
     * Holds the latest vision result together with the sequence of the request it answers.
     */
    private final DataHost visionData;

    /**
     * Created in onCreate and nulled in onDestroy; doSendImage does nothing while it is null, so a
     * bitmap set before onCreate is drawn when onCreate calls doSendImage.
     */
    private SurfaceTextureImageHost image;
    private Bitmap bitmap;
    private int orientation = ExifInterface.ORIENTATION_UNDEFINED;
    private int width;
    private int height;
    /**
     * Reused across calls; a rect with zero width or height means no crop.
     */
    private final Rect cropRect = new Rect();
    private final Matrix transform = new Matrix();

    private float renderTimestamp = 0;
    /**
     * Incremented for each bitmap applied; sent to the vision worker as the image timestamp.
     */
    private long sequence = 0;

    static {
        ReportUtil.addClassCallTime(-1561940295);
        ReportUtil.addClassCallTime(-2040220459);
    }

    public BitmapExtension(@NonNull ExtensionHost host, @Nullable VisionWorker visionWorker) {
        this.host = host;
        this.visionWorker = visionWorker;
        this.visionData = new DataHost();
    }

    @Override
    protected void onCreate() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177727")){
            change.ipc$dispatch("177727", new Object[]{this});
            return ;
        }


        // The image host is created and handed to the host before doSendImage runs, because
        // doSendImage returns early without it.
        final DefaultCommandQueue commandQueue = host.getCommandQueue();
        this.image = new SurfaceTextureImageHost(commandQueue, this);
        host.setSourceImage(this.image);
        if (this.visionWorker != null) {
            host.setVisionData(this.visionData);
        }
        doSendImage();
    }

    @Override
    protected void onDestroy() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177731")){
            change.ipc$dispatch("177731", new Object[]{this});
            return ;
        }


        // The host is detached from the image before the image is released, and the field is
        // nulled so later doSendImage calls do nothing.
        host.setSourceImage(null);
        image.release();
        image = null;
    }

    @Override
    protected void onFrameExit() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177736")){
            change.ipc$dispatch("177736", new Object[]{this});
            return ;
        }


        // Precondition: onCreate has run and onDestroy has not, since image is used without a null
        // check; a dirty image is cleared and a new frame is requested.
        if (image.isDirty()) {
            image.doClear();
            scheduleFrame();
        }
    }

    @Override
    protected void release() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177758")){
            change.ipc$dispatch("177758", new Object[]{this});
            return ;
        }


        // Only the vision worker is released here; the image host is released in onDestroy.
        if (null != visionWorker) {
            visionWorker.release();
        }
    }

    public void setBitmap(Bitmap bitmap) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177777")){
            change.ipc$dispatch("177777", new Object[]{this, bitmap});
            return ;
        }


        // The shorter overloads all end in the five-argument form, which gives orientation
        // ORIENTATION_NORMAL, no crop and render timestamp 0 when not supplied.
        setBitmap(bitmap, null);
    }

    public void setBitmap(Bitmap bitmap, @Nullable Rect cropRect) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177783")){
            change.ipc$dispatch("177783", new Object[]{this, bitmap, cropRect});
            return ;
        }


        setBitmap(bitmap, ExifInterface.ORIENTATION_NORMAL, cropRect);
    }

    public void setBitmap(Bitmap bitmap, int orientation) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177791")){
            change.ipc$dispatch("177791", new Object[]{this, bitmap, orientation});
            return ;
        }


        setBitmap(bitmap, orientation, null);
    }

    public void setBitmap(Bitmap bitmap, int orientation, @Nullable Rect cropRect) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177805")){
            change.ipc$dispatch("177805", new Object[]{this, bitmap, orientation, cropRect});
            return ;
        }


        setBitmap(bitmap, orientation, cropRect, 0.0f);
    }

    public void setBitmap(final Bitmap bitmap, final int orientation, @Nullable Rect cropRect, final float renderTimestamp) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177819")){
            change.ipc$dispatch("177819", new Object[]{this, bitmap, orientation, cropRect, renderTimestamp});
            return ;
        }


        // The timestamp is stored on the calling thread at once while the image is applied later
        // on the command queue, so a frame scheduled in between can carry the new timestamp with
        // the old image.
        this.renderTimestamp = renderTimestamp;

        // Crop bounds are copied into ints now, so the caller may change its Rect after this
        // returns; a null crop becomes 0,0,0,0, which doSetImage reads as no crop.
        final int cropLeft  = null != cropRect ? cropRect.left : 0;
        final int cropTop    = null != cropRect ? cropRect.top : 0;
        final int cropRight = null != cropRect ? cropRect.right : 0;
        final int cropBottom = null != cropRect ? cropRect.bottom : 0;

        host.getCommandQueue().enqueue(() -> {
            IpChange lambdaChange = $ipChange;
            if(AndroidInstantRuntime.support(lambdaChange, "177708")){
                lambdaChange.ipc$dispatch("177708", new Object[]{this, bitmap, orientation, cropLeft, cropTop, cropRight, cropBottom});
                return ;
            }
            doSetImage(bitmap, orientation, cropLeft, cropTop, cropRight, cropBottom);
        });
    }

    private void doSetImage(Bitmap bitmap, int orientation, int cropLeft, int cropTop, int cropRight, int cropBottom) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177648")){
            change.ipc$dispatch("177648", new Object[]{this, bitmap, orientation, cropLeft, cropTop, cropRight, cropBottom});
            return ;
        }


        // Each new image gets a new sequence, which doSendImage passes to the vision worker.
        ++sequence;
        this.bitmap = bitmap;
        this.orientation = orientation;

        // orientation and crop
        this.cropRect.set(cropLeft, cropTop, cropRight, cropBottom);

        final int bitmapWidth = bitmap.getWidth();
        final int bitmapHeight = bitmap.getHeight();
        // A crop with positive area sets the output size directly and is applied after rotation,
        // so it is in rotated coordinates; otherwise, if OrientationSupport says the orientation
        // swaps axes, a 400x300 bitmap yields a 300x400 output.
        if (this.cropRect.width() > 0 && this.cropRect.height() > 0) {
            this.width = this.cropRect.width();
            this.height = this.cropRect.height();
        } else if (OrientationSupport.shouldSwapWidthAndHeight(orientation)) {
            this.width = bitmapHeight;
            this.height = bitmapWidth;
        } else {
            this.width = bitmapWidth;
            this.height = bitmapHeight;
        }

        // The matrix is built from the bitmap's own size, since its pivots are the bitmap centre.
        setMatrix(this.transform, orientation, this.cropRect, bitmapWidth, bitmapHeight);
        doSendImage();
    }

    private void doSendImage() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177548")){
            change.ipc$dispatch("177548", new Object[]{this});
            return ;
        }


        // Both the image host and a bitmap are required, so this is a no-op before onCreate, after
        // onDestroy or before any setBitmap.
        if (null == this.image) {
            return;
        }
        if (null == this.bitmap) {
            return;
        }

        // Old image content and the old vision result are both cleared before the new bitmap is
        // sent.
        this.image.doClear();
        this.visionData.doClear();
        if (null != this.visionWorker) {
            // The worker's returned sequence is stored so that only the result for this request is
            // accepted later.
            TimedImage image = new TimedImage<>(this.bitmap, (r, ref) -> {
                IpChange lambdaChange = $ipChange;
                if(AndroidInstantRuntime.support(lambdaChange, "177687")){
                    lambdaChange.ipc$dispatch("177687", new Object[]{r, ref});
                }
            });
            image.setTimestamp(sequence);
            image.setOrientation(orientation);
            final long seq = this.visionWorker.enqueueImage(image, this::onVisionResult);
            this.visionData.setSequence(seq);
        }
        SurfaceTexture texture = this.image.getSurfaceTexture();
        // The buffer matches the output size so the transformed bitmap fills it; a new Surface is
        // created for every send and released at the end.
        texture.setDefaultBufferSize(width, height);
        Surface surface = new Surface(texture);
        // Drawing failures are logged and swallowed; the Surface is still released after the try.
        try {
            Canvas canvas = surface.lockCanvas(null);
            try {
                canvas.drawBitmap(this.bitmap, this.transform, null);
            } finally {
                surface.unlockCanvasAndPost(canvas);
            }
        } catch (Exception ex) {
            Log.e(TAG, "", ex);
        }
        surface.release();
    }

    private void onVisionResult(final ResourceView res, final long sequence) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177745")){
            change.ipc$dispatch("177745", new Object[]{this, res, sequence});
            return ;
        }


        // The result is re-posted to the command queue so visionData is only updated there, like
        // the image path.
        host.getCommandQueue().enqueue(() -> {
            IpChange lambdaChange = $ipChange;
            if(AndroidInstantRuntime.support(lambdaChange, "177698")){
                lambdaChange.ipc$dispatch("177698", new Object[]{this, res, sequence});
                return ;
            }
            doVisionResult(res, sequence);
        });
    }

    private void doVisionResult(final ResourceView res, final long sequence) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177672")){
            change.ipc$dispatch("177672", new Object[]{this, res, sequence});
            return ;
        }


        // Stale results are dropped: with a stored sequence of 6, a late result for 5 is ignored
        // and the host is not notified.
        if (sequence == this.visionData.getSequence()) {
            this.visionData.set(res, sequence);
            host.notifyProgress();
        }
    }

    @Override
    public void onReadyStateChanged(Object ref) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177741")){
            change.ipc$dispatch("177741", new Object[]{this, ref});
            return ;
        }

        // Nothing happens until the image is ready; then a frame already pending only gets a
        // progress notification, otherwise a new frame is scheduled.
        if (!this.image.isReady()) {
            return;
        }
        if (host.hasPendingFrame()) {
            host.notifyProgress();
        } else {
            scheduleFrame();
        }
    }

    private void scheduleFrame() {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177768")){
            change.ipc$dispatch("177768", new Object[]{this});
            return ;
        }


        // The frame's output timestamp is the last renderTimestamp given to setBitmap, which is 0
        // unless the five-argument overload set it.
        ScheduleData schedule = new ScheduleData();
        schedule.outTimestamp = this.renderTimestamp;
        host.scheduleFrame(schedule);
    }

    private static void setMatrix(Matrix matrix, int orientation, final Rect crop, int width, int height) {
        IpChange change = $ipChange;
        if(AndroidInstantRuntime.support(change, "177831")){
            change.ipc$dispatch("177831", new Object[]{matrix, orientation, crop, width, height});
            return ;
        }


        // Pivots are the bitmap centre; the cases from 5 to 8 move that centre to the origin,
        // rotate, then shift by (offsetY, offsetX) so the rotated image starts at 0,0 in the
        // swapped frame.
        final float offsetX = width / 2.0f;
        final float offsetY = height / 2.0f;

        matrix.reset();
        switch (orientation) {
            case ExifInterface.ORIENTATION_FLIP_HORIZONTAL: // 2
                matrix.postScale(-1, 1, offsetX, 0); // left-right mirror
                break;
            case ExifInterface.ORIENTATION_ROTATE_180: // 3
                matrix.postRotate(180, offsetX, offsetY);
                break;
            case ExifInterface.ORIENTATION_FLIP_VERTICAL: // 4
                matrix.postScale(1, -1, 0, offsetY); // top-bottom mirror
                break;
            case ExifInterface.ORIENTATION_TRANSPOSE: // 5: mirror + rotate right
                matrix.postTranslate(-offsetX, -offsetY); // offset to center
                matrix.postRotate(270);
                matrix.postScale(1, -1); // mirror
                matrix.postTranslate(offsetY, offsetX);
                break;
            case ExifInterface.ORIENTATION_ROTATE_90: // 6: rotate right
                // For a 400x300 bitmap, the centre (200,150) goes to the origin, the 90-degree
                // turn makes the image span x -150..150 and y -200..200, and translating by
                // (150,200) lands it in 0..300 by 0..400.
                matrix.postTranslate(-offsetX, -offsetY); // offset to center
                matrix.postRotate(90);
                matrix.postTranslate(offsetY, offsetX);
                break;
            case ExifInterface.ORIENTATION_TRANSVERSE: // 7: mirror + rotate left
                matrix.postTranslate(-offsetX, -offsetY);
                matrix.postRotate(90);
                matrix.postScale(1, -1); // mirror
                matrix.postTranslate(offsetY, offsetX);
                break;
            case ExifInterface.ORIENTATION_ROTATE_270: // 8: rotate left
                matrix.postTranslate(-offsetX, -offsetY);
                matrix.postRotate(270);
                matrix.postTranslate(offsetY, offsetX);
                break;

            case ExifInterface.ORIENTATION_UNDEFINED: // 0
            case ExifInterface.ORIENTATION_NORMAL: // 1
            default:
                break;
        }
        // Cropping is a final translate in output space, so crop.left and crop.top become the
        // origin and the buffer size set in doSetImage cuts off the rest.
        if (crop.width() > 0 && crop.height() > 0) {
            matrix.postTranslate(-crop.left, -crop.top); // crop
        }
    }
}
