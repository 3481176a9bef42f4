/*
 * Loads a batch of image paths through an FTinyImagePlugin and reports the results together.
 * batchLoadImage starts one plugin load per path. runOnScheduleThread moves each completion onto
 * the main looper, where the shared result list and the list of remaining paths are updated. The
 * batch callback fires when the remaining list becomes empty.
 */
package com.alibaba.triver.flutter.canvas.misc;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.triver.flutter.canvas.FImagePluginImpl;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImageLoadParams;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImageLoadResult;
import com.alibaba.triver.flutter.canvas.plugin.FTinyImagePlugin;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.ArrayList;
import java.util.List;

public class FTinyImageLoader {
    private static transient IpChange $ipChange;
    private final FTinyImagePlugin mImagePlugin = new FImagePluginImpl();
    /**
     * Bound to the main looper, so all bookkeeping for a batch runs on that one thread and the
     * plain ArrayLists are never touched concurrently.
     */
    private final Handler scheduleHandler = new Handler(Looper.getMainLooper());

    public interface ImageBatchLoadCallback {
        void onLoadComplete(List<FTinyImageLoadResult> list);
    }

    public void batchLoadImage(FTinyImageBatchLoadParams batchLoadParams, final ImageBatchLoadCallback callback) {
        IpChange ipChange = $ipChange;
        // When the runtime supports this key, the call is handed to ipChange.ipc$dispatch and the
        // local body is skipped.
        if (AndroidInstantRuntime.support(ipChange, "256233")) {
            ipChange.ipc$dispatch("256233", new Object[]{this, batchLoadParams, callback});
            return;
        }
        final ArrayList imageLoadResults = new ArrayList();
        List<String> paths = batchLoadParams.paths;
        // Copy of the requested paths that shrinks as loads succeed. With paths [a, b], a success
        // for a leaves [b], and b then empties it and triggers the callback with two results. An
        // empty path list starts no loads, so the callback is not invoked.
        final List<String> toLoadImages = new ArrayList<>(paths);
        // One params object is reused for every load; only path is reassigned on each iteration.
        FTinyImageLoadParams loadParams = new FTinyImageLoadParams();
        loadParams.sessionId = batchLoadParams.sessionId;
        loadParams.extParams = batchLoadParams.extParams;
        loadParams.newArch = batchLoadParams.newArch;
        for (int i = 0; i < paths.size(); i++) {
            loadParams.path = paths.get(i);
            this.mImagePlugin.loadImage(loadParams, new FTinyImagePlugin.ImageLoadCallback() {
                private static transient IpChange $ipChange;

                @Override
                public void onLoadComplete(final String path, final Bitmap bitmap, final boolean success) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "256201")) {
                        ipChange.ipc$dispatch("256201", new Object[]{this, path, bitmap, Boolean.valueOf(success)});
                        return;
                    }
                    FTinyImageLoader.this.runOnScheduleThread(new Runnable() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void run() {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "256272")) {
                                ipChange.ipc$dispatch("256272", new Object[]{this});
                            } else if (success) {
                                imageLoadResults.add(new FTinyImageLoadResult(path, bitmap));
                                // remove(Object) drops a single occurrence, so a path listed twice
                                // needs two successful completions.
                                toLoadImages.remove(path);
                                if (toLoadImages.size() <= 0) {
                                    callback.onLoadComplete(imageLoadResults);
                                }
                            }
                        }
                    });
                }
            });
        }
    }

    private void runOnScheduleThread(Runnable runnable) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "256239")) {
            ipChange.ipc$dispatch("256239", new Object[]{this, runnable});
        } else if (this.scheduleHandler.getLooper() != Looper.myLooper()) {
            this.scheduleHandler.post(runnable);
        } else {
            runnable.run();
        }
    }
}
