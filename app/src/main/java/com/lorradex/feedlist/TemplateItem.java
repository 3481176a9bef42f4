/*
 * Holds one feed entry: its JSON data plus either a numeric type that selects a template or a
 * string key, depending on the constructor.
 */
package com.lorradex.feedlist;

import com.lorradex.meta.VersionInfo;

import org.json.JSONObject;

@VersionInfo(version = {0, 1, 771, 23})
public class TemplateItem {

    public JSONObject json;
    public int type;
    public String key;

    public TemplateItem(){}
    public TemplateItem(JSONObject json,int type){
        this.json=json;
        this.type=type;
    }
    // Leaves type at 0, so such an item maps to the viewConfigs entry for type 0.
    public TemplateItem(JSONObject json,String key){
        this.json=json;
        this.key=key;
    }
    public JSONObject getJson() {
        return json;
    }

    public void setJson(JSONObject json) {
        this.json = json;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }
}
