/*
 * Holds one module's business data as parsed by fastjson, mostly as loose JSONObject values under
 * the JSON names in the annotations, with layout settings in a PageMeta.
 */
package me.ele.android.lmagex.convert.model;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;

public class BizData implements Serializable, Cloneable {

    @JSONField(name = "error")
    public JSONObject error;

    @JSONField(name = "userTracks")
    public JSONObject userTracks;

    @JSONField(name = "props")
    public JSONObject props;

    @JSONField(name = "fields")
    public JSONObject fields;

    @JSONField(name = "meta")
    public PageMeta meta;

    @JSONField(name = "customized")
    public JSONObject customized;

    @JSONField(name = "extendBlock")
    public JSONObject extendBlockPO;

    @Override
    public BizData clone() throws CloneNotSupportedException {
        // Object.clone copies field references only, so the clone shares its JSONObject and
        // PageMeta instances with the original; changing one's contents shows in the other.
        BizData ret = (BizData) super.clone();
        return ret;
    }
}
