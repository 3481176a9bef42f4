/*
 * Builds data items tied to the "tool_tips_no_shop" template and registers that template by name
 * in a caller's map. registerTemplate and create each first ask $ipChange whether it handles their
 * call, and if so hand the work to it.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

import me.ele.component.magex.model.TemplateData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.PriceProvider;

public class ToolTipsNoShopItem extends TemplateData implements PriceProvider {

    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(1736273022);
        ReportUtil.addClassCallTime(149999216);
    }

    public ToolTipsNoShopItem(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    public static void registerTemplate(Map<String, MistTemplatePO> templates) {
        IpChange change = $ipChange;
        // When supported, the map goes to dispatch and the local registration below is skipped.
        if (AndroidInstantRuntime.support(change, "5908")) {
            change.ipc$dispatch("5908", new Object[]{templates});
            return;
        }

        MistTemplatePO mistTemplatePO = new MistTemplatePO();
        mistTemplatePO.setName("tool_tips_no_shop");
        // The key matches the id create uses, so items find this template; an existing entry under
        // it is replaced.
        templates.put("tool_tips_no_shop", mistTemplatePO);
    }

    public static ToolTipsNoShopItem create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "5894")) {
            return (ToolTipsNoShopItem) change.ipc$dispatch("5894", new Object[0]);
        }

        // A fresh empty JSONObject per call keeps instances from sharing fields.
        return new ToolTipsNoShopItem("tool_tips_no_shop", new JSONObject());
    }

}
