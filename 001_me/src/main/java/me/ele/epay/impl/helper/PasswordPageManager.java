package me.ele.epay.impl.helper;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.payment.password.PasswordScene;
import me.ele.epay.impl.component.PaymentComponents;
import me.ele.router.UriRequest;

/**
 * 密码页面
 *
 * <pre>
 *
 * 【监听时机】
 *      . Activity Created
 *      . Activity Started
 *      . Activity Resumed
 *      . Activity Paused
 *      . Activity Stopped
 *      . Activity SaveInstanceState
 *      . Activity 销毁
 *
 * 【监听目标】
 *      - 密码页面
 *
 * 【使用场景】
 *      - 当用户跳转【设置支付密码】、【忘记支付密码】页面返回后
 *      - 中断本次收银台操作流程，客户需要重新发起支付
 *
 * </pre>
 */
public final class PasswordPageManager implements Application.ActivityLifecycleCallbacks {

    private static final boolean DEBUG = true;

    private static final String TAG = "PasswordPageManager";

    private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.getLogger(TAG, DEBUG);

    /**
     * This runs once, on the first getInstance call, so activity events are observed only from
     * then on. The default listener is added before registration, so it is in place for the first
     * destroy event.
     */
    private PasswordPageManager() {

        // 注册默认处理

        addListener(
                (activity, from, context, token) ->

                        abortOnBack(activity, from, context, token)
        );

        // 注册Activity监听

        BaseApplication.get()
                .registerActivityLifecycleCallbacks(this);
    }

    /**
     * Default back handler. It aborts the cashier flow with PASSWORD_PAGE_BACK, tells the user the
     * payment is unfinished and must be restarted, and passes on the from/context/token that
     * launch saved.
     */
    private static void abortOnBack(
            Activity activity, String from, String context, String token
    ) {

        PaymentComponents.getInstance()
                .getTokenStore()
                .abort(

                        BaseApplication.get(),

                        CashierAbortCause.PASSWORD_PAGE_BACK,

                        "支付未完成\n请重新支付",

                        "[PasswordPageManager.onBackListener].abort...",

                        null,

                        from,

                        context,

                        token
                );
    }

    /**
     * Lazy holder: the manager is built and registered on the first call, and class initialization
     * makes this thread-safe.
     */
    public static PasswordPageManager getInstance() {

        return PasswordPageManager.InstanceHolder.INSTANCE;
    }

    /**
     * 唯一实例
     */
    private static class InstanceHolder {

        /**
         * 保持唯一
         */
        private static final PasswordPageManager INSTANCE =

                new PasswordPageManager();

        private InstanceHolder() {

            // The holder only hosts the static instance and is never instantiated.
            throw new UnsupportedOperationException();
        }
    }

    /**
     * 拉起页面
     *
     * @param activity
     *      Activity
     * @param baseUrl
     *      基础地址
     * @param scene
     *      场景
     * @param from
     *      来源
     * @param context
     *      上下文
     * @param token
     *      令牌
     *
     * @return {@code true} 成功,{@code false} 失败
     */
    public boolean launch(
            @NonNull Activity activity, @NonNull String baseUrl, @NonNull PasswordScene scene,
            @NonNull String from, @NonNull String context, @NonNull String token
    ) {

        logTitle("---[launch]----------------------------------------------------------------------------");

        logInfo("---[launch]---activity------" + activity);

        logInfo("---[launch]---baseUrl-------" + baseUrl);

        logInfo("---[launch]---type----------" + scene);

        logInfo("---[launch]---__from__------" + from);

        logInfo("---[launch]---__context__---" + context);

        logInfo("---[launch]---__token__-----" + token);

        // [ x ] 校验基础url

        if (TextUtils.isEmpty(baseUrl)) {

            logError("---[launch]---baseUrl-is-empty---");

            // An empty base url returns before any state changes, so the token of an earlier
            // launch stays in place.
            return false;
        }

        // [ x ] 构建启动地址

        final String url = buildLaunchUrl(baseUrl, scene, from, context, token);

        logInfo("---[launch]---url--------" + url);

        // [ x ] 保存令牌

        this.from = from;

        this.context = context;

        this.token = token;

        // [>] 拉起页面

        UriRequest.builder(activity, url)

                .setListener(() -> onSchemeDispatched())

                .dispatch();

        // true only means the request was dispatched. The page itself is recorded later, in
        // onActivityCreated. The token fields are stored before dispatching so they are set by the
        // time the page is created or destroyed.
        return true;
    }

    /**
     * Setting this flag makes the next activity created anywhere be recorded as the password page.
     */
    private void onSchemeDispatched() {

        logTitle("---[launch.Scheme.DispatchCallBack.onDispatched]-------------------------------------");

        dispatchPending.set(true);
    }

