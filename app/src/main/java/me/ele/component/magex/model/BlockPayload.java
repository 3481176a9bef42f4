/*
 * Carries the raw data of one block as parsed from JSON, with each public field bound to the key
 * named in its annotation. The fields and extendBlock fields also carry Gson names, so both
 * parsers map them the same way.
 */
package me.ele.component.magex.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.component.magex.footer.ActionResult;
import me.ele.component.magex.footer.MoreInfo;
import me.ele.component.mist.model.PageConfig;

public class BlockPayload {

    @JSONField(name = "meta")
    public PageConfig meta;

    @JSONField(name = "fields")
    @SerializedName("fields")
    public JSONObject fields;

    @JSONField(name = "error")
    public ActionResult error;

    @JSONField(name = "props")
    public JSONObject props;

    @JSONField(name = "customized")
    public me.ele.component.magex.footer.TrackingInfo customized;

    @JSONField(name = "userTracks")
    public JSONObject userTracks;

    /**
     * Supplies the paging info that BlockModel reads through hasMore once it is stored with
     * setExtendBlockPO.
     */
    @JSONField(name = "extendBlock")
    @SerializedName("extendBlock")
    public MoreInfo extendBlock;
}
