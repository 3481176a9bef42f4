/*
 * Holds the header data for a shop page as plain values. The outer object groups six
 * HeaderInfoItem slots and a DataCenter reference. Each HeaderInfoItem can hold a list of further
 * HeaderInfoItem children and a list of BusinessTypeInfo records, so the data forms a tree. Every
 * accessor in all three classes follows one pattern: it reads its class's static IpChange handler
 * and asks AndroidInstantRuntime.support whether that handler takes the method's string key. If it
 * does, the call is passed on with this and any arguments in an Object array; otherwise the field
 * is read or written directly. No accessor validates, copies or derives a value.
 */
package me.ele.shopdetailv2.header.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.io.Serializable;
import java.util.List;

/**
 * Reference fields start as null and stay null until their setters run, and nothing links the six
 * item slots, so each getter may return null independently of the others.
 */
public class ShopHeaderData implements Serializable {

    /**
     * Holds a whole HeaderInfoItem; the item-level flag of the same name is the boolean isFavored
     * inside HeaderInfoItem, written by its setFavored(boolean) overload.
     */
    private HeaderInfoItem favored;

    private HeaderInfoItem moreAbility;

    private HeaderInfoItem redEnvelope;

    private HeaderInfoItem deliveryBusinessInfo;

    private HeaderInfoItem search;

    private HeaderInfoItem storeIm;

    /**
     * Unlike the other fields this is not a HeaderInfoItem; the class only stores and returns the
     * reference through the accessors below.
     */
    private DataCenter dataCenter;

    /**
     * Static, so one handler serves every instance of this class, and Java serialization does not
     * write it. The nested classes declare their own handler fields, so a key is only ever checked
     * against the handler of the class that uses it.
     */
    private static transient IpChange $ipChange;

