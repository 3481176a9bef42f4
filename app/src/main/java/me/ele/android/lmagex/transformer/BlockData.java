/*
 * Holds one block's payload as fastjson maps it: several raw JSONObjects plus a typed ModuleMeta.
 * clone gives a shallow copy.
 */
package me.ele.android.lmagex.transformer;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class BlockData implements Serializable, Cloneable {
    // hot-patch dispatch hook
    private static transient IpChange $ipChange;

    @JSONField(name = "fields")
    public JSONObject fields;

    @JSONField(name = "props")
    public JSONObject props;

    @JSONField(name = "customized")
    public JSONObject customized;

    @JSONField(name = "meta")
    public ModuleMeta meta;

    @JSONField(name = "userTracks")
    public JSONObject userTracks;

    @JSONField(name = "error")
    public JSONObject error;

    /**
     * The JSON key "extendBlock" binds to the Java field extendBlockPO, so the name differs
     * between JSON and code.
     */
    @JSONField(name = "extendBlock")
    public JSONObject extendBlockPO;

    @Override
    public BlockData clone() throws CloneNotSupportedException {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "61742")) {
            return (BlockData) change.ipc$dispatch("61742", new Object[]{this});
        }
        // super.clone copies references only. The clone and the original share the same JSONObject
        // and ModuleMeta instances, so editing one's fields map changes both.
        return (BlockData) super.clone();
    }
}
