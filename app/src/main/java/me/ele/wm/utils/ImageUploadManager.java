/*
 * Compresses and uploads a batch of local images described by a JSON request, then reports one
 * combined result to a callback. upload builds an UploadBatch from the request's images array and
 * hands each item without an uploadUrl to TaskCoordinator, which compresses it into the cache
 * directory and starts an asynchronous upload. Each upload outcome, and a 10-second timeout per
 * item, posts a batch check onto the batch's Handler, so checks run one after another on that
 * Handler's thread. The callback runs at most once, and only when every item's uploaded flag is
 * true, with a per-image list and an overall ret value.
 */
package me.ele.wm.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.taobao.windvane.util.ImageTool;
import android.taobao.windvane.util.TaoLog;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brinoro.export.ITaskListener;
import com.brinoro.export.ITaskResult;
import com.brinoro.export.IUploaderTask;
import com.brinoro.export.TaskError;
import com.brinoro.export.UploaderCreator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.log.LogUtil2;
import me.ele.base.task.TaskCoordinator;

public class ImageUploadManager {
    static final String BIZ_TYPE = "m_tb_svideo_preimg";
    static final String TAG = "UploadImageManager";

    ImageUploadManager() {
    }

    // Posts the batch's completion runnable once the upload ends in any way.
    static class UploadListener implements ITaskListener {
        /**
         * Completion runnables go through this Handler so that every batch check runs on its
         * thread.
         */
        final Handler handler;
        final Runnable callback;

        UploadListener(Handler handler, Runnable callback) {
            this.handler = handler;
            this.callback = callback;
        }

        @Override
        public void onCancel(IUploaderTask iUploaderTask) {
            new HashMap<>().put("type", "onCancel");
            handler.post(callback);
        }

        @Override
        public void onFailure(IUploaderTask iUploaderTask, TaskError taskError) {
            LogUtil2.error(ImageUploadManager.TAG, "onFailure:" + taskError);
            new HashMap<>().put("type", "onFailure");
            handler.post(callback);
        }

        /**
         * Pause, progress, resume, start and wait post nothing, so only cancel, failure, success
         * and the timeout lead to a batch check.
         */
        @Override
        public void onPause(IUploaderTask iUploaderTask) {
        }

        @Override
        public void onProgress(IUploaderTask iUploaderTask, int i) {
            String.valueOf(i);
        }

        @Override
        public void onResume(IUploaderTask iUploaderTask) {
        }

        @Override
        public void onStart(IUploaderTask iUploaderTask) {
        }

        @Override
        public void onSuccess(IUploaderTask iUploaderTask, @Nullable ITaskResult iTaskResult) {
            LogUtil2.error(ImageUploadManager.TAG, "onSuccess:" + iTaskResult.getResult());
            handler.post(callback);
        }

        @Override
        public void onWait(IUploaderTask iUploaderTask) {
        }
    }

    interface UploadCallback {
        void onComplete(JSONObject request, JSONObject result);
    }

    /**
     * Must be called on a thread with a Looper, because UploadBatch creates its Handler with the
     * no-argument constructor, which binds to the current thread's Looper. Items that already
     * carry an uploadUrl are skipped; if every item is skipped, no batch check is ever posted and
     * the callback is never called.
     */
    public static void upload(final Context context, JSONObject jSONObject, UploadCallback uploadCallback) {
        final UploadBatch uploadBatch = new UploadBatch(jSONObject, uploadCallback);
        List<ImageItem> list = uploadBatch.items;
        for (int i = 0; i < list.size(); i++) {
            final ImageItem imageItem = list.get(i);
            if (!imageItem.hasUploadUrl()) {
                TaskCoordinator.execute(new Runnable() {
                    @Override
                    public final void run() {
                        processImage(context, imageItem, uploadBatch);
                    }
                });
            }
        }
    }

    private static void processImage(Context context, ImageItem imageItem, final UploadBatch uploadBatch) {
        // Compression runs first so uploadFile can pick up compressedPath; if compression fails,
        // compressedPath stays null and the original file is sent instead.
        compressImage(context, imageItem);
        uploadFile(uploadBatch.handler, imageItem, new Runnable() {
            @Override
            public final void run() {
                notifyBatch(uploadBatch);
            }
        });
    }

    private static void notifyBatch(UploadBatch uploadBatch) {
        // dispatchCallback queues the check on the batch handler instead of running it inline.
        uploadBatch.dispatchCallback();
    }

