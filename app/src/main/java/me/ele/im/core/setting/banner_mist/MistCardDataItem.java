/*
 * Holds one Mist banner card. That means its template JSON, its data JSON, template version and
 * id, extra info and slot. getLayout and getLayoutData parse the stored strings into fastjson
 * objects each time they are called. isValid and isMistDataValid apply two different readiness
 * checks.
 */
package me.ele.im.core.setting.banner_mist;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * banner卡片信息
 * <p>
 * Item.的数据部分
 */
@Keep
public class MistCardDataItem {

    /**
     * Raw JSON string; it is parsed again on every getLayoutData call rather than cached.
     */
    private String mistData;
    private String templateVersion;
    private Integer templateId;
    private String mistTemplate;
    private Map<String, String> extInfo;
    private Integer slot;   //位置

    public MistCardDataItem() {
    }

    public MistCardDataItem(String data, String version, Integer id) {
        this.mistData = data;
        this.templateVersion = version;
        this.templateId = id;

    }

    public JSONObject getLayout() {
        // Returns a freshly parsed object each call, so edits to it are not kept in mistTemplate.
        return parse(mistTemplate);
    }

    /**
     * 返回json
     */
    public JSONObject getLayoutData() {
        return parse(mistData);
    }

    /**
     * A parse exception is printed and turned into null, so callers must null-check both getters.
     */
    private JSONObject parse(String data) {
        try {
            JSONObject jo = JSONObject.parseObject(data);
            return jo;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public Integer getSlot() {
        return slot;
    }

    public void setSlot(Integer slot) {
        this.slot = slot;
    }

    public Integer getTemplateId() {
        return templateId;
    }

    public void setTemplateId(Integer templateId) {
        this.templateId = templateId;
    }

    public String getTemplateVersion() {
        return templateVersion;
    }

    public void setTemplateVersion(String templateVersion) {
        this.templateVersion = templateVersion;
    }

    public String getMistTemplate() {
        return mistTemplate;
    }

    public void setMistTemplate(String mistTemplate) {
        this.mistTemplate = mistTemplate;
    }

    public String getMistData() {
        return mistData;
    }

    public void setMistData(String mistData) {
        this.mistData = mistData;
    }

    public Map<String, String> getExtInfo() {
        return extInfo;
    }

    public void setExtInfo(Map<String, String> extInfo) {
        this.extInfo = extInfo;
    }

    /**
     * Requires the template string as well, which the three-argument constructor never sets.
     */
    public boolean isValid() {
        return !TextUtils.isEmpty(mistTemplate) && !TextUtils.isEmpty(mistData) && !TextUtils.isEmpty(templateVersion);
    }

    /**
     * 数据是否有效
     */
    public boolean isMistDataValid() {
        // Does not look at the template, and accepts any non-null id, unlike parseCardItem which
        // needs it above zero. The data must be longer than 20 characters, so a short body such as
        // "{}" fails.
        return mistData != null && mistData.length() > 20  && !TextUtils.isEmpty(templateVersion) && templateId != null;
    }
}
