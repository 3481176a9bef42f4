/*
 * Builds list cells bound to the template key "ele_anonymous_cell". registerTemplate adds a
 * MistTemplatePO named by that key to a caller's map, and create returns a cell with the same key
 * and an empty field object, so the registered entry and the created cells share one key string.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.component.magex.model.BlockData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.AdapterItem;

public class AnonymousCellVo extends BlockData implements AdapterItem {

    /**
     * Static hook used by every method here: when AndroidInstantRuntime.support accepts it for a
     * method's key, the method returns the dispatched result and skips its own body.
     */
    private static transient IpChange $ipChange;

    public AnonymousCellVo(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    /**
     * Overwrites any earlier entry under the same key; a null map throws NullPointerException.
     */
    public static void registerTemplate(Map<String, MistTemplatePO> templateHashMap) {

        IpChange $ipChange = AnonymousCellVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40926")) {
            $ipChange.ipc$dispatch("40926", new Object[]{templateHashMap});
            return;
        }

        MistTemplatePO po = new MistTemplatePO();
        po.setName("ele_anonymous_cell");
        templateHashMap.put("ele_anonymous_cell", po);
    }

    public static AnonymousCellVo create() {

        IpChange $ipChange = AnonymousCellVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40920")) {
            return (AnonymousCellVo) $ipChange.ipc$dispatch("40920", new Object[0]);
        }

        // Empty rather than null fields, unlike BlankItemVo.create, which passes null.
        JSONObject data = new JSONObject();
        return new AnonymousCellVo("ele_anonymous_cell", data);
    }

}
