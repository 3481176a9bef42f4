/*
 * Decides, at most once per monitor, whether to report a possible white screen to the EWatcher
 * detection pipeline. markPageStart records the start time and starts page tracking when the page
 * is on a detection list. A later checkWhiteScreen records the end time and reports only if the
 * page is watched, its fragment has a view and at least the configured timeout has elapsed.
 * Reporting goes through either the Unicorn DOM path or a screenshot-plus-DetectTrigger path. The
 * page is held weakly, and the snapshot bitmap is recycled by recycleSnapshot, onFragmentDestroy
 * or a check that throws.
 */
package me.ele.newretail.monitor;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.taobao.android.weex.WeexInstance;
import com.taobao.android.weex.ext.WeexApmExtendImpl;
import com.taobao.android.weex.ext.WeexInstanceUnicornExt;
import com.taobao.android.weex.ext.WeexUnicornExtendImpl;
import com.taobao.android.weex.instance.WeexDOMInstance;
import com.taobao.android.weex.musadapter.MUSDKAdapterInstance;
import com.taobao.android.weex_framework.MUSInstance;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.log.Logger2;
import me.ele.ewatcher.callback.EWatcherSource;
import me.ele.ewatcher.config.ConfigManager2;
import me.ele.ewatcher.core.ApmContext;
import me.ele.ewatcher.event.PageTracker;
import me.ele.ewatcher.tool.EWatcherTool;
import me.ele.ewatcher.trigger.DetectTrigger;
import me.ele.ewatcher.util.ScreenshotUtils;
import me.ele.muise.page.WeexCommonFragment;
import me.ele.muise.tools.WeexInstanceHelper;
import me.ele.newretail.muise.utils.WeexStageMonitor;

public class WhiteScreenMonitor {

    public static final String TAG = "a";

    /**
     * Used when the page has no page code or its configured duration is not positive.
     */
    private static final int DEFAULT_TIMEOUT_MS = 3000;
    private Bitmap snapshot = null;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Set once a check passes shouldSkipCheck; after that, checkWhiteScreen returns early, so at
     * most one report is made per monitor.
     */
    private boolean checked = false;
    /**
     * Once the page is collected, isWatched and isMonitorEnabled return false and
     * reportWhiteScreen only logs an error.
     */
    private final WeakReference<EWatcherSource> pageRef;
    /**
     * Refreshed from the fragment's instance on every checkWhiteScreen call, even after checked is
     * set.
     */
    boolean unicornEnabled = false;

    public WhiteScreenMonitor(@NonNull EWatcherSource page) {
        this.pageRef = new WeakReference<>(page);
    }

    public void markPageStart() {
        initWatcher();
        // Must be called before checkWhiteScreen; while startTime is 0, isTimedOut is false and
        // every check is skipped.
        startTime = System.currentTimeMillis();
    }

    public void recycleSnapshot() {
        if (snapshot != null) {
            if (!snapshot.isRecycled()) {
                snapshot.recycle();
            }
        }
        snapshot = null;
    }

    public void checkWhiteScreen(WeexCommonFragment fragment, WeexStageMonitor monitor) {
        try {
            if (fragment != null && fragment.getMUSInstance() != null) {
                unicornEnabled = WeexInstanceHelper.isDomMode(fragment.getMUSInstance());
            }

            if (checked) {
                return;
            }
            // endTime is overwritten on each unchecked call, so a check skipped too early can be
            // retried later with a larger elapsed time.
            endTime = System.currentTimeMillis();
            if (shouldSkipCheck(fragment)) {
                return;
            } else {
                checked = true;
            }
            if (unicornEnabled) {
                if (monitor != null && fragment != null && fragment.getMUSInstance() != null) {
                    final Map<String, Number> metrics = monitor.getNumericMetrics();
                    // Attaches the WeexStageMonitor metrics to the instance under
                    // unicornWhiteScreenExtras before reportScreen runs.
                    fragment.getMUSInstance().setTag("unicornWhiteScreenExtras", metrics);
                }

                reportScreen(fragment);
            } else {
                reportWhiteScreen(fragment, false);
            }

        } catch (Exception e) {
            if (snapshot != null) {
                if (!snapshot.isRecycled()) {
                    snapshot.recycle();
                }
            }
        }
    }

