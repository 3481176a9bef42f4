/*
 * Renders each edited page into one flat bitmap, stores it in the disk cache and returns all
 * results in a single callback. handle submits one job per page to a shared pool. Each job calls
 * captureBitmap, which layers the GPU-filtered image, the mosaic, the graffiti strokes and the
 * scaled stickers onto one bitmap, and then records the stored path. The last job to finish sorts
 * the list and posts it to the Handler's thread. Capture also sets the filter, graffiti and
 * sticker usage flags as a side effect.
 */
package com.taobao.android.pissarro.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.os.Handler;
import android.view.View;

import com.taobao.android.pissarro.album.fragment.ImageMultipleEditFragment;
import com.taobao.android.pissarro.disk.DiskLruCacheHelper;
import com.taobao.android.pissarro.external.Image;
import com.taobao.android.pissarro.util.Constants;
import com.taobao.android.pissarro.util.GPUImageFilterTools;
import com.taobao.android.pissarro.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.android.pissarro.view.feature.impl.GraffitiFeature;
import com.taobao.android.pissarro.view.feature.impl.MosaicFeature;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class EffectManager {
    public interface OnCompleteListener {
        void onComplete(List<Image> path);
    }

    /**
     * Shared across instances; jobs beyond the four core threads wait in the unbounded queue.
     */
    static final ExecutorService mExecutor = new ThreadPoolExecutor(
            4,
            200,
            0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new NamedThreadFactory("pissarro-effectmanger-pool"));
    private Context mContext;
    private Object mLockObj = new Object();
    /**
     * Bound to the Looper of the thread that builds the manager, so it must be built on a thread
     * that has one, normally the main thread; the listener runs on that thread.
     */
    private Handler mHandler = new Handler();

    public EffectManager(Context context) {
        mContext = context;
    }

    /**
     * An empty list submits no jobs, so the listener is never called.
     */
    public void handle(final List<ImageMultipleEditFragment.PageItem> items, final OnCompleteListener listener) {
        final List<Image> mHandledList = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) {
            final ImageMultipleEditFragment.PageItem item = items.get(i);
            final Image image = new Image();
            // The index is set as the sequence before the job starts, because jobs may finish in
            // any order across the pool threads.
            image.setSequence(i);
            mExecutor.execute(new Runnable() {

                @Override
                public void run() {
                    Bitmap bitmap = captureBitmap(item);
                    // currentTimeMillis plus the Runnable's hashCode, added as numbers, names the
                    // cache entry.
                    String name = String.valueOf(System.currentTimeMillis() + hashCode());
                    image.setPath(DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, name));

                    // Only the job whose add makes the count equal items.size() sorts and
                    // delivers, so the listener fires once.
                    synchronized (mLockObj) {
                        mHandledList.add(image);
                        if (mHandledList.size() == items.size()) {
                            Collections.sort(mHandledList);
                            runOnMainThread(mHandledList, listener);
                        }
                    }
                }
            });
        }
    }

    /**
     * Snapshot of one sticker view: its bitmap, its transform and its top-left point in view
     * coordinates.
     */
    public static class StickerEntity {
        public Bitmap bitmap;
        public Matrix matrix;
        public Point leftTopPoint;
    }

    /**
     * Layers are drawn in a fixed order: GPU capture, mosaic composite, graffiti paths, then
     * stickers, so later layers cover earlier ones. Any exception or out-of-memory error falls
     * back to the view's getBitmap result.
     */
    public static Bitmap captureBitmap(ImageMultipleEditFragment.PageItem item) {
        GPUImageFilterTools.FilterType filterType = item.filterType;
        FeatureGPUImageView featureGPUImageView = item.getGPUImageView();
        Bitmap bitmap = null;
        try {
            if (filterType != GPUImageFilterTools.FilterType.NORMAL) {
                Constants.Statictis.setIsUsageFilter(true);
            }
            bitmap = featureGPUImageView.capture();
            // The overlays below are all drawn onto this bitmap through the canvas.
            Bitmap canvasBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas = new Canvas(canvasBitmap);
            MosaicFeature mosaicFeature = featureGPUImageView.getMosaicFeature();
            if (null != mosaicFeature) {
                Bitmap mosaicBitmap = mosaicFeature.getCompositeBitmap();
                if (null != mosaicBitmap) {
                    canvas.drawBitmap(mosaicBitmap, 0, 0, null);
                }
            }
            GraffitiFeature graffitiFeature = featureGPUImageView.getGraffitiFeature();
            if (null != graffitiFeature) {
                List<GraffitiFeature.Segment> segments = graffitiFeature.getSegments();
                // The graffiti flag is set only when at least one segment was drawn.
                if (!com.taobao.android.pissarro.util.Collections.isEmpty(segments)) {
                    for (GraffitiFeature.Segment segment : segments) {
                        canvas.drawPath(segment.getPath(), segment.getPaint());
                    }

                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            List<StickerEntity> stickerList = getStickerEntities(featureGPUImageView);
            // Without stickers the canvas bitmap is returned here, before the sticker flag is set.
            if (stickerList.isEmpty()) {
                return canvasBitmap;
            }

            Constants.Statictis.setIsUsageSticker(true);

            // Maps view coordinates to bitmap pixels using the larger of the two ratios: a
            // 2160x2880 capture in a 1080x1200 view gives max(2.0, 2.4) = 2.4.
            float factor = Math.max(1.0f * canvasBitmap.getWidth() / featureGPUImageView.getWidth(), 1.0f * canvasBitmap.getHeight() / featureGPUImageView.getHeight());
            for (StickerEntity entity : stickerList) {
                Bitmap src = entity.bitmap;
                Matrix matrix = entity.matrix;
                // The scale is appended after the sticker's own transform, so its rotation and
                // size apply first and the result is then enlarged to bitmap pixels.
                matrix.postScale(factor, factor);//图片缩放
                try {
                    src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
                // The cast truncates: x of 100.7 with factor 2.0 gives 201.4, which is drawn at
                // 201.
                int left = (int) (entity.leftTopPoint.x * factor);
                int top = (int) (entity.leftTopPoint.y * factor);
                canvas.drawBitmap(src, left, top, null);
            }

            return canvasBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        } catch (OutOfMemoryError error) {
            error.printStackTrace();
        }
        return featureGPUImageView.getBitmap();
    }

    private void runOnMainThread(final List<Image> result, final OnCompleteListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }

    /**
     * Only direct children that are SinglePointTouchView are collected, in child order.
     */
    private static List<StickerEntity> getStickerEntities(FeatureGPUImageView featureGPUImageView) {
        List<StickerEntity> list = new ArrayList<>();
        for (int i = 0, size = featureGPUImageView.getChildCount(); i < size; i++) {
            View child = featureGPUImageView.getChildAt(i);
            if (child instanceof SinglePointTouchView) {
                SinglePointTouchView singlePointTouchView = (SinglePointTouchView) child;
                StickerEntity entity = new StickerEntity();
                entity.matrix = singlePointTouchView.getImageMatrix();
                entity.bitmap = singlePointTouchView.getImageBitmap();
                entity.leftTopPoint = singlePointTouchView.getLeftTopCoordinate();
                list.add(entity);
            }
        }
        return list;
    }
}
