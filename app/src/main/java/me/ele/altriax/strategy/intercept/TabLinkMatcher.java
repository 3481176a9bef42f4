package me.ele.altriax.strategy.intercept;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.altriax.launcher.biz.strategy.LaunchStrategy;
import me.ele.altriax.launcher.biz.strategy.LinkStrategy;

/**
 * 匹配Tab跳转链接，记录命中的链接以及是否命中首页。
 */
public class TabLinkMatcher implements LinkStrategy {

  private static transient IpChange $ipChange;

  /**
   * No code in this class sets it back to false.
   */
  private boolean matched = false;
  private String targetUrl;
  private boolean homeMatched = false;

  private TabLinkMatcher() {

  }

  public static TabLinkMatcher getInstance() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84030")) {
      return (TabLinkMatcher)
              change.ipc$dispatch("84030", new Object[0]);
    } else {
      return InstanceHolder.INSTANCE;
    }
  }

  @Override
  public boolean matches(@NonNull String url) {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84048")) {
      return (Boolean)
              change.ipc$dispatch("84048", new Object[]{this, url});
    } else {
      if (url.startsWith(HOME_PREFIX) ||
              url.startsWith(DISCOVERY_TAB_PREFIX) ||
              url.startsWith(DISCOVER_PREFIX) ||
              url.startsWith(ORDER_TAB_PREFIX) ||
              url.startsWith(MY_TAB_PREFIX)) {
        matched = true;
        targetUrl = url;
        // Other tabs leave homeMatched as it was.
        if (url.startsWith(HOME_PREFIX)) {
          homeMatched = true;
          LaunchStrategy.homeTabMatched = true;
        }
        return true;
      }
      // 解析可能的合法url（是否含有有效eleme://{tab}相关参数）
      try {
        if (url.startsWith("http") || url.startsWith(LTRAFFIC_PREFIX)) {
          String urlArg = Uri.parse(url).getQueryParameter("url");
          if (!TextUtils.isEmpty(urlArg)) {
            if (urlArg.startsWith(HOME_PREFIX) ||
                    urlArg.startsWith(DISCOVERY_TAB_PREFIX) ||
                    urlArg.startsWith(DISCOVER_PREFIX) ||
                    urlArg.startsWith(ORDER_TAB_PREFIX) ||
                    urlArg.startsWith(MY_TAB_PREFIX)) {
              matched = true;
              targetUrl = url;
              // The home test is made on the query value, not on the outer url.
              if (urlArg.startsWith(HOME_PREFIX)) {
                homeMatched = true;
                LaunchStrategy.homeTabMatched = true;
              }
              return true;
            }
          }
        }
      } catch (Exception e) {
      }
      return false;
    }
  }

  public boolean isMatched() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84059")) {
      return (Boolean)
              change.ipc$dispatch("84059", new Object[]{this});
    } else {
      return matched;
    }
  }

  public String getTargetUrl() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84037")) {
      return (String)
              change.ipc$dispatch("84037", new Object[]{this});
    } else {
      return targetUrl;
    }
  }

  public boolean isHomeMatched() {
    IpChange change = $ipChange;
    if (AndroidInstantRuntime.support(change, "84063")) {
      return (Boolean)
              change.ipc$dispatch("84063", new Object[]{this});
    } else {
      return homeMatched;
    }
  }

  private static final String HOME_PREFIX = "eleme://home";
  private static final String DISCOVERY_TAB_PREFIX = "eleme://discovery_tab";
  private static final String DISCOVER_PREFIX = "eleme://discover";
  private static final String ORDER_TAB_PREFIX = "eleme://order_tab";
  private static final String MY_TAB_PREFIX = "eleme://my_tab";
  private static final String LTRAFFIC_PREFIX = "eleme://ltraffic";

  public static class InstanceHolder {

    private static final TabLinkMatcher INSTANCE = new TabLinkMatcher();
  }
}
