/*
 * Defines a list cell with no content that is identified only by its template name,
 * "ele_anonymous_cell". It implements Marker2, so ShopCell.wrapAll keeps it as it is instead of
 * wrapping it.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.Marker2;

public class AnonymousCellItem extends TemplateContext2 implements Marker2 {
    private static transient /* synthetic */ IpChange $ipChange;

    public AnonymousCellItem(String name, JSONObject layout) {
        super(name, layout);
    }

    public static void registerTemplate(Map<String, MistTemplatePO> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50467")) {
            change.ipc$dispatch("50467", new Object[]{map});
            return;
        }
        // The template is registered under the same string it is named with. create uses that
        // string too, so cells it builds match this entry.
        MistTemplatePO template = new MistTemplatePO();
        template.setName("ele_anonymous_cell");
        map.put("ele_anonymous_cell", template);
    }

    public static AnonymousCellItem create() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50466")) {
            return (AnonymousCellItem) change.ipc$dispatch("50466", new Object[0]);
        }
        // An empty JSON layout, not null, is passed as the fields.
        return new AnonymousCellItem("ele_anonymous_cell", new JSONObject());
    }
}