    /**
     * Reports only when the instance is an MUSDKAdapterInstance wrapping a WeexDOMInstance that
     * has an APM extension and a WeexUnicornExtendImpl Unicorn extension. It then passes the
     * bundle URL along and asks the fragment to schedule its white-screen check; any other shape
     * does nothing.
     */
    @SuppressLint("RestrictedApi")
    public void reportScreen(WeexCommonFragment fragment) {
        if (fragment != null && fragment.getMUSInstance() != null) {
            MUSInstance musInstance = fragment.getMUSInstance();
            if (musInstance instanceof MUSDKAdapterInstance) {
                MUSDKAdapterInstance musdkAdapterInstance = (MUSDKAdapterInstance) musInstance;
                if (musdkAdapterInstance.getWeexInstance() != null) {
                    WeexInstance weexInstance = musdkAdapterInstance.getWeexInstance();
                    if (weexInstance instanceof WeexDOMInstance) {
                        WeexInstanceUnicornExt weexInstanceUnicornExt = weexInstance.getExtend(WeexInstanceUnicornExt.class);
                        WeexApmExtendImpl weexApmExtend = (WeexApmExtendImpl) weexInstance.getExtend(WeexApmExtendImpl.class);
                        if (weexInstanceUnicornExt != null && weexApmExtend != null) {
                            if (weexInstanceUnicornExt instanceof WeexUnicornExtendImpl) {
                                ((WeexUnicornExtendImpl) weexInstanceUnicornExt).reportScreenInfo(weexApmExtend, ((WeexDOMInstance) weexInstance).getBundleUrl());
                                fragment.scheduleWhiteScreenCheck();
                            }
                        }
                    }
                }
            }
        }
    }

    public boolean shouldSkipCheck(WeexCommonFragment fragment) {
        // For example, a page started at 1000 and checked at 3500 with the default 3000 ms timeout
        // has 2500 elapsed, so the check is skipped and checked stays false.
        return fragment == null || !isWatched() || fragment.getView() == null || !isTimedOut();
    }

    private boolean isWatched() {
        if (pageRef.get() != null) {
            String pageCode = pageRef.get().getPageCode();
            // A page counts as watched if either the APM config provider or ConfigManager2 lists
            // its page code.
            return ApmContext.getConfigProvider().isDetectPage(pageCode)
                    || ConfigManager2.getInstance().isNativeDetectPage(pageCode);
        }
        return false;
    }

    private boolean isMonitorEnabled() {
        if (pageRef.get() != null) {
            boolean enableExp = ApmContext.getConfigProvider().isExperimentEnabled();
            // Screenshots are taken when they are enabled for this page code or when the
            // experiment flag is on.
            return ApmContext.getConfigProvider().isScreenshotEnabled(pageRef.get().getPageCode()) || enableExp;
        }
        return false;
    }

    private void reportWhiteScreen(WeexCommonFragment fragment, boolean scheduledTask) {
        if (pageRef.get() != null) {
            // A snapshot is taken only once; later reports reuse the existing bitmap until it is
            // recycled.
            if (snapshot == null && fragment.getView() != null) {
                if (isMonitorEnabled()) {
                    snapshot = ScreenshotUtils.screenshot(fragment.getView(), false);
                }
            }

            // scheduledTask picks the delayed or the immediate DetectTrigger call;
            // checkWhiteScreen passes false.
            if (scheduledTask) {
                DetectTrigger.getInstance().delayDetectObject(pageRef.get(), true);
            } else {
                DetectTrigger.getInstance().detectObject(pageRef.get(), true);
            }
        } else {
            Logger2.error(TAG, "上报有误 没有IEWatcherPage");
        }
    }

    private void initWatcher() {
        try {
            if (pageRef.get() != null) {
                // Tracking starts only for a watched page while DetectTrigger is uninitialized; an
                // already initialized trigger also produces the not-hit status.
                if (isWatched() && !DetectTrigger.getInstance().isInitialized()) {
                    ApmContext.getInstance().setDebugMode(true);
                    PageTracker.getInstance().start();
                    EWatcherTool.getInstance().updateStatus("页面待检测");
                } else {
                    EWatcherTool.getInstance().updateStatus("开关未命中");
                }
            }

        } catch (Exception exception) {
            Logger2.error(TAG, "init error");

        }
    }

    public void onFragmentDestroy(WeexCommonFragment fragment) {
        if (snapshot != null) {
            if (!snapshot.isRecycled()) {
                snapshot.recycle();
            }
        }
        snapshot = null;
    }

    public Bitmap getSnapshot() {
        return snapshot;
    }

    private boolean isTimedOut() {
        // Both timestamps must be set, and the boundary counts, so an elapsed time exactly equal
        // to the timeout is timed out.
        return startTime > 0 && endTime > 0 && endTime - startTime >= getTimeout();
    }

    public long getDuration() {
        // Meaningful only after markPageStart and checkWhiteScreen have both set their times.
        return endTime - startTime;
    }

    private int getTimeout() {
        if (pageRef.get() != null && !TextUtils.isEmpty(pageRef.get().getPageCode())) {
            int eTime = ConfigManager2.getInstance().getCloseEfficientDuring(pageRef.get().getPageCode());
            if (eTime > 0) {
                return eTime;
            }
        }

        return DEFAULT_TIMEOUT_MS;
    }
}
