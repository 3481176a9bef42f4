/*
 * Shows a draggable floating link over the app's current activity that, when tapped, opens a
 * stored URL with an ACTION_VIEW intent and then removes itself. start() stores the link's source,
 * label, URL and icon, and registers an activity tracker. While no slide-out is running, each
 * resume of a non-splash activity rebuilds the view through showBackLink(), and each pause of a
 * non-splash activity removes it; views are tracked by activity class name in viewsByActivity.
 * BackLinkView turns move events into vertical window moves and horizontal content drags, and
 * dragging left past a third of its width slides it out and clears state through reset(). Per-key
 * JSON configs come from the OrangeConfig group, with a SharedPreferences copy in ConfigCache2
 * that the config listener keeps current, and LocalConfig holds a built-in JSON table.
 */
package me.ele.application;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.application.ui.splash.SplashActivity;
import me.ele.base.ActivityStack;
import me.ele.base.BaseApplication;
import me.ele.base.image.EleImageLoader;
import me.ele.base.utils.DebugLog;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinker {
    /**
     * Hook read at the top of every method: when AndroidInstantRuntime.support returns true for
     * the method's id string, the call is forwarded through ipc$dispatch and the body below is
     * skipped.
     */
    private static transient IpChange $ipChange;
    private static final String CONFIG_GROUP = "eleme_android_app_back";
    private static final long ANIMATION_DURATION = 300;
    /**
     * Bottom limit for the window's y offset: content height minus 62dp. It is computed once when
     * the class loads, so later screen changes don't move it.
     */
    private static final float maxY = ScreenUtil2.getContentHeight() - ScreenUtil2.dpToPx(62.0f);
    /**
     * Top limit for the window's y offset: status bar height minus 6dp.
     */
    private static final float minY = ScreenUtil2.getStatusBarHeight() - ScreenUtil2.dpToPx(6.0f);
    /**
     * Starting y offset: screen height minus 84dp minus navigation bar height. For example, a
     * 2340px screen at 3x density (84dp = 252px) with a 126px bar gives 1962. reset() puts
     * currentY back to this value.
     */
    private static final float defaultY = (ScreenUtil2.getScreenHeight() - ScreenUtil2.dpToPx(84.0f)) - ScreenUtil2.getNavigationBarHeight() ;
    /**
     * Created lazily by getInstance(), with no locking.
     */
    private static DeepLinker instance;
    private String targetUrl;
    private String source;
    private String text;
    private String iconUrl;
    private BackLinkView backLinkView;
    private ViewConfiguration viewConfiguration;
    private WindowManager.LayoutParams layoutParams;
    private WindowManager windowManager;
    /**
     * lastRawX/lastRawY hold the previous touch event's screen coordinates. downRawX/downRawY hold
     * the ACTION_DOWN position, which is used to tell a tap from a drag.
     */
    private float lastRawX;
    private float lastRawY;
    private float downRawX;
    private float downRawY;
    private float currentRawX;
    /**
     * Used both as the latest raw y during a drag and as the y at which the next window is placed
     * by createLayoutParams().
     */
    private float currentY;
    /**
     * Set true once the slide-out animation starts. While it is true, activity resumes remove the
     * link instead of showing it. Only start() sets it back to false.
     */
    private boolean animating;
    /**
     * Views currently added to the window manager, keyed by activity class name, so
     * removeBackLink() can find the one shown for an activity. Two live instances of the same
     * class share one key.
     */
    private Map<String, View> viewsByActivity = new HashMap<>();

    /**
     * Starts at the default height and subscribes to the config group, so that every update
     * refreshes the SharedPreferences copy used as a fallback by getBackLinkConfig().
     */
    private DeepLinker() {
        currentY = defaultY;
        animating = false;
        OrangeConfig.getInstance().registerListener(new String[]{CONFIG_GROUP}, new OConfigListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onConfigUpdate(String s, Map<String, String> map) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37787")) {
                    ipChange.ipc$dispatch("37787", new Object[]{this, s, map});
                    return;
                }
                DebugLog.logDebug(CONFIG_GROUP, "refresh Config to cache ");
                // The callback's own map argument is ignored; the whole group is re-read instead.
                // A null result leaves the previous cache untouched.
                Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_GROUP);
                if (configs != null) {
                    DeepLinker.ConfigCache2.putConfigs(configs);
                }
            }
        }, true);
    }


    /**
     * A null url or source, or empty text, makes the call a no-op. Otherwise it stores the link
     * data and registers a new ActivityTracker plus an exit callback that calls reset(). Each
     * accepted call adds one more tracker and one more exit callback.
     */
    public void start(String source, String text, String url, String iconUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37696")) {
            ipChange.ipc$dispatch("37696", new Object[]{this, source, text, url, iconUrl});
        } else if (url == null || source == null || StringUtils2.isEmpty(text)) {
        } else {
            // Clears the flag so that a finished slide-out from an earlier link no longer blocks
            // showing this one.
            animating = false;
            targetUrl = url;
            this.text = text;
            this.source = source;
            this.iconUrl = iconUrl;
            BaseApplication.get().registerActivityLifecycleCallbacks(new ActivityTracker());
            BaseApplication.registerApplicationLifecycleCallbacks(new BaseApplication.ApplicationLifecycleAdapter() {
                private static transient IpChange $ipChange;

                @Override
                public void onApplicationExit() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37626")) {
                        ipChange.ipc$dispatch("37626", new Object[]{this});
                        return;
                    }
                    DeepLinker.this.reset();
                }
            });
        }
    }

    /**
     * Looks up the config for a key in order: the live value from the config group, then the
     * cached copy, else null. Malformed JSON also yields null. For example, if the live read gives
     * "" and the cache holds {"name":"x"}, the result is an object whose name is x. LocalConfig is
     * not consulted here.
     */
    @Nullable
    public JSONObject getBackLinkConfig(@NonNull String text) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37682")) {
            return (JSONObject) ipChange.ipc$dispatch("37682", new Object[]{this, text});
        } else if (TextUtils.isEmpty(text)) {
            return null;
        } else {
            String config = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, text, "");
            DebugLog.logDebug(CONFIG_GROUP, "get config: " + config);
            if (TextUtils.isEmpty(config)) {
                config = ConfigCache2.getConfig6(text);
                DebugLog.logDebug(CONFIG_GROUP, "get Config from cache " + config);
            }
            if (android.text.TextUtils.isEmpty(config)) {
                return null;
            }
            try {
                return new JSONObject(config);
            } catch (JSONException e) {
                return null;
            }
        }
    }

    /**
     * Clears the link data and the view reference, and returns x and y to their defaults so the
     * next link starts at defaultY. It removes nothing from the window itself, so callers call
     * removeBackLink() first. iconUrl and animating are left as they are.
     */
    private void reset() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37700")) {
            ipChange.ipc$dispatch("37700", new Object[]{this});
            return;
        }
        targetUrl = null;
        source = null;
        text = null;
        backLinkView = null;
        currentRawX = 0.0f;
        currentY = defaultY;
    }

    /**
     * Runs on each eligible resume. It does nothing unless start() has stored a URL, a source and
     * a label.
     */
    private void showBackLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37704")) {
            ipChange.ipc$dispatch("37704", new Object[]{this});
        } else if (targetUrl == null || source == null || StringUtils2.isEmpty(text)) {
        } else {
            // Copied into a final local so the click listener keeps the URL even if reset() later
            // nulls the field.
            final String url = targetUrl;
            // New params are built on each show with y = currentY, so the link reappears at the
            // height it was last dragged to.
            this.layoutParams = createLayoutParams();
            final Activity activity = ActivityStack.getInstance2().getCurrentActivity();
            if (activity == null) {
                return;
            }
            // Removes any view already registered for this activity's class. The removal is posted
            // to the content view's queue ahead of the add posted below, so it runs first.
            removeBackLink(activity);
            this.windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
            // The window manager has already been switched to this activity's, even when this
            // early return leaves nothing shown.
            if (activity.isFinishing() || activity.findViewById(android.R.id.content) == null) {
                return;
            }
            this.viewConfiguration = ViewConfiguration.get(activity);
            this.backLinkView = new BackLinkView(activity);
            this.backLinkView.setText(text);
            this.backLinkView.loadImage(iconUrl);
            // Opens the URL only when some activity resolves the intent. The link is removed and
            // state cleared whether or not anything opened.
            this.backLinkView.setOnClickListener(new View.OnClickListener() {
                private static transient IpChange $ipChange;

                public void onClick(View v) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37844")) {
                        ipChange.ipc$dispatch("37844", new Object[]{this, v});
                        return;
                    }
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    if (intent.resolveActivity(activity.getPackageManager()) != null) {
                        activity.startActivity(intent);
                    }
                    removeBackLink(activity);
                    reset();
                }
            });
            // The add is posted to the content view so it runs on its queue after the removal
            // above. Failures are logged rather than thrown.
            activity.findViewById(android.R.id.content).post(new Runnable() {
                private static transient IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37317")) {
                        ipChange.ipc$dispatch("37317", new Object[]{this});
                        return;
                    }
                    try {
                        windowManager.addView(backLinkView, layoutParams);
                        // The view is recorded only after a successful add, so removeBackLink()
                        // never tries to remove a view that was never added.
                        viewsByActivity.put(activity.getClass().getName(), backLinkView);
                    } catch (Exception e) {
                        DebugLog.logError("DeepLinker", "addView", e);
                    }
                }
            });
        }
    }

    /**
     * Moves the whole window vertically during a drag, using the raw y change since the previous
     * move event, and keeps it between minY and maxY.
     */
    private void moveBackLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37706")) {
            ipChange.ipc$dispatch("37706", new Object[]{this});
        } else if (this.backLinkView == null) {
        } else {
            // Vertical movement happens only while the content's horizontal offset is within the
            // touch slop, so a sideways swipe doesn't also drag the window up or down.
            if (Math.abs(this.backLinkView.getContentXPos()) < ((float) this.viewConfiguration.getScaledTouchSlop())) {
                this.layoutParams.y += (int) (this.currentY - this.lastRawY);
            }
            // Snap to the top or bottom limit when close to it
            if (this.layoutParams.y < minY + ScreenUtil2.dpToPx(7.0f)) {
                this.layoutParams.y = (int) minY;
            }
            // The bottom works the same way. For example, with maxY 2000 and 7dp = 21px, any y
            // above 1979 becomes 2000; together with the check above, this also clamps values
            // beyond either limit.
            if (this.layoutParams.y > maxY - ScreenUtil2.dpToPx(7.0f)) {
                this.layoutParams.y = (int) maxY;
            }
            try {
                // Failures, such as the view no longer being attached, are logged.
                this.windowManager.updateViewLayout(this.backLinkView, this.layoutParams);
            } catch (Exception e) {
                DebugLog.logError("DeepLinker", "updateViewLayout", e);
            }
        }
    }

    /**
     * Removes the view registered under the activity's class name. The removal is posted to the
     * content view, and nothing happens when that view is null.
     */
    private void removeBackLink(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37691")) {
            ipChange.ipc$dispatch("37691", new Object[]{this, activity});
            return;
        }
        final String className = activity.getClass().getName();
        View decorView = activity.findViewById(android.R.id.content);
        if (decorView == null) {
            return;
        }
        decorView.post(new Runnable() {
            private static transient IpChange $ipChange;

            @Override // java.lang.Runnable
            public void run() {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37856")) {
                    ipChange.ipc$dispatch("37856", new Object[]{this});
                    return;
                }
                try {
                    View remove = DeepLinker.this.viewsByActivity.get(className);
                    // A view without a window token is not attached, so it is skipped and stays in
                    // the map. The windowManager field used here is the one set by the latest
                    // showBackLink(), not necessarily this activity's.
                    if (remove != null && remove.getWindowToken() != null) {
                        DeepLinker.this.windowManager.removeView(remove);
                        DeepLinker.this.viewsByActivity.remove(className);
                    }
                } catch (Exception e) {
                    DebugLog.logError("DeepLinker", "removeView", e);
                }
            }
        });
    }

    /**
     * Slides the whole view off to the left over its own width in 300ms with acceleration, then
     * logs a page event, removes the link from whichever activity is current at that point, and
     * resets state.
     */
    private void slideOutAndDismiss() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37662")) {
            ipChange.ipc$dispatch("37662", new Object[]{this});
            return;
        }
        BackLinkView contentView = this.backLinkView;
        if (contentView == null) {
            return;
        }
        // This animates translationX of the outer view, which is separate from the inner content's
        // x that is moved during a drag.
        ObjectAnimator slideOutAnim = ObjectAnimator.ofFloat(contentView, "translationX", new float[]{0.0f, (float) (-contentView.getWidth())});
        slideOutAnim.setDuration(ANIMATION_DURATION);
        slideOutAnim.setInterpolator(new AccelerateInterpolator());
        slideOutAnim.addListener(new AnimatorListenerAdapter() {
            private static transient IpChange $ipChange;

            public void onAnimationEnd(Animator animation) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "37616")) {
                    ipChange.ipc$dispatch("37616", new Object[]{this, animation});
                    return;
                }
                EventTracker2.trackPageEvent(ActivityStack.getInstance2().getCurrentActivity(), 103306);
                removeBackLink(ActivityStack.getInstance2().getCurrentActivity());
                reset();
            }
        });
        slideOutAnim.start();
        // Set right after start(), so resumes during and after the slide remove the link instead
        // of re-adding it.
        animating = true;
    }

    private WindowManager.LayoutParams createLayoutParams() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37673")) {
            return (WindowManager.LayoutParams) ipChange.ipc$dispatch("37673", new Object[]{this});
        }
        // Width and height are WRAP_CONTENT, and format -2 is PixelFormat.TRANSPARENT. The type
        // and flags passed here are overwritten below.
        WindowManager.LayoutParams layoutParams2 = new WindowManager.LayoutParams(-2, -2, 0, 0, -2);
        // 552 is FLAG_NOT_FOCUSABLE (8) | FLAG_NOT_TOUCH_MODAL (32) | FLAG_LAYOUT_NO_LIMITS (512):
        // the link takes no key focus, touches outside it reach the activity, and it may extend
        // past the screen edges.
        layoutParams2.flags = 552;
        layoutParams2.x = 0;
        layoutParams2.y = (int) currentY;
        // 51 is Gravity.TOP | Gravity.LEFT (48 | 3), so x and y are offsets from the top-left
        // corner.
        layoutParams2.gravity = 51;
        // 1000 is TYPE_APPLICATION_PANEL, a panel window that sits on top of the activity's window
        // and is added through that activity's WindowManager.
        layoutParams2.type = 1000;
        return layoutParams2;
    }

    /**
     * Lazily creates the single instance. There is no locking, so concurrent first calls could
     * each build one.
     */
    public static DeepLinker getInstance() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "37669")) {
            return (DeepLinker) ipChange.ipc$dispatch("37669", new Object[0]);
        } else if (instance == null) {
            instance = new DeepLinker();
        }
        return instance;
    }

    // Built-in fallback names and icons, keyed by source scheme
    public static class LocalConfig {
        private static transient IpChange $ipChange;
        /**
         * JSON object keyed by source. Each value is itself a JSON string holding a "name" and,
         * for some keys, an "icon" URL, so reading an entry takes two parses.
         */
        private static final String LOCAL_CONFIG_JSON =
                "{\n" + " \"snssdk143\": \"{\\\"name\\\":\\\"今日头条\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1EDdNxUT1gK0jSZFhXXaAtVXa-64-64.png\\\"}\",\n" + " \"snssdk32\": \"{\\\"name\\\":\\\"西瓜视频\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB17phNxQP2gK0jSZPxXXacQpXa-64-64.png\\\"}\",\n" + " \"snssdk1112\": \"{\\\"name\\\":\\\"火山视频\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1qVpQxO_1gK0jSZFqXXcpaXXa-64-64.png\\\"}\",\n" + " \"snssdk10001\": \"{\\\"name\\\":\\\"Faceu激萌\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1LI8RxQT2gK0jSZFkXXcIQFXa-64-64.png\\\"}\",\n" + " \"baiduboxapp\": \"{\\\"name\\\":\\\"百度\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1rsBNxHr1gK0jSZFDXXb9yVXa-60-60.png\\\"}\",\n" + " \"snssdk1128\": \"{\\\"name\\\":\\\"抖音\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1RkhQxND1gK0jSZFyXXciOVXa-64-63.png\\\"}\",\n" + " \"baidumap\": \"{\\\"name\\\":\\\"百度地图\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/tfs/TB1pthIxGL7gK0jSZFBXXXZZpXa-60-60.png\\\"}\",\n" + " \"iqiyi\": \"{\\\"name\\\":\\\"爱奇艺\\\"}\",\n" + " \"orpheus\": \"{\\\"name\\\":\\\"网易云音乐\\\"}\",\n" + " \"sinaweibo\": \"{\\\"name\\\":\\\"微博\\\"}\",\n" + " \"newsapp\": \"{\\\"name\\\":\\\"网易新闻\\\"}\",\n" + " \"qqnews\": \"{\\\"name\\\":\\\"腾讯新闻\\\"}\",\n" + " \"qqsports\": \"{\\\"name\\\":\\\"腾讯体育\\\"}\",\n" + " \"qqnewslite\": \"{\\\"name\\\":\\\"腾讯新闻极速版\\\"}\",\n" + " \"tenvideo2\": \"{\\\"name\\\":\\\"腾讯视频\\\"}\",\n" + " \"videolite\": \"{\\\"name\\\":\\\"腾讯视频极速版\\\"}\",\n" + " \"kwai\": \"{\\\"name\\\":\\\"快手\\\",\\\"icon\\\":\\\"https://img.cdn" + ".example/imgextra/i1/O1CN014qRovk1fKYCzc2xQL_!!6000000003988-2-tps-35-41.png\\\"}\",\n" + " \"heytapbrowsee\": \"{\\\"name\\\":\\\"oppo浏览器\\\"}\",\n" + " \"yoli\": \"{\\\"name\\\":\\\"oppo视频\\\"}\",\n" + " \"com.baidu.tieba\": \"{\\\"name\\\":\\\"百度贴吧\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/imgextra/i3/O1CN01d739eC1HnMKeviRPE_!!6000000000802-2-tps-60-60.png\\\"}\",\n" + " \"bdnetdisk\": \"{\\\"name\\\":\\\"百度网盘\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/imgextra/i3/O1CN01OxEhNh291FzRJiEKS_!!6000000008007-2-tps-60-60.png\\\"}\",\n" + " \"baiduhaokan\": \"{\\\"name\\\":\\\"百度好看\\\",\\\"icon\\\":\\\"https://gw.cdn" + ".example/imgextra/i3/O1CN01iFc0iu1CMGpcfZNrB_!!6000000000066-2-tps-60-60.png\\\"}\",\n" + " \"mqzone\": \"{\\\"name\\\":\\\"QQ空间\\\"}\"\n" + "}";

        /**
         * Parses the whole table on every call. A missing key gives "" from optString, which
         * returns null. Parse errors are logged and also return null.
         */
        public static JSONObject getLocalConfig(String sourcePackageName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37766")) {
                return (JSONObject) ipChange.ipc$dispatch("37766", new Object[]{sourcePackageName});
            }
            try {
                String config = new JSONObject(LOCAL_CONFIG_JSON).optString(sourcePackageName);
                if (!android.text.TextUtils.isEmpty(config)) {
                    JSONObject jsonObject = new JSONObject(config);
                    DebugLog.logDebug(DeepLinker.CONFIG_GROUP, "get Config from local " + config);
                    return jsonObject;
                }
            } catch (Exception e) {
                DebugLog.logError(DeepLinker.CONFIG_GROUP, "parse local fail.", e);
            }
            return null;
        }
    }

    public static class ConfigCache2 {
        private static transient IpChange $ipChange;
        /**
         * The same prefix appears as a literal in the methods below. Stored keys are this prefix
         * plus the source, kept in the private "DeepLinker" preferences file (mode 0).
         */
        private static final String KEY_PREFIX = "eleme_android_app_back_";

        /**
         * apply() writes asynchronously, and the method returns true without checking the outcome.
         */
        public static boolean putConfig(String sourcePackage, String config) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37350")) {
                return ((Boolean) ipChange.ipc$dispatch("37350", new Object[]{sourcePackage, config})).booleanValue();
            }
            BaseApplication.get().getSharedPreferences("DeepLinker", 0).edit().putString("eleme_android_app_back_" + sourcePackage, config).apply();
            return true;
        }

        /**
         * Writes all entries with one editor and one apply(). Keys already stored but missing from
         * the map are kept.
         */
        public static boolean putConfigs(Map<String, String> map) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37353")) {
                return ((Boolean) ipChange.ipc$dispatch("37353", new Object[]{map})).booleanValue();
            }
            SharedPreferences.Editor edit = BaseApplication.get().getSharedPreferences("DeepLinker", 0).edit();
            for (Map.Entry<String, String> entry : map.entrySet()) {
                edit.putString("eleme_android_app_back_" + entry.getKey(), entry.getValue());
            }
            edit.apply();
            return true;
        }

        /**
         * Returns "" when nothing is stored, which getBackLinkConfig() treats as having no config.
         */
        public static String getConfig6(String sourcePackage) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37340")) {
                return (String) ipChange.ipc$dispatch("37340", new Object[]{sourcePackage});
            }
            return BaseApplication.get().getSharedPreferences("DeepLinker", 0).getString("eleme_android_app_back_" + sourcePackage, "");
        }
    }

    /**
     * An inner class so that it reads and writes DeepLinker's touch fields and calls its move,
     * dismiss and source members directly.
     */
    public class BackLinkView extends FrameLayout {
        private static transient IpChange $ipChange;
        private View contentView;
        private ImageView hintIcon;
        private TextView backIconView;

        /**
         * The layout's first child is the content view. It moves horizontally inside this view,
         * while the whole view moves vertically through the window params.
         */
        public BackLinkView(@NonNull Context context) {
            super(context);
            inflate(context, R.layout.ap_view_backlinkview, this);
            this.contentView = getChildAt(0);
            this.backIconView = (TextView) this.contentView.findViewById(R.id.back_view);
            this.hintIcon = (ImageView) this.contentView.findViewById(R.id.hint_icon);
        }

        public void setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37751")) {
                ipChange.ipc$dispatch("37751", new Object[]{this, text});
                return;
            }
            this.backIconView.setText(text);
        }

        /**
         * An empty URL hides the icon, and a non-empty one shows it and loads the image into it.
         */
        public void loadImage(String url) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37739")) {
                ipChange.ipc$dispatch("37739", new Object[]{this, url});
            } else if (StringUtils2.isEmpty(url)) {
                this.hintIcon.setVisibility(View.GONE);
            } else {
                this.hintIcon.setVisibility(View.VISIBLE);
                EleImageLoader.load(url).into(this.hintIcon);
            }
        }

        /**
         * The content's x relative to this view: 0 at rest, negative while dragged left.
         */
        public float getContentXPos() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "37730") ? ((Float) ipChange.ipc$dispatch("37730", new Object[]{this})).floatValue() : this.contentView.getX();
        }

        /**
         * Positive positions are ignored, so the content can't move right of its rest position.
         * Past a third of its width to the left, the slide-out starts. For example, with a width
         * of 300, any x below -100 triggers it.
         */
        public void updateContentXPos(float x) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37753")) {
                ipChange.ipc$dispatch("37753", new Object[]{this, Float.valueOf(x)});
            } else if (x > 0.0f) {
            } else {
                this.contentView.setX(x);
                if (this.contentView.getX() < ((float) (-(this.contentView.getWidth() / 3)))) {
                    slideOutAndDismiss();
                }
            }
        }

        /**
         * Springs the content from its current x back to 0 over 300ms with deceleration, feeding
         * each value through updateContentXPos().
         */
        private void animatedResetX() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37721")) {
                ipChange.ipc$dispatch("37721", new Object[]{this});
                return;
            }
            ValueAnimator translateAnim = ValueAnimator.ofFloat(new float[]{this.contentView.getX(), 0.0f});
            translateAnim.setDuration(ANIMATION_DURATION);
            translateAnim.setInterpolator(new DecelerateInterpolator());
            translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                private static transient IpChange $ipChange;

                public void onAnimationUpdate(ValueAnimator animation) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "37645")) {
                        ipChange.ipc$dispatch("37645", new Object[]{this, animation});
                    } else if (((Float) animation.getAnimatedValue()).floatValue() <= 0.0f) {
                        updateContentXPos(((Float) animation.getAnimatedValue()).floatValue());
                    }
                }
            });
            translateAnim.start();
        }

        /**
         * Logs a click event with the current source, then lets the superclass run the click
         * listener set in showBackLink().
         */
        @Override
        public boolean performClick() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37749")) {
                return ((Boolean) ipChange.ipc$dispatch("37749", new Object[]{this})).booleanValue();
            }
            EventTracker2.trackPageEventWithValue(ActivityStack.getInstance2().getCurrentActivity(), 103305,
                    "source", source);
            return super.performClick();
        }

        /**
         * ACTION_DOWN (0) records the start point. ACTION_UP (1) decides between a tap and a drag.
         * ACTION_MOVE (2) drags the link.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37744")) {
                return ((Boolean) ipChange.ipc$dispatch("37744", new Object[]{this, event})).booleanValue();
            }
            int action = event.getAction();
            if (action == 0) {
                lastRawX = event.getRawX();
                // Unqualified and DeepLinker.this-qualified names refer to the same outer fields.
                downRawX = DeepLinker.this.lastRawX;
                DeepLinker.this.lastRawY = event.getRawY();
                downRawY = DeepLinker.this.lastRawY;
            } else if (action == 1) {
                // Movement of at least the touch slop on either axis counts as a drag, and no
                // click fires. For example, with a slop of 24px, a 10px by 5px movement is a tap.
                if (Math.abs(event.getRawX() - downRawX) >= ((float) viewConfiguration.getScaledTouchSlop()) || Math.abs(event.getRawY() - downRawY) >= ((float) viewConfiguration.getScaledTouchSlop())) {
                    // A drag that leaves the content partway left, between 0 and minus a third of
                    // its width, springs back; past that point, the slide-out has already begun.
                    if (this.contentView.getX() < 0.0f && this.contentView.getX() > ((float) (-(this.contentView.getWidth() / 3)))) {
                        animatedResetX();
                    }
                    return true;
                }
                performClick();
                return true;
            } else if (action == 2) {
                // moveBackLink() runs before lastRawY is updated at the end of this branch, so it
                // sees the change since the previous move event.
                currentRawX = event.getRawX();
                currentY = event.getRawY();
                moveBackLink();
                updateContentXPos(this.contentView.getX() + (currentRawX - lastRawX));
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
            }
            // Other actions, and DOWN and MOVE after their handling above, also reach
            // FrameLayout's default handling.
            return super.onTouchEvent(event);
        }
    }

    /**
     * Listens to activity lifecycle events to show the link on resume and remove it on pause,
     * skipping the splash screen. It also keeps a count of started activities.
     */
    public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
        private static transient IpChange $ipChange;
        /**
         * Incremented on each start and decremented on each stop, with a floor of 0.
         */
        int startedCount = 0;

        private ActivityTracker() {
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37810")) {
                ipChange.ipc$dispatch("37810", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37834")) {
                ipChange.ipc$dispatch("37834", new Object[]{this, activity});
                return;
            }
            this.startedCount++;
        }

        @Override
        public void onActivityResumed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37825")) {
                ipChange.ipc$dispatch("37825", new Object[]{this, activity});
                return;
            }
            // A non-splash resume shows the link unless a slide-out is running; during a slide-out
            // the link is removed for that activity.
            if (isNotSplashActivity(activity) && !animating) {
                showBackLink();
            }
            if (animating) {
                removeBackLink(activity);
            }
        }

        @Override
        public void onActivityPaused(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37819")) {
                ipChange.ipc$dispatch("37819", new Object[]{this, activity});
            } else if (isNotSplashActivity(activity)) {
                removeBackLink(activity);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37838")) {
                ipChange.ipc$dispatch("37838", new Object[]{this, activity});
                return;
            }
            this.startedCount--;
            if (this.startedCount < 0) {
                this.startedCount = 0;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37829")) {
                ipChange.ipc$dispatch("37829", new Object[]{this, activity, bundle});
            }
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "37814")) {
                ipChange.ipc$dispatch("37814", new Object[]{this, activity});
            }
        }

        private boolean isNotSplashActivity(Activity activity) {
            IpChange ipChange = $ipChange;
            // Compares the class name with SplashActivity ignoring case. A null activity counts as
            // not being the splash screen.
            return AndroidInstantRuntime.support(ipChange, "37805") ? ((Boolean) ipChange.ipc$dispatch("37805", new Object[]{this, activity})).booleanValue() : activity == null || !activity.getComponentName().getClassName().equalsIgnoreCase(SplashActivity.class.getName());
        }
    }
}
