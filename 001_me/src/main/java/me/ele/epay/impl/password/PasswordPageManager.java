/*
 * Opens a password web page through the router and tracks which activity that page became, so that
 * leaving it aborts the cashier. launch stores the from/context/token values and dispatches a
 * wrapped scheme url. The router's dispatch callback arms a flag, and the next onActivityCreated
 * claims that activity as the page. When the claimed activity is destroyed, the stored values are
 * cleared and handed to every back listener; the constructor registers one listener, which aborts
 * the payment. finish closes the page only while it is the current activity, and this skips the
 * back dispatch.
 */
package me.ele.epay.impl.password;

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
import me.ele.epay.log.LoggerFactory;
import me.ele.epay.impl.feature.PaymentFeatures;
import me.ele.epay.impl.model.params.PasswordType;
import me.ele.router.Scheme;

public final class PasswordPageManager implements Application.ActivityLifecycleCallbacks {
    private static final String TAG = "PasswordPageManager";
    private static final LoggerFactory.Logger logger = EPayLogger.getModuleLogger(TAG, true);

    /**
     * Holder idiom: the instance is built on the first getInstance call, and the JVM's class
     * initialisation makes that creation happen once across threads; the throwing constructor
     * keeps the holder itself from being instantiated.
     */
    private static class InstanceHolder {
        private static final PasswordPageManager instance = new PasswordPageManager();

        private InstanceHolder() {
            throw new UnsupportedOperationException();
        }
    }

    /**
     * Set by the dispatch callback and consumed with getAndSet in onActivityCreated, so each
     * dispatch claims at most one created activity.
     */
    private final AtomicBoolean launchPending = new AtomicBoolean(false);
    /**
     * Weak so that tracking does not keep a destroyed activity alive; it is cleared in finish and
     * when the claimed activity is destroyed.
     */
    private WeakReference<Activity> currentPage;
    /**
     * Values of the latest launch. Each launch overwrites them, and they are reset to null when
     * the claimed page is destroyed.
     */
    private String from;
    private String context;
    private String token;
    /**
     * Read and changed only inside methods synchronized on this instance.
     */
    protected List<OnBackListener> listeners = new ArrayList<>();

    private PasswordPageManager() {
        // Added before the lifecycle registration, so the abort listener is already in place for
        // the first destroyed page.
        addListener((activity, __from__, __context__, __token__) ->
                abortPayment(activity, __from__, __context__, __token__));

        // Callbacks arrive for every activity in the application, and this class never unregisters
        // them, so the singleton lives as long as the process.
        BaseApplication.get().registerActivityLifecycleCallbacks(this);
    }

    public static PasswordPageManager getInstance() {
        return InstanceHolder.instance;
    }

    /**
     * Returns false only for an empty baseUrl. Otherwise it returns true once dispatch is
     * requested, without waiting for the page to open or be claimed.
     */
    public boolean launch(@NonNull Activity activity, @NonNull String baseUrl,
                                 @NonNull PasswordType type, @NonNull String from,
                                 @NonNull String context, @NonNull String token) {
        logHeader("---[launch]----------------------------------------------------------------------------");
        logDebug("---[launch]---activity------" + activity);
        logDebug("---[launch]---baseUrl-------" + baseUrl);
        logDebug("---[launch]---type----------" + type);
        logDebug("---[launch]---__from__------" + from);
        logDebug("---[launch]---__context__---" + context);
        logDebug("---[launch]---__token__-----" + token);

        // Exits before any field is written, so a rejected call leaves the previous launch's
        // values in place.
        if (TextUtils.isEmpty(baseUrl)) {
            logError("---[launch]---baseUrl-is-empty---");
            return false;
        }

        final String url = buildUrl(baseUrl, type, from, context, token);

        logDebug("---[launch]---url--------" + url);

        // Stored before dispatch so the values are ready when the page is destroyed. A second
        // launch before the first page closes overwrites them, and the back dispatch then reports
        // the newer values.
        this.from = from;
        this.context = context;
        this.token = token;

        // The callback only arms launchPending; the page activity is recorded later, in
        // onActivityCreated.
        Scheme.builder(activity, url)
                .setCallback(this::onDispatched)
                .getOptions();

        return true;
    }

    // The next created activity is taken as the password page.
    private void onDispatched() {
        logHeader("---[launch.Scheme.DispatchCallBack.onDispatched]-------------------------------------");

        launchPending.set(true);
    }

    /**
     * Returns true only when the claimed page is the current activity. currentPage is nulled
     * before finishing, so onActivityDestroyed finds no match and the abort listener is not run
     * for a page closed this way.
     */
    public boolean finish() {
        logHeader("---[finish]----------------------------------------------------------------------------");

        final Activity current = ActivityTracker.getInstance().getCurrentActivity();

        logDebug("---[finish]---current---" + current);
        logDebug("---[finish]---page------" + (currentPage == null ? "null" : currentPage.get()));

        // If the weak reference was collected, get() yields null and the check fails, so nothing
        // is finished.
        if (current != null && currentPage != null && current.equals(currentPage.get())) {
            currentPage = null;
            current.finish();
            return true;
        }

        return false;
    }

    private synchronized boolean addListener(@NonNull OnBackListener listener) {
        return listeners.add(listener);
    }

    private synchronized boolean removeListener(@NonNull OnBackListener listener) {
        return listeners.remove(listener);
    }

