/*
 * Base activity that routes all content setting through an ActivityInflater and wires permission
 * callbacks, event bus registration, leak watching, page tracking ids and launcher dispatch into
 * the Android lifecycle. onCreate builds the inflater, the callback table and the rationale view,
 * so content and permission methods must not be called before it. A permission request stores its
 * callback under its request code; onRequestPermissionsResult looks it up and sorts the denials
 * into two lists. Static flags shared by every instance limit window manager hooking to at most
 * two creations after each enable. Every method first checks the static $ipChange and, when it
 * supports that method's key, hands the call to it and skips the body.
 */
package me.ele.base.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CallSuper;
import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.ralrolia.android.ltracker.UTMonitor.LTrackerPageHelper;
import com.ralrolia.android.ltracker.ext.ITrackPage;
import com.ralrolia.android.ltracker.ext.ITrackSwitch;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.task.Coordinator;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import me.ele.altriax.launcher.common.AltriaXTrace;
import me.ele.base.BaseApplication;
import me.ele.base.EventBusWrapper;
import me.ele.base.LauncherFlow;
import me.ele.base.LeakWatcher;
import me.ele.base.DebugConfig;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UTPageId;
import me.ele.base.utils.PermissionUtils2;
import me.ele.base.utils.ReflectHelper;
import me.ele.base.utils.SoftKeyboardHelper;
import me.ele.base.utils.StatusBarUtils2;
import me.ele.base.utils.EventTracker2;
import me.ele.base.utils.ViewUtils5;
import me.ele.base.utils.ActivityFinishInterceptor;
import me.ele.base.utils.DebugInfoCollector;
import me.ele.base.AppLogger;
import me.ele.eleadapter.AdapterManager;
import me.ele.log.LogUtil2;
import me.ele.mapper.PageNameMapper;
import me.ele.pops2.layer.PopLayerManager;
import me.ele.q.exception.EmptyException;

import p.r.o.x.y.PrivacyApi;

public abstract class BaseActivity extends AppCompatActivity implements ITrackPage, ITrackSwitch, UTPageId {
    /**
     * Shared dispatcher checked at the top of every method; while it is null or does not support a
     * method's key, the method's own body runs.
     */
    private static transient /* synthetic */ IpChange $ipChange;

    private static final String TAG = "BaseActivity";
    /**
     * Upper bound on how many off-main-thread view access reports are recorded.
     */
    public static final int THREAD_ERR_REPORT_COUNT = 10;
    /**
     * Shared by all instances, so the cap applies to the whole process; its incremented value also
     * becomes the numeric suffix of each report key.
     */
    private static final AtomicInteger threadCount = new AtomicInteger(0);
    protected EventBusWrapper eventBus;
    /**
     * Built in onCreate by onCreateContent; every setContentView, addContentView,
     * findViewById-adjacent container call and getContainer go through it, so it is null before
     * onCreate.
     */
    private ActivityInflater content;
    /**
     * Maps a request code to the callback for that request; entries stay after the result arrives
     * and are only replaced by a later request using the same code.
     */
    private SparseArray<PermissionCallback> permissionCallbacks;
    private PermissionRationale mPermissionViewDelegate;
    protected UUID uuid;
    protected String pageId;
    /**
     * Written at most once, by the first updateEleParams call.
     */
    protected String eleParams;
    /**
     * Value returned when the window manager hook is installed; getSystemService hands it out for
     * the window service while it is non-null.
     */
    private Object mOriginalWindowManager;

    /**
     * Receives the outcome of a request made through requestPermissions, looked up by request code
     * when the platform reports results.
     */
    public interface PermissionCallback {
        /**
         * Called when all requested permissions have been granted.
         */
        void onPermissionsGranted();

