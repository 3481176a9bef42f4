/*
 * Carries per-node settings parsed from a meta JSON object: rendering flags, scroll behaviour,
 * sizing, source and strategy strings. Fields absent from the JSON keep Java defaults (false, 0 or
 * null), except columnSize, which starts as "-1".
 */
package me.ele.android.lmagex.parser.transformer;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class NodeMeta implements Serializable {

    @JSONField(name = "showErrorIfRenderFail")
    public boolean showErrorIfRenderFail;

    @JSONField(name = "scrollMode")
    public ScrollMode scrollMode;

    @JSONField(name = "height")
    public String height;

    /**
     * This is stored as a string, so readers must parse it; the "-1" default remains when the JSON
     * omits columnSize.
     */
    @JSONField(name = "columnSize")
    public String columnSize = "-1";

    @JSONField(name = "bizSource")
    public String bizSource;

    @JSONField(name = "position")
    public String position;

    @JSONField(name = "popupName")
    public String popupName;

    @JSONField(name = "nocode")
    public JSONObject nocode;

    @JSONField(name = "uniqueIdKey")
    public String uniqueIdKey;

    @JSONField(name = "moduleName")
    public String moduleName;

    @JSONField(name = "codelessId")
    public JSONArray codelessId;

    @JSONField(name = "hasMore")
    public boolean hasMore;

    @JSONField(name = "horizontalFullScreen")
    public boolean horizontalFullScreen;

    @JSONField(name = "downgradeStrategy")
    public String downgradeStrategy;

    @JSONField(name = "downloadStrategy")
    public String downloadStrategy;

    @JSONField(name = "loadEarly")
    public String loadEarly;
    /**
     * The Java name differs from the JSON key: this field is filled from "requireNewTemplate".
     */
    @JSONField(name = "requireNewTemplate")
    public boolean isRequireNewTemplate;

    @JSONField(name = "degradeTplName")
    public String degradeTplName;
}
