/*
 * Defines a list item whose identity comes from the "code" string inside its "content" field
 * object, with "_windvane" appended. getUniqueId derives that id, and equals and hashCode both
 * rest on it, so two items with the same code are treated as one. wrap copies the template id and
 * fields of any BlockData into a new instance.
 */
package me.ele.shopping.agent.vos;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.component.magex.model.BlockData;
import me.ele.shopping.utils.AdapterItem;

public class WindVaneVo extends BlockData implements AdapterItem {

    private static transient IpChange $ipChange;

    public WindVaneVo(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    @Override
    public boolean equals(Object o) {

        IpChange $ipChange = WindVaneVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40907")) {
            return (boolean) $ipChange.ipc$dispatch("40907", new Object[]{this, o});
        }

        if (this == o) {
            return true;
        }
        if (!(o instanceof WindVaneVo)) {
            return false;
        }
        // Because getUniqueId below always appends "_windvane", its own body never yields an empty
        // id.
        String targetId = ((WindVaneVo) o).getUniqueId();
        if (TextUtils.isEmpty(targetId)) {
            return false;
        }
        String myId = getUniqueId();
        return myId != null && myId.equals(targetId);
    }

    @Override
    public int hashCode() {

        IpChange $ipChange = WindVaneVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40921")) {
            return (int) $ipChange.ipc$dispatch("40921", new Object[]{this});
        }

        // The getUniqueId body in this class never returns null, so the id's hash is what is used.
        String uniqueId = getUniqueId();
        return uniqueId != null ? uniqueId.hashCode() : 0;
    }

    @Override
    public String getUniqueId() {

        IpChange $ipChange = WindVaneVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40914")) {
            return (String) $ipChange.ipc$dispatch("40914", new Object[]{this});
        }

        // Stays empty when content or its code is missing, or when reading them throws.
        String code = "";
        JSONObject json = getFields();
        // Null fields make json.getJSONObject throw NullPointerException, which the catch absorbs.
        try {
            if (json.getJSONObject("content") != null) {
                code = json.getJSONObject("content").getString("code");
            }
        } catch (Exception ignore) {
        }
        // Fallback when there is no code: the id comes from the hash of the whole fields object,
        // e.g. a hash of 12345 gives "12345_windvane".
        if (TextUtils.isEmpty(code) && json != null) {
            return json.hashCode() + "_windvane";
        } else {
            // Example: code "A1" gives "A1_windvane"; null fields give "_windvane", which every
            // such item shares, so they all count as equal.
            return code + "_windvane";
        }
    }

    public static WindVaneVo wrap(BlockData blockData) {

        IpChange $ipChange = WindVaneVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40928")) {
            return (WindVaneVo) $ipChange.ipc$dispatch("40928", new Object[]{blockData});
        }

        // Unlike ShopItemVo.wrap, this always creates a new instance, even for an existing
        // WindVaneVo.
        if (blockData == null) {
            return null;
        }
        return new WindVaneVo(blockData.getTemplateId(), blockData.getFields());
    }

}