    // Scales, rotates and re-encodes the image as JPEG into the cache dir.
    private static void compressImage(Context context, ImageItem imageItem) {
        Bitmap bitmap = null;
        try {
            String path = imageItem.localPath;
            // A missing source file leaves compressedPath unset, so the original path is passed on
            // to the upload.
            if (!new File(path).exists()) {
                return;
            }
            // Orientation is read from the original file before decoding so the same rotation can
            // be applied after scaling.
            int readRotationDegree = ImageTool.readRotationDegree(path);
            bitmap = ImageTool.readZoomImage(path, 1024);
            if (bitmap == null) {
                return;
            }
            bitmap = ImageTool.zoomBitmap(bitmap, 1024);
            bitmap = ImageTool.rotate(bitmap, readRotationDegree);
            FileOutputStream fileOutputStream = null;
            try {
                File file = new File(context.getCacheDir(), "q_copy/" + System.currentTimeMillis());
                file.mkdirs();
                fileOutputStream = new FileOutputStream(file);
                // JPEG at quality 95; compressedPath is set only when compress reports success, so
                // a failed encode falls back to the original file.
                if (bitmap.compress(Bitmap.CompressFormat.JPEG, 95, fileOutputStream)) {
                    imageItem.compressedPath = file.getAbsolutePath();
                }
            } catch (Exception e) {
                LogUtil2.error("WVCamera", "fail to create bitmap file");
            } finally {
                // Recycling here and again in the outer finally is guarded by isRecycled, so the
                // bitmap is never recycled twice.
                if (bitmap != null && !bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                if (fileOutputStream != null) {
                    try {
                        fileOutputStream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        } catch (Exception e) {
            TaoLog.e("WVCamera", "write photo io error.");
        } finally {
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    private static void uploadFile(final Handler handler, ImageItem imageItem, final Runnable runnable) {
        // Uses the compressed copy when there is one, otherwise the original local file.
        String filePath = TextUtils.isEmpty(imageItem.compressedPath) ? imageItem.localPath : imageItem.compressedPath;
        UploaderCreator.get().uploadAsync(new IUploaderTask() {
            @Override
            public String getBizType() {
                return ImageUploadManager.BIZ_TYPE;
            }

            @Override
            public String getFilePath() {
                return filePath;
            }

            @Override
            public String getFileType() {
                return ".jpg";
            }

            @Override
            public Map<String, String> getMetaInfo() {
                return null;
            }
        }, new UploadListener(handler, runnable), handler);
        // Posted alongside the upload, so after 10000 ms the completion runnable runs again
        // whether or not the upload has finished. A batch can therefore be checked several times;
        // invokeCallback tolerates this by clearing callback after the first delivery.
        handler.postDelayed(new Runnable() {
            @Override
            public final void run() {
                ImageUploadManager.onUploadTimeout(handler, runnable);
            }
        }, 10000L);
    }

    private static void onUploadTimeout(Handler handler, Runnable runnable) {
        new HashMap<>().put("type", "onTimeout");
        handler.post(runnable);
    }

    public static class UploadBatch {
        UploadCallback callback;
        Handler handler;
        List<ImageItem> items;
        JSONObject request;

        UploadBatch(JSONObject jSONObject, UploadCallback uploadCallback) {
            this.request = jSONObject;
            this.callback = uploadCallback;
            // Bound to the Looper of the thread that calls upload; all batch checks and the final
            // callback run there.
            this.handler = new Handler();
            // The request must contain an images array; each element becomes one ImageItem in the
            // same order, read via its localUrl key.
            JSONArray jSONArray = jSONObject.getJSONArray("images");
            int size = jSONArray.size();
            this.items = new ArrayList<>();
            for (int i = 0; i < size; i++) {
                ImageItem imageItem = new ImageItem(jSONArray.getJSONObject(i));
                this.items.add(imageItem);
            }
        }

        public void dispatchCallback() {
            this.handler.post(new Runnable() {
                @Override
                public final void run() {
                    UploadBatch.this.invokeCallback();
                }
            });
        }

        // Fires the callback at most once, after every item is marked uploaded.
        private void invokeCallback() {
            // callback is cleared before onComplete runs, so a later check, for example from a
            // timeout, finds null and returns without calling it again.
            if (this.callback != null && allUploaded()) {
                UploadCallback uploadCallback = this.callback;
                this.callback = null;
                uploadCallback.onComplete(this.request, buildResult());
            }
        }

        private boolean allUploaded() {
            for (int i = 0; i < this.items.size(); i++) {
                if (!this.items.get(i).uploaded) {
                    return false;
                }
            }
            return true;
        }

        /**
         * Swaps items for an empty list, so the batch holds no items after reporting. Each entry
         * pairs the displayed path with the uploadUrl, which may be null.
         */
        private JSONObject buildResult() {
            JSONObject jSONObject = new JSONObject();
            JSONArray jSONArray = new JSONArray();
            List<ImageItem> previousItems = this.items;
            int size = previousItems.size();
            this.items = new ArrayList<>();
            boolean z = false;
            boolean z2 = false;
            for (int i = 0; i < size; i++) {
                ImageItem imageItem = previousItems.get(i);
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("localUrl", imageItem.getDisplayPath());
                jSONObject2.put("uploadUrl", imageItem.uploadUrl);
                jSONArray.add(jSONObject2);
                if (imageItem.hasUploadUrl()) {
                    z = true;
                } else {
                    z2 = true;
                }
            }
            jSONObject.put("images", jSONArray);
            // An empty list or no uploadUrl at all gives failure; all items with one gives
            // success; a mix gives partial. For example, 3 items with 2 URLs set both flags, so
            // the result is partial.
            jSONObject.put("ret", !z ? "failure" : !z2 ? "success" : "partial");
            return jSONObject;
        }
    }

    /**
     * Per-image state: localPath comes from the entry's localUrl, compressedPath is filled by
     * compressImage, and json keeps the original request entry.
     */
    public static class ImageItem {
        String compressedPath;
        JSONObject json;
        String localPath;
        String uploadUrl;
        boolean uploaded;

        ImageItem(JSONObject jSONObject) {
            this.json = jSONObject;
            this.localPath = jSONObject.getString("localUrl");
            this.compressedPath = null;
            this.uploadUrl = null;
            this.uploaded = false;
        }

        String getDisplayPath() {
            // Prefers the compressed copy, matching the file that uploadFile chose to send.
            return TextUtils.isEmpty(this.compressedPath) ? this.localPath : this.compressedPath;
        }

        boolean hasUploadUrl() {
            return !TextUtils.isEmpty(this.uploadUrl);
        }
    }
}
