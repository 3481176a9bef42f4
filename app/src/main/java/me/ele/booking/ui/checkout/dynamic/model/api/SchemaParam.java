/*
 * Mutable parameter bag for a checkout request: shop id, rank id, lists of tying ids and foods,
 * checkout foods and combos, a checkout type, sub-channel, a raw extra-info string, a signature, a
 * card id and the pindan flag. Every accessor reads or writes its field after the shared dispatch
 * check, with no validation, copying or defaults beyond Java's own. Unlike BuySchemaParam, this
 * class keeps the extra-info string as text and never parses it into an ExtraInfo.
 */
package me.ele.booking.ui.checkout.dynamic.model.api;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

import me.ele.service.booking.model.CheckoutCombo;
import me.ele.service.booking.model.CheckoutFood;

public class SchemaParam {

    /**
     * When this shared static hook is set and supports a method's key, it runs in place of that
     * method's body for every instance.
     */
    private transient static IpChange $ipChange;

    private String shopId;

    private String rankId;

    /**
     * The four list fields start as null, not empty, and stay null until a setter runs, so callers
     * must check before iterating.
     */
    private List<Integer> tyingIds;

    private List<CheckoutFood> tyingFoods;

    private List<CheckoutCombo> checkoutCombos;

    private List<CheckoutFood> checkoutFoods;

    /**
     * Primitive int, so an unset checkout type reads as 0.
     */
    private int checkoutType;

    private String subChannel;

    /**
     * Held as raw text only; nothing in this class parses it.
     */
    private String extraInfo;

    private String sig;

    private String cardId;

    /**
     * Defaults to false. The bean property implied by isPindan() and setPindan() is pindan.
     */
    private boolean isPindan;

    public String getShopId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30637")) {
            return (String) ipChange.ipc$dispatch("30637", new Object[]{this});
        }
        return this.shopId;
    }

    public void setShopId(String shopId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30857")) {
            ipChange.ipc$dispatch("30857", new Object[]{this, shopId});
            return;
        }
        this.shopId = shopId;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30627")) {
            return (String) ipChange.ipc$dispatch("30627", new Object[]{this});
        }
        return this.rankId;
    }

    public void setRankId(String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30846")) {
            ipChange.ipc$dispatch("30846", new Object[]{this, rankId});
            return;
        }
        this.rankId = rankId;
    }

    public List<Integer> getTyingIds() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30695")) {
            return (List) ipChange.ipc$dispatch("30695", new Object[]{this});
        }
        // Returns the stored list itself, not a copy, so changes made through it alter this
        // object's state.
        return this.tyingIds;
    }

    public void setTyingIds(List<Integer> tyingIds) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30889")) {
            ipChange.ipc$dispatch("30889", new Object[]{this, tyingIds});
            return;
        }
        // Keeps the caller's list object itself, so later changes the caller makes to it show up
        // through getTyingIds(), and the reverse.
        this.tyingIds = tyingIds;
    }

    public List<CheckoutFood> getTyingFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30680")) {
            return (List) ipChange.ipc$dispatch("30680", new Object[]{this});
        }
        return this.tyingFoods;
    }

    public void setTyingFoods(List<CheckoutFood> tyingFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30884")) {
            ipChange.ipc$dispatch("30884", new Object[]{this, tyingFoods});
            return;
        }
        // Shares the list the same way as the tying ids: the passed list is stored as is, and null
        // is accepted.
        this.tyingFoods = tyingFoods;
    }

    public List<CheckoutCombo> getCheckoutCombos() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30579")) {
            return (List) ipChange.ipc$dispatch("30579", new Object[]{this});
        }
        return this.checkoutCombos;
    }

    public void setCheckoutCombos(List<CheckoutCombo> checkoutCombos) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30767")) {
            ipChange.ipc$dispatch("30767", new Object[]{this, checkoutCombos});
            return;
        }
        // Stored by reference. Passing null clears the combos rather than emptying a list.
        this.checkoutCombos = checkoutCombos;
    }

    public List<CheckoutFood> getCheckoutFoods() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30585")) {
            return (List) ipChange.ipc$dispatch("30585", new Object[]{this});
        }
        return this.checkoutFoods;
    }

    public void setCheckoutFoods(List<CheckoutFood> checkoutFoods) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30773")) {
            ipChange.ipc$dispatch("30773", new Object[]{this, checkoutFoods});
            return;
        }
        // Stored by reference like the other lists. Duplicate or null entries are kept as given,
        // since nothing inspects the contents.
        this.checkoutFoods = checkoutFoods;
    }

    public int getCheckoutType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30594")) {
            // The hook's Object result is cast to Integer and unboxed to the int return type, so a
            // null from it would throw.
            return (Integer) ipChange.ipc$dispatch("30594", new Object[]{this});
        }
        return this.checkoutType;
    }

    public void setCheckoutType(int checkoutType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30801")) {
            ipChange.ipc$dispatch("30801", new Object[]{this, checkoutType});
            return;
        }
        // Any int is accepted, including negatives; there is no range check.
        this.checkoutType = checkoutType;
    }

    public String getSubChannel() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30651")) {
            return (String) ipChange.ipc$dispatch("30651", new Object[]{this});
        }
        return this.subChannel;
    }

    public void setSubChannel(String subChannel) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30873")) {
            ipChange.ipc$dispatch("30873", new Object[]{this, subChannel});
            return;
        }
        this.subChannel = subChannel;
    }

    public String getExtraInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30605")) {
            return (String) ipChange.ipc$dispatch("30605", new Object[]{this});
        }
        return this.extraInfo;
    }

    public void setExtraInfo(String extraInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30819")) {
            ipChange.ipc$dispatch("30819", new Object[]{this, extraInfo});
            return;
        }
        // Overwrites the text without parsing or checking it, so malformed JSON is stored as
        // readily as valid JSON.
        this.extraInfo = extraInfo;
    }

    public String getSig() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30644")) {
            return (String) ipChange.ipc$dispatch("30644", new Object[]{this});
        }
        return this.sig;
    }

    public void setSig(String sig) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30866")) {
            ipChange.ipc$dispatch("30866", new Object[]{this, sig});
            return;
        }
        // Stored unchanged; setting the signature does not affect any other field.
        this.sig = sig;
    }

    public String getCardId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30568")) {
            return (String) ipChange.ipc$dispatch("30568", new Object[]{this});
        }
        return this.cardId;
    }

    public void setCardId(String cardId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30745")) {
            ipChange.ipc$dispatch("30745", new Object[]{this, cardId});
            return;
        }
        // cardId is set independently of sig, and neither setter touches the other.
        this.cardId = cardId;
    }

    public boolean isPindan() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30718")) {
            // Cast to Boolean and unboxed, so a null result from the hook would throw.
            return (Boolean) ipChange.ipc$dispatch("30718", new Object[]{this});
        }
        return this.isPindan;
    }

    public void setPindan(boolean pindan) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "30825")) {
            ipChange.ipc$dispatch("30825", new Object[]{this, pindan});
            return;
        }
        isPindan = pindan;
    }
}
