/*
 * Composites saved draft overlays (pasters, graffiti, mosaic) onto each edited image, writes each
 * result to the disk cache and hands the finished list back through a listener. mearge queues one
 * task per image; captureBitmap loads the bitmap and, when a filter is set, runs it through
 * ImageExporter first; mergeImage reads the image's draft project into per-index track data and
 * asks EditorImageModuleManager to render each module; mergeModule then draws the rendered layers
 * onto a copy of the base bitmap. The three per-index maps and the merge size fields are shared
 * state written during each image's merge, keyed by the image's list index.
 */
package com.taobao.taopai.business.image.edit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.taobao.taopai.business.beautysticker.json.FilterRes1;
import com.taobao.taopai.business.common.model.TaopaiParams;
import com.taobao.taopai.business.image.adaptive.image.ImageOptions;
import com.taobao.taopai.business.image.edit.entities.MediaImage;
import com.taobao.taopai.business.image.edit.tag.Tag;
import com.taobao.taopai.business.image.external.BitmapSize;
import com.taobao.taopai.business.image.external.Image;
import com.taobao.taopai.business.image.task.ImageExporter;
import com.taobao.taopai.business.image.util.BitmapSizeUtil;
import com.taobao.taopai.business.image.util.disk.DiskLruCacheHelper;
import com.taobao.taopai.business.project.ProjectBuilder1;
import com.taobao.taopai.business.project.json.Project1;
import com.taobao.taopai.container.image.EditorImageModuleManager;
import com.taobao.taopai.embed.ImageSupport;
import com.taobao.taopai.logging.Log;
import com.taobao.tixel.dom.Node;
import com.taobao.tixel.dom.v1.DrawingTrack;
import com.taobao.tixel.dom.v1.FilterTrack;
import com.taobao.tixel.dom.v1.ImageTrack;
import com.taobao.tixel.dom.v1.PasterTrack;
import com.taobao.tixel.dom.v1.Track;
import com.taobao.tixel.dom.v1.TrackGroup;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 合成器，主要作用是对导出的文件进行添加涂鸦，贴纸等样式。
 */
@SuppressLint("UseSparseArrays")
public class ImageMergeMananger {
    private EditorImageModuleManager mModuleManager;
    private Context mContext;
    private TaopaiParams mParams;
    /**
     * Created on the constructing thread, so results posted through it run on that thread's
     * looper.
     */
    private Handler mHandler = new Handler();
    /**
     * Overwritten by every mergeImage call: the image's layout size, or the bitmap's own size when
     * either layout dimension is zero.
     */
    private int mMeargeWidth;
    private int mMeargeHeight;
    public static final String TAOPAI_DRAFT_DIR_NAME = "taopai_draft";

    /**
     * Reset at the start of each mearge call and counted up once for every image whose capture
     * ends with a null bitmap.
     */
    private volatile int errorNum = 0;
    /**
     * Guards the shared result list in mearge so that adding an image and checking for completion
     * happen as one step.
     */
    private Object mLockObj = new Object();

    /**
     * Image index to module key to the overlay bitmap that module rendered; a key first maps to
     * null until its render arrives.
     */
    Map<Integer, Map<String, Bitmap>> mModuleBitmapMaps = new HashMap<>();

    /**
     * Image index to module key ("Paster", "Graffiti", "Mosaic") to the draft track data that
     * module renders.
     */
    Map<Integer, Map<String, Object>> mModuleObjectMaps = new HashMap<>();

    /**
     * Image index to the number of module renders still outstanding; reaching zero triggers the
     * final composite.
     */
    Map<Integer, Integer> mBitmapCountMap = new HashMap<>();

    public ImageMergeMananger(Context context, TaopaiParams params, EditorImageModuleManager manager) {
        mContext = context;
        mParams = params;
        mModuleManager = manager;
    }

    /**
     * Synchronized so the increment is atomic; volatile alone would not stop two callbacks from
     * losing an increment.
     */
    synchronized void addErrorNum() {
        errorNum++;
    }

    synchronized int getErrorNum() {
        return errorNum;
    }

    public EditorImageModuleManager getModuleManager() {
        return mModuleManager;
    }

