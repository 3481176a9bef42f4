/*
 * Holds a checkout validation result as a bean that fastjson and Gson can both fill, since each
 * field carries matching @JSONField and @SerializedName keys. It carries footer text, a flag for
 * all items being invalid, invalid items as one string, a per-shop list and an optional dialog.
 * The accessors only read and write fields with no checks, so object fields stay null when their
 * key is absent.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.echeckout.ultronage.dialog.DialogModel;

public class CheckoutValidation implements Serializable {


    public void setFooterTips(String footerTips) {
        this.footerTips = footerTips;
    }

    public String getFooterTips() {
        return footerTips;
    }

    public boolean isAllItemsInValid() {
        return isAllItemsInValid;
    }

    public void setAllItemsInValid(boolean allItemsInValid) {
        isAllItemsInValid = allItemsInValid;
    }

    public String getInvalidItems() {
        return invalidItems;
    }

    public void setInvalidItems(String invalidItems) {
        this.invalidItems = invalidItems;
    }

    public List<InvalidShopInfo> getInValidShopInfo() {
        return inValidShopInfo;
    }

    public void setInValidShopInfo(List<InvalidShopInfo> inValidShopInfo) {
        this.inValidShopInfo = inValidShopInfo;
    }

    public CommonDialog getCommonDialog() {
        return commonDialog;
    }

    public void setCommonDialog(CommonDialog commonDialog) {
        this.commonDialog = commonDialog;
    }

    @JSONField(name = "footerTips")
    @SerializedName(value = "footerTips")
    private String footerTips;
    /**
     * A primitive, so a missing key leaves it false rather than null.
     */
    @JSONField(name = "isAllItemsInValid")
    @SerializedName(value = "isAllItemsInValid")
    private boolean isAllItemsInValid;
    @JSONField(name = "invalidItems")
    @SerializedName(value = "invalidItems")
    private String invalidItems;
    @JSONField(name = "inValidShopInfo")
    @SerializedName(value = "inValidShopInfo")
    private List<InvalidShopInfo> inValidShopInfo;
    @JSONField(name = "commonDialog")
    @SerializedName(value = "commonDialog")
    private CommonDialog commonDialog;

    /**
     * Adds a show flag, parsed from the key "show", to whatever DialogModel carries.
     */
    public static class CommonDialog extends DialogModel {

        public boolean isShow() {
            return show;
        }

        public void setShow(boolean show) {
            this.show = show;
        }

        @JSONField(name = "show")
        @SerializedName(value = "show")
        private boolean show=true;

    }

}
