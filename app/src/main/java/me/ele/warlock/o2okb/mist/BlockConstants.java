/*
 * Holds string keys shared by the home block code and small stateless helpers that read template
 * config values, walk nested JSON, pick the city id from page data and copy block fields.
 */
package me.ele.warlock.o2okb.mist;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.api.TemplateModel;

import me.ele.warlock.o2okb.net.response.BlockDetailInfo;
import me.ele.warlock.o2okb.net.response.MainPageData;

public class BlockConstants {
    public static final String TAG = "MIST-Home";
    public static final String DEGRADED = "DEGRADED";
    public static final String CAN_DEGRADE = "CAN_DEGRADE";
    public static final String DEGRADE_BLOCK_DELIMITER = ";";
    public static final String CACHE_DEGRADE_BLOCK_TIME = "_cache_time";
    public static final String HEADER_Key = "header";
    public static final String Sub_Template_Id_Key = "templateId";
    public static final String Template_Json_Key = "templateJson";
    public static final String HEADLINE_FOLLOW = "headline_follow";

    public static final String HEADLINE_UPDATE_TIME = "update_time_";

    /**
     * Returns an empty string instead of null when the config or the header key is missing;
     * getSubTemplate does the same for any key.
     */
    public static String getHeaderTemplate(TemplateModel templateModel) {
        if (templateModel.getTemplateConfig() != null && templateModel.getTemplateConfig().containsKey(HEADER_Key)) {
            return templateModel.getTemplateConfig().getString(HEADER_Key);
        }
        return "";
    }

    public static String getSubTemplate(TemplateModel templateModel, String key) {
        if (templateModel.getTemplateConfig() != null && templateModel.getTemplateConfig().containsKey(key)) {
            return templateModel.getTemplateConfig().getString(key);
        }
        return "";
    }

    /**
     * Gives an empty string unless the city is open and city info is present.
     */
    public static String getCityId(MainPageData data) {
        return (data == null || !data.cityOpen || data.cityInfo == null) ? "" : data.cityInfo.cityId;
    }

    /**
     * Assigns references rather than copying contents, and leaves the target's id field unchanged.
     */
    public static void copyBlock(BlockDetailInfo from, BlockDetailInfo to) {
        to.data = from.data;
        to.blockId = from.blockId;
        to.degradeInfo = from.degradeInfo;
        to.md5 = from.md5;
        to.templateJson = from.templateJson;
    }

    /**
     * Treats every key but the last as a nested object, then reads the last key as a string; for
     * example, keys ("a", "b") return json.a.b.
     */
    public static String getStringFromJSON(JSONObject json, String... keyPath) {
        JSONObject jsonObject = json;
        int i = 0;
        for (; i < keyPath.length - 1; i++) {
            jsonObject = jsonObject.getJSONObject(keyPath[i]);
        }
        return jsonObject.getString(keyPath[i]);
    }
}
