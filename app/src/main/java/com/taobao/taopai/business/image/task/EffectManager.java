/*
 * Renders the edited pages of a multi-image editor into final bitmaps and stores them in the disk
 * cache. handle queues one job per editable page on AsyncTask's serial executor. Each job loads
 * the page image at the loaded-bitmap size, optionally caches the unedited copy, and applies the
 * page filter through ImageExporter when one is set. mergeImage then paints the mosaic, graffiti
 * and stickers from the page's views onto it. Pages that are not editable, or that yield a null
 * bitmap, count as errors. When stored images plus errors equal the page count, the sorted list is
 * posted to the listener through a Handler.
 */
package com.taobao.taopai.business.image.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.os.Handler;
import android.view.View;

import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.fragment.ImageMultipleEditFragment;
import com.taobao.taopai.business.image.edit.tag.LabelGroup;
import com.taobao.taopai.business.image.edit.view.FeatureGPUImageView;
import com.taobao.taopai.business.image.edit.view.SinglePointTouchView;
import com.taobao.taopai.business.image.edit.view.feature.impl.GraffitiFeature;
import com.taobao.taopai.business.image.edit.view.feature.impl.MosaicFeature;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Constants;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.util.TPUTUtil;
import com.taobao.taopai.embed.ImageSupport;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class EffectManager {

    /**
     * Guards mHandledList and the completion check, which run both from the handle loop and from
     * capture callbacks.
     */
    private Object mLockObj = new Object();
    /**
     * Created without a Looper, so it posts to the thread that constructed this manager, and the
     * listener runs on that thread.
     */
    private Handler mHandler = new Handler();
    /**
     * When set, captureBitmapV2 also caches the loaded, unfiltered bitmap and records its path on
     * the page item.
     */
    private boolean saveOriginal = false;
    private Context mContext;

    /**
     * Counts pages that produce no image; the completion check adds it to the number of stored
     * images.
     */
    private volatile int errorNum = 0;
    public EffectManager(Context context) {
        this.mContext = context;
    }

    /**
     * Synchronized on the manager itself rather than on mLockObj, so increments from the loop and
     * from the callbacks do not interleave.
     */
    synchronized void addErrorNum(){
        errorNum++;
    }

    synchronized int getErrorNum(){
        return errorNum;
    }


    public interface OnCompleteListener {
        void onComplete(List<Image> images);
    }

    /**
     * An empty page list queues nothing, so the listener is never called.
     */
    public void handle(final List<ImageMultipleEditFragment.PageItem> pageItems, final TaopaiParams taopaiParams, final OnCompleteListener listener) {
        final List<Image> mHandledList = new ArrayList<>();
        // Reset so that the count covers only the pages of this call.
        errorNum = 0;
        for (int i = 0; i < pageItems.size(); i++) {
            final ImageMultipleEditFragment.PageItem item = pageItems.get(i);

            // A non-editable page counts as an error and yields no Image; if it is the last page
            // outstanding, the check below delivers the list right here.
            if (!item.isEditable) {
                addErrorNum();
                synchronized (mLockObj) {
                    // Delivery happens once every page is accounted for, for example 3 pages with
                    // 1 error and 2 stored images; while there are no errors, the first test
                    // matches whenever the second does.
                    if (mHandledList.size() == pageItems.size() || getErrorNum() + mHandledList.size() == pageItems.size()) {
                        Collections.sort(mHandledList);
                        runOnMainThread(mHandledList, listener);
                    }
                }
                continue;
            }

            final Image image = new Image();
            // The sequence is the page index, kept for the sort before delivery.
            image.setSequence(i);

            final int finalI = i;
            // The serial executor runs these jobs one at a time, in the order they are submitted.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    captureBitmapV2(item, finalI, new EffectManagerCallback() {
                        @Override
                        public void onCaptured(final Bitmap bitmap) {
                            if (bitmap == null) {
                                addErrorNum();
                            } else {
                                // hashCode here belongs to the anonymous callback, so each page
                                // adds its own offset to the clock value.
                                String filename = String.valueOf(System.currentTimeMillis() + hashCode());
                                image.setPath(DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, filename));
                                image.setOriginalPath(item.originalPath);
                                // Recycled right after storing, since only the cached file is
                                // kept.
                                bitmap.recycle();
                            }

                            // A tracking event is sent for each page that reaches this callback,
                            // with success "false" when no bitmap came back.
                            Map<String, String> args = new TPUTUtil.CommonMap<>();
                            args.put("biz_type", taopaiParams.bizType);
                            args.put("biz_scene", taopaiParams.bizScene);
                            args.put("umiPubSession", taopaiParams.umiMissionId);
                            args.put("missionID", taopaiParams.missionId);
                            args.put("success", bitmap == null ? "false" : "true");
                            TPUTUtil.utExposure("Page_Taopai", "edit_image_synthesis", args);

                            synchronized (mLockObj) {
                                if (bitmap != null) {
                                    mHandledList.add(image);
                                }
                                // Only successful pages are added to the list, so a failure moves
                                // toward completion through errorNum alone.
                                if (mHandledList.size() == pageItems.size() || getErrorNum() + mHandledList.size() == pageItems.size()) {
                                    Collections.sort(mHandledList);
                                    runOnMainThread(mHandledList, listener);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    public void setSaveOriginal(boolean saveOriginal) {
        this.saveOriginal = saveOriginal;
    }

    /**
     * Requests the page's regular-path image with override set to the loaded-bitmap size, so the
     * output and the canvas scale in mergeImage follow that size.
     */
    public void captureBitmapV2(final ImageMultipleEditFragment.PageItem item, final int index, final EffectManagerCallback callback) {
        String path = item.data.getRegularPath();

        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);
        ImageSupport.getImageBitmap(path, new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight()).build()).subscribe((BitmapDrawable drawable) -> {
                Bitmap bitmap = drawable.getBitmap();

                // 获取不到位图时直接返回
                if (bitmap == null) {
                    return;
                }

                if (saveOriginal) {
                    // Adds the index to the name, so pages saved in the same millisecond get
                    // different names.
                    String filename = String.valueOf(System.currentTimeMillis() + index + hashCode());
                    // Saved before filtering, so originalPath holds the image without the filter
                    // or painted edits, and handle later copies it onto the Image.
                    item.originalPath = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, filename);
                }

                //filter
                if (item.data.getFilterRes() != null && item.data.getFilterRes().dir != null) {
                    // A filter is applied only when its resource has a dir, and mergeImage is told
                    // to recycle the exporter's output once it has copied it.
                    final ImageExporter exporter = new ImageExporter.Builder().bindFilter(item.data.getFilterRes()).bindBitmap(bitmap).build(mContext);
                    exporter.setCallback(new ImageExporter.Callback() {
                        @Override
                        public void call(Bitmap bitmap) {
                            if (bitmap == null) {
                                // The exporter is released in both outcomes; on success this
                                // happens only after mergeImage has used the bitmap.
                                exporter.release();
                                return;
                            }
                            mergeImage(item, callback, bitmap, true);
                            exporter.release();
                        }
                    });
                    exporter.start();
                } else {
                    // Without a filter, the loaded bitmap goes straight to merging and is not
                    // recycled there, since it still belongs to the drawable.
                    mergeImage(item, callback, bitmap, false);
                }
        }, throwable -> {
        });
    }

    /**
     * Copies the input bitmap, draws the page's edits over the copy and passes the copy to the
     * callback.
     */
    final void mergeImage(final ImageMultipleEditFragment.PageItem item, final EffectManagerCallback callback, final Bitmap bitmap, final boolean isRecycledSourceBitmap) {
        // 这里做贴纸和涂鸦的合成，最终的目的是为了get到贴纸和涂鸦处理过后的那张图
        try {

            LabelGroup labelGroup = item.getLabelGroup();
            FeatureGPUImageView gpuImageView = item.getGPUImageView();

            Bitmap targetBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
            Canvas cs = new Canvas(targetBitmap);
            // Edits are stored in view coordinates, so the canvas is scaled to the bitmap size; a
            // 1080-pixel bitmap in a 540-pixel view gives a scale of 2, and a stroke at x 100
            // lands at x 200.
            cs.scale((float)bitmap.getWidth()/gpuImageView.getWidth(), (float)bitmap.getHeight()/gpuImageView.getHeight());

            // The source can be recycled here because everything below draws onto the copy.
            if (bitmap != null && isRecycledSourceBitmap) {
                bitmap.recycle();
            }

            //prepare mosaic
            MosaicFeature mosaicFeature = gpuImageView.getMosaicFeature();
            if (mosaicFeature != null) {
                Bitmap mosaicBitmap = mosaicFeature.getCompositeBitmap();
                if (mosaicBitmap != null) {
                    // Drawn at the origin and scaled together with the canvas, like the graffiti
                    // paths.
                    cs.drawBitmap(mosaicBitmap, 0f, 0f, null);
                }
            }

            //prepare graffiti
            GraffitiFeature graffitiFeature = gpuImageView.getGraffitiFeature();
            if (graffitiFeature != null) {
                List<GraffitiFeature.Segment> segments = graffitiFeature.getSegments();
                if (!com.taobao.taopai.business.image.util.Collections.isEmpty(segments)) {
                    for (GraffitiFeature.Segment segment : segments) {
                        cs.drawPath(segment.getPath(), segment.getPaint());
                    }
                    // The usage flag is set only when at least one segment was drawn.
                    Constants.Statictis.setIsUsageGraffiti(true);
                }
            }

            List<StickerEntity> stickerEntities = getStickerEntities(labelGroup);

            // 如果不存在贴纸，直接返回
            if (stickerEntities.isEmpty()) {
                // gpuImageView.capture(null) follows the callback on both return paths.
                callback.onCaptured(targetBitmap);
                gpuImageView.capture(null);
                return;
            }

            Constants.Statictis.setIsUsageSticker(true);

            Paint paint = new Paint();
            paint.setAntiAlias(true);

            for (StickerEntity entity : stickerEntities) {
                cs.save();
                // Each sticker is moved to its view's top-left point and then drawn with its own
                // matrix; save and restore stop one sticker's translation from shifting the next.
                cs.translate(entity.leftTopPoint.x, entity.leftTopPoint.y);
                cs.drawBitmap(entity.bitmap, entity.matrix, paint);
                cs.restore();
            }

            callback.onCaptured(targetBitmap);
            gpuImageView.capture(null);
        } catch (Exception e) {
            e.printStackTrace();
            callback.onCaptured(bitmap);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            // Out of memory reports null, which handle counts as an error.
            callback.onCaptured(null);
        }

    }

    /**
     * Posts the same list object the workers filled, already sorted under the lock.
     */
    private void runOnMainThread(final List<Image> result, final OnCompleteListener listener) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onComplete(result);
            }
        });
    }


	/**
	 * Collects each SinglePointTouchView child of the label group in child order, which is the
	 * order the stickers are drawn; other children are skipped.
	 */
	private static List<StickerEntity> getStickerEntities(LabelGroup labelGroup) {
		List<StickerEntity> entities = new ArrayList<>();
		for (int i = 0, N = labelGroup.getChildCount(); i < N; i++) {
			final View view = labelGroup.getChildAt(i);
			if (view instanceof SinglePointTouchView) {
				final SinglePointTouchView touchView = (SinglePointTouchView) view;
				StickerEntity entity = new StickerEntity();
				entity.matrix = touchView.getImageMatrix();
				entity.bitmap = touchView.getImageBitmap();
				entity.leftTopPoint = touchView.getLeftTopCoordinate();
				entities.add(entity);
			}
		}
		return entities;
	}

	/**
	 * Snapshot of one sticker view: its bitmap, its image matrix and its top-left point in view
	 * coordinates.
	 */
	public static class StickerEntity {
		public Bitmap bitmap;
		public Matrix matrix;
		public Point leftTopPoint;
	}

    public interface EffectManagerCallback {
        void onCaptured(Bitmap bitmap);
    }
}
