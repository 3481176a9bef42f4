package me.ele.shopdetailv2.menu.agent;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

import me.ele.component.mist.biz.model.MistTemplatePO;

/**
 * A cell that owns the shop menu block layout: it is given the block's templates and data and
 * hands out the layout it built.
 */
public interface MenuBlockOwner {

    void setTemplatePOMap(Map<String, MistTemplatePO> templatePOMap);

    void bindData(JSONObject data, String showWay);

    Spd2MenuBlockLayout getLayout();
}
