/*
 * Runs a Flutter pop as an activity whose window and views are made transparent, whose content is
 * held at 1×1 pixel while it loads, and whose touches go to the activity that was current at
 * creation until the pop is shown. onCreate records the load start, the host activity and the
 * pop's unique id, then makes the window transparent and starts an optional timeout.
 * getAccessibilityWhiteList marks the pop as shown: it cancels the timeout, expands the content
 * and reports the load time. If the timeout fires first, closePop finishes the activity instead.
 * finish logs load and show durations, and onDestroy removes the pop from PopManager by its unique
 * id.
 */
package me.ele.flutter.pops2;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import io.flutter.embedding.engine.FlutterEngine;

import java.lang.ref.WeakReference;
import java.util.Map;

import me.ele.base.ActivityTracker;
import me.ele.base.utils.MainHandler2;
import me.ele.flutter.page.FlutterActivity;
import me.ele.log.LogUtil2;
import me.ele.pops2.PopManager;
import me.ele.pops2.Pops2Config;
import me.ele.pops2.monitor.CdpPopupMonitor;

public class PopFlutterActivity extends FlutterActivity {

    /**
     * When AndroidInstantRuntime.support reports a handler for a method key, the call and its
     * arguments go to this object and the local body is skipped; this holds for every method
     * below.
     */
    private transient static IpChange $ipChange;




    public static final String TAG = "PopFlutterActivity";
    public static final String POP_TYPE = "h5pop";

    /**
     * Filled from the "_pops2_unique_id" URL parameter in onCreate; stays "" when that parameter
     * is absent or not a String. initFlutter returns it and onDestroy passes it to
     * PopManager.removePop.
     */
    public String uniqueId = "";

