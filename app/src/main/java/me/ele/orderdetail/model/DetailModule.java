/*
 * Carries one order-detail module parsed by fastjson from the icons, timeline and type keys.
 */
package me.ele.orderdetail.model;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

import lombok.Getter;
import lombok.Setter;

public class DetailModule {
    @Getter
    @Setter
    @JSONField(name = "icons")
    public List<OrderActionItem> icons;

    @Getter
    @Setter
    @JSONField(name = "timeline")
    public CountdownInfo timeline;

    @Getter
    @Setter
    @JSONField(name = "type")
    public int type;

    /**
     * False for both a null and an empty list.
     */
    public boolean hasIcons() {
        return icons != null && icons.size() > 0;
    }
}
