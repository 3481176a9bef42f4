/*
 * Page-level settings parsed by fastjson. Several Java names differ from their JSON keys: pageName
 * reads "pageCode", sceneName reads "sceneCode" and layout reads "pageLayout". Primitive fields
 * the JSON omits keep Java defaults, so pageId and syncTimeout become 0 and the flags false.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.OffsetConfig;

public class PageInfo2 implements Serializable {

    @JSONField(name = "pageId")
    public int pageId;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "pageCode")
    public String pageName;

    @JSONField(name = "sceneCode")
    public String sceneName;

    @JSONField(name = "reload")
    public boolean reload;

    @JSONField(name = "sync")
    public boolean sync;

    @JSONField(name = "syncTimeout")
    public int syncTimeout;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "pageLayout")
    public LayoutConfig layout;

    @JSONField(name = "pullToRefresh")
    public OffsetConfig pullToRefresh;

    @JSONField(name = "logicPageId")
    public String logicPageId;

    @JSONField(name = "isRequireNewTemplate")
    public boolean isRequireNewTemplate;

    @JSONField(name = "extra")
    public JSONObject extra;
}
