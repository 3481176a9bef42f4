/*
 * Describes a template to render (type, name, version, download url, md5 and monitoring data) and
 * turns itself into a MistTemplate. getKey gives a key that includes the version. Each call to
 * buildTemplateModel creates a new MistTemplate that carries over the inner TemplateModel of the
 * previous one. It fills in default monitor data only once and stores the result in templateModel,
 * which is excluded from JSON serialization.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.api.TemplateModel;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.download2.MistTemplate;
import me.ele.component.mist.provider.MistRemoteConfig;

public class TemplateInfo extends BaseModel2 {
    private static transient IpChange $ipChange;
    /**
     * 模板类型
     *
     * @see me.ele.component.magex2.model.TemplateInfo.TemplateType
     */
    public TemplateType type;
    /** 模板名称 */
    public String name;
    /** 模板版本号 */
    public String version;
    /** 模板资源地址 */
    public String url;
    /** 模板md5校验值 */
    public String md5;
    /** 模板监控信息 */
    public Map<String, Object> monitorData;

    /**
     * Excluded from fastjson serialization, so only the descriptive fields are written out; it is
     * assigned by buildTemplateModel.
     */
    @JSONField(serialize = false)
    public MistTemplate templateModel;

    static {
        ReportUtil.addClassCallTime(1079375136);
    }

    public String getKey() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50014")) {
            return (String) change.ipc$dispatch("50014", new Object[]{this});
        }
        if (type != null) {
            // For example, type NATIVE, name "card" and version "3" give "native-card_3"; with no
            // type the key is "card_3". A null name or version appears as the text "null".
            return type.getStr() + "-" + name + "_" + version;
        }
        return name + "_" + version;
    }

    public MistTemplate buildTemplateModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50015")) {
            return (MistTemplate) change.ipc$dispatch("50015", new Object[]{this});
        }
        TemplateModel templateModelRef = null;
        // The previous wrapper's magexPage is cleared and its inner TemplateModel is handed to the
        // new wrapper, so that model survives the rebuild.
        if (templateModel != null) {
            templateModel.magexPage = null;
            templateModelRef = templateModel.templateModel;
        }
        MistTemplate model = new MistTemplate();
        model.setName(name);
        model.setType(MistTemplate.TemplateType.MIST);
        model.setMd5(md5);
        model.setUrl(url);
        try {
            // Integer.valueOf throws for a null or non-numeric version such as "1.2"; the
            // exception is swallowed and the version stays unset.
            model.setVersion(Integer.valueOf(version));
        }catch (Exception e){
            // 版本号不是数字时不设置版本
        }
        // Defaults are written only when monitorData is null, and into this object's own field, so
        // later builds reuse the same map with its placeholder scene and page values.
        if (monitorData == null) {
            monitorData = new HashMap<>();
            monitorData.put("mistName", name);
            monitorData.put("mistVersion", version);
            monitorData.put("sceneName", "unknow v2");
            monitorData.put("pageId", "unknow v2");
            monitorData.put("pageName", "unknow v2");
            monitorData.put("isEnableOptimization", MistRemoteConfig.isOptimizationEnabled());
        }
        model.setMonitorData(monitorData);
        model.setTemplateModel(templateModelRef);

        this.templateModel = model;
        return model;
    }

    @Override
    public String toString() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50016")) {
            return (String) change.ipc$dispatch("50016", new Object[]{this});
        }
        return "TemplateModel{" + "type=" + type + ", name='" + name + '\'' + ", url='" + url + '\''
                + ", version='" + version + '\'' + ", md5='" + md5 + '\'' + '}';
    }

    public enum TemplateType {
        /** mist模板 */
        MIST("mist"), DINAMICX("dinamicx"), NATIVE("native");

        private String str;

        TemplateType(String str) {
            this.str = str;
        }

        public String getStr() {
            return str;
        }
    }
}
