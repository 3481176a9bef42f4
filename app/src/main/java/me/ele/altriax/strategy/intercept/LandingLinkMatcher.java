package me.ele.altriax.strategy.intercept;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.strategy.LinkStrategy;

/**
 * 匹配外链落地页链接，并记录命中的链接。
 */
public class LandingLinkMatcher implements LinkStrategy {

  /**
   * When AndroidInstantRuntime.support accepts this handler for a method's key, that method passes
   * its arguments to ipc$dispatch and returns that result instead of running its own body.
   */
  private static transient IpChange $ipChange;

  /**
   * Only ever set to true, so it stays true after later misses.
   */
  private boolean landingMatched = false;
  private String targetUrl;

  private LandingLinkMatcher() {

  }

  public static LandingLinkMatcher getInstance() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83992")) {
      return (LandingLinkMatcher)
              change.ipc$dispatch("83992", new Object[0]);
    } else {
      return InstanceHolder.INSTANCE;
    }
  }

  @Override
  public boolean matches(@NonNull String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83999")) {
      return (Boolean)
              change.ipc$dispatch("83999", new Object[]{this, url});
    } else {
      if (TextUtils.isEmpty(url)) {
        return false;
      }
      if (url.startsWith(LANDING_PREFIX)) {
        landingMatched = true;
        targetUrl = url;
        return true;
      }
      // 解析可能的合法url（是否含有有效eleme://extlink/landing参数）
      try {
        // Only http-prefixed links, which covers https, and ltraffic links are parsed; any
        // exception while parsing is swallowed and ends as a miss.
        if (url.startsWith("http") || url.startsWith(LTRAFFIC_PREFIX)) {
          String urlArg = Uri.parse(url).getQueryParameter("url");
          if (!TextUtils.isEmpty(urlArg)) {
            if (urlArg.startsWith(LANDING_PREFIX)) {
              landingMatched = true;
              targetUrl = url;
              return true;
            }
          }
        }
      } catch (Exception e) {
      }
      return false;
    }
  }

  public boolean isLandingMatched() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84009")) {
      return (Boolean)
              change.ipc$dispatch("84009", new Object[]{this});
    } else {
      return landingMatched;
    }
  }

  public String getTargetUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "83996")) {
      return (String)
              change.ipc$dispatch("83996", new Object[]{this});
    } else {
      return targetUrl;
    }
  }

  private static final String LANDING_PREFIX = "eleme://extlink/landing";

  private static final String LTRAFFIC_PREFIX = "eleme://ltraffic";

  public static class InstanceHolder {

    private static final LandingLinkMatcher INSTANCE = new LandingLinkMatcher();
  }
}
