/*
 * Tracks whether this process has a visible Activity by registering lifecycle callbacks on the
 * Application once, through init. It keeps a three-state flag and the hashCode of the latest
 * started or resumed Activity as a key. A start or resume while the key is 0 sets the flag to
 * foreground and notifies listeners. A stop whose Activity hashCode equals the key clears the key
 * and notifies background. From a pause until the next start, resume or stop, a volatile flag
 * marks a switch in progress, which isForegroundNow excludes. Before any callback arrives,
 * isForeground falls back to whether this is the package's main process.
 */
package com.lorradex.foreground;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.MainThread;

import com.lorradex.meta.VersionInfo;
import com.lorradex.process.ProcessUtils2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 感知应用是否处于前台的工具类。
 *
 * <p>如果要感知当前进程是否处于前台，可以调用 {@link #isForeground()}
 *
 * <p>可以通过 {@link #addListener(ForegroundListener)} 监听前后台切换
 *
 * <p>应用切换界面时，生命周期执行顺序如下:
 *
 * <ol>
 *   <li>ActivityX onPause
 *   <li>ActivityY onResume
 *   <li>ActivityX onStop
 * </ol>
 *
 * <p>只有 {@code hashCode} 与当前记录的 Activity 一致的 onStop 才会触发后台通知
 */
@VersionInfo(version = {0, 1, 214, 39})
public class ForegroundMonitor {
    public Checker mChecker;

    /** -1-未知；0-后台；1-前台 */
    public volatile int mForeground = -1;

    // A non-null value marks init as done, and it is the Context that checkMainProcess reads.
    public Application mApp;

    public interface Checker {}

    /** 前台监听 */
    public interface ForegroundListener {
        /** 处于前台 */
        @MainThread
        void onForeground();

        /** 处于后台 */
        @MainThread
        void onBackground();
    }

    /** Instance Holder */
    @VersionInfo(version = {0, 1, 214, 241})
    private static class InstanceHolder {
        // The JVM initializes the holder class lazily and only once, so the first getInstance call
        // creates the single instance without explicit locking.
        public static final ForegroundMonitor INSTANCE = new ForegroundMonitor();

        public static ForegroundMonitor getInstance() {
            return INSTANCE;
        }
    }

    // Private, so the holder's INSTANCE is the only instance.
    private ForegroundMonitor() {}

    /**
     * 获取单例
     *
     * @return singleton instance
     */
    public static ForegroundMonitor getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * 初始化，注册 Activity 生命周期回调，只生效一次。
     *
     * @param app 须为 Application 实例，否则忽略
     */
    public void init(Context app) {
        // Unlocked fast path. A Context that is not an Application, such as an Activity, is
        // ignored even while mApp is null, so init can be called again later with the Application.
        if (mApp != null || !(app instanceof Application)) {
            return;
        }
        synchronized (this) {
            // Rechecked under the lock so that two threads passing the fast check register the
            // callbacks only once; a second registration would deliver every lifecycle event
            // twice.
            if (mApp == null) {
                mApp = (Application) app;
                mApp.registerActivityLifecycleCallbacks(mLifecycleCallbacks);
            }
        }
    }

    /**
     * 设置 Checker
     *
     * @param checker checker
     */
    public void setChecker(Checker checker) {
        mChecker = checker;
    }

    /**
     * 判断当前是否处于前台。
     *
     * <p>第一次调用且尚未收到生命周期回调时，以当前进程是否为主进程作为初始值
     *
     * <p>如果需要排除 Activity 切换中的状态，可通过 {@link #isForegroundNow()} 判断
     *
     * @return 前台返回 {@code true}，背景返回 {@code false}
     */
    public boolean isForeground() {
        int foreground = mForeground;
        // A -1 read before any callback is resolved once from the process check and stored. With
        // mApp still null, this stores 0 (background), which stays until a start or resume
        // dispatches foreground.
        if (foreground == -1) {
            // 防止初始化时序问题，第一次调用时走一趟判断逻辑
            // 如果不满足上述条件，则判断为处于背景；后续切换前后台的时候直接更新内存值即可
            foreground = checkMainProcess() ? 1 : 0;
            mForeground = foreground;
        }
        return foreground == 1;
    }

    /**
     * 判断当前是否处于前台，且没有 Activity 处于 onPause 之后的切换过程中
     *
     * @return 前台返回 {@code true}，背景返回 {@code false}
     */
    public boolean isForegroundNow() {
        // Between ActivityX onPause and ActivityY onResume, this returns false even though
        // isForeground is still true.
        return isForeground() && !mChangingActivity;
    }

    /** 预估当前 Activity 的执行周期是否处于正在切换过程 */
    public volatile boolean mChangingActivity = false;

    /** 当前 Activity 的 {@code hashCode}，0 表示没有可见的 Activity */
    public int mActivityKey;

    /** 前台监听集合 */
    public final List<ForegroundListener> mForegroundListeners = new ArrayList<>();

    /**
     * 添加前台监听
     *
     * @param l 前台监听
     */
    public void addListener(ForegroundListener l) {
        if (l == null) {
            return;
        }
        synchronized (mForegroundListeners) {
            // The contains check, which compares with equals, keeps each listener once, so a
            // repeated add does not cause double notifications.
            if (!mForegroundListeners.contains(l)) {
                mForegroundListeners.add(l);
            }
        }
    }

    /**
     * 移除前台监听
     *
     * @param l 前台监听
     */
    public void removeListener(ForegroundListener l) {
        synchronized (mForegroundListeners) {
            mForegroundListeners.remove(l);
        }
    }

    // Returns null when there are no listeners. The copy lets callbacks run outside the lock and
    // lets listeners add or remove themselves while a dispatch is running.
    private Object[] snapshotListeners() {
        Object[] snapshot = null;
        synchronized (mForegroundListeners) {
            if (mForegroundListeners.size() > 0) {
                snapshot = mForegroundListeners.toArray();
            }
        }
        return snapshot;
    }

    /** 通知前台事件 */
    private void dispatchForeground() {
        // The state is updated before listeners are called, so a listener that calls isForeground
        // sees the new value.
        mForeground = 1;
        Object[] listeners = snapshotListeners();
        if (listeners != null) {
            for (Object l : listeners) {
                ((ForegroundListener) l).onForeground();
            }
        }
    }

    /** 通知背景事件 */
    private void dispatchBackground() {
        // Set before notifying, as in dispatchForeground.
        mForeground = 0;
        Object[] listeners = snapshotListeners();
        if (listeners != null) {
            for (Object l : listeners) {
                ((ForegroundListener) l).onBackground();
            }
        }
    }

    /** 当前前台 {@code Activity} 的弱引用 */
    public WeakReference<Activity> mCurrentActivity;

    /** 感知 {@code Activity} 前后台切换 */
    public final Application.ActivityLifecycleCallbacks mLifecycleCallbacks =
            new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                    // no-op
                }

                @Override
                public void onActivityStarted(Activity activity) {
                    mCurrentActivity = new WeakReference<>(activity);
                    int lastActivity = mActivityKey;
                    // A null Activity keeps the previous key, so no foreground event is raised for
                    // it.
                    mActivityKey = (activity == null) ? lastActivity : activity.hashCode();
                    // 最后一刻的判断纠正
                    mChangingActivity = false;
                    // Switching from X to Y, Y starts while the key still holds X's hashCode, so
                    // foreground is reported only after the key has been cleared by a matched
                    // stop.
                    if (lastActivity == 0) {
                        dispatchForeground();
                    }
                }

                @Override
                public void onActivityResumed(Activity activity) {
                    int lastActivity = mActivityKey;
                    // 检测到 Activity Resumed，当前状态一定不是切换状态
                    mChangingActivity = false;
                    // 更新存活的 Activity
                    mActivityKey = (activity == null) ? lastActivity : activity.hashCode();
                    // 如果 Stopped 过了，那么需要抛出当前前台事件对外监听
                    if (lastActivity == 0) {
                        dispatchForeground();
                    }
                }

                @Override
                public void onActivityPaused(Activity activity) {
                    // 检测到 Activity Paused，预判当前状态可能要发生变化
                    mChangingActivity = true;
                    // 此时的 key 是 0 → 此处可以纠正
                    if (mActivityKey == 0 && activity != null) {
                        mActivityKey = activity.hashCode();
                    }
                }

                @Override
                public void onActivityStopped(Activity activity) {
                    // 只处理 Key 匹配的事件
                    if (activity != null) {
                        // Trace: while X is resumed, the key is hash(X). Opening Y gives X pause,
                        // Y start (key becomes hash(Y)), Y resume, then X stop, which does not
                        // match, so no background event. Pressing home gives Y pause and Y stop,
                        // which matches, so the key becomes 0 and background is dispatched.
                        if (activity.hashCode() == mActivityKey) {
                            mActivityKey = 0;
                            // 当前应用不可见
                            dispatchBackground();
                        }
                    }
                    // 检测到 Activity Stopped，当前状态一定不是切换状态
                    mChangingActivity = false;
                }

                @Override
                public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                    // no-op
                }

                @Override
                public void onActivityDestroyed(Activity activity) {
                    // no-op
                }
            };

    /**
     * 检查当前进程是否为主进程
     *
     * @return {@code true} 当前进程为主进程；未初始化、子进程或出错时为 {@code false}
     */
    private boolean checkMainProcess() {
        try {
            Context context = mApp;
            if (context == null) {
                return false;
            }
            context.getSystemService(Context.ACTIVITY_SERVICE);
            // The process counts as main only when its name equals the package name. An unmatched
            // name or any Throwable gives false, so isForeground starts as background.
            String currProcessName = ProcessUtils2.getCurrentProcessName(context);
            return TextUtils.equals(context.getPackageName(), currProcessName);
        } catch (Throwable ignore) {
        }
        return false;
    }
}
