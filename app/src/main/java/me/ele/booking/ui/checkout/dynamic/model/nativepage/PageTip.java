/*
 * Carries the tips for a page: invalid food entries as fastjson JSONObjects, a popup layer string,
 * a toast text, a full EleCommonDialogModel and a BannerInfo. All of them are bound to JSON keys
 * by Gson annotations. Each accessor routes through ipc$dispatch when $ipChange supports its key,
 * and otherwise touches only its own field. The fields are therefore independent, and any of them
 * is null when its key is absent.
 */
package me.ele.booking.ui.checkout.dynamic.model.nativepage;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import me.ele.booking.biz.model.BannerInfo;

public class PageTip implements Serializable {
    private static transient IpChange $ipChange;
    /**
     * Entries are kept as untyped JSONObject maps, so callers read their contents by key name.
     */
    @SerializedName("invalidFoods")
    private List<JSONObject> invalidFoods;
    @SerializedName("popupLayer")
    private String popupLayer;
    @SerializedName("toast")
    private String toast;

    @SerializedName("eleCommonDialogModel")
    private EleCommonDialogModel eleCommonDialogModel;

    /**
     * The JSON key svip_subscribe_remind differs from the field name. Renaming the field leaves
     * Gson parsing unchanged, but changing the annotation value breaks the mapping.
     */
    @SerializedName("svip_subscribe_remind")
    private BannerInfo superVipHint;

    public List<JSONObject> getInvalidFoods() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30495")) {
            // ipc$dispatch returns Object, so the result is cast to the raw List type.
            return (List) change.ipc$dispatch("30495", new Object[]{this});
        }
        return this.invalidFoods;
    }

    /**
     * The setter for invalidFoods is named setFoodList, not setInvalidFoods. It stores the
     * caller's list reference as is, so later changes to that list show through getInvalidFoods.
     */
    public void setFoodList(List<JSONObject> invalidFoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30607")) {
            change.ipc$dispatch("30607", new Object[]{this, invalidFoods});
            return;
        }
        this.invalidFoods = invalidFoods;
    }

    public String getPopupLayer() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30524")) {
            return (String) change.ipc$dispatch("30524", new Object[]{this});
        }
        return this.popupLayer;
    }

    public void setPopupLayer(String popupLayer) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30624")) {
            change.ipc$dispatch("30624", new Object[]{this, popupLayer});
            return;
        }
        this.popupLayer = popupLayer;
    }

    public String getToast() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30556")) {
            return (String) change.ipc$dispatch("30556", new Object[]{this});
        }
        return this.toast;
    }

    public void setToast(String toast) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30639")) {
            change.ipc$dispatch("30639", new Object[]{this, toast});
            return;
        }
        this.toast = toast;
    }

    /**
     * Returns the nested dialog model. Its getTitle substitutes a default title and stores it the
     * first time it finds the title empty.
     */
    public EleCommonDialogModel getEleCommonDialogModel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30474")) {
            return (EleCommonDialogModel) change.ipc$dispatch("30474", new Object[]{this});
        }
        return this.eleCommonDialogModel;
    }

    public void setEleCommonDialogModel(EleCommonDialogModel eleCommonDialogModel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30586")) {
            change.ipc$dispatch("30586", new Object[]{this, eleCommonDialogModel});
            return;
        }
        this.eleCommonDialogModel = eleCommonDialogModel;
    }

    public BannerInfo getSuperVipHint() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30537")) {
            return (BannerInfo) change.ipc$dispatch("30537", new Object[]{this});
        }
        return this.superVipHint;
    }

    public void setSuperVipHint(BannerInfo superVipHint) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "30629")) {
            change.ipc$dispatch("30629", new Object[]{this, superVipHint});
            return;
        }
        this.superVipHint = superVipHint;
    }
}
