/*
 * Connects this APM watcher to the BaseEWatcher callbacks. It supplies the shared ECoordinator
 * thread pool as its executor and hands each file to ImageUploader. It sends report maps as a UT
 * custom tracking event and, on creation, starts a tab event listener.
 */
package me.ele.ewatcher;

import com.taobao.android.task.ECoordinator;
import com.taobao.monitor.impl.data.ViewUtils;

import java.io.File;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.ewatcher.callback.BaseEWatcher;

public class ApmUploader extends BaseEWatcher {
    @Override
    public ExecutorService getExecutor() {
        return ECoordinator.getDefaultThreadPoolExecutor();
    }

    @Override
    public void processFile(File file, int retry, final ReportCallback callback) {
        ImageUploader.uploadImage(file, new ImageUploader.UploadResultCallback() {
            @Override
            public void onSuccess3(String url) {
                if (callback != null) {
                    callback.onFailure(url);
                }
            }

            @Override
            public void onComplete() {
                // The callback may be null, so each forwarded upload callback checks it before
                // calling through.
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    @Override
    public int getStatus() {
        return ViewUtils.TAG_APM;
    }

    @Override
    public void onReport(HashMap<String, String> pointMap) {
        UTTrackerUtil.customAdvance("19997", "ewatcher-result", pointMap);
    }

    @Override
    public void onCreate() {
        // A fresh listener is created on each onCreate and subscribes only when detection is
        // enabled, so it may stay unregistered.
        new TabEventListener().registerEventBus();
    }

    @Override
    public Object getExtra() {
        return "x-apm-no";
    }
}
