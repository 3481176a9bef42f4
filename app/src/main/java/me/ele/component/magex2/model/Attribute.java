/*
 * Plain data holder for a layout's attribute: name, Tag2 info, priority, the visible, sticky and
 * enabled flags, and raw JSON config.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

public class Attribute extends BaseModel2 {
    public String name;
    public Tag2 info;
    public int priority;
    public boolean visible;
    public boolean sticky;
    public boolean enabled;
    public JSONObject config;

    static {
        ReportUtil.addClassCallTime(-1735619683);
    }
}
