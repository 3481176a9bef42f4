/*
 * Holds the parsed sitemap. Each entry of the JSON object's "sitemap" field is deserialized into a
 * PageConfig and indexed twice: by its sitemap key (path) and by its effective URL (id). Path
 * lookups return URLs, resource types and, for weex-enabled pages, a URL chosen by comparing
 * dotted version strings. isNewerVersion is the single ordering rule behind the filtering, the
 * sorting and the minimum-version check. A null object, or one with no "sitemap" object, leaves
 * both maps empty, which is what empty() returns.
 */
package me.ele.h5manager;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.Gson;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Sitemap config, parsed from the "sitemap" object of the cached JSON.
 */
public class SitemapConfig {
  private static transient IpChange $ipChange;

  static {
    ReportUtil.addClassCallTime(1794165990);
  }

  private HashMap<String, PageConfig> entriesByPath;
  /**
   * Keyed by getEffectiveUrl(); when two entries share an effective URL, the one iterated later
   * replaces the earlier.
   */
  private HashMap<String, PageConfig> entriesByAlias;

  public SitemapConfig(JSONObject json) {
    entriesByPath = new HashMap<>();
    entriesByAlias = new HashMap<>();

    Gson gson = new Gson();

    if (json != null) {
      JSONObject sitemap = json.optJSONObject("sitemap");
      if (sitemap == null) {
        return;
      }
      Iterator<String> it = sitemap.keys();
      while (it.hasNext()) {
        String key = it.next();
        // optString turns the nested value back into JSON text, which Gson then maps onto a
        // PageConfig.
        PageConfig value = gson.fromJson(sitemap.optString(key), PageConfig.class);
        value.setResolvedUrl(key);
        entriesByPath.put(key, value);
        entriesByAlias.put(value.getEffectiveUrl(), value);
      }
    }
  }

