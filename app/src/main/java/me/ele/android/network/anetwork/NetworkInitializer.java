/*
 * Configures the anet networking layer once per process from a NetworkConfig. It sets the global
 * environment from the DNS env mode, installs an SSL socket factory and hostname verifier when
 * given, and installs a DefaultAppMonitor. The single instance comes from getInstance, and a
 * synchronized init with a flag makes later calls only log a warning.
 */
package me.ele.android.network.anetwork;

import android.content.Context;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.appmonitor.DefaultAppMonitor;
import anet.channel.entity.ENV;
import anet.channel.util.HttpSslUtil;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSocketFactory;

import me.ele.android.network.NetworkConfig;
import me.ele.android.network.log.Logger2;

public class NetworkInitializer {
  private static transient IpChange $ipChange;

  private static final String TAG = "ANetInit";
  private volatile boolean initialized = false;

  static {
    ReportUtil.addClassCallTime(-1535211475);
  }

  private NetworkInitializer() {
  }

  public synchronized void init(NetworkConfig config, Context context) {
    IpChange $ipChange = NetworkInitializer.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67904")) {
      $ipChange.ipc$dispatch("67904", new Object[]{this, config, context});
      return;
    }
    if (initialized) {
      Logger2.warn(TAG, "NetworkInitializer has initialized, ignore");
      return;
    }
    // The flag is set before configuring, so if a later step throws, any further init calls are
    // still ignored.
    initialized = true;
    // ENV.valueOf throws IllegalArgumentException unless the env mode exactly matches an ENV
    // constant name.
    GlobalAppRuntimeInfo.setEnv(ENV.valueOf(config.getDns().getEnvMode()));
    SSLSocketFactory sslSocketFactory = config.getSocketFactory();
    HostnameVerifier verifier = config.getHostnameVerifier();
    // A null factory or verifier leaves HttpSslUtil's existing setting unchanged.
    if (sslSocketFactory != null) {
      HttpSslUtil.setSslSocketFactory(sslSocketFactory);
    }
    if (verifier != null) {
      HttpSslUtil.setHostnameVerifier(verifier);
    }
    AppMonitor.setInstance(new DefaultAppMonitor());

  }

  public static NetworkInitializer getInstance() {
    IpChange $ipChange = NetworkInitializer.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67899")) {
      return (NetworkInitializer) $ipChange.ipc$dispatch("67899", new Object[]{});
    }
    return NetworkInitializer.InstanceHolder.INSTANCE;
  }

  /**
   * The JVM creates INSTANCE exactly once, when this class is first used by getInstance.
   */
  static class InstanceHolder {
    static {
      ReportUtil.addClassCallTime(2036989976);
    }

    static NetworkInitializer INSTANCE = new NetworkInitializer();
  }
}
