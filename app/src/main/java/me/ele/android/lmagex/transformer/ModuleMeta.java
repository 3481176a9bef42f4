/*
 * Per-module settings read from a JSON meta object. Most values stay as raw strings, the nested
 * scroll settings become a ScrollMode, and any key that is absent keeps its Java default.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class ModuleMeta implements Serializable {
    @JSONField(name = "moduleName")
    public String moduleName;

    /**
     * Bound from the JSON key "requireNewTemplate"; false when absent.
     */
    @JSONField(name = "requireNewTemplate")
    public boolean isRequireNewTemplate;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "scrollMode")
    public ScrollMode scrollMode;

    @JSONField(name = "uniqueIdKey")
    public String uniqueIdKey;

    @JSONField(name = "degradeTplName")
    public String degradeTplName;

    /**
     * Stays "-1" unless the JSON sets columnSize. It is kept as text, so readers must parse it.
     */
    @JSONField(name = "columnSize")
    public String columnSize = "-1";

    @JSONField(name = "height")
    public String height;

    @JSONField(name = "popupName")
    public String popupName;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "horizontalFullScreen")
    public boolean horizontalFullScreen;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "downgradeStrategy")
    public String downgradeStrategy;

    @JSONField(name = "loadEarly")
    public String loadEarly;
}
