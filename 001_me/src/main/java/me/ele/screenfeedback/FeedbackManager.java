/*
 * Shows a floating feedback button when the user takes a screenshot on a listed page, and opens a
 * feedback web page carrying the screenshot path when the button is tapped. init reads a persisted
 * config group once, under a lock, and sets a PathMode. The mode becomes DB only when the switch
 * is on, the page list is non-empty, the SDK level is at least 33 and read-storage permission is
 * granted; then a screenshot listener is registered with ScreenshotDetector. Each screenshot
 * callback stores the path in screenshotPath and checks the foreground activity against the page
 * list. For a listed page it adds or re-shows the button in that activity's content FrameLayout
 * and uploads the current log plus a metric. The button hides itself after DELAY_MS through a
 * HideViewTask kept per activity, or on click, which resolves content URIs to file paths before
 * dispatching the feedback URL.
 */
package me.ele.screenfeedback;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.log.upload.FileUploadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.ele.R;
import me.ele.base.ActivityTracker;
import me.ele.base.log.Logger;
import me.ele.base.track.SpmInfo;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.android.device.StoragePermissions;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

/**
 * CN Description: 反馈管理
 *
 */
public class FeedbackManager {
    /**
     * When set and supporting a method's key, each method hands its arguments to this dispatcher
     * and skips its own body; otherwise the body runs as written.
     */
    private static transient IpChange $ipChange;
    private static final String CONFIG_GROUP = "feedback_config";
    private static final String SWITCH_KEY = "screenshot_feedback_switch";
    private static final String PAGE_LIST_KEY = "screenshot_page_list";
    /**
     * The screenshot path is appended URL-encoded after the trailing feedbackImageFilePath=, and
     * ###host### is replaced by an empty string in production or by ppe- otherwise, so the
     * embedded host gains that prefix outside production.
     */
    private static final String WEEX_URL_TEMPLATE =
            "eleme://weex_page?weex_tpl=https%3A%2F%2F###host###tb.ele.me%2Fapp%2Fmini-foundation%2Ffeedbackpage%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom&page_name=feedback&feedbackImageFilePath=";
    /**
     * Milliseconds the button stays visible after the latest screenshot before HideViewTask hides
     * it.
     */
    private static final int DELAY_MS = 3000;
    private static FeedbackManager instance;

    /**
     * Application context set in loadConfig; used for the permission check and to start the
     * detector.
     */
    private Context context;

    /**
     * One hide task per activity; weak keys let a dropped activity fall out, and reusing the task
     * lets a new screenshot cancel and re-post the same runnable instead of stacking hides.
     */
    private WeakHashMap<Activity, Runnable> pendingTasks = new WeakHashMap<>();
    /**
     * Activity class names from config, split on commas without trimming; an entry of * matches
     * every activity.
     */
    private String[] pageList;
    private boolean enabled = false;
    /**
     * Null until loadConfig finishes; its non-null value is the guard that makes loadConfig run
     * its body once.
     */
    private PathMode mode = null;
    private Object lock = new Object();
    private ScreenshotDetector.ScreenshotListener listener;
    /**
     * Last path or content URI string from the detector; openFeedback may overwrite it with a
     * resolved file path or an empty string.
     */
    private String screenshotPath;

