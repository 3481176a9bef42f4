/*
 * Models a checkout payload as serializable beans that both fastjson and Gson can bind, because
 * each annotated field carries the same key in @JSONField and @SerializedName. BopCheckoutInfo
 * holds two strings and a CheckoutDetail. CheckoutDetail keeps its base, common and shop data as
 * raw fastjson JSONObject and JSONArray values, plus one typed BopCheckoutBusinessInfo. Each
 * accessor first lets AndroidInstantRuntime.support decide whether the static $ipChange object
 * takes the call by its string id, and only otherwise touches the field. Each static block records
 * the class's load with ReportUtil.
 */
package me.ele.ebatchorder.bean;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.Serializable;

public class BopCheckoutInfo implements Serializable {

    private static transient IpChange $ipChange;

    /**
     * Fields have package access, so code in me.ele.ebatchorder.bean can read and write them
     * directly and skip the accessors and their dispatch check.
     */
    @JSONField(name = "channel")
    @SerializedName("channel")
    String channel;

    @JSONField(name = "pageType")
    @SerializedName("pageType")
    String pageType;

    /**
     * The annotations fix the wire key. Java serialization, however, uses the field name itself
     * and, with no serialVersionUID declared, an id computed from the class shape, so renaming or
     * adding fields breaks reading of older serialized instances.
     */
    @JSONField(name = "BOPCheckoutParam")
    @SerializedName("BOPCheckoutParam")
    CheckoutDetail BOPCheckoutParam;

    static {
        ReportUtil.addClassCallTime(-595954118);
        ReportUtil.addClassCallTime(1028243835);
    }

    /**
     * When support accepts id "12992", the call goes to ipc$dispatch with this as the sole
     * argument and the result is cast to String. Otherwise the field is returned as stored, which
     * is null if it was never set. The other accessors in this file follow the same shape with
     * their own ids.
     */
    public String getChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12992")) {
            return (String) change.ipc$dispatch("12992", new Object[]{this});
        }
        return channel;
    }

    /**
     * The return after dispatch keeps the field from also being written; the argument array
     * carries this followed by the new value.
     */
    public void setChannel(String channel) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13021")) {
            change.ipc$dispatch("13021", new Object[]{this, channel});
            return;
        }
        this.channel = channel;
    }

    public String getPageType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13000")) {
            return (String) change.ipc$dispatch("13000", new Object[]{this});
        }
        return pageType;
    }

    public void setPageType(String pageType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13025")) {
            change.ipc$dispatch("13025", new Object[]{this, pageType});
            return;
        }
        this.pageType = pageType;
    }

    /**
     * Returns the held reference, not a copy, so changes a caller makes to the CheckoutDetail show
     * up in this object.
     */
    public CheckoutDetail getBOPCheckoutParam() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "12983")) {
            return (CheckoutDetail) change.ipc$dispatch("12983", new Object[]{this});
        }
        return BOPCheckoutParam;
    }

    public void setBOPCheckoutParam(CheckoutDetail BOPCheckoutParam) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "13008")) {
            change.ipc$dispatch("13008", new Object[]{this, BOPCheckoutParam});
            return;
        }
        this.BOPCheckoutParam = BOPCheckoutParam;
    }

    /**
     * Holds the checkout sections as untyped fastjson containers, so callers read values by key
     * rather than through typed getters.
     */
    public static class CheckoutDetail implements Serializable {

        private static transient IpChange $ipChange;

        @JSONField(name = "checkoutBaseInfo")
        @SerializedName("checkoutBaseInfo")
        JSONObject checkoutBaseInfo;

        @JSONField(name = "checkoutCommonInfo")
        @SerializedName("checkoutCommonInfo")
        JSONObject checkoutCommonInfo;

        /**
         * Shop infos arrive as a JSONArray, which stays null when the input has no
         * checkoutShopInfos key and nothing sets it.
         */
        @JSONField(name = "checkoutShopInfos")
        @SerializedName("checkoutShopInfos")
        JSONArray checkoutShopInfos;

        @JSONField(name = "bopCheckoutBusinessInfo")
        @SerializedName("bopCheckoutBusinessInfo")
        BopCheckoutBusinessInfo bopCheckoutBusinessInfo;

        static {
            ReportUtil.addClassCallTime(-1146805458);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * Returns the same JSONObject instance it holds, so edits made through it change this
         * bean.
         */
        public JSONObject getCheckoutBaseInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12905")) {
                return (JSONObject) change.ipc$dispatch("12905", new Object[]{this});
            }
            return checkoutBaseInfo;
        }

        public void setCheckoutBaseInfo(JSONObject checkoutBaseInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12952")) {
                change.ipc$dispatch("12952", new Object[]{this, checkoutBaseInfo});
                return;
            }
            this.checkoutBaseInfo = checkoutBaseInfo;
        }

        public JSONObject getCheckoutCommonInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12918")) {
                return (JSONObject) change.ipc$dispatch("12918", new Object[]{this});
            }
            return checkoutCommonInfo;
        }

        public void setCheckoutCommonInfo(JSONObject checkoutCommonInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12963")) {
                change.ipc$dispatch("12963", new Object[]{this, checkoutCommonInfo});
                return;
            }
            this.checkoutCommonInfo = checkoutCommonInfo;
        }

        public JSONArray getCheckoutShopInfos() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12930")) {
                return (JSONArray) change.ipc$dispatch("12930", new Object[]{this});
            }
            return checkoutShopInfos;
        }

        public void setCheckoutShopInfos(JSONArray checkoutShopInfos) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12970")) {
                change.ipc$dispatch("12970", new Object[]{this, checkoutShopInfos});
                return;
            }
            this.checkoutShopInfos = checkoutShopInfos;
        }

        public BopCheckoutBusinessInfo getBopCheckoutBusinessInfo() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12885")) {
                return (BopCheckoutBusinessInfo) change.ipc$dispatch("12885", new Object[]{this});
            }
            return bopCheckoutBusinessInfo;
        }

        public void setBopCheckoutBusinessInfo(BopCheckoutBusinessInfo bopCheckoutBusinessInfo) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "12943")) {
                change.ipc$dispatch("12943", new Object[]{this, bopCheckoutBusinessInfo});
                return;
            }
            this.bopCheckoutBusinessInfo = bopCheckoutBusinessInfo;
        }
    }

    /**
     * Holds one int setting; with no annotations, its JSON key is the field name
     * dinnerwarePersistMode.
     */
    public static class BopCheckoutBusinessInfo implements Serializable {
        private static transient IpChange $ipChange;
        /**
         * The -1 default marks that no value was given. A deserializer that builds the object
         * through the implicit no-arg constructor keeps it when the input lacks this key.
         */
        int dinnerwarePersistMode = -1;

        static {
            ReportUtil.addClassCallTime(-2044155187);
            ReportUtil.addClassCallTime(1028243835);
        }

        /**
         * A dispatched result is cast to Integer and unboxed, so a null from ipc$dispatch would
         * throw NullPointerException here.
         */
        public int getDinnerwarePersistMode() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13043")) {
                return (Integer) change.ipc$dispatch("13043", new Object[]{this});
            }
            return dinnerwarePersistMode;
        }

        /**
         * The int is autoboxed to Integer to fit the Object[] passed to ipc$dispatch.
         */
        public void setDinnerwarePersistMode(int dinnerwarePersistMode) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "13056")) {
                change.ipc$dispatch("13056", new Object[]{this, dinnerwarePersistMode});
                return;
            }
            this.dinnerwarePersistMode = dinnerwarePersistMode;
        }
    }
}