    public HeaderInfoItem getFavored() {
        // Copying the static field into a local means the support check and the dispatch below use
        // the same handler reference.
        IpChange ipChange = $ipChange;
        // When the handler takes key "176", its result replaces the field value and is cast to
        // HeaderInfoItem, so it must be that type or null; otherwise the field is returned as
        // stored.
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "176") ? ipChange.ipc$dispatch("176", new Object[]{this}) : this.favored);
    }

    public void setFavored(HeaderInfoItem favoredItemInfoItem) {
        IpChange ipChange = $ipChange;
        // The dispatch branch replaces the assignment, so when the handler takes the call the
        // field is not written here.
        if (AndroidInstantRuntime.support(ipChange, "278")) {
            ipChange.ipc$dispatch("278", new Object[]{this, favoredItemInfoItem});
        } else {
            // Any value is accepted, including null, which clears the slot.
            this.favored = favoredItemInfoItem;
        }
    }

    /**
     * Same read pattern as getFavored with its own key; returns null until setMoreAbility has
     * stored an item.
     */
    public HeaderInfoItem getMoreAbility() {
        IpChange ipChange = $ipChange;
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "193") ? ipChange.ipc$dispatch("193", new Object[]{this}) : this.moreAbility);
    }

    public void setMoreAbility(HeaderInfoItem moreAbilityItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "286")) {
            ipChange.ipc$dispatch("286", new Object[]{this, moreAbilityItem});
        } else {
            this.moreAbility = moreAbilityItem;
        }
    }

    /**
     * Same read pattern with key "202"; the result is cast to HeaderInfoItem.
     */
    public HeaderInfoItem getRedEnvelope() {
        IpChange ipChange = $ipChange;
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "202") ? ipChange.ipc$dispatch("202", new Object[]{this}) : this.redEnvelope);
    }

    public void setRedEnvelope(HeaderInfoItem redEnvelopeItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "296")) {
            ipChange.ipc$dispatch("296", new Object[]{this, redEnvelopeItem});
        } else {
            this.redEnvelope = redEnvelopeItem;
        }
    }

    /**
     * Same write pattern with key "326"; the setter is declared before its getter, which has no
     * effect on behaviour.
     */
    public void setStoreIm(HeaderInfoItem storeImItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "326")) {
            ipChange.ipc$dispatch("326", new Object[]{this, storeImItem});
        } else {
            this.storeIm = storeImItem;
        }
    }

    public HeaderInfoItem getStoreIm() {
        IpChange ipChange = $ipChange;
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "214") ? ipChange.ipc$dispatch("214", new Object[]{this}) : this.storeIm);
    }

    /**
     * Returns the stored search item, or the handler's result when key "209" is supported.
     */
    public HeaderInfoItem getSearch() {
        IpChange ipChange = $ipChange;
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "209") ? ipChange.ipc$dispatch("209", new Object[]{this}) : this.search);
    }

    public void setSearch(HeaderInfoItem searchItem) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "309")) {
            ipChange.ipc$dispatch("309", new Object[]{this, searchItem});
        } else {
            this.search = searchItem;
        }
    }

    public HeaderInfoItem getDeliveryBusinessInfo() {
        IpChange ipChange = $ipChange;
        return (HeaderInfoItem) (AndroidInstantRuntime.support(ipChange, "171") ? ipChange.ipc$dispatch("171", new Object[]{this}) : this.deliveryBusinessInfo);
    }

    /**
     * The parameter has the same name as the field.
     */
    public void setDeliveryBusinessInfo(HeaderInfoItem deliveryBusinessInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "268")) {
            ipChange.ipc$dispatch("268", new Object[]{this, deliveryBusinessInfo});
        } else {
            // The this qualifier is needed because the parameter hides the field; without it the
            // parameter would be assigned to itself and the field would stay null.
            this.deliveryBusinessInfo = deliveryBusinessInfo;
        }
    }

    /**
     * Cast to DataCenter, so a handler taking key "164" must return that type or null.
     */
    public DataCenter getDataCenter() {
        IpChange ipChange = $ipChange;
        return (DataCenter) (AndroidInstantRuntime.support(ipChange, "164") ? ipChange.ipc$dispatch("164", new Object[]{this}) : this.dataCenter);
    }

    public void setDataCenter(DataCenter dataCenter) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "228")) {
            ipChange.ipc$dispatch("228", new Object[]{this, dataCenter});
        } else {
            // Stores the reference itself; the object is not copied, so later changes to it are
            // seen through getDataCenter.
            this.dataCenter = dataCenter;
        }
    }

    /**
     * One business-type record; instances are held in HeaderInfoItem.businessTypeInfoList. Its
     * fields start as null or 0 and are only changed through the setters.
     */
    public static class BusinessTypeInfo implements Serializable {

        private JSONObject userTrack;

        private String businessTypeName;

        /**
         * Static, so it is shared by all BusinessTypeInfo instances regardless of where it is
         * declared among the instance fields.
         */
        private static transient IpChange $ipChange;

        private JSONObject deliveryTips;

        /**
         * Defaults to 0, so a getter result of 0 cannot be told apart from a value that was never
         * set.
         */
        private int businessType;

        public JSONObject getDeliveryTips() {
            IpChange ipChange = $ipChange;
            return (JSONObject) (AndroidInstantRuntime.support(ipChange, "109") ? ipChange.ipc$dispatch("109", new Object[]{this}) : this.deliveryTips);
        }

        public void setDeliveryTips(JSONObject deliveryTips) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "143")) {
                ipChange.ipc$dispatch("143", new Object[]{this, deliveryTips});
            } else {
                this.deliveryTips = deliveryTips;
            }
        }

        public int getBusinessType() {
            IpChange ipChange = $ipChange;
            // The field branch boxes the int with Integer.valueOf so both branches of the
            // conditional yield an Object; the result is then cast to Integer and unboxed. A
            // handler taking key "79" must therefore return a non-null Integer, or the unboxing
            // throws NullPointerException.
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "79") ? ipChange.ipc$dispatch("79", new Object[]{this}) : Integer.valueOf(this.businessType))).intValue();
        }

        public void setBusinessType(int businessType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "121")) {
                // The int argument is boxed because the dispatch takes an Object array.
                ipChange.ipc$dispatch("121", new Object[]{this, Integer.valueOf(businessType)});
            } else {
                this.businessType = businessType;
            }
        }

        public String getBusinessTypeName() {
            IpChange ipChange = $ipChange;
            // Returns null until setBusinessTypeName runs; an empty string is stored and returned
            // as given.
            return (String) (AndroidInstantRuntime.support(ipChange, "94") ? ipChange.ipc$dispatch("94", new Object[]{this}) : this.businessTypeName);
        }

        public void setBusinessTypeName(String businessTypeName) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "132")) {
                ipChange.ipc$dispatch("132", new Object[]{this, businessTypeName});
            } else {
                this.businessTypeName = businessTypeName;
            }
        }

        public JSONObject getUserTrack() {
            IpChange ipChange = $ipChange;
            return (JSONObject) (AndroidInstantRuntime.support(ipChange, "117") ? ipChange.ipc$dispatch("117", new Object[]{this}) : this.userTrack);
        }

        /**
         * Stores the JSONObject by reference, so edits made to it after this call show through
         * getUserTrack.
         */
        public void setUserTrack(JSONObject userTrack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "151")) {
                ipChange.ipc$dispatch("151", new Object[]{this, userTrack});
            } else {
                this.userTrack = userTrack;
            }
        }
    }

    /**
     * One header entry. Items can contain items through expandAbility and can list
     * BusinessTypeInfo records, so one item may root a tree of any depth; this class never walks
     * that tree.
     */
    public static class HeaderInfoItem implements Serializable {

        private String afterSlideFavoredIconUrl;

        private int activityId;

        private int entranceType;

        private String beforeSlideFavoredIconUrl;

        /**
         * Exposed as isFavored() and setFavored(boolean) rather than by a getter named after the
         * field.
         */
        private boolean isFavored;

        private String imSessionId;

        private JSONObject userTrack;

        /**
         * Child items of the same type; each child can carry its own expandAbility list.
         */
        private List<HeaderInfoItem> expandAbility;

        private String iconUrl;

        private String jumpLink;

        /**
         * Separate from the outer class's handler, so a key here such as "378" is only checked
         * against this class's handler.
         */
        private static transient IpChange $ipChange;

        private String text;

        private int type;

        private String iconUrlV2;

        private String tipText;

        private String favoredText;

        /**
         * Stored as given, with no range check; negative values and 0 are accepted alike.
         */
        private int countDown;

        private List<BusinessTypeInfo> businessTypeInfoList;

        private int couponType;

        private boolean customerService;

        public List<BusinessTypeInfo> getBusinessTypeInfoList() {
            IpChange ipChange = $ipChange;
            // The dispatched result is cast to a raw List, so its element types are not checked
            // until the elements are used.
            return (List) (AndroidInstantRuntime.support(ipChange, "378") ? ipChange.ipc$dispatch("378", new Object[]{this}) : this.businessTypeInfoList);
        }

        public void setBusinessTypeInfoList(List<BusinessTypeInfo> businessTypeInfoList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "503")) {
                ipChange.ipc$dispatch("503", new Object[]{this, businessTypeInfoList});
            } else {
                // Keeps the caller's list itself, not a copy, so later changes by the caller show
                // through the getter.
                this.businessTypeInfoList = businessTypeInfoList;
            }
        }

        public void setCustomerService(boolean isCustomerService) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "515")) {
                ipChange.ipc$dispatch("515", new Object[]{this, Boolean.valueOf(isCustomerService)});
            } else {
                this.customerService = isCustomerService;
            }
        }

        public boolean isCustomerService() {
            IpChange ipChange = $ipChange;
            // Unlike the int getters, the field branch needs no boxing; only a dispatched result
            // is cast to Boolean and unboxed, so a handler taking key "471" must return a non-null
            // Boolean.
            return AndroidInstantRuntime.support(ipChange, "471") ? ((Boolean) ipChange.ipc$dispatch("471", new Object[]{this})).booleanValue() : this.customerService;
        }

        public int getCouponType() {
            IpChange ipChange = $ipChange;
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "387") ? ipChange.ipc$dispatch("387", new Object[]{this}) : Integer.valueOf(this.couponType))).intValue();
        }

        public void setCouponType(int couponType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "510")) {
                ipChange.ipc$dispatch("510", new Object[]{this, Integer.valueOf(couponType)});
            } else {
                // Stored as given; no set of allowed coupon types is checked here.
                this.couponType = couponType;
            }
        }

        public int getCountDown() {
            IpChange ipChange = $ipChange;
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "382") ? ipChange.ipc$dispatch("382", new Object[]{this}) : Integer.valueOf(this.countDown))).intValue();
        }

        public void setCountDown(int countDown) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "507")) {
                ipChange.ipc$dispatch("507", new Object[]{this, Integer.valueOf(countDown)});
            } else {
                this.countDown = countDown;
            }
        }

        public String getTipText() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "452") ? ipChange.ipc$dispatch("452", new Object[]{this}) : this.tipText);
        }

        /**
         * Returns null until setImSessionId runs.
         */
        public String getImSessionId() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "428") ? ipChange.ipc$dispatch("428", new Object[]{this}) : this.imSessionId);
        }

        public void setImSessionId(String imSessionId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "573")) {
                ipChange.ipc$dispatch("573", new Object[]{this, imSessionId});
            } else {
                this.imSessionId = imSessionId;
            }
        }

        public void setTipText(String tipText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "608")) {
                ipChange.ipc$dispatch("608", new Object[]{this, tipText});
            } else {
                this.tipText = tipText;
            }
        }

        /**
         * Stores the JSONObject by reference, as the BusinessTypeInfo setter of the same name
         * does.
         */
        public void setUserTrack(JSONObject userTrack) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "628")) {
                ipChange.ipc$dispatch("628", new Object[]{this, userTrack});
            } else {
                this.userTrack = userTrack;
            }
        }

        public JSONObject getUserTrack() {
            IpChange ipChange = $ipChange;
            return (JSONObject) (AndroidInstantRuntime.support(ipChange, "469") ? ipChange.ipc$dispatch("469", new Object[]{this}) : this.userTrack);
        }

        public String getIconUrl() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "405") ? ipChange.ipc$dispatch("405", new Object[]{this}) : this.iconUrl);
        }

        /**
         * Setting iconUrl does not touch iconUrlV2; the two are independent fields and either may
         * be null.
         */
        public void setIconUrl(String iconUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "553")) {
                ipChange.ipc$dispatch("553", new Object[]{this, iconUrl});
            } else {
                this.iconUrl = iconUrl;
            }
        }

        public String getIconUrlV2() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "420") ? ipChange.ipc$dispatch("420", new Object[]{this}) : this.iconUrlV2);
        }

        /**
         * Independent of setIconUrl; neither setter falls back to the other's value.
         */
        public void setIconUrlV2(String iconUrlV2) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "563")) {
                ipChange.ipc$dispatch("563", new Object[]{this, iconUrlV2});
            } else {
                this.iconUrlV2 = iconUrlV2;
            }
        }

        public String getJumpLink() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "439") ? ipChange.ipc$dispatch("439", new Object[]{this}) : this.jumpLink);
        }

        public void setJumpLink(String jumpLink) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "584")) {
                ipChange.ipc$dispatch("584", new Object[]{this, jumpLink});
            } else {
                this.jumpLink = jumpLink;
            }
        }

        /**
         * Plain text value; null until setText runs.
         */
        public String getText() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "446") ? ipChange.ipc$dispatch("446", new Object[]{this}) : this.text);
        }

        public void setText(String text) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "594")) {
                ipChange.ipc$dispatch("594", new Object[]{this, text});
            } else {
                this.text = text;
            }
        }

        public int getType() {
            IpChange ipChange = $ipChange;
            // Same boxing rule as the other int getters: a handler taking key "458" must return a
            // non-null Integer.
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "458") ? ipChange.ipc$dispatch("458", new Object[]{this}) : Integer.valueOf(this.type))).intValue();
        }

        public void setType(int type) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "614")) {
                ipChange.ipc$dispatch("614", new Object[]{this, Integer.valueOf(type)});
            } else {
                this.type = type;
            }
        }

        /**
         * Independent of beforeSlideFavoredIconUrl; setting one leaves the other unchanged.
         */
        public String getAfterSlideFavoredIconUrl() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "362") ? ipChange.ipc$dispatch("362", new Object[]{this}) : this.afterSlideFavoredIconUrl);
        }

        public void setAfterSlideFavoredIconUrl(String afterSlideFavoredIconUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "493")) {
                ipChange.ipc$dispatch("493", new Object[]{this, afterSlideFavoredIconUrl});
            } else {
                this.afterSlideFavoredIconUrl = afterSlideFavoredIconUrl;
            }
        }

        public String getBeforeSlideFavoredIconUrl() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "369") ? ipChange.ipc$dispatch("369", new Object[]{this}) : this.beforeSlideFavoredIconUrl);
        }

        public void setBeforeSlideFavoredIconUrl(String beforeSlideFavoredIconUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "499")) {
                ipChange.ipc$dispatch("499", new Object[]{this, beforeSlideFavoredIconUrl});
            } else {
                this.beforeSlideFavoredIconUrl = beforeSlideFavoredIconUrl;
            }
        }

        public int getActivityId() {
            IpChange ipChange = $ipChange;
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "347") ? ipChange.ipc$dispatch("347", new Object[]{this}) : Integer.valueOf(this.activityId))).intValue();
        }

        /**
         * The int is boxed with Integer.valueOf only for the dispatch branch; the field branch
         * stores it directly.
         */
        public void setActivityId(int activityId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "489")) {
                ipChange.ipc$dispatch("489", new Object[]{this, Integer.valueOf(activityId)});
            } else {
                this.activityId = activityId;
            }
        }

        /**
         * Returns the same list object that setExpandAbility stored, or null if none was set.
         */
        public List<HeaderInfoItem> getExpandAbility() {
            IpChange ipChange = $ipChange;
            return (List) (AndroidInstantRuntime.support(ipChange, "393") ? ipChange.ipc$dispatch("393", new Object[]{this}) : this.expandAbility);
        }

        public void setExpandAbility(List<HeaderInfoItem> expandAbility) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "535")) {
                ipChange.ipc$dispatch("535", new Object[]{this, expandAbility});
            } else {
                this.expandAbility = expandAbility;
            }
        }

        public boolean isFavored() {
            IpChange ipChange = $ipChange;
            // Reads the isFavored field; defaults to false until setFavored(boolean) runs.
            return AndroidInstantRuntime.support(ipChange, "478") ? ((Boolean) ipChange.ipc$dispatch("478", new Object[]{this})).booleanValue() : this.isFavored;
        }

        /**
         * Writes the isFavored field; the boolean is boxed with Boolean.valueOf only for the
         * dispatch branch.
         */
        public void setFavored(boolean favored) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "541")) {
                ipChange.ipc$dispatch("541", new Object[]{this, Boolean.valueOf(favored)});
            } else {
                this.isFavored = favored;
            }
        }

        public int getEntranceType() {
            IpChange ipChange = $ipChange;
            // Defaults to 0 until setEntranceType runs; a handler taking key "391" must return a
            // non-null Integer.
            return ((Integer) (AndroidInstantRuntime.support(ipChange, "391") ? ipChange.ipc$dispatch("391", new Object[]{this}) : Integer.valueOf(this.entranceType))).intValue();
        }

        public void setEntranceType(int entranceType) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "525")) {
                ipChange.ipc$dispatch("525", new Object[]{this, Integer.valueOf(entranceType)});
            } else {
                this.entranceType = entranceType;
            }
        }

        /**
         * Separate from isFavored: setting the flag does not change this text, and the text does
         * not change the flag.
         */
        public String getFavoredText() {
            IpChange ipChange = $ipChange;
            return (String) (AndroidInstantRuntime.support(ipChange, "400") ? ipChange.ipc$dispatch("400", new Object[]{this}) : this.favoredText);
        }

        public void setFavoredText(String favoredText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "548")) {
                ipChange.ipc$dispatch("548", new Object[]{this, favoredText});
            } else {
                // Any value is stored, including null or an empty string.
                this.favoredText = favoredText;
            }
        }
    }
}
