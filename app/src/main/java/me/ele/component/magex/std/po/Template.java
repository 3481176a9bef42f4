/*
 * Holds one template entry parsed by fastjson and converts it into a MistTemplate. toMistTemplate
 * copies the name, URL, md5 and version, maps the type string onto a MistTemplate.TemplateType,
 * and attaches a monitor map built from the converted object.
 */
package me.ele.component.magex.std.po;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.Map;

import me.ele.component.mist.download2.MistTemplate;

/**
 * 模板 PO 类
 */
public class Template {
    @JSONField(name = "name")
    public String mName;

    @JSONField(name = "type")
    public String mType;

    @JSONField(name = "url")
    public String mUrl;

    @JSONField(name = "md5")
    public String mMd5;

    /**
     * Stays 0 when the JSON gives no version, since the field starts at the int default.
     */
    @JSONField(name = "version")
    public int mVersion;

    /**
     * 转数据然后初始化
     * @return MistTemplate
     */
    public MistTemplate toMistTemplate() {
        MistTemplate mistTemplateDomain = new MistTemplate();
        mistTemplateDomain.setName(this.mName);
        // The match is exact and case-sensitive: "Mist", an unknown string or null matches no
        // branch, so setType is not called.
        if("mist".equals(this.mType)) {
            mistTemplateDomain.setType(MistTemplate.TemplateType.MIST);
        } else if("dinamicx".equals(this.mType)) {
            mistTemplateDomain.setType(MistTemplate.TemplateType.DINAMICX);
        } else if("native".equals(this.mType)) {
            mistTemplateDomain.setType(MistTemplate.TemplateType.NATIVE);
        }
        mistTemplateDomain.setUrl(this.mUrl);
        mistTemplateDomain.setMd5(this.mMd5);
        mistTemplateDomain.setVersion(this.mVersion);
        // The monitor values are read back from the new MistTemplate rather than from this object,
        // so they show what its getters return after the setters ran.
        Map<String, Object> monitorData = new HashMap<>();
        monitorData.put("mistName", mistTemplateDomain.getName());
        monitorData.put("mistVersion", mistTemplateDomain.getVersion());
        mistTemplateDomain.monitorData = monitorData;
        return mistTemplateDomain;
    }
}
