/*
 * PkgSdk is the process-wide holder of the SDK's application Context, its PkgConfig and an
 * optional ManifestConfig delegate. The three-argument init stores them once, marks the SDK
 * initialized and then starts the side services: an XcdnNetHandler when the xcdn switch is on,
 * manifest prefetch setup, and an ACCS push listener. Other code reads the shared state through
 * the static getters, which should be called only after init. Every method first asks
 * AndroidInstantRuntime whether its string id is supported; if so, the call goes to
 * $ipChange.ipc$dispatch and its result is returned instead of running the body.
 */
package me.ele.pkg_sdk;

import android.annotation.SuppressLint;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.accs.client.GlobalClientInfo;

import java.util.concurrent.atomic.AtomicBoolean;

import me.ele.base.log.Logger2;
import me.ele.pkg_sdk.adapter.PkgConfig;
import me.ele.pkg_sdk.cache.ManifestPrefetcher;
import me.ele.pkg_sdk.config.ManifestConfig;
import me.ele.pkg_sdk.config.TempSwitches2;
import me.ele.pkg_sdk.h.xcdn.XcdnNetHandler;
import me.ele.pkg_sdk.resplatform.sync.AccsSyncListener2;
import me.ele.pkg_sdk.util.PkgLog;

public class PkgSdk {

    /**
     * When non-null and supported for a method id, replaces that method's body with a dispatch
     * through this object; the same check opens every method here.
     */
    private static transient IpChange $ipChange;

  public static final String VERSION = "1.0";

  private static final String TAG = "PkgSDK";

  /**
   * Lazy holder idiom: INSTANCE is built when InstanceHolder is first touched, and JVM class
   * initialization makes that thread-safe without locking.
   */
  public static PkgSdk getInstance() {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113395")) {
      return (PkgSdk) $ipChange.ipc$dispatch("113395", new Object[0]);
    }
    return InstanceHolder.INSTANCE;
  }

  /**
   * The init check only logs and still returns the field, so before init or initForTesting the
   * result is null.
   */
  @NonNull
  public static PkgConfig getConfig() {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113378")) {
      return (PkgConfig) $ipChange.ipc$dispatch("113378", new Object[0]);
    }
    if (!isInitialized()) {
      Logger2.info(TAG, "Don't visit adapter before initialized.");
    }
    return getInstance().config;
  }

  @NonNull
  public static ManifestConfig getDelegate() {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113382")) {
      return (ManifestConfig) $ipChange.ipc$dispatch("113382", new Object[0]);
    }
    // The two-argument init passes a null delegate, so in that case this falls back to the shared
    // ManifestConfigImpl instance.
    ManifestConfig delegate = getInstance().delegate;
    if (delegate != null) {
      return delegate;
    }
    return ManifestConfig.ManifestConfigImpl.getInstance();
  }

  public static void init(@NonNull Context context, @NonNull PkgConfig config) {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113404")) {
      $ipChange.ipc$dispatch("113404", new Object[]{context, config});
      return;
    }
    // Passes a null delegate, which makes getDelegate use the default ManifestConfigImpl.
    init(context, config, null);
  }

  public static void init(@NonNull Context context, @NonNull PkgConfig config, ManifestConfig delegate) {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113408")) {
      $ipChange.ipc$dispatch("113408", new Object[]{context, config, delegate});
      return;
    }
    // A repeat call logs an error and returns, so the first context, config and delegate stay in
    // place and the side services are not started twice.
    if (isInitialized()) {
      Logger2.error(TAG, "PkgSDK setup multi times, skipped.");
      return;
    }
    PkgSdk sdk = getInstance();
    // All three volatile fields are written before initialized becomes true, so a thread that sees
    // isInitialized() return true also sees these values.
    sdk.appContext = context;
    sdk.config = config;
    sdk.delegate = delegate;
    sdk.initialized.set(true);
    // The returned handler is discarded; the call is made only for its effect of creating the
    // instance with this context.
    if (TempSwitches2.isXcdnEnabled()) {
      XcdnNetHandler.getInstance(context);
    }

    // Runs after initialized is set, so code reached from here finds isInitialized() true.
    ManifestPrefetcher.getInstance().setupManifestPrefetch();

    // Registers a new AccsSyncListener2 for the ACCS service id "eleme-rsc-push" on the client
    // info bound to this context.
    GlobalClientInfo.getInstance(context).registerListener("eleme-rsc-push", new AccsSyncListener2());
    PkgLog.logVerbose(TAG, "PkgSDK setup");
  }

  /**
   * Unlike init, there is no repeat-call guard, each call overwrites the fields, and no side
   * services are started.
   */
  @VisibleForTesting
  public static void initForTesting(@NonNull Context context, @NonNull PkgConfig config, ManifestConfig delegate) {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113413")) {
      $ipChange.ipc$dispatch("113413", new Object[]{context, config, delegate});
      return;
    }
    PkgSdk sdk = getInstance();
    sdk.appContext = context;
    sdk.config = config;
    sdk.delegate = delegate;
    sdk.initialized.set(true);
  }

  public static boolean isInitialized() {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113399")) {
      return ((Boolean) $ipChange.ipc$dispatch("113399", new Object[0]));
    }
    // Reads the atomic flag; it is never reset to false once set.
    return getInstance().initialized.get();
  }

  public static Context getContext() {
    IpChange $ipChange = PkgSdk.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "113386")) {
      return (Context) $ipChange.ipc$dispatch("113386", new Object[0]);
    }
    return getInstance().appContext;
  }

  /**
   * Holds the singleton so it is created only when getInstance is first called.
   */
  private static final class InstanceHolder {
    /**
     * The singleton keeps a Context in a static field, which lint would otherwise flag as a
     * possible leak.
     */
    @SuppressLint("StaticFieldLeak")
    private static final PkgSdk INSTANCE = new PkgSdk();
  }

  /**
   * Set to true by init or initForTesting after the fields are written; read by isInitialized.
   */
  private final AtomicBoolean initialized = new AtomicBoolean(false);

  /**
   * Stored exactly as passed in; it is not converted to the application context.
   */
  private volatile Context appContext;
  private volatile PkgConfig config;

  /**
   * Public for tests; null means getDelegate returns the default ManifestConfigImpl.
   */
  @VisibleForTesting
  public volatile ManifestConfig delegate;

  private PkgSdk() {
  }
}
