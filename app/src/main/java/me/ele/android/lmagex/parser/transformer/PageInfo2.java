/*
 * Holds page-level metadata parsed by fastjson: identifiers, layout and pull-to-refresh config,
 * extra data, a sync timeout, and flags such as hitGray, sync and reload. The class holds field
 * values only and has no behaviour.
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PopupShowConfig;

public class PageInfo2 implements Serializable {
    @JSONField(name = "version")
    public String version;

    /**
     * 页面的 id
     */
    @JSONField(name = "pageId")
    public int pageId;

    /**
     * 页面的 逻辑 id.
     */
    @JSONField(name = "logicPageId")
    public String logicPageId;

    /**
     * 页面的场景名.
     */
    @JSONField(name = "sceneCode")
    public String sceneName;

    /**
     * 页面名
     */
    @JSONField(name = "pageCode")
    public String pageName;

    /**
     * 页面的发布 id.
     */
    @JSONField(name = "publishId")
    public String publishId;

    /**
     * This is a plain string with no default, like the node-level downloadStrategy in NodeMeta.
     */
    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    /**
     * The JSON key is "pageLayout", while the field is named layout.
     */
    @JSONField(name = "pageLayout")
    public LayoutConfig layout;

    /**
     * 页面的拓展数据
     */
    @JSONField(name = "extra")
    public JSONObject extra;

    @JSONField(name = "changePlatformBizId")
    public String changePlatformBizId;

    @JSONField(name = "hitGray")
    public boolean hitGray;

    /**
     * Unlike NodeMeta, whose isRequireNewTemplate is read from "requireNewTemplate", this JSON key
     * keeps the "is" prefix.
     */
    @JSONField(name = "isRequireNewTemplate")
    public boolean isRequireNewTemplate;
    /**
     * 下拉刷新
     */
    @JSONField(name = "pullToRefresh")
    public PopupShowConfig pullToRefresh;

    /**
     * 是否是Sync逻辑
     */
    @JSONField(name = "sync")
    public boolean sync;

    /**
     * 同步超时
     */
    @JSONField(name = "syncTimeout")
    public int syncTimeout;

    /**
     * 是否 Reload
     */
    @JSONField(name = "reload")
    public boolean reload;

    /**
     * 页面是否使用等比缩放
     */
    @JSONField(name = "withinProportion")
    public boolean withinProportion;
}
