/*
 * Reads and writes identifiers for mist items: an id kept in the item's JSON bizData, a token kept
 * either in bizData or in the item's commonCache, and a "name[version]" key derived from the
 * template model. Getters return null when the holder is null or the value is absent. Setters skip
 * a null holder and store a null value as an empty string, so a cleared value reads back as ""
 * rather than null. The token in commonCache and the token in bizData are separate stores, and
 * setting one leaves the other unchanged.
 */
package me.ele.component.magex.agent2;

import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;
import com.lorrezo.android.mist.flex.MistItem;

import me.ele.base.utils.StringUtils2;
import me.ele.component.mist.queue.MistTemplate;

public class MistIdentity {
    // Key of the mist id in bizData
    public static final String MIST_ID_KEY = "simple_mist_id";
    // Key of the mist token in bizData and in MistItem's commonCache
    public static final String MIST_TOKEN_KEY = "simple_mist_token";

    /**
     * Builds "name[version]" for a template, or null without a name.
     */
    public static String buildTemplateKey(TemplateModel templateModel) {
        if (templateModel == null || !StringUtils2.isNotEmpty(templateModel.getName())) {
            return null;
        }
        // The version comes from a MistTemplate stored under the extra value "mist_template" when
        // present, otherwise from the model's info. For example, name "banner" with a MistTemplate
        // of version 3 gives "banner[3]", and a missing info renders as "banner[null]".
        Object mistTemplate = templateModel.getExtraValue("mist_template");
        String version;
        if (mistTemplate instanceof MistTemplate) {
            version = String.valueOf(((MistTemplate) mistTemplate).getVersion());
        } else {
            version = String.valueOf(templateModel.getInfo());
        }
        return templateModel.getName() + "[" + version + "]";
    }

    public static String getTemplateKey(TemplateModel templateModel) {
        return buildTemplateKey(templateModel);
    }

    @Nullable
    public static String getTemplateKey(MistItem mistItem) {
        return buildTemplateKey(mistItem.getTemplateModel());
    }

    @Nullable
    public static String getMistId(MistItem mistItem) {
        // An item flagged invalid yields null even when its bizData holds an id.
        if (mistItem == null || !mistItem.getIsValid()) {
            return null;
        }
        Object data = mistItem.getBizData();
        // Only a fastjson JSONObject bizData can carry the id; any other bizData type yields null.
        if (data instanceof JSONObject) {
            return getMistId((JSONObject)data);
        }
        return null;
    }

    @Nullable
    public static String getMistId(JSONObject bizData) {
        return bizData != null ? bizData.getString(MIST_ID_KEY) : null;
    }

    public static void setMistId(JSONObject bizData, @Nullable String mistId) {
        if (bizData != null) {
            // The key is always written, so after clearing, getMistId returns "" instead of null.
            bizData.put(MIST_ID_KEY, mistId != null ? mistId : "");
        }
    }

    /**
     * Get the mist token in MistItem's commonCache.
     */
    @Nullable
    public static String getMistToken(MistItem mistItem) {
        if (mistItem != null) {
            // Only String values count; anything else stored under the token key reads as null.
            Object data = mistItem.commonCache.get(MistIdentity.MIST_TOKEN_KEY);
            if (data instanceof String) {
                return (String)data;
            }
        }
        return null;
    }

    /**
     * Get the mist token in bizData.
     */
    @Nullable
    public static String getMistToken(JSONObject bizData) {
        return bizData != null ? bizData.getString(MIST_TOKEN_KEY) : null;
    }

    /**
     * Set the mist token in MistItem's commonCache.
     */
    public static void setMistToken(MistItem mistItem, String token) {
        if (mistItem != null) {
            mistItem.commonCache.put(MistIdentity.MIST_TOKEN_KEY, token != null ? token : "");
        }
    }

    /**
     * Set the mist token in bizData.
     */
    public static void setMistToken(JSONObject bizData, String token) {
        if (bizData != null) {
            bizData.put(MIST_TOKEN_KEY, token != null ? token : "");
        }
    }
}