  public static SitemapConfig empty() {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62996")) {
      return (SitemapConfig) ipChange.ipc$dispatch("62996", new Object[0]);
    }
    return new SitemapConfig(null);
  }

  public String lookupUrl(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63068")) {
      return (String) ipChange.ipc$dispatch("63068", new Object[]{this, path});
    }
    PageConfig value = entriesByPath.get(path);
    if (value != null) {
      return value.getUrl();
    }
    return null;
  }

  public String resolveUrl(String path, String version) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63075")) {
      return (String) ipChange.ipc$dispatch("63075", new Object[]{this, path, version});
    }
    PageConfig value = entriesByPath.get(path);
    // Null for unknown paths and for entries whose weex flag is off.
    if (value == null || !value.isWeexEnabled()) {
      return null;
    }
    // This passes the entry's own minimal version, so isNewerVersion compares it with itself and
    // is true whenever it parses (2.3 against 2.3: equal major and minor, patch 0 >= 0), and the
    // weex URL is returned. The final line runs only when that version is null, fails
    // VERSION_PATTERN or overflows int, and findVersionedUrl for it returns null.
    if (needsUpdate(path, value.getWeexMinimalVersion())) {
      return value.getWeexUrl();
    }
    return findVersionedUrl(path, version);
  }

  public boolean needsUpdate(String path, String version) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62986")) {
      return ((Boolean) ipChange.ipc$dispatch("62986", new Object[]{this, path, version}))
          .booleanValue();
    }
    PageConfig value = entriesByPath.get(path);
    if (value != null) {
      // True when version is at or above the minimal version, or when findVersionedUrl returns a
      // URL for it.
      return isNewerVersion(version, value.getWeexMinimalVersion())
          || findVersionedUrl(path, version) != null;
    } else {
      return false;
    }
  }

  /**
   * Groups 1 and 2 hold major and minor and group 4 the optional patch; the trailing .* accepts
   * suffixes, so "1.2.3-beta" reads as 1.2.3 and "1.2" as 1.2.0.
   */
  private static Pattern VERSION_PATTERN = Pattern.compile("(\\d+)\\.(\\d+)(\\.(\\d+))?.*");

  public String findVersionedUrl(String path, String version) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63007")) {
      return (String) ipChange.ipc$dispatch("63007", new Object[]{this, path, version});
    }
    PageConfig value = entriesByPath.get(path);
    if (value != null && value.getLegacies() != null) {
      Map<String, String> legacies = value.getLegacies();
      // Keeps legacy keys at or below version and takes the highest; for example, version 3.2 with
      // keys 2.9, 3.0 and 3.5 keeps 2.9 and 3.0 and returns the URL under 3.0.
      List<String> versions = filterNewerVersions(version, legacies.keySet());
      return legacies.get(pickLatestVersion(versions));
    }
    return null;
  }

  /**
   * Keeps each version v for which isNewerVersion(a, v) holds, meaning a is equal to or above v; a
   * null a keeps none.
   */
  private List<String> filterNewerVersions(String a, Collection<String> b) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63000")) {
      return (List) ipChange.ipc$dispatch("63000", new Object[]{this, a, b});
    }
    List<String> filtered = new ArrayList<>();
    for (String version : b) {
      if (isNewerVersion(a, version)) {
        filtered.add(version);
      }
    }
    return filtered;
  }

  private String pickLatestVersion(List<String> vs) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63012")) {
      return (String) ipChange.ipc$dispatch("63012", new Object[]{this, vs});
    }
    // An empty list yields null, which findVersionedUrl then uses as the lookup key.
    if (vs.isEmpty()) {
      return null;
    }
    // 选择最大的那一项
    Collections.sort(
        vs,
        new Comparator() {
          private static transient IpChange $ipChange;

          static {
            ReportUtil.addClassCallTime(1911631859);
            ReportUtil.addClassCallTime(-2099169482);
          }

          public int compare(Object obj, Object obj2) {
            return compareVersions((String) obj, (String) obj2);
          }

          public int compareVersions(String str, String str2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "62933")) {
              return ((Integer) ipChange.ipc$dispatch("62933", new Object[]{this, str, str2}))
                  .intValue();
            }
            // A version at or above the other sorts before it, so the highest comes first: [2.9,
            // 3.0] becomes [3.0, 2.9].
            return isNewerVersion(str, str2) ? -1 : 1;
          }
        });
    return vs.get(0);
  }

  private boolean isNewerVersion(String a, String b) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "62975")) {
      return ((Boolean) ipChange.ipc$dispatch("62975", new Object[]{this, a, b})).booleanValue();
    }
    // A null on either side never counts as newer or equal.
    if (a == null || b == null) {
      return false;
    }
    // 1.0 == 1.0.0
    Matcher m1 = VERSION_PATTERN.matcher(b), m2 = VERSION_PATTERN.matcher(a);
    // m1 parses b and m2 parses a, so each step asks whether a reaches b; if either fails the
    // pattern, the result is false.
    if (m1.matches() && m2.matches()) {
      try {
        int index = Integer.parseInt(m1.group(1)); // x in x.y.z
        int index2 = Integer.parseInt(m2.group(1));
        // If a's major is smaller, the later checks all require equal majors, so the method falls
        // through to false.
        if (index2 > index) { // bigger major version
          return true;
        }
        int minor = Integer.parseInt(m1.group(2)); // y in x.y.z
        int minor2 = Integer.parseInt(m2.group(2));
        if (index2 == index && minor2 > minor) { // newer minor version
          return true;
        }
        String p1 = m1.group(4);
        String p = m2.group(4);
        int patch1 = (p1 == null ? 0 : Integer.parseInt(p1));
        int patch = (p == null ? 0 : Integer.parseInt(p));
        // Equal patches also pass, so true means a >= b. For example, 2.0.3 against 2.0.5 is
        // false, while 2.1 against 2.0.5 is true at the minor check.
        if (index2 == index && minor2 == minor && patch >= patch1) {
          return true;
        }
      } catch (NumberFormatException e) {
        return false;
      }
    }
    return false;
  }

  public ResourceType getType(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63053")) {
      return (ResourceType) ipChange.ipc$dispatch("63053", new Object[]{this, path});
    }
    PageConfig value = entriesByPath.get(path);
    if (value != null) {
      return value.getPackageType();
    }
    return ResourceType.NONE;
  }

  private long getUpdateTime(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63044")) {
      return ((Long) ipChange.ipc$dispatch("63044", new Object[]{this, path})).longValue();
    }
    PageConfig value = entriesByPath.get(path);
    if (value != null) {
      return value.getManifestAge();
    }
    return 0;
  }

  public PageConfig getEntryById(String id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63037")) {
      return (PageConfig) ipChange.ipc$dispatch("63037", new Object[]{this, id});
    }
    // Looks up by effective URL, not by sitemap key.
    return entriesByAlias.get(id);
  }

  public String getUrlById(String id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63022")) {
      return (String) ipChange.ipc$dispatch("63022", new Object[]{this, id});
    }
    PageConfig value = getEntryById(id);
    if (value != null) {
      return value.getResolvedUrl();
    } else {
      return null;
    }
  }

  public ResourceType getTypeById(String id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63060")) {
      return (ResourceType) ipChange.ipc$dispatch("63060", new Object[]{this, id});
    }
    PageConfig value = getEntryById(id);
    if (value != null) {
      return value.getPackageType();
    } else {
      return ResourceType.NONE;
    }
  }

  public PageConfig getEntry(String path) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63027")) {
      return (PageConfig) ipChange.ipc$dispatch("63027", new Object[]{this, path});
    }
    return entriesByPath.get(path);
  }

  public boolean isManifest(String id) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63082")) {
      return ((Boolean) ipChange.ipc$dispatch("63082", new Object[]{this, id}))
          .booleanValue();
    }
    // True only when an entry with that effective URL exists and its type is MANIFEST.
    return getTypeById(id) == ResourceType.MANIFEST;
  }

  private ResourceType parseType(JSONObject jsonObject) {
    IpChange ipChange = $ipChange;
    if (AndroidInstantRuntime.support(ipChange, "63050")) {
      return (ResourceType) ipChange.ipc$dispatch("63050", new Object[]{this, jsonObject});
    }

    // A missing "manifest" field counts as false and gives NONE.
    if (jsonObject.optBoolean("manifest", false)) {
      return ResourceType.MANIFEST;
    } else {
      return ResourceType.NONE;
    }
  }

  /**
   * Each constant carries a lowercase name string, which getName returns.
   */
  public enum ResourceType {
    NONE("none"),
    MANIFEST("manifest"),
    WEEX("weex");

    private String name;

    String getName() {
      return name;
    }

    ResourceType(String name) {
      this.name = name;
    }
  }
}