    /**
     * 关闭页面
     */
    public boolean finish() {

        logTitle("---[finish]----------------------------------------------------------------------------");

        // <1> 获取当前顶部 Activity

        final Activity current = ActivityTracker.getInstance2().getCurrentActivity();

        logInfo("---[finish]---current---" + current);

        logInfo("---[finish]---page------" + (null == activityRef ? "null" : activityRef.get()));

        // <2> 判断密码页面

        if (null != current && null != activityRef && current.equals(activityRef.get())) {

            // <2> 关闭密码页面

            activityRef = null;

            // activityRef is cleared before finishing, so onActivityDestroyed no longer matches
            // the page and the back listeners do not run. Closing through this method therefore
            // never aborts the flow.
            current.finish();

            return true;
        }

        // Nothing is closed when the page is not on top, has been garbage-collected, or was never
        // recorded.
        return false;
    }

    /**
     * 返回事件监听器
     */
    private interface BackListener {

        /**
         * 返回事件响应
         *
         * @param activity
         *      Activity
         * @param from
         *      来源
         * @param context
         *      上下文
         * @param token
         *      令牌
         */
        void on(
                @NonNull Activity activity, @NonNull String from,
                @NonNull String context, @NonNull String token
        );
    }

    /**
     * Listener access is synchronized on this manager, as is dispatchOnBack, so changes from other
     * threads wait for a dispatch to end. A listener must not add or remove listeners from inside
     * on(), because the list is iterated directly.
     */
    private synchronized boolean addListener(@NonNull BackListener listener) {

        return listeners.add(listener);
    }

    private synchronized boolean removeListener(@NonNull BackListener listener) {

        return listeners.remove(listener);
    }

    private synchronized void clearListeners() {

        listeners.clear();
    }

    /**
     * Called when an activity calls {@link Activity#onCreate(Bundle)} or if it is
     * launched with android:launchMode=singleTask and there is no matching instance
     * for the passed intent already in the task (so the instance is launched instead
     * of redelivering the intent).
     *
     * @param activity
     *      The activity being created or launched.
     * @param state
     *      The bundle passed to the activity being created.
     */
    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {

        logTitle("---[onActivityCreated]-----------------------------------------------------------------");

        logInfo("---[onActivityCreated]---activity---" + activity);

        logInfo("---[onActivityCreated]---state------" + state);

        // [>] 保存页面信息

        if (dispatchPending.getAndSet(false)) {

            // getAndSet clears the flag, so only the first activity created after a dispatch is
            // recorded, and later activities never replace it.
            activityRef = new WeakReference<>(activity);
        }
    }

    /**
     * Called when an activity calls {@link Activity#onStart()} if it was stopped
     * previously, or when it calls {@link Activity#onRestart()}.
     *
     * @param activity
     *      The activity being restarted.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {

        logTitle("---[onActivityStarted]-----------------------------------------------------------------");

        logInfo("---[onActivityStarted]---activity---" + activity);

    }

    /**
     * Called when an activity calls {@link Activity#onResume()}.
     *
     * @param activity
     *      The activity being resumed.
     */
    @Override
    public void onActivityResumed(@NonNull Activity activity) {

        logTitle("---[onActivityResumed]-----------------------------------------------------------------");

        logInfo("---[onActivityResumed]---activity---" + activity);
    }

    /**
     * Called when an activity calls {@link Activity#onPause()}.
     *
     * @param activity
     *      The activity being paused.
     */
    @Override
    public void onActivityPaused(@NonNull Activity activity) {

        logTitle("---[onActivityPaused]------------------------------------------------------------------");

        logInfo("---[onActivityPaused]---activity---" + activity);

    }

    /**
     * Called when an activity calls {@link Activity#onStop()}.
     *
     * @param activity
     *      The activity being stopped.
     */
    @Override
    public void onActivityStopped(@NonNull Activity activity) {

        logTitle("---[onActivityStopped]-----------------------------------------------------------------");

        logInfo("---[onActivityStopped]---activity---" + activity);

    }

    /**
     * Called when an activity calls
     * {@link Activity#onSaveInstanceState(Bundle)}.
     *
     * @param activity
     *      The activity being saved.
     * @param outState
     *      The bundle to pass to {@link Activity#onCreate(Bundle)}
     */
    @Override
    public void onActivitySaveInstanceState(
            @NonNull Activity activity, @Nullable Bundle outState
    ) {

        logTitle("---[onActivitySaveInstanceState]-------------------------------------------------------");

        logInfo("---[onActivitySaveInstanceState]---activity---" + activity);

    }

