/*
 * Maps item types to template entries read from the "ele_xsearch" Orange config group, but only
 * while a Rainbow test value enables the feature. refreshTemplates must run before
 * wrapTemplateItem has any effect, because enabled starts false. wrapTemplateItem rewrites a
 * matching item so that its type becomes the template name, and moves its other fields under
 * "info". All state is static and shared by every caller.
 */
package me.ele.search.xsearch;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.searchbaseframe.parse.TypedParserRegistration;
import com.taobao.orange.OrangeConfig;
import com.taobao.search.rainbow.Rainbow;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public class MuiseTemplateConfig {

  /**
   * Holds the last parsed array, set even when it is null or empty.
   */
  static JSONArray templateArray;
  private static final String CONFIG_GROUP = "ele_xsearch";
  /**
   * Caches the last config text, so an unchanged config skips reparsing.
   */
  private static String currentConfig;
  private static boolean enabled;


  private static final Map<String, TemplateEntry> templatesByType = new HashMap<>();

  public static void refreshTemplates() {
    // Recomputed on each refresh. When it turns false, the map and the cached text keep their old
    // contents, but wrapTemplateItem returns items unchanged.
    enabled = TextUtils.equals("enable1", Rainbow.loadTestValueFromConfig("tbAndroidElmEnableMuise"));
    if(!enabled) {
      return;
    }

    String text = OrangeConfig.getInstance().getConfig(CONFIG_GROUP, "muise_template", "");
    if(TextUtils.equals(currentConfig, text)) {
      return;
    }
    currentConfig = text;

    if(TextUtils.isEmpty(text)) {
      templatesByType.clear();
      return;
    }

    parseTemplates(text);
  }

  private static void parseTemplates(@NonNull String text) {
    // Any exception, such as malformed JSON or a null array element, stops parsing silently;
    // entries added before the failure remain in the map.
    try {
      JSONArray templateArray = JSON.parseArray(text);
      MuiseTemplateConfig.templateArray = templateArray;
      // Returns before clearing, so a null or empty array keeps the previous mappings.
      if(templateArray == null || templateArray.isEmpty()) {
        return;
      }
      templatesByType.clear();

      for(int i = 0, len = templateArray.size(); i < len; i++) {
        JSONObject object = templateArray.getJSONObject(i);
        TemplateEntry entry = new TemplateEntry();
        entry.templateName = object.getString("templateName");
        entry.version = object.getString("version");
        entry.url = object.getString("url");
        entry.itemKey = object.getString("");

        // An entry needs all four fields non-empty, otherwise it is skipped.
        if(!isValidTemplate(entry)) {
          continue;
        }

        // dItemType takes precedence over tItemType, and entries with neither are dropped. A later
        // entry with the same type overwrites an earlier one.
        String type = object.getString("dItemType");
        if(TextUtils.isEmpty(type)) {
          type = object.getString("tItemType");
        }
        if(!TextUtils.isEmpty(type)) {
          templatesByType.put(type, entry);
        }
      }

    } catch (Exception ignored) {
    }

  }

  private static boolean isValidTemplate(TemplateEntry entry) {
    if(TextUtils.isEmpty(entry.templateName)) {
      return false;
    }
    if(TextUtils.isEmpty(entry.url)) {
      return false;
    }
    if(TextUtils.isEmpty(entry.itemKey)) {
      return false;
    }
    if(TextUtils.isEmpty(entry.version)) {
      return false;
    }
    return true;
  }

  public static JSONObject wrapTemplateItem(JSONObject src) {
    if(!enabled) {
      return src;
    }

    // Looks up the item's current type; items without an entry are returned as they are.
    final String itemType = TypedParserRegistration.getTypeFromBean(src);
    final TemplateEntry entry = templatesByType.get(itemType);
    if(entry == null) {
      return src;
    }

    // The original type is saved in dItemType before the field move, so it stays at the top level.
    TypedParserRegistration.setTypeForBean(src, entry.templateName);
    src.put("dItemType", itemType);

    // wrap to info field
    final JSONObject info = new JSONObject();

    // Keys are collected first and removed after the loop, so the key set is not modified while it
    // is being iterated. Example: {"tItemType":..,"name":"A","price":1} becomes
    // {"tItemType":..,"dItemType":..,"info":{"name":"A","price":1}}.
    final List<String> keys = new LinkedList<>();
    for (String key : src.keySet()) {
      if(TextUtils.equals("tItemType", key) || TextUtils.equals("dItemType", key)) {
        continue;
      }

      info.put(key, src.get(key));
      keys.add(key);
    }

    for (String key : keys) {
      src.remove(key);
    }

    src.put("info", info);
    // Mutates src in place and returns the same object.
    return src;
  }


  private static final class TemplateEntry {
    String templateName;
    String version;
    String url;
    String itemKey;
  }

}
