/*
 * Matches API names against a set of critical API patterns and builds those sets from built-in and
 * comma-separated configured entries. matchesAny drops empty names and the session check API
 * itself, then tries each pattern through matchesPattern. matchesPattern supports trailing-star
 * prefixes, trailing-dot prefixes and exact names.
 */
package me.ele.base.http.mtop.session;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class SessionCheckRules {

  private static transient IpChange $ipChange;

  /**
   * getApiPatterns copies these entries into a new set on each call.
   */
  public static final String[] apiPatterns = {
    "mtop.alsc.bpgw.trade.order.build",
    "mtop.trade.bpgw.elemeorder.prebuild",
    "mtop.eleme.waimai.carts.*"
  };

  private SessionCheckRules() {
  }

  /**
   * 判断 API 是否命中规则集
   */
  public static boolean matchesAny(String api, Set<String> patterns) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106786")) {
      return (Boolean) ipChange$.ipc$dispatch("106786", new Object[]{api, patterns});
    }


    if (api == null || api.isEmpty()) {
      return false;
    }

    // The check API is rejected before any pattern is tried, so it never counts as critical even
    // when a wildcard would cover it.
    if (isUnitCheckApi(api)) {
      return false;
    }

    if (patterns == null || patterns.isEmpty()) {
      return false;
    }

    for (String pattern : patterns) {
      if (matchesPattern(api, pattern)) {
        return true;
      }
    }

    return false;
  }

  public static boolean isUnitCheckApi(String api) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106792")) {
      return (Boolean) ipChange$.ipc$dispatch("106792", new Object[]{api});
    }


    return api != null && !api.isEmpty() && api.equals("mtop.alsc.user.session.ele.unit.check");
  }

  static boolean matchesPattern(String api, String pattern) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106795")) {
      return (Boolean) ipChange$.ipc$dispatch("106795", new Object[]{api, pattern});
    }


    if (pattern == null || pattern.isEmpty()) {
      return false;
    }

    // api must be non-null here, which matchesAny ensures. A star pattern drops the star and
    // matches by prefix: "mtop.eleme.waimai.carts.*" accepts "mtop.eleme.waimai.carts.add" but not
    // "mtop.eleme.waimai.carts".
    if (pattern.endsWith("*")) {
      String prefix = pattern.substring(0, pattern.length() - 1);
      return api.startsWith(prefix);
    }


    // A pattern ending in a dot is already a prefix, so "mtop.a." matches "mtop.a.b"; any other
    // pattern must equal the name exactly.
    if (pattern.endsWith(".")) {
      return api.startsWith(pattern);
    }


    return api.equals(pattern);
  }

  /**
   * 解析逗号分隔的 API 列表字符串
   */
  public static Set<String> parseApiList(String value) {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106804")) {
      return (Set) ipChange$.ipc$dispatch("106804", new Object[]{value});
    }


    Set<String> result = new HashSet<>();
    if (value == null) {
      return result;
    }

    // Splits on commas, trims each piece and drops empty ones, so " a, ,b," gives {a, b};
    // duplicates collapse in the set.
    String[] parts = value.split(",");
    for (String part : parts) {
      String trimmed = part.trim();
      if (!trimmed.isEmpty()) {
        result.add(trimmed);
      }
    }

    return result;
  }

  /**
   * 获取所有内置的敏感 API 匹配规则
   */
  public static Set<String> getApiPatterns() {
    IpChange ipChange$ = $ipChange;
    if (AndroidInstantRuntime.support(ipChange$, "106778")) {
      return (Set) ipChange$.ipc$dispatch("106778", new Object[0]);
    }


    Set<String> patterns = new HashSet<>();
    Collections.addAll(patterns, apiPatterns);
    return patterns;
  }
}
