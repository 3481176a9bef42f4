/*
 * Plain data holder whose public fields are filled by JSON deserialization, each mapped to the key
 * named in its annotation.
 */
package me.ele.component.magex.context;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import me.ele.component.magex.model.PagingInfo;
import me.ele.component.magex.model.RankParams;
import me.ele.component.magex.model.ResultStatus;
import me.ele.component.mist.model.PageConfig;

public class BlockInfo {
    @SerializedName("extendBlock")
    @JSONField(name = "extendBlock")
    public PagingInfo extendBlock;

    @SerializedName("fields")
    @JSONField(name = "fields")
    public JSONObject fields;

    /**
     * From here on only fastjson names are declared; Gson falls back to the field names, which
     * match these keys.
     */
    @JSONField(name = "customized")
    public RankParams customized;

    @JSONField(name = "userTracks")
    public JSONObject userTracks;
    @JSONField(name = "props")
    public JSONObject props;

    @JSONField(name = "error")
    public ResultStatus error;

    @JSONField(name = "meta")
    public PageConfig meta;
}