        /**
         * Called when at least one requested permission has been denied.
         *
         * @param requestedPermissions denied permissions for which no rationale should be shown
         * @param rationalePermissions denied permissions for which a rationale should be shown
         */
        void onPermissionsDenied(List<String> requestedPermissions, List<String> rationalePermissions);
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback callback) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70017")) {
            $ipChange.ipc$dispatch("70017", new Object[]{this, permissions, new Integer(requestCode), callback});
        } else {
            requestPermissions(permissions, requestCode, callback, 0);
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    public final void requestPermissions(@NonNull String[] permissions, int requestCode, PermissionCallback callback, long showDelayMillis) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70031")) {
            $ipChange.ipc$dispatch("70031", new Object[]{this, permissions, new Integer(requestCode), callback, new Long(showDelayMillis)});
        } else {
            // Drops any earlier callback registered under this code, so only the latest request
            // with that code is notified.
            permissionCallbacks.remove(requestCode);
            permissionCallbacks.put(requestCode, callback);

            try {
                // The callback is registered before the request is sent, because the result can
                // only be matched back by request code.
                requestPermissionsViaPrivacyApi(BaseActivity.this, permissions, requestCode);
                // The rationale layer stays up until onRequestPermissionsResult hides it.
                if (needPermissionLayer()) {
                    mPermissionViewDelegate.showDelayed(permissions, showDelayMillis);
                }
            } catch (ActivityNotFoundException e) {
                // When no activity can handle the request, the callback stays registered and is
                // never called unless a later result arrives for the same code.
                e.printStackTrace();
            }
        }
    }

    /**
     * 是否需要在权限申请时显示引导界面
     */
    protected boolean needPermissionLayer() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69857")) {
            return ((Boolean) $ipChange.ipc$dispatch("69857", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, @NonNull final String[] permissions, @NonNull final int[] grantResults) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69949")) {
            $ipChange.ipc$dispatch("69949", new Object[]{this, new Integer(requestCode), permissions, grantResults});
            return;
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // The layer is hidden even when no callback is found for the code.
        if (needPermissionLayer()) {
            mPermissionViewDelegate.hide();
        }
        PermissionCallback callback = permissionCallbacks.get(requestCode);
        if (callback == null) {
            return;
        }
        // Each non-granted permission goes into exactly one list. For permissions [CAMERA,
        // LOCATION] with results [GRANTED, DENIED] and a rationale wanted for LOCATION, the
        // callback gets onPermissionsDenied([], [LOCATION]).
        final int N = grantResults.length;
        List<String> deniedPermissions = new ArrayList<String>(N);
        List<String> shouldShowRationales = new ArrayList<String>(N);
        for (int i = 0; i < N; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                //do nothing allowed.
            } else {
                if (PermissionUtils2.shouldShowRationale(permissions[i], this)) {
                    shouldShowRationales.add(permissions[i]);
                } else {
                    deniedPermissions.add(permissions[i]);
                }
            }
        }
        // An empty result array, which the platform delivers when the request is interrupted,
        // leaves both lists empty and is reported as granted.
        if (deniedPermissions.isEmpty() && shouldShowRationales.isEmpty()) {
            callback.onPermissionsGranted();
        } else {
            callback.onPermissionsDenied(deniedPermissions, shouldShowRationales);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69882")) {
            $ipChange.ipc$dispatch("69882", new Object[]{this, savedInstanceState});
            return;
        }
        // The hook is installed before super.onCreate so the window created during creation uses
        // it; the counter is bumped first, which is what limits hooking to two activities.
        AltriaXTrace.beginSection("HookWindowManager");
        if (isHookWindow()) {
            sHookWmsCounter++;
            mOriginalWindowManager = WindowManagerHook.installWindowManagerHook(this);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("fixOrientation");
        // API 26 rejects a fixed orientation on translucent or floating activities, so the
        // orientation stored in the activity info is cleared before super.onCreate reads it.
        if (Build.VERSION.SDK_INT == 26 && this.isTranslucentOrFloating()) {
            this.fixOrientation();
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("setRequestedOrientation");
        // Goes through the overridden setRequestedOrientation, which ignores the request on API 26
        // for translucent or floating activities.
        if (DebugConfig.forceLandscape) {
            this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("installViewFactory");
        // Installed before super.onCreate so the factory is in place before any layout is inflated
        // for this activity.
        AdapterManager.getInstance().installFactory(this);
        AltriaXTrace.endSection();
        AltriaXTrace.beginSection("super#onCreate");
        super.onCreate(savedInstanceState);
        AltriaXTrace.endSection();
        // Created only after super.onCreate; requestPermissions and onRequestPermissionsResult use
        // these fields without null checks.
        permissionCallbacks = new SparseArray<>();
        mPermissionViewDelegate = new PermissionRationale(this);
        if (isInjectWithoutViews()) {
            // Only activities that keep the default isInjectWithoutViews result of true are
            // watched; onDestroy unwatches regardless.
            LeakWatcher.watchActivity(this);
        }
        if (isEventBusRegister()) {
            // When a subclass turns registration off, eventBus stays null and onDestroy skips
            // unregistering.
            eventBus = EventBusWrapper.getDefault();
            eventBus.register(this);
        }
        content = onCreateContent();
        // An inflater attached to the content area gets a transparent, translucent status bar so
        // the layout can draw beneath it.
        if (content.isAttachToContent()) {
            StatusBarUtils2.setStatusBarColor(getWindow(), Color.TRANSPARENT);
            StatusBarUtils2.setTranslucentStatusBar(getWindow());
        }
        // When the inflater has not placed itself into the content frame, its root view is set
        // through super.setContentView, bypassing this class's overrides, which would otherwise
        // delegate back into the inflater.
        if (!content.isInflatedIntoContent()) {
            super.setContentView(content.getRootView());
        }
        // Two distinct ids per instance: the random UUID backs getPageId and the generated tracker
        // id backs getUTPageId.
        uuid = UUID.randomUUID();
        pageId = UTTrackerUtil.generatePageId();
    }

    /**
     * 重启当前Activity
     */
    protected void restartCurrentActivity() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70048")) {
            $ipChange.ipc$dispatch("70048", new Object[]{this});
            return;
        }
        // Copying the current intent keeps its action, data and extras; setClass pins the new
        // instance to the same concrete subclass before this one finishes.
        Intent intent = new Intent(getIntent());
        intent.setClass(this, getClass());
        startActivity(intent);
        finish();
    }

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69965")) {
            $ipChange.ipc$dispatch("69965", new Object[]{this, savedInstanceState});
            return;
        }
        super.onRestoreInstanceState(savedInstanceState);
        LTrackerPageHelper.onRestoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69981")) {
            $ipChange.ipc$dispatch("69981", new Object[]{this, outState});
            return;
        }
        // Tracker state is written before super so it is part of the bundle the platform saves.
        LTrackerPageHelper.onSaveInstanceState(this, outState);
        super.onSaveInstanceState(outState);
    }

    @NonNull
    protected ActivityInflater onCreateContent() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69896")) {
            return (ActivityInflater) $ipChange.ipc$dispatch("69896", new Object[]{this});
        }
        return new ActivityInflater(this);
    }

    private boolean isHookWindow() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69785")) {
            return ((Boolean) $ipChange.ipc$dispatch("69785", new Object[]{this})).booleanValue();
        }
        // With the flag on, the counter goes 0 then 1 across two creations, both of which hook;
        // the third creation sees 2 and does not.
        return sEnableHookWms && sHookWmsCounter < 2;
    }

    private static boolean sEnableHookWms = false;
    private static int sHookWmsCounter = 0;

    public static void setEnableHookWms(boolean b) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70081")) {
            $ipChange.ipc$dispatch("70081", new Object[]{new Boolean(b)});
            return;
        }
        // Resetting the counter gives hooking a fresh budget of two activities each time the flag
        // is set.
        sEnableHookWms = b;
        sHookWmsCounter = 0;
    }

    public ActivityInflater getActivityContent() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69638")) {
            return (ActivityInflater) $ipChange.ipc$dispatch("69638", new Object[]{this});
        }
        return content;
    }

    public void startActivity(Class<? extends Activity> activityClass) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70093")) {
            $ipChange.ipc$dispatch("70093", new Object[]{this, activityClass});
            return;
        }
        // The launch is silently dropped while the application reports it is running in the
        // background.
        if (!BaseApplication.isBackgroundRunning()) {
            startActivity(new Intent(this, activityClass));
        }
    }

    @Override
    protected void onDestroy() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69905")) {
            $ipChange.ipc$dispatch("69905", new Object[]{this});
            return;
        }
        // When the app is not running, the event bus, keyboard and leak watcher cleanup are all
        // skipped.
        if (!BaseApplication.isAppRunning()) {
            super.onDestroy();
            return;
        }
        if (eventBus != null) {
            eventBus.unregister(this);
        }
        SoftKeyboardHelper.clearInputMethodReferences(this);
        LeakWatcher.unwatchActivity(this);
        super.onDestroy();
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70056")) {
            $ipChange.ipc$dispatch("70056", new Object[]{this, new Integer(layoutResID)});
            return;
        }
        // The report runs before inflating so a wrong-thread call is recorded even if the
        // inflation then throws.
        reportErrorThread("_setcontentview_current_thread_wrong1:", 0);
        content.inflateLayout(layoutResID);
        // Called after every content change, through each setContentView and addContentView path.
        LeakWatcher.releaseActivity(this);
    }

    @Override
    public void setContentView(View view) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70068")) {
            $ipChange.ipc$dispatch("70068", new Object[]{this, view});
            return;
        }
        reportErrorThread("_setcontentview_current_thread_wrong2: ", 0);
        content.addContentView(view);
        LeakWatcher.releaseActivity(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70078")) {
            $ipChange.ipc$dispatch("70078", new Object[]{this, view, params});
            return;
        }
        reportErrorThread("_setcontentview_current_thread_wrong3: ", 0);
        content.addContentView(view, params);
        LeakWatcher.releaseActivity(this);
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends View> T findViewById(int id) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69571")) {
            return (T) $ipChange.ipc$dispatch("69571", new Object[]{this, new Integer(id)});
        }
        // The view id is included in the report so the lookup can be identified.
        reportErrorThread("_findviewbyid_current_thread_wrong:", id);
        return super.findViewById(id);
    }

    /**
     * 尝试收集非UI线程set view信息,用以后续观察定位
     */
    private void reportErrorThread(String prefix, int id) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69999")) {
            $ipChange.ipc$dispatch("69999", new Object[]{this, prefix, new Integer(id)});
            return;
        }
        try {
            // Reports only off the main looper and only while the shared counter is below the cap;
            // incrementAndGet makes the keys prefix1, prefix2 and so on.
            if (Looper.getMainLooper() != Looper.myLooper() && threadCount.get() < THREAD_ERR_REPORT_COUNT) {
                StringBuilder builder = new StringBuilder();
                builder.append(getClass().getName()).append(" thread: ").append(Thread.currentThread().getName())
                        .append(" id: ").append(id).append(" ").append(Log.getStackTraceString(new Throwable()));
                AppLogger.logWarn("view_thread_info", TAG, true, builder.toString());
                DebugInfoCollector.getInstance().putExtra(prefix + threadCount.incrementAndGet(), builder.toString());
            }
        } catch (Throwable e) {
        }
    }

    public void addContentView(@LayoutRes int layoutResID) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69485")) {
            $ipChange.ipc$dispatch("69485", new Object[]{this, new Integer(layoutResID)});
            return;
        }
        // Unlike setContentView, this path does not report wrong-thread calls.
        content.attachLayout(layoutResID);
        LeakWatcher.releaseActivity(this);
    }

    public void addContentView(View view) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69514")) {
            $ipChange.ipc$dispatch("69514", new Object[]{this, view});
            return;
        }
        content.attachView(view);
        LeakWatcher.releaseActivity(this);
    }

    @Override
    public void addContentView(View view, ViewGroup.LayoutParams params) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69540")) {
            $ipChange.ipc$dispatch("69540", new Object[]{this, view, params});
            return;
        }
        content.attachView(view, params);
        LeakWatcher.releaseActivity(this);
    }

    @Override
    public boolean onSupportNavigateUp() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69987")) {
            return ((Boolean) $ipChange.ipc$dispatch("69987", new Object[]{this})).booleanValue();
        }
        // Finishes through the overridden finish, so keyboard hiding and launcher dispatch also
        // run, then records the tracking event and reports the navigation as handled.
        finish();
        EventTracker2.onEvent(this, 74);
        return true;
    }

    public Context getContext() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69684")) {
            return (Context) $ipChange.ipc$dispatch("69684", new Object[]{this});
        }
        return this;
    }

    public BaseActivity getActivity() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69623")) {
            return (BaseActivity) $ipChange.ipc$dispatch("69623", new Object[]{this});
        }
        return this;
    }

    /**
     * 返回Activity的UUID
     */
    public String getPageId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69699")) {
            return (String) $ipChange.ipc$dispatch("69699", new Object[]{this});
        }
        // Returns an empty string before onCreate assigns the UUID.
        return uuid != null ? uuid.toString() : "";
    }

    @Override
    public String getUTPageId() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69750")) {
            return (String) $ipChange.ipc$dispatch("69750", new Object[]{this});
        }
        // Null until onCreate generates the tracker id.
        return pageId;
    }

    @Override
    public String getSpmb() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69733")) {
            return (String) $ipChange.ipc$dispatch("69733", new Object[]{this});
        }
        // Default is empty; subclasses override it to supply their own value.
        return "";
    }

    /**
     * 是否注册 EventBus 事件
     */
    public boolean isEventBusRegister() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69763")) {
            return ((Boolean) $ipChange.ipc$dispatch("69763", new Object[]{this})).booleanValue();
        }
        // Read once in onCreate; changing the answer later has no effect on registration.
        return true;
    }

    /**
     * 是否支持Activity的leak检测
     */
    public boolean isInjectWithoutViews() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69799")) {
            return ((Boolean) $ipChange.ipc$dispatch("69799", new Object[]{this})).booleanValue();
        }
        // Read once in onCreate to decide whether LeakWatcher watches this activity.
        return true;
    }

    @Override
    public boolean isPageTrackEnable() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69821")) {
            return ((Boolean) $ipChange.ipc$dispatch("69821", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public boolean isViewExpoTrackEnable() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69844")) {
            return ((Boolean) $ipChange.ipc$dispatch("69844", new Object[]{this})).booleanValue();
        }
        return true;
    }

    @Override
    public Object trackContext() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70099")) {
            return $ipChange.ipc$dispatch("70099", new Object[]{this});
        }
        return this;
    }

    @CallSuper
    @Override
    public void finish() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69589")) {
            $ipChange.ipc$dispatch("69589", new Object[]{this});
            return;
        }
        // The keyboard is hidden and the interceptor consulted while the activity is still live,
        // before super.finish marks it finishing.
        SoftKeyboardHelper.hideKeyboard(this);
        ActivityFinishInterceptor.getInstance().interceptFinish(getActivity());
        super.finish();
        // Launcher dispatch is skipped when the app is not running, though the activity still
        // finishes.
        if (!BaseApplication.isAppRunning()) {
            return;
        }
        LauncherFlow.dispatchFinish(this);
    }

    public ViewGroup getContainer() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69670")) {
            return (ViewGroup) $ipChange.ipc$dispatch("69670", new Object[]{this});
        }
        // Throws before onCreate because content is still null.
        return content.getRootView();
    }

    @Override
    public String getPageName() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69717")) {
            return (String) $ipChange.ipc$dispatch("69717", new Object[]{this});
        }
        return PageNameMapper.getPageName(getClass());
    }

    public void updateEleParams(String eleParams) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70103")) {
            $ipChange.ipc$dispatch("70103", new Object[]{this, eleParams});
            return;
        }
        // Only the first call takes effect; a null argument is stored as an empty string, so
        // update(null) followed by update("a") leaves the value empty.
        if (this.eleParams == null) {
            this.eleParams = eleParams == null ? "" : eleParams;
        }
    }

    public String getEleParams() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69691")) {
            return (String) $ipChange.ipc$dispatch("69691", new Object[]{this});
        }
        return eleParams;
    }

    private boolean isTranslucentOrFloating() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69835")) {
            return ((Boolean) $ipChange.ipc$dispatch("69835", new Object[]{this})).booleanValue();
        }
        // False is the default and is also the result whenever any reflective step fails.
        boolean isTranslucentOrFloating = false;

        try {
            // Reads the platform's internal Window styleable array and resolves it against this
            // activity's theme.
            Class styleableClass = Class.forName("com.android.internal.R$styleable");
            Field windowField = styleableClass.getField("Window");
            int[] styleableRes = (int[]) ((int[]) windowField.get((Object) null));
            TypedArray ta = this.obtainStyledAttributes(styleableRes);
            // Calls the platform's static ActivityInfo.isTranslucentOrFloating, hence the null
            // receiver, through PrivacyApi.invoke.
            Method m = ActivityInfo.class.getMethod("isTranslucentOrFloating",
                    new Class[]{TypedArray.class});
            m.setAccessible(true);
            isTranslucentOrFloating = ((Boolean) PrivacyApi.invoke(m, null, ta)).booleanValue();
            m.setAccessible(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isTranslucentOrFloating;
    }

    private boolean fixOrientation() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69609")) {
            return ((Boolean) $ipChange.ipc$dispatch("69609", new Object[]{this})).booleanValue();
        }
        try {
            // Writes the activity's private ActivityInfo field directly; -1 is
            // SCREEN_ORIENTATION_UNSPECIFIED, so no fixed orientation remains.
            Field field = Activity.class.getDeclaredField("mActivityInfo");
            field.setAccessible(true);
            ActivityInfo activityInfo = (ActivityInfo) field.get(this);
            activityInfo.screenOrientation = -1;
            field.setAccessible(false);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "70087")) {
            $ipChange.ipc$dispatch("70087", new Object[]{this, new Integer(requestedOrientation)});
            return;
        }
        // On API 26 any orientation request from a translucent or floating activity is ignored,
        // including the forced landscape set in onCreate; the style check is repeated on every
        // call.
        if (Build.VERSION.SDK_INT == 26 && this.isTranslucentOrFloating()) {
            return;
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    /**
     * Holds the activity only weakly so a pending run does not keep it alive; once it is
     * collected, get() yields null and that null is passed on.
     */
    public static class WeakActivityRunnable implements Runnable {
        private static transient /* synthetic */ IpChange $ipChange;
        private WeakReference<Activity> activityRef;

        WeakActivityRunnable(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override // java.lang.Runnable
        public void run() {
            if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "69444")) {
                ViewUtils5.recycleActivity(this.activityRef.get());
            } else {
                $ipChange.ipc$dispatch("69444", new Object[]{this});
            }
        }
    }

    private boolean checkActivityToken4Android6() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69547")) {
            return ((Boolean) $ipChange.ipc$dispatch("69547", new Object[]{this})).booleanValue();
        }
        try {
            // Only API 23 is checked; every other version, and any reflective failure, counts as a
            // valid token.
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.M) {
                Class<?> nativeClass = Class.forName("android.app.ActivityManagerNative");
                Object am = ReflectHelper.invokeMethod(nativeClass, null, "getDefault", new Object[0]);
                Object token = ReflectHelper.getFieldValue(Activity.class, this, "mToken");
                Class<?> activityManagerClass = Class.forName("android.app.IActivityManager");
                // Asks the activity manager which package owns this activity's token; an empty
                // answer means the token is no longer known and the check fails.
                String packageName = (String) ReflectHelper.invokeMethod(activityManagerClass, am,
                        "getPackageForToken", new Class[]{IBinder.class}, new Object[]{token});
                if (TextUtils.isEmpty(packageName)) {
                    return false;
                }
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return true;
    }

    protected boolean onFixResumeBadToken() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69924")) {
            return ((Boolean) $ipChange.ipc$dispatch("69924", new Object[]{this})).booleanValue();
        }
        // Opt-in hook: the token check in onPostResume runs only for subclasses returning true.
        return false;
    }

    @Override
    protected void onPostResume() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69943")) {
            $ipChange.ipc$dispatch("69943", new Object[]{this});
            return;
        }
        super.onPostResume();
        // Short-circuit order means the reflective token check runs only when the subclass opts
        // in.
        if (onFixResumeBadToken() && !checkActivityToken4Android6()) {
            fixActivityFinishStatus();
        }
    }

    private void fixActivityFinishStatus() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69604")) {
            $ipChange.ipc$dispatch("69604", new Object[]{this});
            return;
        }
        try { // 修复mFinished状态
            // Marks the activity as finished through its private field, and logs whether the write
            // succeeded.
            ReflectHelper.setFieldValue(Activity.class, this, "mFinished", true);
            LogUtil2.logContent("FIXCRASH", "splashactivity", Log.INFO, "fix_success");
        } catch (Throwable t) {
            t.printStackTrace();
            LogUtil2.logContent("FIXCRASH", "splashactivity", Log.ERROR, t.getMessage());
        }
    }

    @Override
    public void onBackPressed() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69869")) {
            $ipChange.ipc$dispatch("69869", new Object[]{this});
            return;
        }
        // A pop layer that consumes back stops the default behaviour.
        if (PopLayerManager.handleBackPressed(this)) {
            return;
        }
        super.onBackPressed();
    }

    public void onResumeForSeeker() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69977")) {
            $ipChange.ipc$dispatch("69977", new Object[]{this});
            return;
        }
        // The tracking work is handed to Coordinator.execute rather than run inline in onResume.
        Coordinator.execute(new Runnable() {
            private static transient /* synthetic */ IpChange $ipChange;

            public void run() {
                if ($ipChange == null || !AndroidInstantRuntime.support($ipChange, "69427")) {
                    EventTracker2.trackPageParams(BaseActivity.this, null);
                } else {
                    $ipChange.ipc$dispatch("69427", new Object[]{this});
                }
            }
        });
    }

    @Override
    public void onResume() {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69972")) {
            $ipChange.ipc$dispatch("69972", new Object[]{this});
            return;
        }
        super.onResume();
        // Tracking is skipped when the app is not running, after super.onResume has already run.
        if (!BaseApplication.isAppRunning()) {
            return;
        }
        onResumeForSeeker();
    }

    @Override
    protected void onPostCreate(@Nullable Bundle savedInstanceState) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69934")) {
            $ipChange.ipc$dispatch("69934", new Object[]{this, savedInstanceState});
            return;
        }
        super.onPostCreate(savedInstanceState);
        if (!BaseApplication.isAppRunning()) {
            return;
        }
        // Launcher creation is dispatched after super.onPostCreate, so the activity is fully
        // created first, and only while the app is running.
        LauncherFlow.dispatchCreate(this, savedInstanceState);
    }

    public void onEvent(String stackId) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69914")) {
            $ipChange.ipc$dispatch("69914", new Object[]{this, stackId});
        }
    }

    @Override
    public Object getSystemService(String name) {
        if ($ipChange != null && AndroidInstantRuntime.support($ipChange, "69745")) {
            return $ipChange.ipc$dispatch("69745", new Object[]{this, name});
        }
        // Returns the window manager saved before the hook was installed, so callers asking for
        // the window service get that one rather than whatever super would supply.
        if (Context.WINDOW_SERVICE.equals(name) && mOriginalWindowManager != null) {
            return mOriginalWindowManager;
        }
        return super.getSystemService(name);
    }

    // Requests permissions through PrivacyApi, falling back to the platform call when it refuses
    private static void requestPermissionsViaPrivacyApi(BaseActivity baseActivity, String[] permissions, int requestCode) {
        try {
            // The platform fallback needs API 23, matching the TargetApi on the public request
            // methods.
            PrivacyApi.requestPermissions(baseActivity, permissions, requestCode);
        } catch (EmptyException e) {
            baseActivity.requestPermissions(permissions, requestCode);
        }
    }
}
