/*
 * Defines a spacer cell 300dp tall, with a repeat counter that decides whether it may still be
 * used. isAvailable allows it while the count stays below four.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.context.TemplateContext2;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.Selectable;

public class BlankItem extends TemplateContext2 implements Selectable {
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Height in pixels. create converts 300dp to pixels for the current screen.
     */
    private int height;
    /**
     * Starts at 0, so an item built directly with the constructor counts as available.
     */
    private int repeatCount = 0;
    private final int maxRepeat = 4;

    public BlankItem(String name, JSONObject layout) {
        super(name, layout);
    }

    public void setHeight(int height) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50488")) {
            change.ipc$dispatch("50488", new Object[]{this, height});
            return;
        }
        this.height = height;
    }

    public int getHeight() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50482")) {
            return (Integer) change.ipc$dispatch("50482", new Object[]{this});
        }
        return height;
    }

    public void setRepeatCount(int repeatCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50491")) {
            change.ipc$dispatch("50491", new Object[]{this, repeatCount});
            return;
        }
        this.repeatCount = repeatCount;
    }

    @Override
    public boolean isAvailable() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50485")) {
            return (Boolean) change.ipc$dispatch("50485", new Object[]{this});
        }
        // For example, create(3) gives 3 < 4, so it is available. create(4) or higher is not.
        return repeatCount < maxRepeat;
    }

    public static void registerTemplate(Map<String, MistTemplatePO> map) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50487")) {
            change.ipc$dispatch("50487", new Object[]{map});
            return;
        }
        // The registry key and the template name are the same string that create passes as the
        // template id.
        MistTemplatePO template = new MistTemplatePO();
        template.setName("ele_blank_item");
        map.put("ele_blank_item", template);
    }

    public static BlankItem create(int repeatCount) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "50478")) {
            return (BlankItem) change.ipc$dispatch("50478", new Object[]{repeatCount});
        }
        // Unlike the other cells, the layout is null here. The item carries only its height and
        // count.
        BlankItem item = new BlankItem("ele_blank_item", null);
        item.setHeight(ScreenUtil2.dpToPx(300.0F));
        item.setRepeatCount(repeatCount);
        return item;
    }
}
