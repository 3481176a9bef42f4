/*
 * Holds a page layout: its attribute, its templates, and Section lists for the body, header,
 * footer and float areas, plus header and footer JSON data. Every list starts out empty rather
 * than null.
 */
package me.ele.component.magex2.model;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.List;

public class Layout2 extends BaseModel2 {
    public Attribute attribute;
    public List<TemplateInfo> templates = new ArrayList<>();
    public ArrayList<Section> bodySections = new ArrayList<>();
    public ArrayList<Section> headerSections = new ArrayList<>();
    public ArrayList<Section> footerSections = new ArrayList<>();
    public ArrayList<Section> floatSections = new ArrayList<>();

    public JSONObject headerData;
    public JSONObject footerData;

    static {
        ReportUtil.addClassCallTime(-139217749);
    }
}
