/*
 * Builds the tip item bound to the template key "tool_tips_no_shop". registerTemplate adds a
 * MistTemplatePO named by that key to a caller's map, and create returns an item with the same key
 * and an empty field object, so the two stay matched only while both literals are equal.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.component.magex.model.BlockData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.AdapterItem;

public class ToolTipsNoShopVo extends BlockData implements AdapterItem {

    /**
     * Static hook used by every method here; when AndroidInstantRuntime.support accepts it, the
     * dispatched result replaces the method body.
     */
    private static transient IpChange $ipChange;

    public ToolTipsNoShopVo(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    public static void registerTemplate(Map<String, MistTemplatePO> templateHashMap) {

        IpChange $ipChange = ToolTipsNoShopVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40910")) {
            $ipChange.ipc$dispatch("40910", new Object[]{templateHashMap});
            return;
        }

        MistTemplatePO po = new MistTemplatePO();
        po.setName("tool_tips_no_shop");
        // Replaces any earlier entry under the same key; a null map throws NullPointerException.
        templateHashMap.put("tool_tips_no_shop", po);
    }

    public static ToolTipsNoShopVo create() {

        IpChange $ipChange = ToolTipsNoShopVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40906")) {
            return (ToolTipsNoShopVo) $ipChange.ipc$dispatch("40906", new Object[0]);
        }

        // Non-null but empty fields object.
        JSONObject data = new JSONObject();
        return new ToolTipsNoShopVo("tool_tips_no_shop", data);
    }

}