    /**
     * Weak, so this pop does not keep the other activity alive; get() may return null once it is
     * gone.
     */
    private WeakReference<Activity> activityRef;
    /**
     * True from onCreate until the pop is shown; while true, dispatchTouchEvent forwards events to
     * the referenced activity.
     */
    private boolean popShowing = false;
    /**
     * Both timestamps use elapsedRealtime, so durations are unaffected by wall-clock changes; a
     * showTime of 0 means the pop was never shown.
     */
    private long loadStartTime = 0L;
    private long showTime = 0L;
    /**
     * Non-null only while a timeout is posted; it is cleared when the task runs or is cancelled.
     */
    private Runnable timeoutTask = null;
    private boolean contentReady = false;
    private String extraInfo = "";
    /**
     * Kept so the view can be resized from 1×1 to full screen when the pop is shown.
     */
    View contentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28729")) {
            ipChange.ipc$dispatch("28729", new Object[]{this, savedInstanceState});
            return;
        }
        // Portrait is requested on every API level except 26 (O), which keeps its requested
        // orientation.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        // Taken before super.onCreate, so the reported load time includes the Flutter setup done
        // there.
        loadStartTime = SystemClock.elapsedRealtime();
        // Whatever ActivityTracker reports as current at this point becomes the touch target and
        // the host activity.
        Activity activity = ActivityTracker.getInstance2().getCurrentActivity();
        activityRef = new WeakReference<>(activity);
        popShowing = true;
        // Any failure while reading the parameters is swallowed, which leaves uniqueId as "".
        try {
            Map<String, ?> pageParams = getContainerUrlParams();
            if (pageParams != null && pageParams.size() > 0) {
                Object popsUniqueID = pageParams.get("_pops2_unique_id");
                if (popsUniqueID instanceof String) {
                    uniqueId = (String) popsUniqueID;
                }
            }
        } catch (Throwable t) {
        }


        super.onCreate(savedInstanceState);
        // Runs after super.onCreate so the transparency walk reaches the views present by then;
        // the timeout is scheduled last.
        makeTransparent(this);
        reportAccessibilityServices();
    }


    @Override
    public void onPause() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28746")) {
            ipChange.ipc$dispatch("28746", new Object[]{this});
            return;
        }
        super.onPause();

        // Passing 0 for both animations removes the transition animation when the activity leaves
        // the foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onDestroy() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28739")) {
            ipChange.ipc$dispatch("28739", new Object[]{this});
            return;
        }
        super.onDestroy();

        // uniqueId comes back through initFlutter, so a pop created without the id parameter is
        // removed under "".
        PopManager.getInstance().removePop(initFlutter());
    }

    @Override
    public void setContentView(View contentView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28766")) {
            ipChange.ipc$dispatch("28766", new Object[]{this, contentView});
            return;
        }
        // The field is set before super.setContentView so the view can be resized right after it
        // is attached.
        this.contentView = contentView;
        super.setContentView(contentView);
        contentReady = true;

        // FlutterView默认填充的屏幕大小,这里压缩到1个像素不可见
        //noinspection ConstantConditions
        ViewGroup.LayoutParams lpPaste = this.contentView.getLayoutParams();
        // Width and height of 1 pixel keep the view laid out but effectively invisible until
        // getAccessibilityWhiteList restores MATCH_PARENT.
        lpPaste.width = 1;
        lpPaste.height = 1;
        this.contentView.setLayoutParams(lpPaste);

        if (this.contentView != null && !contentReady) {
            this.contentView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only returns uniqueId; nothing is initialised here.
     */
    public String initFlutter() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28697")) {
            return (String) ipChange.ipc$dispatch("28697", new Object[]{this});
        }
        return uniqueId;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28643")) {
            return (boolean) ipChange.ipc$dispatch("28643", new Object[]{this, ev});
        }
        // While the pop is still loading and the other activity still exists, the whole event
        // stream goes to that activity, so taps pass through the invisible pop. After the pop is
        // shown, or once that activity is collected, this activity handles the events itself.
        if (popShowing && activityRef.get() != null) {
            return activityRef.get().dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public Activity getHostActivity() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28677")) {
            return (Activity) ipChange.ipc$dispatch("28677", new Object[]{this});
        }
        // Returns null once the referenced activity has been garbage-collected.
        return activityRef.get();
    }

    /**
     * Marks the pop as shown. With loadStartTime 1000 and showTime 1800, timeCost is 800 ms, and
     * that value is both logged and sent to CdpPopupMonitor.
     */
    public void getAccessibilityWhiteList() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28784")) {
            ipChange.ipc$dispatch("28784", new Object[]{this});
            return;
        }
        cancelPopTimeout();
        showTime = SystemClock.elapsedRealtime();
        long timeCost = showTime - loadStartTime;

        LogUtil2.log("Pops2", "FlutterPop", Log.INFO, "flutter pop time cost new:" + timeCost);

        // From here on, touches stay in this activity instead of being forwarded.
        popShowing = false;

        if (contentView != null) {
            ViewGroup.LayoutParams lpContainer = contentView.getLayoutParams();
            lpContainer.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lpContainer.height = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setLayoutParams(lpContainer);
            contentView.setVisibility(View.VISIBLE);
        }


        String jobName = getContainerUrl();
        Map<String, ?> pageParams = getContainerUrlParams();
        // jobDetail is the URL followed by the params map's toString when params exist; otherwise
        // it is the URL alone.
        String jobDetail = (pageParams!=null && pageParams.size()>0) ? (jobName + pageParams.toString()) : jobName;

        CdpPopupMonitor.logCdpTiming("all", POP_TYPE, jobName, timeCost, "", "", jobDetail);
    }

    public void closePop(String code, String msg) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28609")) {
            ipChange.ipc$dispatch("28609", new Object[]{this, code, msg});
            return;
        }
        // Cancelled before finish so a pending timeout cannot fire against a closing activity.
        cancelPopTimeout();


        finish();
    }

    @Override
    public void finish() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28654")) {
            ipChange.ipc$dispatch("28654", new Object[]{this});
            return;
        }
        long nowTime = SystemClock.elapsedRealtime();
        // With load start 1000, show 1800 and now 5000, the log reads load time=800 and show
        // time=3200. With showTime still 0, it reads only load time=4000.
        if (showTime <= 0) {
            LogUtil2.log("Pops2", "FlutterPop", Log.INFO, String.format("finish(no pop show),load time=%s", nowTime - loadStartTime));
        } else {
            LogUtil2.log("Pops2", "FlutterPop", Log.INFO, String.format("finish(show pop),load time=%s,show time=%s", showTime - loadStartTime, nowTime - showTime));
        }

        super.finish();
    }


    /**
     * Null activities and null windows are ignored.
     */
    public static void makeTransparent(Activity activity) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28795")) {
            ipChange.ipc$dispatch("28795", new Object[]{activity});
            return;
        }
        if (activity == null) {
            return;
        }
        Window window = activity.getWindow();
        if (window == null) {
            return;
        }
        // ColorDrawable(0) has alpha 0, so the window background is fully transparent.
        window.setBackgroundDrawable(new ColorDrawable(0));
        transparentAllView(activity.getWindow().getDecorView());
    }


    /**
     * Walks the tree depth-first. Each ViewGroup gets background color 0 before its children are
     * visited, and each leaf is cleared the same way. Every call catches its own Throwable, so a
     * failure on one view is logged and the loop over its siblings continues.
     */
    public static void transparentAllView(View rootView) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28809")) {
            ipChange.ipc$dispatch("28809", new Object[]{rootView});
            return;
        }
        if (rootView == null) {
            return;
        }
        try {
            if (rootView instanceof ViewGroup) {
                rootView.setBackgroundColor(0);
                ViewGroup vg = (ViewGroup) rootView;
                for (int i = 0; i < vg.getChildCount(); i++) {
                    transparentAllView(vg.getChildAt(i));
                }
                return;
            }
            // TextureView backgrounds are left untouched
            if (!(rootView instanceof TextureView)) {
                rootView.setBackgroundColor(0);
            }
        } catch (Throwable t) {
            LogUtil2.logError2("Pops2", "FlutterPop", "transparentAllView", t);

        }
    }

    @Override
    public void configureFlutterEngine(@NonNull FlutterEngine flutterEngine) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28622")) {
            ipChange.ipc$dispatch("28622", new Object[]{this, flutterEngine});
            return;
        }
        // The body only writes a log line; it registers no plugins or channels.
        LogUtil2.log("Pops2", "FlutterPop", Log.INFO, "configureFlutterEngine");

    }


    /**
     * Despite its name, this schedules the pop timeout. A Pops2Config value of 0 or less disables
     * it. For example, with 3000 the task calls closePop("-1", "pop timeout") 3 s after onCreate,
     * unless getAccessibilityWhiteList or closePop cancels it first.
     */
    private void reportAccessibilityServices() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28597")) {
            ipChange.ipc$dispatch("28597", new Object[]{this});
            return;
        }
        final long timeout = Pops2Config.getInstance().getFlutterPopTimeout();
        if (timeout > 0) {
            timeoutTask = new Runnable() {


                @Override
                public void run() {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "28428")) {
                        ipChange.ipc$dispatch("28428", new Object[]{this});
                        return;
                    }
                    // Cleared before closePop so the cancelPopTimeout inside it finds nothing left
                    // to remove.
                    timeoutTask = null;
                    LogUtil2.log("Pops2", "FlutterPop", Log.INFO, "flutter pop timeout," + timeout);
                    closePop("-1", "pop timeout");
                }


            };
            MainHandler2.UiHandler.postDelayed(timeoutTask, timeout);
        }
    }

    /**
     * Removes the pending task from the UI handler and clears the field; a second call does
     * nothing.
     */
    private void cancelPopTimeout() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "28756")) {
            ipChange.ipc$dispatch("28756", new Object[]{this});
            return;
        }
        if (timeoutTask != null) {
            MainHandler2.UiHandler.removeCallbacks(timeoutTask);
            timeoutTask = null;
        }
    }


}
