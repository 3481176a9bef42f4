/*
 * Holds one product of a top-selling list as plain fields, each with a getter and a setter that
 * neither checks nor converts its value. TopSellingPriceView.setData reads three of them. It shows
 * discountDescription as it is, and it shows originPriceText and priceText after a ¥ sign it adds
 * itself. The other fields are only stored and returned here. The class implements Serializable,
 * and the static $ipChange field is not part of the serialized state.
 */
package me.ele.newretail.muise.view.custom.topselling.model;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.io.Serializable;

public class TopSellingItem implements Serializable {

    private static transient IpChange $ipChange;
    private String algoAbInfo;
    /**
     * Shown unchanged in the gap price label; a null value leaves that label empty.
     */
    private String discountDescription;
    /**
     * The view adds a ¥ prefix and shows this in the label that changePercent fades; it must not
     * be null.
     */
    private String originPriceText;
    /**
     * The view reads this as the current price, with no currency sign, since it adds its own. The
     * digits before the last '.' are enlarged, so "12.50" shows "12" at 16dp and ".50" at 14dp. It
     * must not be null, because concat rejects null.
     */
    private String priceText;
    private int showSaleType;
    private int storeId;
    private String mainPictUrl;
    private String itemJumpLink;
    /**
     * Declared long, unlike the int storeId, so ids beyond the int range fit here.
     */
    private long itemId;

    public long getItemId() {
        // If the runtime supports a replacement for this method id, that replacement's result is
        // returned instead of the field; every accessor in this class opens with this guard.
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11559")) {
            return ((Long) ipChange.ipc$dispatch("11559", new Object[]{this})).longValue();
        }
        return this.itemId;
    }

    public void setItemId(long itemId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11611")) {
            ipChange.ipc$dispatch("11611", new Object[]{this, Long.valueOf(itemId)});
            return;
        }
        // Stores the value as given; 0 and negative ids are accepted.
        this.itemId = itemId;
    }

    public String getAlgoAbInfo() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11547")) {
            return (String) ipChange.ipc$dispatch("11547", new Object[]{this});
        }
        return this.algoAbInfo;
    }

    public void setAlgoAbInfo(String algoAbInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11600")) {
            ipChange.ipc$dispatch("11600", new Object[]{this, algoAbInfo});
            return;
        }
        this.algoAbInfo = algoAbInfo;
    }

    public String getItemJumpLink() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11567")) {
            return (String) ipChange.ipc$dispatch("11567", new Object[]{this});
        }
        return this.itemJumpLink;
    }

    public void setItemJumpLink(String itemJumpLink) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11618")) {
            ipChange.ipc$dispatch("11618", new Object[]{this, itemJumpLink});
            return;
        }
        this.itemJumpLink = itemJumpLink;
    }

    public String getDiscountDescription() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11553")) {
            return (String) ipChange.ipc$dispatch("11553", new Object[]{this});
        }
        return this.discountDescription;
    }

    public void setDiscountDescription(String discountDescription) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11607")) {
            ipChange.ipc$dispatch("11607", new Object[]{this, discountDescription});
            return;
        }
        this.discountDescription = discountDescription;
    }

    public String getMainPictUrl() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11574")) {
            return (String) ipChange.ipc$dispatch("11574", new Object[]{this});
        }
        return this.mainPictUrl;
    }

    public void setMainPictUrl(String mainPictUrl) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11623")) {
            ipChange.ipc$dispatch("11623", new Object[]{this, mainPictUrl});
            return;
        }
        this.mainPictUrl = mainPictUrl;
    }

    public String getPriceText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11588")) {
            return (String) ipChange.ipc$dispatch("11588", new Object[]{this});
        }
        // Returns the raw text; formatting and sizing happen in the view.
        return this.priceText;
    }

    public void setPriceText(String priceText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11631")) {
            ipChange.ipc$dispatch("11631", new Object[]{this, priceText});
            return;
        }
        this.priceText = priceText;
    }

    public int getShowSaleType() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11593")) {
            return ((Integer) ipChange.ipc$dispatch("11593", new Object[]{this})).intValue();
        }
        return this.showSaleType;
    }

    public void setShowSaleType(int showSaleType) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11637")) {
            ipChange.ipc$dispatch("11637", new Object[]{this, Integer.valueOf(showSaleType)});
            return;
        }
        this.showSaleType = showSaleType;
    }

    public int getStoreId() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11597")) {
            return ((Integer) ipChange.ipc$dispatch("11597", new Object[]{this})).intValue();
        }
        return this.storeId;
    }

    public void setStoreId(int storeId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11643")) {
            ipChange.ipc$dispatch("11643", new Object[]{this, Integer.valueOf(storeId)});
            return;
        }
        // Stores the value as given; no range check applies.
        this.storeId = storeId;
    }

    public String getOriginPriceText() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11580")) {
            return (String) ipChange.ipc$dispatch("11580", new Object[]{this});
        }
        return this.originPriceText;
    }

    public void setOriginPriceText(String originPriceText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11627")) {
            ipChange.ipc$dispatch("11627", new Object[]{this, originPriceText});
            return;
        }
        this.originPriceText = originPriceText;
    }
}
