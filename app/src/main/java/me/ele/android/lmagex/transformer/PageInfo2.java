/*
 * Page-level settings from the pageInfo JSON object: identifiers, version, sync flags and timeout,
 * layout, pull-to-refresh style and extra data. All are plain public fields with no logic.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

import me.ele.android.lmagex.model.LayoutConfig;
import me.ele.android.lmagex.model.PopupBounceStyle;

public class PageInfo2 implements Serializable {

    /**
     * The JSON key differs from the Java name: "sceneCode" fills sceneName, and below "pageCode"
     * fills pageName.
     */
    @JSONField(name = "sceneCode")
    public String sceneName;

    @JSONField(name = "pageCode")
    public String pageName;

    @JSONField(name = "logicPageId")
    public String logicPageId;

    @JSONField(name = "version")
    public String version;

    @JSONField(name = "pageId")
    public int pageId;

    @JSONField(name = "sync")
    public boolean sync;

    @JSONField(name = "reload")
    public boolean reload;

    /**
     * The key here is "isRequireNewTemplate", while ModuleMeta binds the same flag name from
     * "requireNewTemplate".
     */
    @JSONField(name = "isRequireNewTemplate")
    public boolean isRequireNewTemplate;

    @JSONField(name = "changePlatformBizId")
    public String changePlatformBizId;

    /**
     * An int, so it reads 0 when the key is absent.
     */
    @JSONField(name = "syncTimeout")
    public int syncTimeout;

    @JSONField(name = "pageLayout")
    public LayoutConfig layout;

    @JSONField(name = "extra")
    public JSONObject extra;

    @JSONField(name = "pullToRefresh")
    public PopupBounceStyle pullToRefresh;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

}
