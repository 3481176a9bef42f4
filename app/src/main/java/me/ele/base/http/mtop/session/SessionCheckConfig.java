/*
 * Supplies the user session check settings read from the Orange namespace et_user_session_checker:
 * the enable switch, gate strategy, critical API list and daily call limit. It also picks the
 * order host and clear-cookie URL for the current environment from DebugConfig.debug. Each getter
 * reads the live configuration on every call without caching, and falls back to a default when the
 * read or the parse throws. registerListener3 only logs updates for this namespace; it stores
 * nothing, so values take effect through the getters' next reads.
 */
package me.ele.base.http.mtop.session;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;
import java.util.Set;

import me.ele.base.DebugConfig;
import me.ele.log.LogUtil2;

public class SessionCheckConfig {

  private static transient IpChange $ipChange;
  /**
   * Returned by getGateStrategy when the key is absent or the config read throws.
   */
  static final String DEFAULT_GATE_STRATEGY = "pass";
  static final int DEFAULT_LIMIT = 10;
  private static final String TAG = "SessionCheckConfig";
  private static final String CONFIG_NAMESPACE = "et_user_session_checker";
  private static final String KEY_ENABLED = "USER_SESSION_CHECK_ENABLE";
  private static final String KEY_GATE_STRATEGY = "CRITICAL_GATE_STRATEGY";
  private static final String KEY_CRITICAL_APIS = "CRITICAL_API_LIST";
  private static final String KEY_MAX_DAILY_CALLS = "MAX_DAILY_CALLS";
  private static final int DEFAULT_MAX_DAILY_CALLS = 3;
  private static final String BUY_HOST = "buy.shop.example";
  private static final String PRE_BUY_HOST = "pre-buy.shop.example";
  private static final String CLEAR_COOKIE_URL = "https://session.shop.example/clear_cookie";
  private static final String PRE_CLEAR_COOKIE_URL = "https://pre-session.shop.example/clear_cookie";


  public static void registerListener3(){
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106774")) {
      ipChange$.ipc$dispatch("106774", new Object[0]);
      return;
    }

    try {
      // Exceptions from registration are swallowed, so a failure here does not stop startup; the
      // getters still work through direct reads.
      OrangeConfig.getInstance().registerListener(new String[]{CONFIG_NAMESPACE}, new OConfigListener() {
        private static transient IpChange $ipChange;

        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
          IpChange ipChange$ = $ipChange;
          if (AndroidInstantRuntime.support(ipChange$, "106781")) {
            ipChange$.ipc$dispatch("106781", new Object[]{this, s, map});
            return;
          }


          // Updates for other namespaces are ignored; for this one the full current map is fetched
          // again instead of using the callback argument, and a null or empty result is not
          // logged.
          if (CONFIG_NAMESPACE.equals(s)) {
            Map<String, String> configs = OrangeConfig.getInstance().getConfigs(CONFIG_NAMESPACE);
            if (configs == null || configs.isEmpty()) {
              return;
            }
            LogUtil2.logContent(SessionCheckConfig.TAG, "onConfigUpdate", 4, configs.toString());
          }
        }
      }, true);
    } catch (Throwable e) {
    }
  }

  /**
   * 获取配置：用户会话检测是否开启
   */
  public static boolean isEnabled() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106769")) {
      return (Boolean) ipChange$.ipc$dispatch("106769", new Object[0]);
    }


    try {
      // Boolean.parseBoolean yields true only for "true" in any letter case, so "1", "yes" or a
      // missing key all leave the check disabled.
      return Boolean.parseBoolean(OrangeConfig.getInstance().getConfig(
          CONFIG_NAMESPACE, KEY_ENABLED, "false"));
    } catch (Throwable e) {
      return false;
    }
  }

  /**
   * 获取配置：关键API拦截策略
   */
  static String getGateStrategy() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106758")) {
      return (String) ipChange$.ipc$dispatch("106758", new Object[0]);
    }

    String gateStrategy = DEFAULT_GATE_STRATEGY;
    try {
      // Any configured string is returned unchanged, without validation against known strategy
      // names.
      String value = OrangeConfig.getInstance().getConfig(
          CONFIG_NAMESPACE,
          KEY_GATE_STRATEGY,
          DEFAULT_GATE_STRATEGY
      );
      gateStrategy = value;
    } catch (Throwable ignored) {
    }

    return gateStrategy;
  }

  /**
   * 获取配置：关键API列表，多个API用逗号分隔
   */
  public static Set<String> getCriticalApis() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106753")) {
      return (Set) ipChange$.ipc$dispatch("106753", new Object[0]);
    }


    // Starts from the built-in rule patterns and adds the comma-separated APIs parsed from config;
    // if the read or parse throws, the built-in patterns are still returned.
    Set<String> criticalApis = SessionCheckRules.getApiPatterns();
    try {
      String value = OrangeConfig.getInstance().getConfig(
          CONFIG_NAMESPACE,
          KEY_CRITICAL_APIS,
          ""
      );
      criticalApis.addAll(SessionCheckRules.parseApiList(value));
    } catch (Throwable e) {

    }

    return criticalApis;
  }

  /**
   * 获取配置：每日最大调用次数
   */
  static int getMaxDailyCalls() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106759")) {
      return (Integer) ipChange$.ipc$dispatch("106759", new Object[0]);
    }

    int dailyLimit = DEFAULT_MAX_DAILY_CALLS;
    try {
      String value = OrangeConfig.getInstance().getConfig(
          CONFIG_NAMESPACE,
          KEY_MAX_DAILY_CALLS,
          String.valueOf(DEFAULT_MAX_DAILY_CALLS)
      );
      // For example, "5" gives 5, while a non-numeric or empty value throws NumberFormatException
      // and the default of 3 is kept; zero or negative numbers are accepted as they are.
      dailyLimit = Integer.parseInt(value);
    } catch (Exception ignored) {
    }

    return dailyLimit;
  }

  /**
   * 判断是否为生产环境
   * 通过 DebugConfig.debug 判断
   */
  static boolean isProductionEnv() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106772")) {
      return (Boolean) ipChange$.ipc$dispatch("106772", new Object[0]);
    }

    // 使用 DebugConfig.debug 判断是否为正式环境
    // debug = false 表示正式环境
    return !DebugConfig.debug;
  }

  /**
   * 获取当前环境下的下单域名
   *
   * @return 正式环境返回正式域名，测试环境返回预发域名
   */
  static String getHost() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106763")) {
      return (String) ipChange$.ipc$dispatch("106763", new Object[0]);
    }

    // Production uses the live order host; debug builds use the pre-release one.
    return isProductionEnv() ? BUY_HOST : PRE_BUY_HOST;
  }

  /**
   * 根据环境获取 clear_cookie URL
   *
   * @return Cookie 清理 URL
   */
  static String getClearCookieUrl() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106749")) {
      return (String) ipChange$.ipc$dispatch("106749", new Object[0]);
    }

    // Selected by the same debug flag as getHost, so the host and the cleanup URL always point at
    // the same environment.
    return isProductionEnv() ? CLEAR_COOKIE_URL : PRE_CLEAR_COOKIE_URL;
  }
}
