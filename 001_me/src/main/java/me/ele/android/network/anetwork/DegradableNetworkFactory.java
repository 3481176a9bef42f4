/*
 * Chooses the transport for each call: GET and POST requests run as AnetworkCall over an anet
 * DegradableNetwork, and any other method goes to an OkHttp-based fallback factory. configure must
 * run before newCall. It stores the config, creates the network, initializes the anet library once
 * through NetworkInitializer and configures the fallback with the same config.
 */
package me.ele.android.network.anetwork;

import android.content.Context;

import androidx.annotation.NonNull;

import anetwork.channel.Network;
import anetwork.channel.degrade.DegradableNetwork;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.android.network.AppContextHolder;
import me.ele.android.network.Call2;
import me.ele.android.network.Checks;
import me.ele.android.network.Converter2;
import me.ele.android.network.NetworkConfig;
import me.ele.android.network.log.Logger2;
import me.ele.android.network.okhttp.OkHttpCallFactory;
import me.ele.android.network.http.Request2;
import me.ele.android.network.http.Response2;

public class DegradableNetworkFactory implements Call2.CallFactory {
  static {
    ReportUtil.addClassCallTime(20408855);
    ReportUtil.addClassCallTime(2006213645);
  }

  private static transient IpChange $ipChange;

  private Network network;
  private NetworkConfig config;
  /**
   * When this is null, newCall skips method routing and sends every request to AnetworkCall.
   */
  private final Call2.CallFactory fallbackFactory;

  private DegradableNetworkFactory(Call2.CallFactory fallbackFactory) {
    this.fallbackFactory = fallbackFactory;
  }

  @Override
  public void configure(@NonNull NetworkConfig config) {
    IpChange $ipChange = DegradableNetworkFactory.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67879")) {
      $ipChange.ipc$dispatch("67879", new Object[]{this, config});
      return;
    }
    this.config = config;
    Context appContext = AppContextHolder.getContext();
    network = new DegradableNetwork(appContext);
    NetworkInitializer.getInstance().init(config, appContext);
    if (fallbackFactory != null) {
      fallbackFactory.configure(config);
    }
  }

  @Override
  public Call2 newCall(Request2 request, Converter2<Response2, ?> parser) {
    IpChange $ipChange = DegradableNetworkFactory.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67888")) {
      return (Call2) $ipChange
          .ipc$dispatch("67888", new Object[]{this, request, parser});
    }
    // Fails when configure has not run yet, because network and config are only set there.
    Checks.checkNotNull(config, "Network newCall's invokeContext is null");
    if (fallbackFactory == null) {
      Logger2.warn("Network", "degrade factory is empty, not check..");
      return new AnetworkCall<>(network, config, request, parser);
    }
    String method = request.method();
    // The comparison is case-sensitive, so a lowercase "get" is routed to the fallback.
    if ("GET".equals(method) || "POST".equals(method)) {
      return new AnetworkCall<>(network, config, request, parser);
    }
    return fallbackFactory.newCall(request, parser);
  }

  /**
   * Each call builds a new factory with its own OkHttp fallback and caches nothing. The anet
   * initialization that configure triggers still happens only once.
   */
  public static DegradableNetworkFactory getInstance() {
    IpChange $ipChange = DegradableNetworkFactory.$ipChange;
    if (AndroidInstantRuntime.support($ipChange, "67872")) {
      return (DegradableNetworkFactory) $ipChange.ipc$dispatch("67872", new Object[]{});
    }
    return new DegradableNetworkFactory(OkHttpCallFactory.create());
  }
}
