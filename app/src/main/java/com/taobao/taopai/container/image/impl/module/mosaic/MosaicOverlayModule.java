/*
 * Renders the mosaic overlay for a page as a bitmap. The page image is pixelated, and that
 * pixelated copy is kept only where the saved brush strokes run; everything else is transparent.
 * merge rebuilds the stroke paths from a DrawingTrack draft, draws them into a mask, and
 * composites the pixelated copy through that mask before handing the result to the callback.
 * generateMosaicBitmap builds the pixelated copy, and Segment pairs each rebuilt path with its
 * paint. The module also creates the overlay fragment and holds the group that the fragment
 * reaches through getModuleGroup.
 */
package com.taobao.taopai.container.image.impl.module.mosaic;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.CornerPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.ImageMergeCallback;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.container.module.CustomModule;
import com.taobao.taopai.container.module.fragment.CustomFragment;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.shape.PathShape2D;
import com.taobao.tixel.dom.v1.DrawingTrack;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;

public class MosaicOverlayModule extends CustomModule {
    MosaicModuleGroup mModuleGroup;

    @Override
    protected CustomFragment createFragment() {
        return new MosaicOverlayFragment();
    }

    public MosaicModuleGroup getModuleGroup() {
        return mModuleGroup;
    }

    public void setModuleGroup(MosaicModuleGroup moduleGroup) {
        mModuleGroup = moduleGroup;
    }