    /**
     * 对列表中的所有图片进行合成，生成新图片后返回列表。
     * @param mediaImages MediaImage列表
     * @param listener 监听合成完毕的回调
     */
    public void mearge(List<MediaImage> mediaImages, final CompleteListener listener) {
        // Filled from capture callbacks and read under mLockObj; handed to the listener once every
        // image has finished or failed.
        final List<Image> mHandledList = new ArrayList<>();
        errorNum = 0;
        for (int i = 0; i < mediaImages.size(); i++) {
            final MediaImage mediaImage = mediaImages.get(i);
            final Image image = new Image();
            // The sequence keeps the image's input position, since results can be added to the
            // list out of order.
            image.setSequence(i);
            final int finalI = i;
            // The serial executor starts the tasks one after another, but captureBitmap finishes
            // asynchronously, so callbacks can arrive in any order.
            AsyncTask.SERIAL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    captureBitmap(mediaImage, finalI, new CaptureCallback() {
                        @Override
                        public void onCaptured(Bitmap bitmap) {
                            if (null == bitmap) {
                                addErrorNum();
                            } else {
                                // The file name is the current time plus this callback's hash
                                // code, summed as a long, so images stored within the same
                                // millisecond get different names.
                                String name = String.valueOf(System.currentTimeMillis()+this.hashCode());
                                String path = DiskLruCacheHelper.syncStoreBitmap(mContext, bitmap, name);
                                image.setPath(path);
                                image.setOriginalPath(mediaImage.getRegularPath());
                                // The bitmap is recycled once stored; after this only the cached
                                // file path is used.
                                bitmap.recycle();
                            }
                            synchronized (mLockObj) {
                                if (null != bitmap) {
                                    mHandledList.add(image);
                                }
                                // Completion fires on the last outcome: with 3 images and one null
                                // capture, the list holds 2 and errorNum is 1, so 2 + 1 == 3
                                // triggers delivery.
                                if (mHandledList.size() == mediaImages.size() || mHandledList.size() + getErrorNum() == mediaImages.size()) {
                                    // Restores input order using Image's natural ordering, since
                                    // captures may finish out of order.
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

    private void runOnMainThread(final List<Image> list, final CompleteListener listener) {
        // The listener runs on the Handler's looper thread rather than on the capture thread.
        mHandler.post(() -> {
            listener.onComplete(list);
        });
    }

    /**
     * 加载图片，如有滤镜先导出滤镜效果，再进行合成。
     * @param mediaImage 待处理图片
     * @param index 图片序号
     * @param callback 合成完成回调
     */
    public void captureBitmap(final MediaImage mediaImage, final int index, final CaptureCallback callback) {
        String uri = mediaImage.getRegularPath();
        // The image is loaded downscaled to the size BitmapSizeUtil reports for this device.
        BitmapSize bitmapSize = BitmapSizeUtil.getLoadedBitmapSize(mContext);

        ImageSupport.getImageBitmap(uri, new ImageOptions.Builder().override(bitmapSize.getWidth(), bitmapSize.getHeight())
                .build()).subscribe(drawable -> {
                    Bitmap bitmap = drawable.getBitmap();
                    if (bitmap == null) {
                        return;
                    }
                    // A filter is applied only when its resource has a directory; otherwise the
                    // loaded bitmap is merged as is.
                    if (null != mediaImage.getFilterRes() && null != mediaImage.getFilterRes().dir) {
                        final ImageExporter exporter = new ImageExporter.Builder().bindFilter(mediaImage.getFilterRes()).bindBitmap(bitmap)
                                .build(mContext);
                        exporter.setCallback(exportedBitmap -> {
                            if (null == exportedBitmap) {
                                exporter.release();
                                return;
                            }
                            // mergeImage is posted to the Handler; the exporter is released only
                            // after the merge has been handed the exported bitmap.
                            mHandler.post(new Runnable() {
                                @Override public void run() {
                                    mergeImage(mediaImage, callback, index, exportedBitmap, true);
                                    exporter.release();
                                }
                            });
                        });

                        exporter.start();
                    } else {
                        // The loaded bitmap is passed with recycleBitmap false, so mergeModule
                        // leaves it unrecycled; only the filter output is recycled there.
                        mergeImage(mediaImage, callback, index, bitmap, false);
                    }
                }, e -> {

                });
    }

    /**
     * Returns the plain bitmap through the callback when there is no draft or no overlay data,
     * null on an exception or out of memory, and otherwise the composite once every module render
     * has called back. recycleBitmap says whether mergeModule may recycle the base bitmap after
     * compositing.
     */
    final void mergeImage(final MediaImage mediaImage, final CaptureCallback callback, final int index, final Bitmap bitmap,
            final boolean recycleBitmap) {
        try {
            Map<String, Bitmap> dataBitmapMap = new LinkedHashMap<>();
            mModuleBitmapMaps.put(index, dataBitmapMap);
            Map<String, Object> dataObjectMap = new LinkedHashMap<>();
            mModuleObjectMaps.put(index, dataObjectMap);
            // A zero layout width or height means no layout size was recorded, so overlays are
            // rendered at the bitmap's pixel size.
            if (mediaImage.getLayoutWidth() == 0 || mediaImage.getLayoutheight() == 0) {
                mMeargeWidth = bitmap.getWidth();
                mMeargeHeight = bitmap.getHeight();
            } else {
                mMeargeWidth = mediaImage.getLayoutWidth();
                mMeargeHeight = mediaImage.getLayoutheight();
            }
            // Only images with a non-empty draft id carry overlays; the draft's tracks are read
            // from the saved project under this scene.
            if (null != mediaImage.getDraftId() && !"".equals(mediaImage.getDraftId())) {
                Project1 project = getProject(mParams.bizScene, mediaImage.getDraftId());
                if (project != null && project.rootTrack instanceof TrackGroup) {

                    try {
                        List<PasterTrack> pasterTrackList = new ArrayList<>();
                        for (Node model : project.rootTrack.getChildNodes()) {
                            Track track = (Track) model;
                            if (track instanceof ImageTrack) {
                                if (track.getExtras() != null) {
                                    String tags = (String) track.getExtras().get("draft_key_tag");
                                    if (!TextUtils.isEmpty(tags)) {
                                        List<Tag> tagList = JSON.parseArray(tags, Tag.class);
                                    }
                                }

                                Map<String, String> map = track.getExtras();

                            } else if (track instanceof TrackGroup) {
                                // Every child of a nested track group is cast to PasterTrack; all
                                // groups add to one list, which is stored under "Paster".
                                for (Node clipeModel : track.getChildNodes()) {
                                    PasterTrack pasterTrack = (PasterTrack) clipeModel;
                                    pasterTrackList.add(pasterTrack);
                                }
                                mModuleObjectMaps.get(index).put("Paster", pasterTrackList);
                            } else if (track instanceof FilterTrack) {
                                if (track.getExtras() != null) {
                                    String filterInfo = (String) track.getExtras().get("draft_key_filter_info");
                                    if (!TextUtils.isEmpty(filterInfo) && !"null".equals(filterInfo)) {
                                        FilterRes1 filterRes = JSON.parseObject(filterInfo, FilterRes1.class);
                                    }
                                }
                            } else if (track instanceof DrawingTrack) {
                                // Drawing tracks are told apart by name; a drawing track with any
                                // other name adds no module.
                                if ("draft_key_graffiti".equals(track.getName())) {
                                    mModuleObjectMaps.get(index).put("Graffiti", track);
                                } else if ("draft_key_mosaic".equals(track.getName())) {
                                    mModuleObjectMaps.get(index).put("Mosaic", track);
                                }
                            }
                        }
                    } catch (Throwable tr) {
                        // If reading the tracks fails, the image is returned without overlays
                        // instead of being counted as an error.
                        Log.e("ImageMergeMananger", "restoreSinglePhotoDraft error", tr);
                        callback.onCaptured(bitmap);
                        return;
                    }
                } else {
                    // A draft id whose project cannot be loaded, or whose root is not a track
                    // group, also yields the plain bitmap.
                    callback.onCaptured(bitmap);
                    return;
                }
            }

            // The countdown starts at the number of modules found, for example 2 for Paster and
            // Graffiti, and each finished or refused render takes one off.
            if (mModuleObjectMaps.get(index).size() > 0) {
                mBitmapCountMap.put(index, mModuleObjectMaps.get(index).size());
            } else {
                callback.onCaptured(bitmap);
                return;
            }
            for (String key : mModuleObjectMaps.get(index).keySet()) {
                // The null placeholder fixes this key's place in the LinkedHashMap, so layers are
                // drawn in the order modules were found, not the order renders finish.
                mModuleBitmapMaps.get(index).put(key, null);
                boolean merged = mModuleManager.merge(key, mContext, index, mMeargeWidth, mMeargeHeight, mModuleObjectMaps.get(index).get(key),
                        (ImageMergeCallback) srcBitmap -> {
                            mModuleBitmapMaps.get(index).put(key, srcBitmap);
                            // With a count of 2, the first render leaves 1 and the second leaves
                            // 0, which starts the composite.
                            mBitmapCountMap.put(index, mBitmapCountMap.get(index) - 1);
                            if (mBitmapCountMap.get(index) == 0) {
                                if (mModuleBitmapMaps.get(index).size() > 0) {
                                    mergeModule(bitmap, mediaImage, index, recycleBitmap, callback);
                                } else {
                                    callback.onCaptured(srcBitmap);
                                }
                            }
                        });
                // A module that declines to render is dropped and its share of the countdown
                // removed, so the remaining renders can still reach zero.
                if (!merged) {
                    mModuleObjectMaps.get(index).remove(key);
                    mBitmapCountMap.put(index, mBitmapCountMap.get(index) - 1);
                }
            }
        } catch (Exception e) {
            // Any failure is reported as a null bitmap, which mearge counts through addErrorNum.
            e.printStackTrace();
            callback.onCaptured(null);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            callback.onCaptured(null);
        }
    }

    private void mergeModule(Bitmap bitmap, MediaImage mediaImage, final int index, boolean recycleBitmap, CaptureCallback callback) {
        // The layers are drawn onto a bitmap made from the base image rather than onto the base
        // itself.
        Bitmap mBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight());
        Canvas canvas = new Canvas(mBitmap);
        // Overlays are rendered at layout size, so the canvas scales them up to the bitmap: a
        // 1080-pixel-wide bitmap with a 540 layout width gives a scale of 2.
        canvas.scale(bitmap.getWidth() / (float)mediaImage.getLayoutWidth(), bitmap.getHeight() / (float)mediaImage.getLayoutheight());

        // Layers are drawn at the origin in map order, each covering the last, and each layer is
        // recycled right after it is drawn.
        for (Bitmap srcBitmap : mModuleBitmapMaps.get(index).values()) {
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                canvas.drawBitmap(srcBitmap, 0, 0, null);
                srcBitmap.recycle();
            }
        }
        // Clearing this index's entries drops the track data and layer references once the
        // composite is done.
        mModuleObjectMaps.remove(index);
        mModuleBitmapMaps.remove(index);
        callback.onCaptured(mBitmap);
        // The base bitmap is recycled only after the callback has received the composite.
        if (null != bitmap && recycleBitmap) {
            bitmap.recycle();
        }
    }

    @Nullable
    private Project1 getProject(String bizScene, String draftId) {
        File dir = getDraftDir(mContext, bizScene, draftId);
        Project1 project = null;
        try {
            // Blocks until the project has loaded; any failure, including a missing draft
            // directory, is logged and gives null.
            project = ProjectBuilder1.loadProject(dir).get();
        } catch (Exception e) {
            Log.d("ImageMergeMananger", "restorePhotoDraft read draft error", e);
        }
        return project;
    }

    @Nullable
    public static File getDraftDir(Context context, String bizScene, String draftId) {
        // Draft path is app data dir / taopai_draft / bizScene / draftId; null is returned when
        // that directory does not exist.
        File designDir = ContextCompat.getDataDir(context);
        File draftRootDir = new File(designDir, TAOPAI_DRAFT_DIR_NAME);
        File bizSceneDraftDir = new File(draftRootDir, bizScene);
        File draftPath = new File(bizSceneDraftDir, draftId);
        if (draftPath.exists()) {
            return draftPath;
        }
        return null;
    }


    /**
     * Receives the final bitmap for one image, or null when processing failed.
     */
    public interface CaptureCallback {
        void onCaptured(Bitmap bitmap);
    }

    /**
     * Receives the stored images in input order; images that failed are left out.
     */
    public interface CompleteListener {
        void onComplete(List<Image> imageList);
    }
}
