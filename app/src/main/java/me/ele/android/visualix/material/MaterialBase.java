/*
 * Common state for a downloadable material. The loader fills filePath, downloadState and
 * failureReason, and subclasses turn the file into content through loadToMemory. onLoadFinished
 * releases one count of the shared latch and may report the download time.
 */
package me.ele.android.visualix.material;

import android.text.TextUtils;
import android.webkit.URLUtil;

import java.util.concurrent.CountDownLatch;

import me.ele.android.lwalle.util.WalleUtils;
import me.ele.android.visualix.support.UsageTracker;

/**
 * 物料基类
 */
public abstract class MaterialBase {
    public static final String TYPE_LOTTIE = "lottie";
    public static final String TYPE_IMAGE = "image";
    public static final String[] TYPES = new String[]{TYPE_LOTTIE, TYPE_IMAGE};

    public final String type;
    public final String url;
    public final boolean loadEnabled;

    /**
     * Shared by all materials of one request so a caller can wait for all of them; null when
     * nobody waits.
     */
    public final CountDownLatch latch;

    /**
     * Only the value 2 is acted on here, in onLoadFinished.
     */
    public int downloadState;

    public String filePath;
    public String content;

    public String failureReason;

    /**
     * Target size in pixels, where 0 means no constraint.
     */
    public int width, height;

    // 实例创建时间，用于计算加载耗时
    private final long startTime = System.currentTimeMillis();

    public MaterialBase(CountDownLatch latch, String type, String url, boolean loadEnabled) {
        this.latch = latch;
        this.type = type;
        this.url = url;
        this.loadEnabled = loadEnabled;
    }

    public abstract void loadToMemory();

    /**
     * Counts down before any reporting, so waiters are released first. A download counts as
     * successful when a file path was set.
     */
    public void onLoadFinished() {
        if (latch != null) {
            latch.countDown();
        }

        // 埋点：仅在下载状态为 2 且为网络地址时上报
        if (downloadState == 2) {
            if (URLUtil.isNetworkUrl(url)) {
                long duration = WalleUtils.consume(startTime);

                boolean success = !TextUtils.isEmpty(filePath);
                UsageTracker.getInstance().reportDownload(duration, success, url, type);
            }
        }
    }
}
