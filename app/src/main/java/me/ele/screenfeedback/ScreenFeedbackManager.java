/*
 * Shows a floating feedback button after a screenshot is taken on configured pages, uploads that
 * screenshot, and opens a feedback page carrying the upload result. init reads the persisted
 * config group once under a lock and decides the mode. Only in DB mode does it register a listener
 * with ScreenshotMonitor. For each screenshot, the listener works out the current activity's
 * template or URL and checks it against the page list. If it matches, it shows the button, reports
 * a log upload and starts the image upload. Upload results land in volatile fields keyed to a
 * request counter, and a click on the button reads them to build the page parameter.
 */
package me.ele.screenfeedback;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import com.ralrolia.android.econfig.EConfig;
import com.ralrolia.android.econfig.EConfigListener;
import com.taobao.tao.log.upload.FileUploadManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

import me.ele.R;
import me.ele.android.permission.PermissionUtil;
import me.ele.base.ActivityTracker;
import me.ele.base.log.LogUtil;
import me.ele.base.ut.SpmParams;
import me.ele.base.utils.AppUtils;
import me.ele.base.utils.SchemeDispatcher;
import me.ele.base.utils.ScreenUtil;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.event.LogLevel2;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 截屏反馈：在配置的页面截屏后展示反馈入口，并上传截图
 */
public class ScreenFeedbackManager {

    /**
     * Group and keys looked up in the persisted config map; the page list and switch are read only
     * once, during the first init.
     */
    private static final String CONFIG_GROUP = "feedback_config";
    private static final String SWITCH_KEY = "screenshot_feedback_switch";
    private static final String PAGE_LIST_KEY = "screenshot_page_list";
    private static final String WEEX_TPL_KEY = "weex_tpl";
    private static final String URL_KEY = "url";
    /**
     * The ###host### marker is replaced with an empty string in production or "ppe-" otherwise,
     * and the URL-encoded JSON from buildFeedbackJson is appended after the trailing
     * feedbackImage= parameter.
     */
    private static final String FEEDBACK_PAGE_URL = "eleme://weex_page?weex_tpl=https%3A%2F%2F###host###tb.ele.me%2Fapp%2Fmini-foundation%2Ffeedbackpage%2Findex%3Fwh_weex%3Dtrue%26weex_mode%3Ddom&page_name=feedback&feedbackImage=";
    /**
     * How long the button stays visible before the per-activity hide task runs, in milliseconds.
     */
    private static final int DELAY_MS = 3000;
    /**
     * At most one pending hide task per activity; weak keys let a finished activity drop out of
     * the map without explicit removal.
     */
    private WeakHashMap<Activity, Runnable> hideTasks = new WeakHashMap<>();
    private boolean enabled = false;
    private String[] pageList;
    private ImageUploader uploader = new ImageUploader();
    private volatile boolean uploadFinished = false;
    /**
     * Incremented for every screenshot; upload callbacks compare their captured value with it so
     * only the newest screenshot's result is stored.
     */
    private volatile int requestId = 0;
    private static ScreenFeedbackManager instance;
    private Object lock = new Object();
    /**
     * Stays null until initConfig has finished deciding, and is used as the "already initialised"
     * flag.
     */
    private FeedbackMode mode = null;
    private ScreenshotMonitor.ScreenshotListener screenshotListener;
    private volatile String screenshotHash;
    private volatile String screenshotUrl;
    private Context appContext;

    public void init(Application application) {
        initConfig(application);
    }

