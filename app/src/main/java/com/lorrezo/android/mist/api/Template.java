/*
 * Mutable holder describing one template: its id, template, engine and publish versions, its file,
 * cached data, and a JSON object field named templateParsed.
 */
package com.lorrezo.android.mist.api;

import com.alibaba.fastjson.JSONObject;
import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * 模板描述对象
 *
 */
public class Template {


    //模版ID
    public String id;

    //模板版本
    public String version;

    //模板的渲染引擎版本
    public String engineVersion;

    //模板文件
    public String file;

    //模板缓存数据
    public Object data;

    //模板发布版本号
    public String publishVersion;

    public JSONObject templateParsed;

    static {
        ReportUtil.addClassCallTime(1478472117);
    }
}
