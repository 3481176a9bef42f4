/*
 * Acts as the process-wide entry point of the reporting SDK: init wires configuration, background
 * dispatch, interceptors and monitors, and recordEvent filters each event before handing it to
 * LogDispatcher's queue. The static setters only forward switches to SdkConfig, and its debug and
 * monitor flags then steer both the init path and the filtering of each event. In debug mode an
 * event is checked by a validator picked from its version string; in release mode that check is
 * skipped. Every method begins with the $ipChange check that sends the call to a registered
 * replacement.
 */
package me.ele.wp.apfanswers.report;

import android.app.Application;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.selnelor.checksdk.CheckBase;

import java.util.HashMap;
import java.util.Set;

import me.ele.base.log.Logger2;
import me.ele.foundation.Foundation;
import me.ele.wp.apfanswers.APFAnswers;
import me.ele.wp.apfanswers.aggregate.GuideConfig;
import me.ele.wp.apfanswers.event2.EventType;
import me.ele.wp.apfanswers.event2.EventBuilder;
import me.ele.wp.apfanswers.interceptor.CleanInterceptor;
import me.ele.wp.apfanswers.interceptor.EncodeInterceptor;
import me.ele.wp.apfanswers.interceptor.InterceptorChain;
import me.ele.wp.apfanswers.interceptor.LevelInterceptor;
import me.ele.wp.apfanswers.interceptor.demote.DemoteFilter;
import me.ele.wp.apfanswers.process.NetworkFilter;
import me.ele.wp.apfanswers.validate.ActionValidator;
import me.ele.wp.apfanswers.validate.CustomEventValidator;
import me.ele.wp.apfanswers.validate.EmptyValidator;
import me.ele.wp.apfanswers.validate.MetricValidator;
import me.ele.wp.apfanswers.validate.StatusValidator;
import me.ele.wp.apfanswers.validate.NetworkValidator;
import me.ele.wp.apfanswers.validate.NoopValidator;
import me.ele.wp.apfanswers.validate.PageLoadValidator;
import me.ele.wp.apfanswers.validate.PassthroughValidator;
import me.ele.wp.apfanswers.validate.StartupValidator;
import me.ele.wp.apfanswers.validate.Validator;
import me.ele.wp.apfanswers.validate.ValueValidator;
import me.ele.wp.apfanswers.validate.PassThroughValidator;
import me.ele.wp.apfanswers.monitor.CrashReporter;
import me.ele.wp.apfanswers.monitor.NetworkMonitor;
import me.ele.wp.apfanswers.monitor.PageMonitor;
import me.ele.wp.apfanswers.monitor.PageTimeMonitor;
import me.ele.wp.apfanswers.monitor.UtTrackerMonitor;

public class AnswersManager {

  private static transient IpChange $ipChange;

  /**
   * Single receiver for notifyListener; a later setListener replaces it, and setting null silences
   * notifications.
   */
  private Listener listener;
  /**
   * Holds the last non-null callback passed to init; see resolveCallback.
   */
  private APFAnswers.Interceptor2 initCallback = null;

  public interface Listener {
    void onMessage(int i, String str);
  }

  /**
   * Holder idiom: INSTANCE is built the first time getInstance touches this class, and JVM class
   * initialization ensures only one instance is created without explicit locking.
   */
  private static class SingletonHolder {
    private static final AnswersManager INSTANCE = new AnswersManager();
  }

  private AnswersManager() {
    this.cacheTrimmer = new CacheTrimmer();
  }

