/*
 * Turns underscore-separated keys into camel case, either one string or every key of a map, so
 * "cost_from" becomes "costFrom".
 */
package me.ele.filterbar.filter;

import java.util.IdentityHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;

public class CamelCaseConverter {

  /**
   * Captures the single word character that follows each underscore.
   */
  private static final Pattern CAMEL_PATTERN = Pattern.compile("_(\\w)");

  public static Map<String, Object> convertKeys(Map<String, Object> map) {
    if (CollectionUtils2.isMapEmpty(map)) {
      return map;
    }

    // An empty or null map is returned as given; otherwise the keys go into a new identity map.
    Map<String, Object> cambeMap = new IdentityHashMap<>();
    for (Map.Entry<String, Object> entry : map.entrySet()) {
      cambeMap.put(toCamelCase(entry.getKey()), entry.getValue());
    }
    return cambeMap;
  }

  public static String toCamelCase(String s) {
    if (!StringUtils2.isEmpty(s) && s.contains("_")) {
      Matcher matcher = CAMEL_PATTERN.matcher(s);
      StringBuffer sb = new StringBuffer();
      // For "_id" the match "_i" becomes "I", giving "Id", and the leading underscore is then put
      // back to give "_Id"; a trailing underscore has nothing to match and is kept.
      while (matcher.find()) {
        matcher.appendReplacement(sb, matcher.group(1).toUpperCase());
      }
      matcher.appendTail(sb);
      //if leading is underbar
      if (s.startsWith("_")) {
        sb.insert(0, "_");
      }
      return sb.toString();
    }
    return s;
  }
}
