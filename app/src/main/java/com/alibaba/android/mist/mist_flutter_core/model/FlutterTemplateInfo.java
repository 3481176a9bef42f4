/*
 * Bean that fastjson fills from the JSON string given to MistBridge. id names the template and is
 * also the asset name read in the fallback. subTemplate nests a FlutterSubTemplate, and extra
 * keeps free-form values.
 */
package com.alibaba.android.mist.mist_flutter_core.model;

import androidx.annotation.Keep;

import java.util.Map;

@Keep
public class FlutterTemplateInfo {
    private String             id;
    private FlutterSubTemplate subTemplate;
    private Map<String, Object> extra;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public FlutterSubTemplate getSubTemplate() {
        return subTemplate;
    }

    public void setSubTemplate(FlutterSubTemplate subTemplate) {
        this.subTemplate = subTemplate;
    }

    public Map<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }
}
