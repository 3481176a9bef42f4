/*
 * Classifies a link as a web jump: the eleme scheme with a web, windvane or windvane2 authority,
 * or any http or https url. Each matches call overwrites matched and copies it to
 * LaunchStrategy.webLinkMatched. It also stores in LaunchStrategy.weexScheme what
 * WeexInterceptor.isWeexScheme reports for the url. As a result, those static fields describe the
 * last url checked. RouteMatcher reads isMatched from the shared instance.
 */
package me.ele.altriax.strategy.intercept;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.LinkStrategy;
import me.ele.application.route.webintercept.WeexInterceptor;

/**
 * 匹配是否携带合法的Web跳转信息，并记录匹配结果。
 */
public class WebLinkMatcher implements LinkStrategy {

  private static transient IpChange $ipChange;

  private boolean matched = false;

  private WebLinkMatcher() {

  }

  public static WebLinkMatcher getInstance() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84011")) {
      return (WebLinkMatcher)
              change.ipc$dispatch("84011", new Object[0]);
    } else {
      return InstanceHolder.INSTANCE;
    }
  }

  @Override
  public boolean matches(@NonNull String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84014")) {
      return (Boolean)
              change.ipc$dispatch("84014", new Object[]{this, url});
    } else {
      Uri uri = Uri.parse(url);
      String scheme = uri.getScheme();
      String hostScheme = uri.getAuthority();
      // The literals sit on the left of equals, so a url with no scheme gives a null scheme and
      // simply fails.
      boolean isWindVane = "eleme".equals(scheme) && ("web".equals(hostScheme) || "windvane".equals
          (hostScheme) || "windvane2".equals(hostScheme));
      boolean isXDWindVane = "http".equals(scheme) || "https".equals(scheme);

      matched = isWindVane || isXDWindVane;
      LaunchStrategy.webLinkMatched = matched;
      // This runs on every call, even when matched is false.
      LaunchStrategy.weexScheme = WeexInterceptor.isWeexScheme(uri.toString());

      return matched;
    }
  }

  public boolean isMatched() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84017")) {
      return (Boolean)
              change.ipc$dispatch("84017",
                  new Object[]{this});
    } else {
      return matched;
    }
  }

  public static class InstanceHolder {

    private static final WebLinkMatcher INSTANCE = new WebLinkMatcher();
  }
}
