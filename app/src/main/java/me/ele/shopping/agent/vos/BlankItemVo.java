/*
 * Describes a blank filler item under the template key "ele_blank_item" that also reports through
 * FilterableItem.hasRoom whether it still has free slots. create sets the height to 300 dp
 * converted to pixels and stores the caller's slot count, and hasRoom compares that count with a
 * cap of four. registerTemplate puts the matching MistTemplatePO into a caller's map. Height and
 * slot count are plain mutable fields with no checks, so later setter calls replace what create
 * set.
 */
package me.ele.shopping.agent.vos;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.Map;

import me.ele.base.utils.ScreenUtil2;
import me.ele.component.magex.model.BlockData;
import me.ele.component.mist.biz.model.MistTemplatePO;
import me.ele.shopping.utils.FilterableItem;

public class BlankItemVo extends BlockData implements FilterableItem {

    private static transient IpChange $ipChange;

    /**
     * Pixel height; stays 0 unless setHeight is called.
     */
    private int height;
    /**
     * Compared against MAX_SLOTS by hasRoom; negative values are accepted and count as having
     * room.
     */
    private int slotCount = 0;
    private final int MAX_SLOTS = 4;

    public BlankItemVo(String templateId, JSONObject fields) {
        super(templateId, fields);
    }

    public void setHeight(int height) {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40925")) {
            $ipChange.ipc$dispatch("40925", new Object[]{this, height});
            return;
        }

        this.height = height;
    }

    public int getHeight() {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40912")) {
            return (int) $ipChange.ipc$dispatch("40912", new Object[]{this});
        }

        return height;
    }

    public void setSlotCount(int slots) {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40930")) {
            $ipChange.ipc$dispatch("40930", new Object[]{this, slots});
            return;
        }

        // No range check: create(5) stores 5, and hasRoom then returns false.
        this.slotCount = slots;
    }

    @Override
    public boolean hasRoom() {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40916")) {
            return (boolean) $ipChange.ipc$dispatch("40916", new Object[]{this});
        }

        // Example: counts 0 to 3 give true, and 4 or more give false.
        return slotCount < MAX_SLOTS;
    }

    public static void registerTemplate(Map<String, MistTemplatePO> map) {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40919")) {
            $ipChange.ipc$dispatch("40919", new Object[]{map});
            return;
        }

        // Replaces any earlier entry under the same key in the caller's map.
        MistTemplatePO po = new MistTemplatePO();
        po.setName("ele_blank_item");
        map.put("ele_blank_item", po);
    }

    public static BlankItemVo create(int avaiSlots) {

        IpChange $ipChange = BlankItemVo.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "40905")) {
            return (BlankItemVo) $ipChange.ipc$dispatch("40905", new Object[]{avaiSlots});
        }

        // Built with null fields; only height and slot count carry data.
        BlankItemVo vo = new BlankItemVo("ele_blank_item", null);
        // 300 dp converted to pixels by ScreenUtil2.dpToPx.
        vo.setHeight(ScreenUtil2.dpToPx(300.0F));
        vo.setSlotCount(avaiSlots);
        return vo;
    }

}