    private void initConfig(final Context context) {
        // Double-checked under lock so concurrent init calls configure once; mode is assigned at
        // the very end, so it remains null while setup is in progress.
        if (mode == null) {
            synchronized (lock) {
                if (mode == null) {
                    appContext = context.getApplicationContext();

                    Map<String, String> groups =
                            (Map<String, String>) EConfig.instance().getPersistConfigs(CONFIG_GROUP);
                    // A missing group leaves enabled false and pageList null, which forces NONE
                    // below.
                    if (groups != null) {
                        enabled = parseSwitch(groups.get(SWITCH_KEY), false);

                        String pageListStr = groups.get(PAGE_LIST_KEY);
                        if (pageListStr != null) {
                            pageList = parsePageList(pageListStr);
                        }
                    }

                    EConfig.instance().registerListener(new String[]{CONFIG_GROUP}, new EConfigListener() {
                        @Override
                        public void onConfigUpdate(String group, Map<String, String> configs) {
                            // 配置更新不做处理
                        }
                    }, false);
                    // Screenshot watching needs API 33 or later and the READ_MEDIA_IMAGES grant;
                    // without both, the feature stays NONE even when the switch is on.
                    boolean allowSystemMode =
                            Build.VERSION.SDK_INT >= 33 && PermissionUtil.hasPermission(appContext, "android.permission.READ_MEDIA_IMAGES");

                    if(!enabled || pageList == null || pageList.length == 0){
                        mode = FeedbackMode.NONE;
                    } else if(allowSystemMode){
                        mode = FeedbackMode.DB;
                        registerScreenshotListener();
                    }else{
                        mode = FeedbackMode.NONE;
                    }

                }
            }
        }
    }

    /**
     * Only the exact strings "1" and "true" enable; "TRUE", "yes" or "0" give false, and only null
     * falls back to the default.
     */
    private static boolean parseSwitch(String value, boolean defaultValue) {
        if (value == null) {
            return defaultValue;
        } else {
            return "1".equals(value) || "true".equals(value);
        }
    }

    /**
     * Accepts a plain comma list or a JSON-like array, e.g. `["*"]` loses the brackets, then the
     * quotes, giving {"*"}, and `a, b` gives {"a","b"}. An empty string yields one empty entry,
     * which isAllowedPage skips.
     */
    private static String[] parsePageList(String pageList) {
        if (pageList == null) {
            return null;
        }
        pageList = pageList.trim();
        if (pageList.length() >= 2 && pageList.charAt(0) == '[' && pageList.charAt(pageList.length() - 1) == ']') {
            pageList = pageList.substring(1, pageList.length() - 1);
            pageList = pageList.trim();
        }
        if (pageList.length() >= 2 && pageList.charAt(0) == '"' && pageList.charAt(pageList.length() - 1) == '"') {
            pageList = pageList.substring(1, pageList.length() - 1);
            pageList = pageList.trim();
        }
        String[] pages = pageList.split(",");
        for (int i = 0; i < pages.length; i++) {
            pages[i] = pages[i].trim();
            if (pages[i].length() >= 2 && pages[i].charAt(0) == '"' && pages[i].charAt(pages[i].length() - 1) == '"') {
                pages[i] = pages[i].substring(1, pages[i].length() - 1);
                pages[i] = pages[i].trim();
            }
        }
        return pages;
    }