    /**
     * Called when an activity calls {@link Activity#onDestroy()}
     *
     * @param activity
     *      The activity being destroyed.
     */
    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {

        logTitle("---[onActivityDestroyed]---------------------------------------------------------------");

        // Any destruction of the recorded page instance counts as returning from it. finish()
        // avoids this by clearing activityRef first.
        logInfo("---[onActivityDestroyed]---activity---" + activity);

        // [>] 触发返回密码页面

        if (null != activityRef && activity.equals(activityRef.get())) {

            // [>] 保存当前上下文

            final String from = this.from;

            final String context = this.context;

            final String token = this.token;

            // [>] 释放实例

            activityRef = null;

            // The fields are copied to locals and cleared before dispatching. A second destroy
            // callback then cannot match, and a listener that starts a new launch does not have
            // its values cleared afterwards.
            this.from = null;

            this.context = null;

            this.token = null;

            // [>] 触发返回事件

            dispatchOnBack(activity, from, context, token);
        }
    }

    /**
     * 触发返回响应
     *
     * @param activity
     *      Activity
     * @param from
     *      来源
     * @param context
     *      上下文
     * @param token
     *      令牌
     */
    private synchronized void dispatchOnBack(
            @NonNull Activity activity, @NonNull String from,
            @NonNull String context, @NonNull String token
    ) {

        logTitle("---[dispatchOnBack]--------------------------------------------------------------------");

        logInfo("---[dispatchOnBack]---activity-------" + activity);

        logInfo("---[dispatchOnBack]---x__from__------" + from);

        logInfo("---[dispatchOnBack]---x__context__---" + context);

        logInfo("---[dispatchOnBack]---x__token__-----" + token);

        // Listeners run in registration order, so the default abort handler runs first.
        for (BackListener listener : listeners) {

            listener.on(activity, from, context, token);
        }
    }

    @NonNull
    private static String buildLaunchUrl(
            @NonNull String baseUrl, @NonNull PasswordScene scene,
            @NonNull String from, @NonNull String context, @NonNull String token
    ) {

        // #1 构建目标地址

        Uri.Builder builder = Uri.parse(baseUrl).buildUpon();

        // from is fixed here. The caller's from travels only inside the back url, as __from__.
        builder.appendQueryParameter("from", "eleme");

        builder.appendQueryParameter("type", actionToString(scene));

        // The back url carries the scene and token in its own query, and is itself a single
        // parameter of the page url.
        builder.appendQueryParameter("eleme_redirect", buildBackUrl(scene, from, context, token));

        // #2 构建调度地址

        Uri.Builder dispatchBuilder = Uri.parse("eleme://web").buildUpon();

        // The page url becomes the url parameter of the web dispatch uri. Uri.Builder encodes each
        // value it appends, so the back url ends up encoded twice.
        dispatchBuilder.appendQueryParameter("url", builder.build().toString());

        return dispatchBuilder.build().toString();
    }

    @NonNull
    private static String actionToString(@NonNull PasswordScene action) {

        // The page url and the back url both use this mapping, so their type values always agree.
        // Scenes other than SET and FORGET become unknown.
        switch (action) {

            case SET:

                return "set";

            case FORGET:

                return "forget";

            default:

                return "unknown";
        }
    }

    @NonNull
    private static String buildBackUrl(@NonNull PasswordScene scene,
                                       @NonNull String from, @NonNull String context, @NonNull String token) {

        return Uri.parse("eleme://password_page_back").buildUpon()

                .appendQueryParameter("type", actionToString(scene))

                .appendQueryParameter("__from__", from)

                .appendQueryParameter("__context__", context)

                .appendQueryParameter("__token__", token)

                .build().toString();
    }

    private static void logTitle(@NonNull String message) {

        if (DEBUG) {

            // A blank line goes before each title to separate log sections.
            logInfo("");

            logInfo(message);
        }
    }

    private static void logInfo(@NonNull String message) {

        if (DEBUG) {

            LOGGER.info(message);
        }
    }

    private static void logError(@NonNull String message) {

        if (DEBUG) {

            LOGGER.warn(message);
        }
    }

    /**
     * 是否等待中
     */
    private final AtomicBoolean dispatchPending = new AtomicBoolean(false);

    /**
     * 密码页面
     */
    private WeakReference<Activity> activityRef;

    /**
     * 令牌参数 - 来源
     */
    private String from;

    /**
     * 令牌参数 - 上下文
     */
    private String context;

    /**
     * 令牌参数 - 令牌
     */
    private String token;

    /**
     * 返回事件监听器
     */
    protected List<BackListener> listeners = new ArrayList<>();

}
