/*
 * Gson-parsed shop header model holding a main title, a sub title, a help-buy flag and URL, and a
 * status type read from the string codes "0" to "2". Every accessor first asks
 * AndroidInstantRuntime whether the static $ipChange hook handles its string key. If it does, the
 * call goes through ipc$dispatch with this and any argument, and the field is not touched. isEmpty
 * reports whether both titles are blank and the type is absent or NORMAL.
 */
package me.ele.shopdetailv2.model2;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class ShopHeaderInfo implements Serializable {

    /**
     * Hook shared by all instances; while AndroidInstantRuntime.support returns false for it, each
     * method falls through to plain field access.
     */
    private static transient IpChange $ipChange;

    /**
     * Boxed Boolean, so a missing hasHelpBuy key leaves it null rather than false, and
     * getHasHelpBuy can return null.
     */
    @SerializedName("hasHelpBuy")
    private Boolean mHasHelpBuy;

    @SerializedName("helpBuyUrl")
    private String mHelpBuyUrl;

    @SerializedName("mainTitle")
    private String mMainTitle;

    @SerializedName("subTitle")
    private String mSubTitle;

    /**
     * Gson matches the JSON string to the SerializedName on each HeaderType constant; a value
     * outside "0" to "2" leaves null.
     */
    @SerializedName("type")
    private HeaderType mType;

    static {
        ReportUtil.addClassCallTime(-1265443453);
        ReportUtil.addClassCallTime(1028243835);
    }

    public ShopHeaderInfo() {

    }

    public Boolean getHasHelpBuy() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2351")) {
            return (Boolean) change.ipc$dispatch("2351", new Object[]{this});
        }
        return mHasHelpBuy;
    }

    public void setHasHelpBuy(Boolean mHasHelpBuy) {
        IpChange change = $ipChange;
        // When the hook takes the setter it receives the argument, and the field keeps its old
        // value.
        if (AndroidInstantRuntime.support(change, "2428")) {
            change.ipc$dispatch("2428", new Object[]{this, mHasHelpBuy});
            return;
        }
        this.mHasHelpBuy = mHasHelpBuy;
    }

    public String getHelpBuyUrl() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2359")) {
            return (String) change.ipc$dispatch("2359", new Object[]{this});
        }
        return mHelpBuyUrl;
    }

    public void setHelpBuyUrl(String mHelpBuyUrl) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2437")) {
            change.ipc$dispatch("2437", new Object[]{this, mHelpBuyUrl});
            return;
        }
        this.mHelpBuyUrl = mHelpBuyUrl;
    }

    public String getMainTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2370")) {
            return (String) change.ipc$dispatch("2370", new Object[]{this});
        }
        return mMainTitle;
    }

    public void setMainTitle(String mMainTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2447")) {
            change.ipc$dispatch("2447", new Object[]{this, mMainTitle});
            return;
        }
        this.mMainTitle = mMainTitle;
    }

    public String getSubTitle() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2381")) {
            return (String) change.ipc$dispatch("2381", new Object[]{this});
        }
        return mSubTitle;
    }

    public void setSubTitle(String mSubTitle) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2450")) {
            change.ipc$dispatch("2450", new Object[]{this, mSubTitle});
            return;
        }
        this.mSubTitle = mSubTitle;
    }

    public HeaderType getType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2399")) {
            return (HeaderType) change.ipc$dispatch("2399", new Object[]{this});
        }
        return mType;
    }

    public void setType(HeaderType mType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2455")) {
            change.ipc$dispatch("2455", new Object[]{this, mType});
            return;
        }
        this.mType = mType;
    }

    public boolean isEmpty() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "2411")) {
            return (Boolean) change.ipc$dispatch("2411", new Object[]{this});
        }
        // True only when both titles are null or empty and the type is null or NORMAL; for
        // example, empty titles with type OUT_OF_DELIEVERY give false. The help-buy fields play no
        // part.
        return TextUtils.isEmpty(mMainTitle) && TextUtils.isEmpty(mSubTitle)
                && (mType == null || mType == HeaderType.NORMAL);
    }

    /**
     * Constants bound to the JSON strings "0", "1" and "2", the same values StatusDef holds.
     */
    public enum HeaderType {
        @SerializedName("0") NORMAL,
        @SerializedName("1") SHOP_STATUS_ERROR,
        @SerializedName("2") OUT_OF_DELIEVERY
    }

}
