package me.ele.altriax.strategy.intercept;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.strategy.LinkStrategy;

/**
 * 匹配小程序跳转链接（eleme://miniapp），并记录匹配结果。
 */
public class MiniAppLinkMatcher implements LinkStrategy {

  private static transient IpChange $ipChange;

  /**
   * Reflects only the most recent matches() call.
   */
  private boolean matched = false;

  private MiniAppLinkMatcher() {

  }

  public static MiniAppLinkMatcher getInstance() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84019")) {
      return (MiniAppLinkMatcher)
              change.ipc$dispatch("84019", new Object[0]);
    } else {
      return InstanceHolder.INSTANCE;
    }
  }

  @Override
  public boolean matches(@NonNull String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84027")) {
      return (Boolean)
              change.ipc$dispatch("84027", new Object[]{this, url});
    } else {
      Uri uri = Uri.parse(url);
      if (uri == null) {
        return false;
      }
      // Both comparisons are exact and case-sensitive, so a port, user info or different casing
      // fails. Overwritten on every call, so a later non-matching url clears an earlier match.
      matched = ELEME_SCHEME.equals(uri.getScheme()) && MINIAPP_HOST.equals(uri.getAuthority());
      return matched;
    }
  }

  public boolean isMatched() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84044")) {
      return (Boolean)
              change.ipc$dispatch("84044", new Object[]{this});
    } else {
      return matched;
    }
  }

  private static final String MINIAPP_HOST = "miniapp";

  private static final String ELEME_SCHEME = "eleme";

  public static class InstanceHolder {

    private static final MiniAppLinkMatcher INSTANCE = new MiniAppLinkMatcher();
  }
}
