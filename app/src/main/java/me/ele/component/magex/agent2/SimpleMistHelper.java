/*
 * Reads and writes two tags of a Mist item: an id kept in its JSON business data under
 * simple_mist_id, and a token kept either in that JSON or in the item's commonCache under
 * simple_mist_token. It also builds a template key of the form name[version]. Setters turn a null
 * value into an empty string, so getters return null only when the holder or the key is missing.
 */
package me.ele.component.magex.agent2;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.download2.MistTemplate;

/**
 * SimpleMist 模板信息
 *
 */
public class SimpleMistHelper {

    /**
     * MistId存储的数据key
     */
    public static final String MIST_ID_KEY = "simple_mist_id";

    public static String getMistId(JSONObject bizData) {
        if (bizData != null) {
            return bizData.getString(MIST_ID_KEY);
        }
        return null;
    }

    public static String getMistId(MistItem mistItem) {
        // Invalid items and business data that is not a JSONObject both give null rather than an
        // id.
        if (mistItem != null && mistItem.getIsValid()) {
            Object bizData = mistItem.getBizData();
            if (bizData instanceof JSONObject) {
                return getMistId((JSONObject) bizData);
            }
        }
        return null;
    }

    public static void setMistId(JSONObject bizData, String mistId) {
        if (bizData != null) {
            bizData.put(MIST_ID_KEY, mistId == null ? "" : mistId);
        }
    }

    public static String getTemplateKey(TemplateModel templateModel) {
        return buildTemplateKey(templateModel);
    }

    /**
     * Calls mistItem.getTemplateModel() without a null check, so mistItem must not be null.
     */
    public static String getTemplateKey(MistItem mistItem) {
        return buildTemplateKey(mistItem.getTemplateModel());
    }

    public static String buildTemplateKey(TemplateModel templateModel) {
        if (templateModel != null && StringUtils2.isNotEmpty(templateModel.getName())) {
            String version;
            // The version comes from a MistTemplate stored under "mist_template" when present,
            // otherwise from getInfo(); e.g. name "card" with template version 3 gives "card[3]",
            // and a null info gives "card[null]".
            Object extra = templateModel.getExtraValue("mist_template");
            if (extra instanceof MistTemplate) {
                version = String.valueOf(((MistTemplate) extra).getVersion());
            } else {
                version = String.valueOf(templateModel.getInfo());
            }
            return templateModel.getName() + "[" + version + "]";
        }
        // A null model or an empty name yields null.
        return null;
    }

    /**
     * MistToken存储的数据key
     */
    public static final String MIST_TOKEN_KEY = "simple_mist_token";

    public static String getMistToken(JSONObject bizData) {
        if (bizData != null) {
            return bizData.getString(MIST_TOKEN_KEY);
        }
        return null;
    }

    public static void setMistToken(JSONObject bizData, String mistToken) {
        if (bizData != null) {
            bizData.put(MIST_TOKEN_KEY, mistToken == null ? "" : mistToken);
        }
    }

    public static String getMistToken(MistItem mistItem) {
        if (mistItem != null) {
            // Unlike the JSON form, this token lives in commonCache; any non-String value there is
            // treated as absent.
            Object value = mistItem.commonCache.get(MIST_TOKEN_KEY);
            if (value instanceof String) {
                return (String) value;
            }
        }
        return null;
    }

    public static void setMistToken(MistItem mistItem, String mistToken) {
        if (mistItem != null) {
            mistItem.commonCache.put(MIST_TOKEN_KEY, mistToken == null ? "" : mistToken);
        }
    }
}
