/*
 * Opens the pay-password web page and tracks which activity it becomes, so the cashier can be
 * aborted when that page goes away on its own. launch builds a deep link, stores the payment's
 * from, context and token, and routes to the link; the router's dispatch callback arms a flag. The
 * next activity created after that is remembered as the password page. When that activity is
 * destroyed, the stored values go to every registered listener; the constructor registers one that
 * aborts the cashier. finishPasswordPage closes the page without firing listeners.
 */
package me.ele.epay.impl.util;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.ActivityTracker;
import me.ele.base.BaseApplication;
import me.ele.epay.api.CashierAbortCause;
import me.ele.epay.log.LoggerFactory2;
import me.ele.epay.impl.payment.password.PasswordScene;
import me.ele.epay.impl.feature.CashierFeatures;
import me.ele.router.RouteRequest;

/**
 * Pay password page management
 *
 */
public final class PasswordPageManager implements Application.ActivityLifecycleCallbacks {
  private static transient /* synthetic */ IpChange $ipChange;
  private static final String TAG = "PasswordPageManager";

  private static final boolean DEBUG = true;
  private static final LoggerFactory2.Logger2 LOGGER = EPayLogger.createModule(TAG, DEBUG);

  /**
   * Set by onDispatched and consumed by the first onActivityCreated after it, so only one activity
   * is ever bound per dispatch.
   */
  private final AtomicBoolean pendingLaunch = new AtomicBoolean(false);
  /**
   * Held weakly so the manager, a process-wide singleton, does not keep the password page alive;
   * null when no page is bound.
   */
  private WeakReference<Activity> passwordActivity;
  /**
   * Payment values captured by launch and replayed to listeners when the bound page is destroyed;
   * onActivityDestroyed nulls them at that point.
   */
  private String from;
  private String context;
  private String token;
  /**
   * Callback fired from dispatchOnBack with the destroyed page and the values captured by the last
   * launch.
   */
  private interface PageListener {
    void onBack(@NonNull Activity activity, @NonNull String from, @NonNull String context,
        @NonNull String token);
  }

  protected List<PageListener> listeners;

  /**
   * Runs once, through SingletonHolder, and registers with the application, so lifecycle events
   * for every activity in the process reach this manager from then on.
   */
  private PasswordPageManager() {
    this.listeners = new ArrayList<>();
    this.addListener((activity, from, context, token) -> {
      abortOnBack(activity, from, context, token);
    });

    BaseApplication.get().registerActivityLifecycleCallbacks(this);
  }

  /**
   * Default listener: any destruction of the bound page that finishPasswordPage did not start is
   * treated as the user leaving, and the cashier is aborted with PASSWORD_PAGE_BACK and the
   * captured from, context and token.
   */
  private static void abortOnBack(@NonNull Activity activity, @NonNull String from,
      @NonNull String context, @NonNull String token) {
    // When the runtime reports a replacement for this method, the call is forwarded with its
    // arguments and the body below is skipped; the same guard opens most methods in this document.
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34044")) {
      ipChange.ipc$dispatch("34044", new Object[] { activity, from, context, token});
      return;
    }

