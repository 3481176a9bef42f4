/*
 * Reads and writes two string entries, an id and a token, that link business data to a Mist item,
 * and builds a name-plus-version key for a template. The id is stored in the item's JSON business
 * data, while the token for a MistItem is stored in its commonCache map. So the JSONObject and
 * MistItem token overloads read different stores. Setters store an empty string in place of null,
 * and getters return null when the holder or the entry is missing.
 */
package me.ele.component.magex.agent2;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.download2.MistTemplate;

public class MistIds {

    public static final String mistIdKey = "simple_mist_id";
    
    public static final String mistTokenKey = "simple_mist_token";

    public static String getMistId(JSONObject obj) {
        if (obj != null) {
            return obj.getString(mistIdKey);
        }
        return null;
    }

    public static String getMistId(MistItem mistItem) {
        // Invalid items yield null even when their business data carries an id.
        if (mistItem != null && mistItem.getIsValid()) {
            Object obj = mistItem.getBizData();
            // Business data that is not a JSONObject has no place for an id, so the result is
            // null.
            if (obj instanceof JSONObject) {
                return getMistId((JSONObject) obj);
            }
        }
        return null;
    }

    public static void setMistId(JSONObject obj, String id) {
        if (obj != null) {
            obj.put(mistIdKey, id == null ? "" : id);
        }
    }

    public static String getTemplateKey(TemplateModel t) {
        return buildTemplateKey(t);
    }

    public static String getTemplateKey(MistItem item) {
        // Unlike the other MistItem overloads there is no null check here, so the item must be
        // non-null.
        return buildTemplateKey(item.getTemplateModel());
    }

    public static String buildTemplateKey(TemplateModel t) {
        // A null model or an empty name gives a null key.
        if (t != null && StringUtils2.isNotEmpty(t.getName())) {
            Object temp = t.getExtraValue("mist_template");
            // The version comes from a MistTemplate attached under "mist_template" if there is
            // one, otherwise from the model's info. For example, name "shop" with version 3 gives
            // "shop[3]", and String.valueOf turns a null info into the text "null".
            String version = temp instanceof MistTemplate ? String.valueOf(((MistTemplate) temp).getVersion()) : String.valueOf(t.getInfo());
            return t.getName() + "[" + version + "]";
        }
        return null;
    }
    
    public static String getMistToken(JSONObject obj) {
        if (obj != null) {
            return obj.getString(mistTokenKey);
        }
        return null;
    }

    public static void setMistToken(JSONObject obj, String token) {
        if (obj != null) {
            obj.put(mistTokenKey, token == null ? "" : token);
        }
    }

    public static String getMistToken(MistItem mistItem) {
        if (mistItem != null) {
            Object obj = mistItem.commonCache.get(mistTokenKey);
            // A cache entry that is not a String counts as no token.
            if (obj instanceof String) {
                return (String) obj;
            }
        }
        return null;
    }

    public static void setMistToken(MistItem mistItem, String token) {
        if (mistItem != null) {
            mistItem.commonCache.put(mistTokenKey, token == null ? "" : token);
        }
    }
}