    private void registerScreenshotListener(){
        if (screenshotListener == null) {
            screenshotListener = new ScreenshotMonitor.ScreenshotListener() {
                @Override
                public void onScreenshot(String path) {
                    // The template is searched in order: the weex_tpl intent extra, then the
                    // weex_tpl query parameter of the intent data, then the whole data URI if its
                    // scheme is http or https.
                    Activity activity = ActivityTracker.getInstance().getCurrentActivity();
                    String weexTpl = activity != null && activity.getIntent() != null ?
                            activity.getIntent().getStringExtra(WEEX_TPL_KEY) : null;
                    // 可能是普通activity跳转的，获取activity的data
                    if (weexTpl == null && activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                        weexTpl = activity.getIntent().getData().getQueryParameter(WEEX_TPL_KEY);
                    }
                    // 再次判断普通activity跳转情况
                    if (weexTpl == null && activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                        String scheme = activity.getIntent().getData().getScheme();
                        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                            weexTpl = activity.getIntent().getData().toString();
                        }
                    }

                    // The plain url query parameter is used only when none of the three template
                    // lookups found anything.
                    String url = weexTpl;
                    if(weexTpl == null && activity != null && activity.getIntent() != null && activity.getIntent().getData() != null) {
                        url = activity.getIntent().getData().getQueryParameter(URL_KEY);
                    }
                    // The button is shown before the upload starts, so a quick click can send an
                    // empty image parameter while the upload is still running.
                    if (isAllowedPage(activity, url)) {
                        showFeedbackEntry(activity);
                        reportActiveUpload();
                        handleScreenshot(path);
                    }

                }
            };
            // The monitor is given the application context and this listener before watching
            // begins.
            ScreenshotMonitor.getInstance().init(appContext, screenshotListener);
            ScreenshotMonitor.getInstance().startWatching();
        }
    }

    private void reportActiveUpload() {
        Map<String, Object> extInfo = new HashMap<>();
        extInfo.put("content", "截屏反馈自动上传");
        // Uploads the current log tagged as a user upload, then records one tracking event whose
        // only dimension is the current mode name.
        FileUploadManager.uploadCurrentLog("USER_UPLOAD", "active_upload", extInfo, null);
        HashMap<String, String> dimensionKV = new HashMap<>();
        dimensionKV.put("mode", mode.name());
        HashMap<String, Number> measureKV = new HashMap<>();
        APFAnswers.getInstance().trackWebImageWithBuilder("screenfeedback", measureKV, dimensionKV, new HashMap<String, Object>(), "screenfeedback", LogLevel2.Info);


    }

    /**
     * A page entry matches on "*", the activity's class name, the exact template or URL, or the
     * same URL ignoring query and fragment. A null template can therefore match only through "*"
     * or the class name.
     */
    private boolean isAllowedPage(Activity activity, String tpl) {
        if (pageList == null || activity == null) {
            return false;
        } else {
            String activityName = activity.getClass().getName();
            for (int i = 0; i < pageList.length; i++) {
                String page = pageList[i].trim();
                // Entries are trimmed and unquoted again here, so the check also holds for a list
                // that was never passed through parsePageList.
                if (page.length() >= 2 && page.charAt(0) == '"' && page.charAt(page.length() - 1) == '"') {
                    page = page.substring(1, page.length() - 1).trim();
                }
                if(page.isEmpty()) {
                    continue;
                }

                if("*".equals(page)) {
                    return true;
                }

                if(activityName.equals(page)) {
                    return true;
                }

                if(tpl != null && tpl.equals(page)) {
                    return true;
                }

                if(isSameUrl(page, tpl)){
                    return true;
                }

            }
            return false;
        }
    }

    private boolean isSameUrl(String url1, String url2) {
        if (url1 == null || url2 == null) {
            return false;
        }
        url1 = trimUrl(url1);
        url2 = trimUrl(url2);
        return url1.equals(url2);
    }

    /**
     * 去掉参数和锚点
     */
    private String trimUrl(String url) {
        // Cuts at whichever of '?' or '#' comes first, e.g. "a#b?c" becomes "a", and a URL with
        // neither mark is returned whole.
        if (url == null) {
            return "";
        }
        int len = url.length();
        int paramMark = url.indexOf('?');
        int anchorMark = url.indexOf('#');
        if (paramMark >=0 ) {
            len = Math.min(len, paramMark);
        }
        if(anchorMark >= 0) {
            len = Math.min(len, anchorMark);
        }
        String prefix = url.substring(0, len);
        return prefix;
    }

    private void openFeedbackPage(View view) {
        String host = "";
        // Non-production builds get the "ppe-" host prefix.
        if(!AppUtils.isProduction()){
            host = "ppe-";
        }
        String url = FEEDBACK_PAGE_URL.replace("###host###", host);
        try {
            //需要传一个参数，上传截屏图片后的url，和hash值
            String encode = URLEncoder.encode(buildFeedbackJson(), "utf8");
            url = url + encode;
            SchemeDispatcher.dispatch(view.getContext(), url);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        UTTrackerUtil.trackClick(view, "screeen_feedback_click", null, new SpmParams(view, "cx227532", "dx339180"));
    }

    private void handleScreenshot(String path) {
        // Each screenshot takes a new id and clears the previous result, so a click before this
        // upload finishes sends an empty parameter instead of an older image.
        final int currentRequestId = ++requestId;
        screenshotHash = null;
        screenshotUrl = null;
        uploadFinished = false;
        // Content URIs are turned into a file path by the monitor; a null or missing file marks
        // the upload finished without a result.
        if(path != null && path.startsWith("content")) {
            path = ScreenshotMonitor.getInstance().getPathFromUri(Uri.parse(path));
        }
        if(path != null && ScreenshotMonitor.fileExists(path)) {
            uploader.uploadFile(path, "feedback", new ImageUploader.UploadCallback() {
                @Override
                public void onSuccess(String key, String url) {
                    // 忽略过期的上传结果
                    if (currentRequestId != requestId) {
                        return;
                    }
                    // Hash and URL are written only for the current request; stale callbacks
                    // return early above.
                    screenshotHash = key;
                    screenshotUrl = url;
                    uploadFinished = true;
                }

                @Override
                public void onError(int code, String message) {
                    if (currentRequestId != requestId) {
                        return;
                    }
                    // A failed upload finishes without a result, so the feedback page opens with
                    // no image parameter.
                    uploadFinished = true;
                    LogUtil.info("ScreenShotFeedBack", "feedbackImage upload fail: " + message);
                }
            });
        } else {
            uploadFinished = true;
        }

    }

    private String buildFeedbackJson() {
        // Both values must be present and non-empty; otherwise an empty string is returned, which
        // adds nothing to the URL.
        if (screenshotHash == null || screenshotUrl == null || screenshotHash.isEmpty() || screenshotUrl.isEmpty()) {
            return "";
        } else {
            // 返回结构：{"hash": hash, "url": url}
            try {
                JSONObject root = new JSONObject();
                root.put("hash", screenshotHash);
                root.put("url", screenshotUrl);
                return root.toString();
            } catch (JSONException e) {
                return "";
            }
        }
    }


    private void showFeedbackEntry(final Activity activity) {
        if(activity == null) {
            return;
        }
        Window window = activity.getWindow();
        View rootView = window.getDecorView();
        View contentView = rootView.findViewById(android.R.id.content);
        // The button is only added when the content root is a FrameLayout, which supports the
        // gravity and top margin below; other roots get no entry.
        boolean isFrameLayout = contentView instanceof FrameLayout;
        if (isFrameLayout) {
            // Looked up by id so repeated screenshots reuse one button per activity instead of
            // stacking new ones.
            View feedbackView = contentView.findViewById(R.id.screenshot_feedback);
            if(isFrameLayout && feedbackView == null) {
                LayoutInflater inflater = LayoutInflater.from(contentView.getContext());
                // Inflated without a parent, then added with explicit params: wrap size,
                // right-aligned, 215dp from the top.
                feedbackView = inflater.inflate(R.layout.screen_feedback_layout, null);
                FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.RIGHT;
                lp.topMargin = ScreenUtil.dpToPx(215f);
                ((FrameLayout)contentView).addView(feedbackView, lp);
            }
            if (feedbackView != null) {
                feedbackView.setVisibility(View.VISIBLE);
                UTTrackerUtil.trackExpo(feedbackView, "screeen_feedback_expo", null, new SpmParams(feedbackView, "cx227532", "dx339180"));

                // A click hides the button, and the feedback page opens only in DB mode.
                feedbackView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        v.setVisibility(View.GONE);
                        if (mode == FeedbackMode.DB) {
                            openFeedbackPage(v);
                        }

                    }
                });

                // An existing hide task is removed and posted again, so each new screenshot
                // restarts the delay. The task is created once per activity around the button
                // found at that time.
                Runnable task = hideTasks.get(activity);
                if (task != null) {
                    contentView.removeCallbacks(task);
                } else {
                    task = new HideViewRunnable(feedbackView);
                    hideTasks.put(activity, task);
                }
                contentView.postDelayed(task, DELAY_MS);
            }
        }
    }
    /**
     * Lazily creates the shared manager on first call.
     */
    public static ScreenFeedbackManager getInstance() {
        if (instance == null) {
            synchronized (ScreenFeedbackManager.class) {
                instance = new ScreenFeedbackManager();
            }
        }
        return instance;
    }

    /**
     * Chosen by initConfig: DB when screenshot watching is allowed, NONE when the feature is off
     * or not permitted.
     */
    enum FeedbackMode {
        DB,
        SYSTEM,
        NONE//截图功能关闭
    }

}
