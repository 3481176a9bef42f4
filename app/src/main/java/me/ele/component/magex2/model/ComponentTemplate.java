/*
 * Describes a component template and turns it into a MistTemplate. getUniqueName joins type, name
 * and version into one identity string. toTemplateModel builds a new MistTemplate on each call
 * while reusing the parsed TemplateModel and the monitor data left by the previous call.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.lorrezo.android.mist.api.TemplateModel;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.config.MistRemoteConfig;
import me.ele.component.mist.download2.MistTemplate;

/**
 * 组件的模版数据
 */
public class ComponentTemplate extends BaseModel2 {

    public enum TemplateType {
        MIST("mist"), DINAMICX("dinamicx"), NATIVE("native");

        private String value;

        TemplateType(String val) {
            this.value = val;
        }

        public String getStr() {
            return this.value;
        }
    }

    public TemplateType type;

    public String name;

    public String url;

    public String version;

    public String md5;

    public Map<String, Object> monitorData;

    /**
     * Excluded from fastjson serialisation; holds the MistTemplate from the last toTemplateModel
     * call.
     */
    @JSONField(serialize = false)
    public MistTemplate cachedModel;


    public String getUniqueName() {
        if (type != null) {
            // For type MIST, name shop and version 3 this gives mist-shop_3; without a type it
            // gives shop_3.
            return type.getStr() + "-" + name + "_" + version;
        }
        return name + "_" + version;
    }

    public MistTemplate toTemplateModel() {
        TemplateModel model = null;
        // The earlier template's parsed model is carried into the new one, and the earlier one
        // loses its magexPage reference.
        if (cachedModel != null) {
            model = cachedModel.templateModel;
            cachedModel.magexPage = null;
        }

        MistTemplate mistModel = new MistTemplate();
        mistModel.setName(this.name);
        // The type is always MIST here, whatever this.type holds.
        mistModel.setType(MistTemplate.TemplateType.MIST);
        mistModel.setMd5(this.md5);
        mistModel.setUrl(this.url);

        try {
            // A null or non-numeric version makes Integer.valueOf throw; the exception is caught
            // and the version is left unset.
            mistModel.setVersion(Integer.valueOf(this.version));
        } catch (Exception ex) {
            // version不是数字时不设置
        }

        // Defaults are written into this object's own map, so later calls reuse them.
        if (monitorData == null) {
            monitorData = new HashMap<String, Object>();
            monitorData.put("mistName", this.name);
            monitorData.put("mistVersion", this.version);
            monitorData.put("sceneName", "unknow v2");
            monitorData.put("pageId", "unknow v2");
            monitorData.put("pageName", "unknow v2");
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
        }

        mistModel.setMonitorData(monitorData);

        mistModel.setTemplateModel(model);

        cachedModel = mistModel;

        return mistModel;
    }

    @Override
    public String toString() {
        return "TemplateModel{" +
                "type=" + type +
                ", name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", version='" + version + '\'' +
                ", md5='" + md5 + '\'' +
                '}';
    }
}