    CashierFeatures.getInstance().getCashierFeature().abort(BaseApplication.get(),
        CashierAbortCause.PASSWORD_PAGE_BACK,
        "支付未完成\n请重新支付", "[PasswordPageManager.onBackListener].abort...", null,
        from, context, token);
  }

  /**
   * The holder class is loaded on the first call, so the instance and its lifecycle registration
   * are created lazily.
   */
  public static PasswordPageManager getInstance() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34035")) {
      return (PasswordPageManager) ipChange.ipc$dispatch("34035", new Object[0]);
    }
    return me.ele.epay.impl.util.PasswordPageManager.SingletonHolder.INSTANCE;
  }

  /**
   * Launch the password page
   *
   * @param activity the source activity
   * @param baseUrl the password page url
   * @param operationType the operation type
   * @param from the payment from
   * @param context the context string
   * @param token the token string
   * @return the result. <code>true</code> is launched, otherwise <code>false</code>
   */
  public boolean launch(@NonNull Activity activity, @NonNull String baseUrl,
      @NonNull PasswordScene operationType, @NonNull String from, @NonNull String context,
      @NonNull String token) {

    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34050")) {
      return (boolean) ipChange.ipc$dispatch("34050", new Object[] { this, activity, baseUrl,
          operationType, from, context, token});
    }

    logSection(
        "---[launch]----------------------------------------------------------------------------");
    logInfo("---[launch]---activity------" + activity);
    logInfo("---[launch]---baseUrl-------" + baseUrl);
    logInfo("---[launch]---type----------" + operationType);
    logInfo("---[launch]---__from__------" + from);
    logInfo("---[launch]---__context__---" + context);
    logInfo("---[launch]---__token__-----" + token);

    // Nothing is stored or dispatched for an empty URL, so the state from any earlier launch stays
    // as it was.
    if (TextUtils.isEmpty(baseUrl)) {
      logError("---[launch]---baseUrl-is-empty---");
      return false;
    }

    String url = buildLaunchUrl(baseUrl, operationType, from, context, token);
    logInfo("---[launch]---url--------" + url);

    // Stored before dispatch because they are only read later, when the page created by this route
    // is destroyed; a second launch overwrites them.
    this.from = from;
    this.context = context;
    this.token = token;
    // The flag is armed only in the router's dispatch callback, so an activity created before
    // routing is not mistaken for the password page.
    RouteRequest.newBuilder(activity, url)
        .setDispatchListener(() -> PasswordPageManager.this.onDispatched())
        .dispatch();

    return true;
  }

  private void onDispatched() {

    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34039")) {
      ipChange.ipc$dispatch("34039", new Object[] { this });
      return;
    }

    logSection("---[launch.Scheme.DispatchCallBack.onDispatched]-------------------------------------");
    pendingLaunch.set(true);
  }

  /**
   * Returns true only when the foreground activity is the bound password page; otherwise nothing
   * is finished.
   */
  public boolean finishPasswordPage() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34018")) {
      return (boolean) ipChange.ipc$dispatch("34018", new Object[] { this});
    }

    logSection(
        "---[finish]----------------------------------------------------------------------------");
    Activity current = ActivityTracker.getInstance2().getCurrentActivity();
    logInfo("---[finish]---current---" + current);
    logInfo(
        "---[finish]---page------" + ((passwordActivity == null) ? "null" : passwordActivity.get())
    );

    if (current != null && passwordActivity != null && current.equals(passwordActivity.get())) {
      // Unbinding before finish() means onActivityDestroyed no longer matches this activity, so no
      // listener fires and the cashier is not aborted for a programmatic close.
      passwordActivity = null;

      current.finish();
      return true;
    }

    return false;
  }

  /**
   * Synchronized together with removeListener, clearListeners and dispatchOnBack, so the list is
   * not changed while it is being iterated.
   */
  private synchronized boolean addListener(@NonNull final PageListener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "33976")) {
      return (boolean) ipChange.ipc$dispatch("33976", new Object[] { this, listener});
    }

    return listeners.add(listener);
  }

  private synchronized boolean removeListener(@NonNull final PageListener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34089")) {
      return (boolean) ipChange.ipc$dispatch("34089", new Object[] { this, listener});
    }

    return listeners.remove(listener);
  }

  private synchronized void clearListeners() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34000")) {
      ipChange.ipc$dispatch("34000", new Object[] { this});
      return;
    }

    listeners.clear();
  }

  @Override public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle state) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34067")) {
      ipChange.ipc$dispatch("34067", new Object[] { this, activity, state});
      return;
    }

    logSection(
        "---[onActivityCreated]-----------------------------------------------------------------");
    logInfo("---[onActivityCreated]---activity---" + activity);
    logInfo("---[onActivityCreated]---state------" + state);
    // getAndSet clears the flag atomically: only the first activity created after dispatch is
    // bound, and later ones are ignored until the next launch.
    if (pendingLaunch.getAndSet(false)) {
      passwordActivity = new WeakReference<>(activity);
    }
  }

  @Override public void onActivityStarted(@NonNull Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34082")) {
      ipChange.ipc$dispatch("34082", new Object[] { this, activity});
      return;
    }

    logSection(
        "---[onActivityStarted]-----------------------------------------------------------------");
    logInfo("---[onActivityStarted]---activity---" + activity);
  }

  @Override public void onActivityResumed(@NonNull Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34076")) {
      ipChange.ipc$dispatch("34076", new Object[] { this, activity});
      return;
    }

    logSection(
        "---[onActivityResumed]-----------------------------------------------------------------");
    logInfo("---[onActivityResumed]---activity---" + activity);
  }

  @Override public void onActivityPaused(@NonNull Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34074")) {
      ipChange.ipc$dispatch("34074", new Object[] { this, activity});
      return;
    }

    logSection(
        "---[onActivityPaused]------------------------------------------------------------------");
    logInfo("---[onActivityPaused]---activity---" + activity);
  }

  @Override public void onActivityStopped(@NonNull Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34085")) {
      ipChange.ipc$dispatch("34085", new Object[] { this, activity});
      return;
    }

    logSection(
        "---[onActivityStopped]-----------------------------------------------------------------");
    logInfo("---[onActivityStopped]---activity---" + activity);
  }

  @Override
  public void onActivitySaveInstanceState(@NonNull Activity activity, @Nullable Bundle state) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34079")) {
      ipChange.ipc$dispatch("34079", new Object[] { this, activity, state});
      return;
    }

    logSection(
        "---[onActivitySaveInstanceState]-------------------------------------------------------");
    logInfo("---[onActivitySaveInstanceState]---activity---" + activity);
  }

  @Override public void onActivityDestroyed(@NonNull Activity activity) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34071")) {
      ipChange.ipc$dispatch("34071", new Object[] { this, activity});
      return;
    }

    logSection(
        "---[onActivityDestroyed]---------------------------------------------------------------");
    logInfo("---[onActivityDestroyed]---activity---" + activity);
    // Only the bound page triggers listeners; any other activity's destruction is just logged.
    if (passwordActivity != null) {
      if (activity.equals(passwordActivity.get())) {
        // Copied to locals so the fields can be cleared before listeners run; a listener that
        // starts a new launch then sees clean state.
        final String f = from;
        final String ctx = context;
        final String t = token;

        passwordActivity = null;
        from = null;
        context = null;
        token = null;

        dispatchOnBack(activity, f, ctx, t);
      }
    }
  }

  /**
   * Runs listeners in registration order, so the constructor's abort listener comes first.
   */
  private synchronized void dispatchOnBack(@NonNull Activity activity, @NonNull String from,
      @NonNull String context, @NonNull String token) {

    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34007")) {
      ipChange.ipc$dispatch("34007", new Object[] { this, activity, from, context, token});
      return;
    }

    logSection(
        "---[dispatchOnBack]--------------------------------------------------------------------");
    logInfo("---[dispatchOnBack]---activity-------" + activity);
    logInfo("---[dispatchOnBack]---x__from__------" + from);
    logInfo("---[dispatchOnBack]---x__context__---" + context);
    logInfo("---[dispatchOnBack]---x__token__-----" + token);

    for (PageListener listener : listeners) {
      listener.onBack(activity, from, context, token);
    }
  }

  @NonNull private static String buildLaunchUrl(@NonNull String passwordManagerUrl,
      @NonNull PasswordScene opt, @NonNull String from, @NonNull String context,
      @NonNull String token) {

    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "33987")) {
      return (String) ipChange.ipc$dispatch("33987", new Object[] { passwordManagerUrl, opt, from,
          context, token});
    }

    Uri.Builder pageUri = Uri.parse(passwordManagerUrl).buildUpon();
    pageUri.appendQueryParameter("from", "eleme");
    pageUri.appendQueryParameter("type", getOperationType(opt));
    pageUri.appendQueryParameter("eleme_redirect",
        buildBackUrl(opt, from, context, token));

    Uri.Builder schemeUri = Uri.parse("eleme://web").buildUpon();
    schemeUri.appendQueryParameter("url", pageUri.build().toString());

    return schemeUri.build().toString();
  }

  @NonNull private static String getOperationType(@NonNull PasswordScene opt) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34030")) {
      return (String) ipChange.ipc$dispatch("34030", new Object[] { opt});
    }

    // Only FORGET and SET have their own strings; every other scene is sent as unknown and is not
    // rejected.
    switch (opt) {
      case FORGET:
        return "forget";

      case SET:
        return "set";

      default:
        return "unknown";
    }
  }

  @NonNull private static String buildBackUrl(@NonNull PasswordScene opt, @NonNull String from,
      @NonNull String context, @NonNull String token) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34028")) {
      return (String) ipChange.ipc$dispatch("34028", new Object[] { opt, from, context, token});
    }

    return Uri.parse("eleme://password_page_back")
        .buildUpon()
        .appendQueryParameter("type", getOperationType(opt))
        .appendQueryParameter("__from__", from)
        .appendQueryParameter("__context__", context)
        .appendQueryParameter("__token__", token)
        .build()
        .toString();
  }

  /**
   * Writes an empty line before the message so each logged section stands apart.
   */
  private static void logSection(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34024")) {
      ipChange.ipc$dispatch("34024", new Object[] { message});
      return;
    }

    logInfo("");
    logInfo(message);
  }

  private static void logInfo(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34058")) {
      ipChange.ipc$dispatch("34058", new Object[] { message});
      return;
    }

    LOGGER.info(message);
  }

  /**
   * Failures are logged at warn level, not error.
   */
  private static void logError(@NonNull String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange,
        "34065")) {
      ipChange.ipc$dispatch("34065", new Object[] { message});
      return;
    }

    LOGGER.warn(message);
  }

  /**
   * Class-loading semantics make INSTANCE created once, on first access to this holder, and
   * visible to all threads.
   */
  private static class SingletonHolder {
    private final static PasswordPageManager INSTANCE = new PasswordPageManager();

    private SingletonHolder() {
      super();
      // The holder only carries the instance and is never meant to be instantiated.
      throw new UnsupportedOperationException();
    }
  }
}
