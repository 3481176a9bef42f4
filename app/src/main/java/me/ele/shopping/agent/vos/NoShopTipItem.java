/*
 * Defines a tip cell shown when there are no shops, identified by the template name
 * "tool_tips_no_shop". registerTemplate adds an entry under that name, and create builds a cell
 * using the same name with an empty layout. As a Marker2, ShopCell.wrapAll passes it through
 * unchanged.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.Marker2;

public class NoShopTipItem extends TemplateContext2 implements Marker2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public NoShopTipItem(String name, JSONObject layout) {
        super(name, layout);
    }

    public static void registerTemplate(Map<String, MistTemplatePO> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50475")) {
            change.ipc$dispatch("50475", new Object[]{map});
            return;
        }

        // The map key matches the template name, so lookups by the cell's template id find this
        // entry.
        MistTemplatePO template = new MistTemplatePO();
        template.setName("tool_tips_no_shop");
        map.put("tool_tips_no_shop", template);
    }

    public static NoShopTipItem create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50472")) {
            return (NoShopTipItem) change.ipc$dispatch("50472", new Object[0]);
        }
        return new NoShopTipItem("tool_tips_no_shop", new JSONObject());
    }
}
