/*
 * Serializable model for a checkout description that holds a list of description items and an
 * image. Both keys are named the same for Gson and fastjson, so either parser maps "content" and
 * "image" onto these fields.
 */
package me.ele.booking.ui.checkout.dynamic;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.booking.biz.model.PayMethod;

public class CheckoutDescription implements Serializable {

    /**
     * The JSON key content maps to descriptionList, not to a field named content.
     */
    @SerializedName("content")
    @JSONField(name = "content")
    private List<PayMethod.DescriptionItem> descriptionList;
    //图片
    @SerializedName("image")
    @JSONField(name = "image")
    private String image;

    public List<PayMethod.DescriptionItem> getDescriptionList() {
        return descriptionList;
    }

    public void setDescriptionList(List<PayMethod.DescriptionItem> descriptionList) {
        this.descriptionList = descriptionList;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }


}