  public static AnswersManager getInstance() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76581")) {
      return (AnswersManager) ipChange.ipc$dispatch("76581", new Object[0]);
    }
    return SingletonHolder.INSTANCE;
  }

  public static void setBufferEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76661")) {
      ipChange.ipc$dispatch("76661", new Object[]{enabled});
      return;
    }
    SdkConfig.setBufferEnabled(enabled);
  }

  public static void setDebugMode(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76671")) {
      ipChange.ipc$dispatch("76671", new Object[]{enabled});
      return;
    }
    SdkConfig.setDebugMode(enabled);
  }

  public static void setSendEnabled(boolean enabled) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76699")) {
      ipChange.ipc$dispatch("76699", new Object[]{enabled});
      return;
    }
    SdkConfig.setSendEnabled(enabled);
  }

  public static void setUploadInterval(int interval) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76710")) {
      ipChange.ipc$dispatch("76710", new Object[]{interval});
      return;
    }
    SdkConfig.setUploadInterval(interval);
  }

  private CacheTrimmer cacheTrimmer;

  public void init(Application application, String category, APFAnswers.Interceptor2 callback) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76584")) {
      ipChange.ipc$dispatch("76584", new Object[]{this, application, category, callback});
      return;
    }
    // Once LogDispatcher reports it has started, repeat calls return here and nothing below is
    // registered a second time. When monitoring is off, startThreads is never reached, so whether
    // this guard blocks a later call depends on LogDispatcher alone.
    if (LogDispatcher.isStarted()) {
      return;
    }
    // This is the report package's CrashReporter, a different class from the monitor package's
    // CrashReporter installed further down, and it runs before every other setup step.
    me.ele.wp.apfanswers.report.CrashReporter.installUncaughtHandler();
    // SdkConfig.init builds the cache paths from application and category; resolveCallback makes a
    // null callback fall back to one stored by an earlier call.
    SdkConfig.init(application, category, resolveCallback(callback));
    Foundation.init(application);
    GuideConfig.getInstance().init(application);
    // With monitoring disabled, init stops after configuration: no dispatcher threads,
    // interceptors or monitors are started, and no Start event is sent.
    if (!SdkConfig.getMonitorEnabled()) {
      return;
    }
    LogDispatcher.startThreads();
    registerCollectors();
    startMonitors(application);
    CrashReporter.install();
    UtTrackerMonitor.registerUtListener();
    PageMonitor.registerTracker();
    CheckBase.init(application);
    PageTimeMonitor.install();
    // The Start event is sent last, after every collector and monitor above has been installed.
    EventBuilder.create(EventType.Start)
        .setDesc("应用启动")
        .send();
  }

  private void registerCollectors() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76599")) {
      ipChange.ipc$dispatch("76599", new Object[]{this});
      return;
    }
    // Interceptors are appended in a fixed order: level, demote, network, clean, encode.
    // Reordering these calls changes their position in InterceptorChain.
    InterceptorChain.addInterceptor(new LevelInterceptor());
    InterceptorChain.addInterceptor(new DemoteFilter());
    InterceptorChain.addInterceptor(new NetworkFilter());
    InterceptorChain.addInterceptor(new CleanInterceptor());
    InterceptorChain.addInterceptor(new EncodeInterceptor());
  }

  private void startMonitors(Application application) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76608")) {
      ipChange.ipc$dispatch("76608", new Object[]{this, application});
      return;
    }
    NetworkMonitor.registerNetworkReceiver(application);
  }

  private APFAnswers.Interceptor2 resolveCallback(APFAnswers.Interceptor2 incoming) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76592")) {
      return (APFAnswers.Interceptor2) ipChange.ipc$dispatch("76592", new Object[]{this, incoming});
    }
    // Example: init(app, "x", cb) stores cb, and a later init(app, "x", null) gets cb back. If no
    // non-null callback was ever given, this returns null.
    if (incoming != null) {
      initCallback = incoming;
      return initCallback;
    }
    return initCallback;
  }

  /**
   * Shorthand for recordEvent with no key sets, so allowedKeys and extraKeys both reach
   * LogDispatcher as null.
   */
  public void trackEvent(String schema, String path, String version, HashMap<String, Object> payload) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76631")) {
      ipChange.ipc$dispatch("76631", new Object[]{this, schema, path, version, payload});
      return;
    }
    recordEvent(schema, path, version, payload, null, null);
  }

  /**
   * Drops the event when monitoring is off, when debug-mode validation fails, or when version is
   * empty or payload is null or empty. Otherwise it queues the event with both key sets passed on
   * as given.
   */
  public void recordEvent(String schema, String path, String version, HashMap<String, Object> payload,
      Set<String> allowedKeys, Set<String> extraKeys) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76637")) {
      ipChange.ipc$dispatch("76637",
          new Object[]{this, schema, path, version, payload, allowedKeys, extraKeys});
      return;
    }
    if (!SdkConfig.getMonitorEnabled()) {
      return;
    }
    // In release mode an unknown or malformed event still reaches the queue, provided it has a
    // version and a non-empty payload. In debug mode a failed check logs the error and stops here.
    if (!SdkConfig.getDebugMode()) {
      // allow in release mode
    } else if (!validateEvent(schema, version, payload)) {
      Logger2.error("APFAnswers", "only predefined event is allowed!!!");
      return;
    }
    // This runs after validation, so in debug mode an empty version is already rejected by
    // validateEvent, which logs the error line. Example: version "timing" with an empty payload
    // passes release mode's skipped check but is dropped here.
    if (TextUtils.isEmpty(version) || payload == null || payload.size() == 0) {
      return;
    }
    LogDispatcher.enqueueLog(schema, path, version, payload, allowedKeys, extraKeys);
  }

  /**
   * Picks a validator by exact, case-sensitive match on version, so only the twelve listed
   * versions are checked and any other version returns true. Example: "Timing" falls to default
   * and passes, while "timing" goes to ValueValidator.
   */
  private boolean validateEvent(String schema, String version, HashMap<String, Object> payload) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76725")) {
      return ((Boolean) ipChange.ipc$dispatch("76725", new Object[]{this, schema, version, payload}))
          .booleanValue();
    }
    // The early return also keeps a null version out of the String switch, which would throw
    // because it calls hashCode on the value.
    if (TextUtils.isEmpty(version)) {
      return false;
    }
    Validator validator;
    switch (version) {
      case "launch":
        validator = new StartupValidator(version, schema);
        break;
      case "page":
        validator = new PageLoadValidator(version, schema);
        break;
      case "network":
        validator = new NetworkValidator(version, schema);
        break;
      case "network_business":
        validator = new StatusValidator(version, schema);
        break;
      // PassthroughValidator here and PassThroughValidator below are two distinct imported classes
      // whose names differ only in the case of one letter.
      case "model_map_error":
        validator = new PassthroughValidator(version, schema);
        break;
      case "web_image":
        validator = new PassThroughValidator(version, schema);
        break;
      case "timing":
        validator = new ValueValidator(version, schema);
        break;
      case "business":
        validator = new ActionValidator(version, schema);
        break;
      case "trace":
        validator = new MetricValidator(version, schema);
        break;
      case "count":
        validator = new CustomEventValidator(version, schema);
        break;
      case "event":
        validator = new NoopValidator(version, schema);
        break;
      case "router":
        validator = new EmptyValidator(version, schema);
        break;
      default:
        return true;
    }
    return validator.validate(payload);
  }

  public String getSessionId() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76573")) {
      return (String) ipChange.ipc$dispatch("76573", new Object[]{this});
    }
    return LogDispatcher.formatTimestamp(0L);
  }

  /**
   * Calls the listener on the caller's thread; with no listener set, the message is dropped.
   */
  public void notifyListener(int code, String message) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76622")) {
      ipChange.ipc$dispatch("76622", new Object[]{this, code, message});
      return;
    }
    if (listener != null) {
      listener.onMessage(code, message);
    }
  }

  /**
   * Only in debug mode, this builds {id, value}, with a null or empty value turned into "", and
   * writes it through AnswersLogger.logDebug, which checks debug mode again. Nothing is queued for
   * upload.
   */
  public void logInternalError(String id, String value) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76648")) {
      ipChange.ipc$dispatch("76648", new Object[]{this, id, value});
      return;
    }
    if (SdkConfig.getDebugMode()) {
      HashMap map = new HashMap();
      map.put("id", id);
      map.put("value", TextUtils.isEmpty(value) ? "" : value);
      AnswersLogger.logDebug("internalError: " + map.toString());
    }
  }

  public void setListener(Listener listener) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76688")) {
      ipChange.ipc$dispatch("76688", new Object[]{this, listener});
      return;
    }
    this.listener = listener;
  }

  public void reportStatus(boolean online, String message, int total, int failureCount) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "76716")) {
      ipChange.ipc$dispatch("76716", new Object[]{this, online, message, total, failureCount});
    }
  }
}
