/*
 * Models a template description read with fastjson, where each field accepts either its full key
 * or a one-letter key, and turns it into a MistTemplate through toMistTemplate. The conversion
 * picks the template type, prefers the android block for version, url and md5, and builds default
 * monitoring data when none was parsed. Each call remembers its result, so the next call can reuse
 * that template's TemplateModel and clear its MagexPage link.
 */
package me.ele.component.mist.biz.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.component.magex.MagexPage;
import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;

public class MistTemplatePO {

    /**
     * Each key list pairs the readable name with a one-letter alias; both "type" and "a" fill this
     * field.
     */
    @JSONField(alternateNames = {"type", "a"})
    public String type;

    @JSONField(alternateNames = {"name", "b"})
    public String name;

    @JSONField(alternateNames = {"ios", "c"})
    public Platform ios;

    @JSONField(alternateNames = {"android", "d"})
    public Platform android;

    @JSONField(alternateNames = {"codes", "e"})
    public List<String> codes;

    @JSONField(alternateNames = {"version", "f"})
    public int version;

    @JSONField(alternateNames = {"url", "g"})
    public String url;

    @JSONField(alternateNames = {"md5", "h"})
    public String md5;

    @JSONField(alternateNames = {"downloadStrategy", "i"})
    public String downloadStrategy;

    @JSONField(alternateNames = {"downloadPostpone", "j"})
    public boolean downloadPostpone;

    @JSONField(alternateNames = {"pageId", "k"})
    public String pageId;

    @JSONField(alternateNames = {"agentName", "l"})
    public String agentName;

    @JSONField(alternateNames = {"monitorData", "n"})
    public Map<String, Object> monitorData;

    /**
     * Left out of JSON output; holds the result of the latest conversion so the next one can take
     * over its TemplateModel.
     */
    @JSONField(serialize = false)
    public MistTemplate lastConvertMistTemplate;

    @JSONField(serialize = false)
    public MagexPage magexPage;

    public List<String> getCodes() {
        return codes;
    }

    public void setCodes(List<String> codes) {
        this.codes = codes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Platform getIos() {
        return ios;
    }

    public void setIos(Platform ios) {
        this.ios = ios;
    }

    public Platform getAndroid() {
        return android;
    }

    public void setAndroid(Platform android) {
        this.android = android;
    }

    public void setAgentName(String agentName) {
        this.agentName = agentName;
    }

    public void setMagexPage(MagexPage magexPage) {
        this.magexPage = magexPage;
    }

    public void setMonitorData(Map<String, Object> monitorData) {
        this.monitorData = monitorData;
    }

    /**
     * Builds a new MistTemplate on every call; the previous result only passes on its
     * TemplateModel and loses its MagexPage.
     */
    public MistTemplate toMistTemplate() {

        MistTemplate mistTemplate;
        TemplateModel oldModel = null;
        // On the first call nothing was converted yet, so oldModel stays null and the new template
        // starts without a model.
        if (lastConvertMistTemplate != null) {
            lastConvertMistTemplate.magexPage = null;
            oldModel = lastConvertMistTemplate.templateModel;
        }

        mistTemplate = new MistTemplate();
        if (this.type != null) {
            // The String switch matches case-sensitively: only exactly "native" gives NATIVE,
            // while "Native", any other value or a missing type gives MIST.
            switch (this.type) {
                case "native":
                    mistTemplate.setType(MistTemplate.TemplateType.NATIVE);
                    break;
                default:
                    mistTemplate.setType(MistTemplate.TemplateType.MIST);
                    break;
            }
        } else {
            mistTemplate.setType(MistTemplate.TemplateType.MIST);
        }
        mistTemplate.setName(this.name);
        mistTemplate.setCodes(this.codes);
        mistTemplate.setAgentName(this.agentName);
        mistTemplate.setMagexPage(magexPage);
        mistTemplate.setDownloadPostpone(downloadPostpone);
        mistTemplate.setPageId(pageId);


        // platform-specific values take precedence over the top-level ones
        if (android != null) {
            // The android block replaces all three values together, even where its own values are
            // null or zero; the ios block is not read here.
            mistTemplate.setVersion(android.version);
            mistTemplate.setUrl(android.url);
            mistTemplate.setMd5(android.md5);
        } else {
            mistTemplate.setVersion(version);
            mistTemplate.setUrl(url);
            mistTemplate.setMd5(md5);
        }
        // Defaults are built only when monitorData is null and are kept in the field, so later
        // conversions reuse this map with the name and version from the first call; "unknow" marks
        // scene, page id and page name as not supplied.
        if (monitorData == null){
            monitorData = new HashMap<>();
            monitorData.put("moduleName", agentName);
            monitorData.put("mistName",mistTemplate.getName());
            monitorData.put("mistVersion",mistTemplate.getVersion());
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
            monitorData.put("sceneName", "unknow");
            monitorData.put("pageId", "unknow");
            monitorData.put("pageName", "unknow");
        }
        mistTemplate.setMonitorData(monitorData);
        mistTemplate.setTemplateModel(oldModel);

        // Stored only after oldModel was read, since this overwrites the reference the next call
        // will use.
        lastConvertMistTemplate = mistTemplate;

        return mistTemplate;
    }

    /**
     * Per-platform download details, using the same full-key or one-letter key scheme as the outer
     * class.
     */
    public static class Platform {
        @JSONField(alternateNames = {"version", "a"})
        public int version;

        @JSONField(alternateNames = {"url", "b"})
        public String url;

        @JSONField(alternateNames = {"md5", "c"})
        public String md5;

        public int getVersion() {
            return version;
        }

        public void setVersion(int version) {
            this.version = version;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getMd5() {
            return md5;
        }

        public void setMd5(String md5) {
            this.md5 = md5;
        }
    }
}
