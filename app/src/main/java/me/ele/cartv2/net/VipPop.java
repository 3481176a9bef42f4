/*
 * Response wrapper for the promotion popup request. fastjson maps the JSON data field to a
 * FoodPopupInfo, which getData returns through the BaseOutDo contract.
 */
package me.ele.cartv2.net;

import com.alibaba.fastjson.annotation.JSONField;

import me.ele.cartv2.ui.food.FoodPopupInfo;

import mtopsdk.mtop.domain.BaseOutDo;

public class VipPop extends BaseOutDo {

    @JSONField(name = "data")
    private FoodPopupInfo data;
    /**
     * Sets data.
     *
     * @param data the data
     */
    public void setData(FoodPopupInfo data) {
        this.data = data;
    }
    @Override
    public FoodPopupInfo getData() { return data; }
}