    /**
     * The Application is only used to obtain its application context inside loadConfig.
     */
    public void init(Application app) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116279")) {
            change.ipc$dispatch("116279", new Object[]{this, app});
            return;
        }
        loadConfig(app);
    }

    private void loadConfig(Context context) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116238")) {
            change.ipc$dispatch("116238", new Object[]{this, context});
            return;
        }
        // Double-checked on mode so concurrent callers read config and register once; a call after
        // mode is set returns immediately.
        if (mode == null) {
            synchronized (lock) { // 锁住mode，读取econfig和监听config变化
                if (mode == null) {
                    this.context = context.getApplicationContext();
                    Map<String, String> configs = (Map<String, String>) EConfig.instance().getPersistConfigs(CONFIG_GROUP);
                    if (configs != null) {
                        // A missing switch value counts as off.
                        enabled = parseSwitch(configs.get(SWITCH_KEY), false);

                        String pageListStr = configs.get(PAGE_LIST_KEY);
                        if (pageListStr != null) {
                            pageList = pageListStr.split(",");
                        }
                    }

                    // Registered on the first load even when the feature ends up off; updates
                    // delivered here are not applied, so mode and pageList keep the values read
                    // above.
                    EConfig.instance().registerListener(new String[]{CONFIG_GROUP}, new EConfigListener() {
                        private static transient IpChange $ipChange;

                        @Override
                        public void onConfigUpdate(String configName, Map<String, String> updatedConfigs) {
                            IpChange change = $ipChange;
                            if (AndroidInstantRuntime.support(change, "116196")) {
                                change.ipc$dispatch("116196", new Object[]{this, configName, updatedConfigs});
                            }
                            // do nothing
                        }
                    }, false);

                    // Feature off or nothing to match: mode NONE means no listener is registered
                    // and later init calls do nothing.
                    if (!enabled || pageList == null || pageList.length == 0) {
                        mode = PathMode.NONE;
                        return;
                    }

                    // Only API 33 and above with READ_EXTERNAL_STORAGE granted reaches DB mode;
                    // every other branch ends in NONE.
                    if (Build.VERSION.SDK_INT >= 33) {
                        if (StoragePermissions.checkPermissions(this.context, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                            mode = PathMode.DB;
                            registerListener3();
                        } else {
                            mode = PathMode.NONE;
                        }
                        return;
                    }
                    mode = PathMode.NONE;
                }
            }
        }
    }

    /**
     * Exact comparison: null with default false gives false, "1" or "true" give true, while "TRUE"
     * or "0" give false.
     */
    private static boolean parseSwitch(String mSwitch, boolean defaultValue) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116243")) {
            return (Boolean) change.ipc$dispatch("116243", new Object[]{mSwitch, defaultValue});
        }
        if (mSwitch == null) return defaultValue;
        return "1".equals(mSwitch) || "true".equals(mSwitch);
    }

    private void registerListener3() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116284")) {
            change.ipc$dispatch("116284", new Object[]{this});
            return;
        }
        // The listener field keeps the detector from being started twice.
        if (listener == null) {
            listener = new ScreenshotDetector.ScreenshotListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onScreenshot(String screenPath) {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "116314")) {
                        change.ipc$dispatch("116314", new Object[]{this, screenPath});
                        return;
                    }
                    // Stored before the page check, so a tap on a still-visible button from an
                    // earlier shot uses the newest path.
                    screenshotPath = screenPath;

                    Activity fgAct = ActivityTracker.getInstance().getCurrentActivity();
                    if (isPageListed(fgAct)) {
                        showFeedbackView(fgAct);
                        // The log upload and metric happen only for listed pages.
                        reportScreenshot();
                    }
                }
            };

            // start must come before startObserving, since startObserving registers the observer
            // and resolver that start creates.
            ScreenshotDetector.getInstance().start(context, listener);
            ScreenshotDetector.getInstance().startObserving();
        }
    }

    /**
     * Uploads the current log with a fixed content label and records one metric event whose only
     * dimension is the mode name, which is DB here because this is reached only from the listener
     * registered in DB mode.
     */
    private void reportScreenshot() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116299")) {
            change.ipc$dispatch("116299", new Object[]{this});
            return;
        }
        //tlog
        Map<String, String> context = new HashMap<>();
        context.put("content", "截屏反馈自动上传");
        FileUploadManager.uploadCurrentLog("USER_UPLOAD", "active_upload", context, null);

        HashMap<String, Number> metrics = new HashMap<>();
        HashMap<String, String> dimensions = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        dimensions.put("mode", mode.name());
        APFAnswers.getInstance().recordMetricWithModifier("screenfeedback", metrics, dimensions, extras, "screenfeedback", LogLevel2.Info);
    }

    /**
     * Matches by exact fully qualified class name; a list such as {"com.x.A","*"} matches any
     * activity because of the * entry, and a null list or activity gives false.
     */
    private boolean isPageListed(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116231")) {
            return (Boolean) change.ipc$dispatch("116231", new Object[]{this, activity});
        }
        if (pageList == null || activity == null) {
            return false;
        }
        for (int i = 0; i < pageList.length; i++) {
            if ("*".equals(pageList[i])
                    || activity.getClass().getName().equals(pageList[i])) {
                return true;
            }
        }
        return false;
    }

    private void openFeedback(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116269")) {
            change.ipc$dispatch("116269", new Object[]{this, view});
            return;
        }

        // In DB mode the detector reports a content URI string when no file was found at the
        // queried path; it is turned back into a path through the same MediaStore query, which can
        // yield null or an empty string.
        if (mode == PathMode.DB &&screenshotPath!=null&& screenshotPath.startsWith("content")) {
            screenshotPath = ScreenshotDetector.getInstance().getPathFromUri(Uri.parse(screenshotPath));
        }

        // A null or missing file becomes an empty string, so the page still opens, but with an
        // empty image parameter.
        if (screenshotPath == null || !ScreenshotDetector.isFilePresent(screenshotPath)) {
            screenshotPath = "";
        }

        String urlTemplate = WEEX_URL_TEMPLATE.replace("###host###", AppUtils2.isProduction() ? "" : "ppe-");

        String url = null;
        try {
            // If encoding throws, nothing is dispatched, but the click below is still tracked.
            url = urlTemplate + URLEncoder.encode(screenshotPath, "utf8");
            SchemeDispatcher.dispatch(view.getContext(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UTTrackerUtil.trackClick(view, "screeen_feedback_click", null, new SpmInfo(view, "cx227532", "dx339180"));
    }

    /**
     * Reuses or creates the button in the activity's content view, shows it, and (re)starts its
     * delayed hide.
     */
    private void showFeedbackView(Activity activity) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116225")) {
            change.ipc$dispatch("116225", new Object[]{this, activity});
            return;
        }

        if (activity == null) return;

        View contentView = activity.getWindow().getDecorView().findViewById(android.R.id.content);

        // The button is attached only to a FrameLayout content view, where gravity and top margin
        // position it; other root types get no button.
        boolean isFrameLayout = contentView instanceof FrameLayout;
        if (!isFrameLayout) {
            return;
        }

        // Looked up by id so repeated screenshots reuse the button already added instead of
        // stacking new ones.
        View feedbackView = contentView.findViewById(R.id.screenshot_feedback);

        if (isFrameLayout && feedbackView == null) {
            feedbackView =
                    LayoutInflater.from(contentView.getContext()).inflate(R.layout.screen_feedback_layout, null);
            // Wrap-content, right-aligned, 215dp below the top of the content area.
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.gravity = Gravity.RIGHT;
            lp.topMargin = ScreenUtil.dpToPx(215.0F);
            ((FrameLayout) contentView).addView(feedbackView, lp);
        }

        if (feedbackView == null) {
            return;
        }
        // Re-shown even if a click or timeout hid it earlier.
        feedbackView.setVisibility(View.VISIBLE);

        UTTrackerUtil.trackExpo(feedbackView, "screeen_feedback_expo", null, new SpmInfo(feedbackView, "cx227532", "dx339180"));
        View finalFeedbackView = feedbackView;
        // The listener is replaced on each showing; it hides the button first and opens feedback
        // only in DB mode.
        feedbackView.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View v) {
                IpChange change = $ipChange;
                if (AndroidInstantRuntime.support(change, "116152")) {
                    change.ipc$dispatch("116152", new Object[]{this, v});
                    return;
                }
                finalFeedbackView.setVisibility(View.GONE);
                if (mode == PathMode.DB) {
                    openFeedback(v);
                    Logger.info("SCREEN_PATH", screenshotPath);
                }
            }
        });

        // An existing task is cancelled and re-posted, so the timer restarts: a second shot 2 s
        // after the first keeps the button until 3 s after the second, 5 s in total.
        Runnable delayTask = pendingTasks.get(activity);
        if (delayTask != null) {
            contentView.removeCallbacks(delayTask);
        } else {
            delayTask = new HideViewTask(finalFeedbackView);
            pendingTasks.put(activity, delayTask);
        }
        contentView.postDelayed(delayTask, DELAY_MS);
    }

    /**
     * Creates the manager when none exists yet; later calls return the stored one.
     */
    public static FeedbackManager getInstance() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "116259")) {
            return (FeedbackManager) change.ipc$dispatch("116259", new Object[0]);
        }
        if (instance == null) {
            synchronized (FeedbackManager.class) {
                instance = new FeedbackManager();
            }
        }
        return instance;
    }

    /**
     * DB and NONE are the values loadConfig assigns; DB enables the listener and the feedback
     * opening on click.
     */
    enum PathMode {
        DB, SYSTEM, NONE
    }
}