    private synchronized void clearListeners() {
        listeners.clear();
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {
        logHeader("---[onActivityCreated]-----------------------------------------------------------------");
        logDebug("---[onActivityCreated]---activity---" + activity);
        logDebug("---[onActivityCreated]---state------" + state);

        // Atomic read-and-reset: only the first activity created after dispatch becomes the page,
        // and later creations are ignored until the next dispatch.
        if (launchPending.getAndSet(false)) {
            currentPage = new WeakReference<>(activity);
        }
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        logHeader("---[onActivityStarted]-----------------------------------------------------------------");
        logDebug("---[onActivityStarted]---activity---" + activity);
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
        logHeader("---[onActivityResumed]-----------------------------------------------------------------");
        logDebug("---[onActivityResumed]---activity---" + activity);
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
        logHeader("---[onActivityPaused]------------------------------------------------------------------");
        logDebug("---[onActivityPaused]---activity---" + activity);
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        logHeader("---[onActivityStopped]-----------------------------------------------------------------");
        logDebug("---[onActivityStopped]---activity---" + activity);
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle state) {
        logHeader("---[onActivitySaveInstanceState]-------------------------------------------------------");
        logDebug("---[onActivitySaveInstanceState]---activity---" + activity);
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
        logHeader("---[onActivityDestroyed]---------------------------------------------------------------");
        logDebug("---[onActivityDestroyed]---activity---" + activity);

        // Destruction of any other activity is ignored, as is a page already released through
        // finish.
        if (currentPage != null && activity.equals(currentPage.get())) {
            // Copies the values to locals and clears the fields before dispatching. A listener
            // that calls launch again therefore keeps its new values instead of having them wiped
            // afterwards.
            final String __from__ = this.from;
            final String __context__ = this.context;
            final String __token__ = this.token;

            this.currentPage = null;
            this.from = null;
            this.context = null;
            this.token = null;

            dispatchOnBack(activity, __from__, __context__, __token__);
        }
    }

    /**
     * Holds the same lock as addListener and removeListener, so those methods cannot change the
     * list while it is being iterated.
     */
    private synchronized void dispatchOnBack(@NonNull Activity activity,
                                             @NonNull String __from__,
                                             @NonNull String __context__,
                                             @NonNull String __token__) {
        logHeader("---[dispatchOnBack]--------------------------------------------------------------------");
        logDebug("---[dispatchOnBack]---activity-------" + activity);
        logDebug("---[dispatchOnBack]---x__from__------" + __from__);
        logDebug("---[dispatchOnBack]---x__context__---" + __context__);
        logDebug("---[dispatchOnBack]---x__token__-----" + __token__);

        for (OnBackListener listener : listeners) {
            listener.on(activity, __from__, __context__, __token__);
        }
    }

    // Wraps the page url into an "eleme://web" scheme, with a redirect back to "eleme://password_page_back".
    @NonNull
    private static String buildUrl(@NonNull String baseUrl, @NonNull PasswordType type,
                                   @NonNull String from, @NonNull String context,
                                   @NonNull String token) {
        final Uri.Builder urlBuilder = Uri.parse(baseUrl).buildUpon();
        urlBuilder.appendQueryParameter("from", "eleme");
        urlBuilder.appendQueryParameter("type", typeName(type));
        urlBuilder.appendQueryParameter("eleme_redirect",
                buildBackUrl(type, from, context, token));

        final Uri.Builder schemeBuilder = Uri.parse("eleme://web").buildUpon();
        schemeBuilder.appendQueryParameter("url", urlBuilder.build().toString());

        return schemeBuilder.build().toString();
    }

    /**
     * Any PasswordType other than SET or FORGET maps to "unknown" and does not fail.
     */
    @NonNull
    private static String typeName(@NonNull PasswordType type) {
        switch (type) {
            case SET:
                return "set";
            case FORGET:
                return "forget";
        }
        return "unknown";
    }

    @NonNull
    private static String buildBackUrl(@NonNull PasswordType type,
                                       @NonNull String from, @NonNull String context,
                                       @NonNull String token) {
        // Carries the type and the three launch values, so whatever handles the back url receives
        // the same values the manager stored.
        final Uri.Builder builder = Uri.parse("eleme://password_page_back").buildUpon();
        builder.appendQueryParameter("type", typeName(type));
        builder.appendQueryParameter("__from__", from);
        builder.appendQueryParameter("__context__", context);
        builder.appendQueryParameter("__token__", token);
        return builder.build().toString();
    }

    /**
     * The blank line separates each callback's block in the log.
     */
    private static void logHeader(@NonNull String message) {
        logDebug("");
        logDebug(message);
    }

    /**
     * Debug messages go out at info level and errors at warn level.
     */
    private static void logDebug(@NonNull String message) {
        logger.info(message);
    }

    private static void logError(@NonNull String message) {
        logger.warn(message);
    }

    /**
     * Receives the destroyed page activity and the values saved from the launch that opened it.
     */
    private interface OnBackListener {
        void on(@NonNull Activity activity, @NonNull String __from__,
                    @NonNull String __context__, @NonNull String __token__);
    }

    // Aborts the cashier when the password page is left.
    private static void abortPayment(Activity activity, String __from__,
                                    String __context__, String __token__) {
        // Uses the application context, because the page activity is already being destroyed when
        // this runs.
        PaymentFeatures.getInstance().getCashier().abort(BaseApplication.get(),
                CashierAbortCause.PASSWORD_PAGE_BACK, "支付未完成\n请重新支付",
                "[PasswordPageManager.onBackListener].abort...", null,
                __from__, __context__, __token__);
    }
}