    @Override
    public void merge(final int pageIndex, final Context context, final int width, final int height, final Object draft, final ImageMergeCallback callback) {
        // Any other draft type produces no bitmap and never calls the callback.
        if (draft instanceof DrawingTrack) {
            // The mosaic and mask are drawn from the origin of this canvas. Any area the scaled
            // image does not cover stays transparent.
            final Bitmap resultBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            // The source is loaded at the size BitmapSizeUtil gives, not at width by height.
            // generateMosaicBitmap rescales it later.
            final BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(context);
            ImageOptions imageOptions = new ImageOptions.Builder()
                    .override(bitmapSize.getWidth(), bitmapSize.getHeight())
                    .build();
            ImageSupport
                    .getImageBitmap(getEditorSession().getImageEditor().getImagePath(pageIndex), imageOptions)
                    .subscribe(drawable -> {
                        Bitmap bitmap = drawable.getBitmap();
                        // Without a bitmap, the work ends and the callback is never called.
                        if (bitmap == null) {
                            return;
                        }
                        List<Segment> segment = new ArrayList<>();
                        // These stroke settings are shared by every segment paint. The same paint
                        // later draws the two bitmaps, where its xfermode is what matters.
                        Paint filterPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
                        filterPaint.setStyle(Paint.Style.STROKE);
                        filterPaint.setAntiAlias(true);
                        float strokeWidth = 0;
                        filterPaint.setStrokeJoin(Paint.Join.ROUND);
                        filterPaint.setStrokeCap(Paint.Cap.ROUND);
                        // A radius of 10 rounds the corners between the straight lines the points
                        // become.
                        filterPaint.setPathEffect(new CornerPathEffect(10));

                        for (Node shape : ((DrawingTrack) draft).getChildNodes()) {
                            if (!(shape instanceof PathShape2D)) {
                                continue;
                            }
                            PathShape2D path = (PathShape2D) shape;
                            // The shared paint's width changes for each path, so the copy below
                            // keeps this segment's own width.
                            strokeWidth = path.getStrokeWidth();
                            filterPaint.setStrokeWidth(strokeWidth);
                            Paint paint = new Paint(filterPaint);

                            // Points are stored as flat triples, and only the first two values of
                            // each, x and y, are used. With 7 floats, 7 / 3 = 2 points are read
                            // and the last float is dropped.
                            float[] data = (float[]) path.getPath().getObjectProperty(0x100);
                            Path graphicsPath = new Path();
                            if (data != null && data.length > 0) {
                                for (int i = 0; i < data.length / 3; i++) {
                                    // The first point starts the path and each later point adds a
                                    // straight line. Absent or empty data leaves an empty path
                                    // that draws nothing.
                                    if (0 == i) {
                                        graphicsPath.moveTo(data[i * 3], data[i * 3 + 1]);
                                    } else {
                                        graphicsPath.lineTo(data[i * 3], data[i * 3 + 1]);
                                    }
                                }
                            }
                            Segment tempSegment = new Segment(graphicsPath, paint);
                            segment.add(tempSegment);
                        }

                        // The cell size comes from a dimension resource. The pixelated copy is
                        // scaled to width, so its height follows the image's aspect ratio.
                        Bitmap gridBitmap = generateMosaicBitmap(width, height, bitmap, context.getResources().getDimensionPixelSize(R.dimen.taopai_mosaic_default_grid_width));
                        // The mask matches the grid size. Strokes draw in the paint's default
                        // opaque black, so only their alpha matters.
                        Bitmap maskBitmap = Bitmap.createBitmap(gridBitmap.getWidth(), gridBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                        Canvas maskCanvas = new Canvas(maskBitmap);
                        for (Segment seg : segment) {
                            maskCanvas.drawPath(seg.path, seg.paint);
                        }

                        Canvas canvas = new Canvas(resultBitmap);
                        // Clears the result to transparent before compositing.
                        canvas.drawARGB(0, 0, 0, 0);
                        canvas.drawBitmap(gridBitmap, 0, 0, filterPaint);
                        // DST_IN keeps the mosaic only where the mask has alpha and scales it by
                        // that alpha, so pixels outside every stroke become transparent.
                        filterPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
                        canvas.drawBitmap(maskBitmap, 0, 0, filterPaint);
                        filterPaint.setXfermode(null);
                        canvas.save();

                        // 释放临时资源
                        maskBitmap.recycle();
                        // Only the temporary bitmaps are recycled. resultBitmap is passed to the
                        // callback and left alive.
                        gridBitmap.recycle();
                        if (callback != null) {
                            callback.onMerged(resultBitmap);
                        }

                    });
        }
    }

    // Scales the source to the given width and fills each lattice cell with the colour of its top-left pixel
    private Bitmap generateMosaicBitmap(int width, int height, Bitmap srcBitmap, int lattice) {
        // Stays null when the inputs fail the check below.
        Bitmap resultBmp = null;
        try {
            if (width > 0 && height > 0 && srcBitmap != null && !srcBitmap.isRecycled()) {
                // For example, a 1000x800 source with width 500 gives scale 0.5 and a 500x400
                // copy. At scale 1 the source is used as it is.
                float scale = 1.0f * width / srcBitmap.getWidth();
                if (scale != 1.0f) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(scale, scale);
                    srcBitmap = Bitmap.createBitmap(srcBitmap, 0, 0, srcBitmap.getWidth(), srcBitmap.getHeight(), matrix, false);
                }
                // The height passed in is replaced by the scaled height, so the result keeps the
                // source's aspect ratio.
                width = srcBitmap.getWidth();
                height = srcBitmap.getHeight();
                resultBmp = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(resultBmp);
                Paint paint = new Paint();
                paint.setAntiAlias(true);
                // Rounding up covers a partial last cell. Width 500 with lattice 30 gives 17
                // columns, and after the clamp below the last column spans x 480 to 500.
                int columns = (int) Math.ceil(1.0f * width / lattice);
                int rows = (int) Math.ceil(1.0f * height / lattice);
                for (int column = 0; column < columns; column++) {
                    for (int row = 0; row < rows; row++) {
                        int x = column * lattice;
                        int y = row * lattice;
                        int right = column * lattice + lattice;
                        if (right > width) {
                            right = width;
                        }
                        int bottom = row * lattice + lattice;
                        if (bottom > height) {
                            bottom = height;
                        }
                        // The top-left corner is always inside the bitmap, because rounding up
                        // stops the loops before any cell would start at or past the edge.
                        int pixel = srcBitmap.getPixel(x, y);
                        Rect rect = new Rect(x, y, right, bottom);
                        paint.setColor(pixel);
                        canvas.drawRect(rect, paint);
                    }
                }
            }
        } catch (OutOfMemoryError outOfMemoryError) {
            outOfMemoryError.printStackTrace();
            return null;
        }
        return resultBmp;
    }

    /**
     * A mutable pair of a rebuilt stroke path and the paint, with its own stroke width, that draws
     * it into the mask.
     */
    public static class Segment {
        public Path path;
        public Paint paint;

        public Segment(Path path, Paint paint) {
            this.path = path;
            this.paint = paint;
        }
    }
}
