/*
 * Holds what the checkout receives about items and shops that can no longer be ordered: footer
 * text, an all-items flag, the invalid items as one raw string, per-shop entries and an optional
 * dialog. Each field has matching fastjson and Gson annotations with the same key, so both
 * libraries map the same JSON shape. Every accessor first asks AndroidInstantRuntime whether the
 * shared $ipChange supports its id string. If it does, the call goes through ipc$dispatch;
 * otherwise the field is read or written directly, with no checks or copies.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;
import java.util.List;

import me.ele.echeckout.ultronage.dialog.DialogModel;

public class CheckoutInvalidInfo implements Serializable {
    /**
     * Shared by all instances; each accessor passes it, with an id string of its own, to
     * AndroidInstantRuntime.support to choose between dispatch and plain field access.
     */
    private static transient IpChange $ipChange;

    @JSONField(name = "footerTips")
    @SerializedName("footerTips")
    private String footerTips;

    /**
     * False on a new instance until set; its getter and setter names differ from the key, so the
     * annotations alone tie it to the JSON.
     */
    @JSONField(name = "isAllItemsInValid")
    @SerializedName("isAllItemsInValid")
    private boolean isAllItemsInValid;

    /**
     * Kept as a single unparsed string rather than a list, so callers interpret its content
     * themselves.
     */
    @JSONField(name = "invalidItems")
    @SerializedName("invalidItems")
    private String invalidItems;


    /**
     * Null until set or filled from data, so callers check it before iterating.
     */
    @JSONField(name = "inValidShopInfo")
    @SerializedName("inValidShopInfo")
    private List<InvalidShopInfo> inValidShopInfo;


    /**
     * Null when the data has no dialog; CommonDialogInfo adds only the show flag.
     */
    @JSONField(name = "commonDialog")
    @SerializedName("commonDialog")
    private CommonDialogInfo commonDialog;

    static {
        // Runs once, at class initialisation, before any accessor can be called.
        ReportUtil.addClassCallTime(-329579043);
        ReportUtil.addClassCallTime(1028243835);
    }


    public void setFooterTips(String footerTips) {
        IpChange change = $ipChange;
        // When supported, the dispatched call receives this and the new value, in that order, and
        // the assignment below is skipped.
        if (AndroidInstantRuntime.support(change, "12931")) {
            change.ipc$dispatch("12931", new Object[]{this, footerTips});
        } else {
            this.footerTips = footerTips;
        }
    }

    public String getFooterTips() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12873") ?
                (String) change.ipc$dispatch("12873", new Object[]{this}) : this.footerTips;
    }


    public boolean isAllItemsInValid() {
        IpChange change = $ipChange;
        // The dispatch returns an Object, so it is cast to Boolean and unboxed to the primitive
        // the method declares.
        return AndroidInstantRuntime.support(change, "12899") ? ((Boolean) change.ipc$dispatch("12899", new Object[]{this})).booleanValue() : this.isAllItemsInValid;
    }

    public void setAllItemsInValid(boolean isAllItemsInValid) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12916")) {
            // The primitive is boxed because ipc$dispatch takes its arguments as an Object array.
            change.ipc$dispatch("12916", new Object[]{this, Boolean.valueOf(isAllItemsInValid)});
        } else {
            this.isAllItemsInValid = isAllItemsInValid;
        }
    }


    public String getInvalidItems() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12891") ?
                (String) change.ipc$dispatch("12891", new Object[]{this}) : this.invalidItems;
    }

    public void setInvalidItems(String invalidItems) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12953")) {
            change.ipc$dispatch("12953", new Object[]{this, invalidItems});
        } else {
            this.invalidItems = invalidItems;
        }
    }


    public List<InvalidShopInfo> getInValidShopInfo() {
        IpChange change = $ipChange;
        // The dispatched result is cast to a raw List, so its element type is not checked here.
        return AndroidInstantRuntime.support(change, "12882") ?
                (List) change.ipc$dispatch("12882", new Object[]{this}) : this.inValidShopInfo;
    }

    public void setInValidShopInfo(List<InvalidShopInfo> inValidShopInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12939")) {
            change.ipc$dispatch("12939", new Object[]{this, inValidShopInfo});
        } else {
            this.inValidShopInfo = inValidShopInfo;
        }
    }


    public CommonDialogInfo getCommonDialog() {
        IpChange change = $ipChange;
        return AndroidInstantRuntime.support(change, "12866") ?
                (CommonDialogInfo) change.ipc$dispatch("12866", new Object[]{this}) : this.commonDialog;
    }

    public void setCommonDialog(CommonDialogInfo commonDialog) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12929")) {
            change.ipc$dispatch("12929", new Object[]{this, commonDialog});
        } else {
            this.commonDialog = commonDialog;
        }
    }


    /**
     * Dialog model with one extra flag; every other dialog field comes from
     * DialogModel.
     */
    public static class CommonDialogInfo extends DialogModel {
        private static transient IpChange $ipChange;
        @JSONField(name = "show")
        @SerializedName("show")
        private boolean show = true;

        static {
            ReportUtil.addClassCallTime(-1515848529);
        }

        public boolean isShow() {
            IpChange change = $ipChange;
            return AndroidInstantRuntime.support(change, "12978") ?
                    ((Boolean) change.ipc$dispatch("12978", new Object[]{this})).booleanValue()
                    : this.show;
        }

        public void setShow(boolean show) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12987")) {
                change.ipc$dispatch("12987", new Object[]{this, Boolean.valueOf(show)});
            } else {
                this.show = show;
            }
        }
    }
}
