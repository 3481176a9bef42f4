/*
 * Holds the data for a store page header as plain serializable beans: StoreHeaderModel keeps six
 * EntranceInfo slots, an int decoration type and a DataCenter. EntranceInfo carries the text, icon
 * URLs, link, flags, counters and nested lists for one entry, and BusinessTypeInfo describes one
 * business type with its tips and tracking JSON. Every accessor in the three classes first reads
 * its class's static IpChange and asks AndroidInstantRuntime.support whether that accessor's own
 * id string is handled. If it is, the call, with this and any argument boxed into an Object array,
 * goes to ipc$dispatch and the result is cast or unboxed; otherwise the field is read or written
 * directly. No accessor checks, copies or converts a value, so lists and JSON objects are shared
 * with callers.
 */
package me.ele.shopdetailv2.header.model;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.me.ele.android.datacenter.DataCenter;

import java.io.Serializable;
import java.util.List;

/**
 * Holds references only: an EntranceInfo passed to a setter is the same object a getter later
 * returns, so changes made to it through one reference show through the other.
 */
public class StoreHeaderModel implements Serializable {

    // Hotpatch hook; calls whose id it supports are dispatched to it
    private static transient IpChange $ipChange;

    //    收藏
    private EntranceInfo favored;
    //  更多 能力
    private EntranceInfo moreAbility;
    //  红包
    private EntranceInfo redEnvelope;
    //  店铺im
    private EntranceInfo storeIm;
    //  搜索
    private EntranceInfo search;
    //  配送类型
    private EntranceInfo deliveryBusinessInfo;
    /**
     * Starts at 0 and changes only through setStoreDecoType; the getter hands back whatever int
     * was stored, with no range check.
     */
    private int storeDecoType = 0;
    /**
     * Not transient, so Java serialization of this model also writes the DataCenter; that works
     * only when the stored object is null or itself Serializable.
     */
    private DataCenter dataCenter;

    /**
     * When support returns true for this id, the patch's return value is cast to EntranceInfo, so
     * it must be null or an EntranceInfo or the cast throws ClassCastException; otherwise the
     * field comes back, null until setFavored runs.
     */
    public EntranceInfo getFavored() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23326")) {
            return (EntranceInfo) change.ipc$dispatch("23326", new Object[]{this});
        }
        return favored;
    }

    /**
     * Either the dispatch or the assignment runs, never both, so while a patch handles this id the
     * field keeps its old value unless the patch stores it itself.
     */
    public void setFavored(EntranceInfo favored) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23342")) {
            change.ipc$dispatch("23342", new Object[]{this, favored});
        } else {
            this.favored = favored;
        }
    }

    /**
     * Returns null until setMoreAbility stores an entry; with a matching patch the dispatched
     * value is returned in its place.
     */
    public EntranceInfo getMoreAbility() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23328")) {
            return (EntranceInfo) change.ipc$dispatch("23328", new Object[]{this});
        }
        return moreAbility;
    }

    /**
     * The argument array holds this first and the new value second; the direct path stores the
     * reference, null included.
     */
    public void setMoreAbility(EntranceInfo moreAbility) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23344")) {
            change.ipc$dispatch("23344", new Object[]{this, moreAbility});
        } else {
            this.moreAbility = moreAbility;
        }
    }

    /**
     * Same read path as the other slots: dispatched result when the id is supported, else the
     * stored redEnvelope reference.
     */
    public EntranceInfo getRedEnvelope() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23330")) {
            return (EntranceInfo) change.ipc$dispatch("23330", new Object[]{this});
        }
        return redEnvelope;
    }

    public void setRedEnvelope(EntranceInfo redEnvelope) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23345")) {
            change.ipc$dispatch("23345", new Object[]{this, redEnvelope});
        } else {
            this.redEnvelope = redEnvelope;
        }
    }

    /**
     * Declared before its getter, which makes no difference to behaviour; the setter and
     * getStoreIm use different id strings, so a patch can take over one without the other.
     */
    public void setStoreIm(EntranceInfo storeIm) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23352")) {
            change.ipc$dispatch("23352", new Object[]{this, storeIm});
        } else {
            this.storeIm = storeIm;
        }
    }

    /**
     * Returns the storeIm slot or, when the id is supported, the dispatched value cast to
     * EntranceInfo.
     */
    public EntranceInfo getStoreIm() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23336")) {
            return (EntranceInfo) change.ipc$dispatch("23336", new Object[]{this});
        }
        return storeIm;
    }

    /**
     * Null unless setSearch has stored an entry or a patch supplies one.
     */
    public EntranceInfo getSearch() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23333")) {
            return (EntranceInfo) change.ipc$dispatch("23333", new Object[]{this});
        }
        return search;
    }

    public void setSearch(EntranceInfo search) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23347")) {
            change.ipc$dispatch("23347", new Object[]{this, search});
        } else {
            this.search = search;
        }
    }

    /**
     * The same EntranceInfo type also carries businessTypeInfoList, so this slot can reach a list
     * of BusinessTypeInfo through it.
     */
    public EntranceInfo getDeliveryBusinessInfo() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23324")) {
            return (EntranceInfo) change.ipc$dispatch("23324", new Object[]{this});
        }
        return deliveryBusinessInfo;
    }

    /**
     * Stores the reference as given; passing null clears the slot.
     */
    public void setDeliveryBusinessInfo(EntranceInfo deliveryBusinessInfo) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23341")) {
            change.ipc$dispatch("23341", new Object[]{this, deliveryBusinessInfo});
        } else {
            this.deliveryBusinessInfo = deliveryBusinessInfo;
        }
    }

    /**
     * The dispatched result is cast to Integer and unboxed, so a patch that returns null here
     * makes intValue throw NullPointerException.
     */
    public int getStoreDecoType() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23334")) {
            return ((Integer) change.ipc$dispatch("23334", new Object[]{this})).intValue();
        }
        return storeDecoType;
    }

    /**
     * The int is boxed with Integer.valueOf before it goes into the argument array, since
     * ipc$dispatch only takes Object values.
     */
    public void setStoreDecoType(int storeDecoType) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23349")) {
            change.ipc$dispatch("23349", new Object[]{this, Integer.valueOf(storeDecoType)});
        } else {
            this.storeDecoType = storeDecoType;
        }
    }

    /**
     * Returns the shared DataCenter reference, not a copy.
     */
    public DataCenter getDataCenter() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23322")) {
            return (DataCenter) change.ipc$dispatch("23322", new Object[]{this});
        }
        return dataCenter;
    }

    /**
     * Replaces the reference; any earlier DataCenter is no longer held by this model.
     */
    public void setDataCenter(DataCenter dataCenter) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "23339")) {
            change.ipc$dispatch("23339", new Object[]{this, dataCenter});
        } else {
            this.dataCenter = dataCenter;
        }
    }

    /**
     * The same type fills all six StoreHeaderModel slots and the items of expandAbility, so an
     * entry can hold further entries to any depth.
     */
    public static class EntranceInfo implements Serializable {

        /**
         * Shadows the outer class's field, so EntranceInfo accessors consult only this one; being
         * static it is shared by every instance and is never written by serialization.
         */
        private static transient IpChange $ipChange;
        private int activityId;
        private String afterSlideFavoredIconUrl;
        private String beforeSlideFavoredIconUrl;

        /**
         * Each element is a BusinessTypeInfo, which carries its own separate hook.
         */
        private List<BusinessTypeInfo> businessTypeInfoList;
        private boolean customerService;
        private String displayType;
        private int countDown;
        private int couponType;

        private String favoredText;

        private String iconUrl;
        private String iconUrlV2;

        private String imSessionId;
        private String jumpLink;

        private String text;
        private String tipText;

        private int type;

        private int entranceType;

        /**
         * Child entries of this same type; null unless set, and nothing here stops an entry from
         * listing itself.
         */
        private List<EntranceInfo> expandAbility;

        /**
         * Read through isFavored() and written through setFavored(boolean); the outer class's
         * setFavored takes an EntranceInfo instead, so the two methods are unrelated.
         */
        private boolean isFavored;

        /**
         * A fastjson JSONObject, kept as the caller's own instance; edits made through
         * getUserTrack change the stored object.
         */
        private JSONObject userTrack;

        /**
         * The dispatched value passes through a raw List cast, so its element type is not checked
         * here; a wrong element only fails later when it is read as BusinessTypeInfo.
         */
        public List<BusinessTypeInfo> getBusinessTypeInfoList() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23203")) {
                return (List) change.ipc$dispatch("23203", new Object[]{this});
            }
            return businessTypeInfoList;
        }

        /**
         * Unlike the outer class's setters this one leaves by an early return after dispatch; the
         * effect is the same, only one path runs.
         */
        public void setBusinessTypeInfoList(List<BusinessTypeInfo> businessTypeInfoList) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23265")) {
                change.ipc$dispatch("23265", new Object[]{this, businessTypeInfoList});
                return;
            }
            this.businessTypeInfoList = businessTypeInfoList;
        }

        /**
         * The boolean is boxed with Boolean.valueOf for the argument array; the direct path stores
         * the primitive.
         */
        public void setCustomerService(boolean customerService) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23279")) {
                change.ipc$dispatch("23279", new Object[]{this, Boolean.valueOf(customerService)});
                return;
            }
            this.customerService = customerService;
        }

        /**
         * displayType is a free string: no allowed values are checked here, and null is returned
         * unchanged.
         */
        public String getDisplayType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23210")) {
                return (String) change.ipc$dispatch("23210", new Object[]{this});
            }
            return displayType;
        }

        public void setDisplayType(String displayType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23281")) {
                change.ipc$dispatch("23281", new Object[]{this, displayType});
                return;
            }
            this.displayType = displayType;
        }

        /**
         * A patch for this id must return a non-null Boolean, since booleanValue is called on the
         * result; the field itself defaults to false.
         */
        public boolean isCustomerService() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23247")) {
                return ((Boolean) change.ipc$dispatch("23247", new Object[]{this})).booleanValue();
            }
            return customerService;
        }

        /**
         * Defaults to 0 until set, and 0 cannot be told apart from an explicit 0 stored by
         * setCouponType.
         */
        public int getCouponType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23207")) {
                return ((Integer) change.ipc$dispatch("23207", new Object[]{this})).intValue();
            }
            return couponType;
        }

        public void setCouponType(int couponType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23273")) {
                change.ipc$dispatch("23273", new Object[]{this, Integer.valueOf(couponType)});
                return;
            }
            this.couponType = couponType;
        }

        /**
         * Returns the stored int as is; nothing here counts down or changes it over time.
         */
        public int getCountDown() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23206")) {
                return ((Integer) change.ipc$dispatch("23206", new Object[]{this})).intValue();
            }
            return countDown;
        }

        /**
         * Any int is accepted, negative values included.
         */
        public void setCountDown(int countDown) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23268")) {
                change.ipc$dispatch("23268", new Object[]{this, Integer.valueOf(countDown)});
                return;
            }
            this.countDown = countDown;
        }

        public String getTipText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23242")) {
                return (String) change.ipc$dispatch("23242", new Object[]{this});
            }
            return tipText;
        }

        /**
         * Null until setImSessionId stores a value or a patch returns one.
         */
        public String getImSessionId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23230")) {
                return (String) change.ipc$dispatch("23230", new Object[]{this});
            }
            return imSessionId;
        }

        public void setImSessionId(String imSessionId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23304")) {
                change.ipc$dispatch("23304", new Object[]{this, imSessionId});
                return;
            }
            this.imSessionId = imSessionId;
        }

        /**
         * Stores the string reference directly; an empty string and null stay distinct.
         */
        public void setTipText(String tipText) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23309")) {
                change.ipc$dispatch("23309", new Object[]{this, tipText});
                return;
            }
            this.tipText = tipText;
        }

        public void setUserTrack(JSONObject userTrack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23314")) {
                change.ipc$dispatch("23314", new Object[]{this, userTrack});
                return;
            }
            this.userTrack = userTrack;
        }

        public JSONObject getUserTrack() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23245")) {
                return (JSONObject) change.ipc$dispatch("23245", new Object[]{this});
            }
            return userTrack;
        }

        /**
         * iconUrl and iconUrlV2 are separate fields with separate ids, so neither falls back to
         * the other when it is null.
         */
        public String getIconUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23222")) {
                return (String) change.ipc$dispatch("23222", new Object[]{this});
            }
            return iconUrl;
        }

        public void setIconUrl(String iconUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23298")) {
                change.ipc$dispatch("23298", new Object[]{this, iconUrl});
                return;
            }
            this.iconUrl = iconUrl;
        }

        public String getIconUrlV2() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23225")) {
                return (String) change.ipc$dispatch("23225", new Object[]{this});
            }
            return iconUrlV2;
        }

        /**
         * Writing iconUrlV2 leaves iconUrl untouched.
         */
        public void setIconUrlV2(String iconUrlV2) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23302")) {
                change.ipc$dispatch("23302", new Object[]{this, iconUrlV2});
                return;
            }
            this.iconUrlV2 = iconUrlV2;
        }

        /**
         * The link is returned exactly as stored, with no parsing or validation.
         */
        public String getJumpLink() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23232")) {
                return (String) change.ipc$dispatch("23232", new Object[]{this});
            }
            return jumpLink;
        }

        public void setJumpLink(String jumpLink) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23306")) {
                change.ipc$dispatch("23306", new Object[]{this, jumpLink});
                return;
            }
            this.jumpLink = jumpLink;
        }

        public String getText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23239")) {
                return (String) change.ipc$dispatch("23239", new Object[]{this});
            }
            return text;
        }

        public void setText(String text) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23308")) {
                change.ipc$dispatch("23308", new Object[]{this, text});
                return;
            }
            this.text = text;
        }

        /**
         * type and entranceType are two independent ints; setting one never changes the other.
         */
        public int getType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23243")) {
                return ((Integer) change.ipc$dispatch("23243", new Object[]{this})).intValue();
            }
            return type;
        }

        public void setType(int type) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23311")) {
                change.ipc$dispatch("23311", new Object[]{this, Integer.valueOf(type)});
                return;
            }
            this.type = type;
        }

        /**
         * Paired with beforeSlideFavoredIconUrl; each getter returns only its own field.
         */
        public String getAfterSlideFavoredIconUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23200")) {
                return (String) change.ipc$dispatch("23200", new Object[]{this});
            }
            return afterSlideFavoredIconUrl;
        }

        public void setAfterSlideFavoredIconUrl(String afterSlideFavoredIconUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23256")) {
                change.ipc$dispatch("23256", new Object[]{this, afterSlideFavoredIconUrl});
                return;
            }
            this.afterSlideFavoredIconUrl = afterSlideFavoredIconUrl;
        }

        public String getBeforeSlideFavoredIconUrl() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23201")) {
                return (String) change.ipc$dispatch("23201", new Object[]{this});
            }
            return beforeSlideFavoredIconUrl;
        }

        public void setBeforeSlideFavoredIconUrl(String beforeSlideFavoredIconUrl) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23261")) {
                change.ipc$dispatch("23261", new Object[]{this, beforeSlideFavoredIconUrl});
                return;
            }
            this.beforeSlideFavoredIconUrl = beforeSlideFavoredIconUrl;
        }

        /**
         * Unboxes the dispatched Integer, so as with the other int getters the patch must not
         * return null.
         */
        public int getActivityId() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23196")) {
                return ((Integer) change.ipc$dispatch("23196", new Object[]{this})).intValue();
            }
            return activityId;
        }

        public void setActivityId(int activityId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23252")) {
                change.ipc$dispatch("23252", new Object[]{this, Integer.valueOf(activityId)});
                return;
            }
            this.activityId = activityId;
        }

        /**
         * Raw List cast on the dispatched value, like getBusinessTypeInfoList; the stored list is
         * returned itself, so adding to it alters this entry.
         */
        public List<EntranceInfo> getExpandAbility() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23215")) {
                return (List) change.ipc$dispatch("23215", new Object[]{this});
            }
            return expandAbility;
        }

        public void setExpandAbility(List<EntranceInfo> expandAbility) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23289")) {
                change.ipc$dispatch("23289", new Object[]{this, expandAbility});
                return;
            }
            this.expandAbility = expandAbility;
        }

        /**
         * Follows the is-prefix form for a boolean getter; default false.
         */
        public boolean isFavored() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23249")) {
                return ((Boolean) change.ipc$dispatch("23249", new Object[]{this})).booleanValue();
            }
            return isFavored;
        }

        /**
         * Stores into the isFavored field; the name matches the outer class's setter but the
         * parameter type differs, so calls resolve by argument type.
         */
        public void setFavored(boolean isFavored) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23291")) {
                change.ipc$dispatch("23291", new Object[]{this, Boolean.valueOf(isFavored)});
                return;
            }
            this.isFavored = isFavored;
        }

        public int getEntranceType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23213")) {
                return ((Integer) change.ipc$dispatch("23213", new Object[]{this})).intValue();
            }
            return entranceType;
        }

        public void setEntranceType(int entranceType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23284")) {
                change.ipc$dispatch("23284", new Object[]{this, Integer.valueOf(entranceType)});
                return;
            }
            this.entranceType = entranceType;
        }

        /**
         * favoredText sits beside isFavored but neither is derived from the other.
         */
        public String getFavoredText() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23216")) {
                return (String) change.ipc$dispatch("23216", new Object[]{this});
            }
            return favoredText;
        }

        public void setFavoredText(String favoredText) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23295")) {
                change.ipc$dispatch("23295", new Object[]{this, favoredText});
                return;
            }
            this.favoredText = favoredText;
        }
    }

    /**
     * Describes one business type inside an EntranceInfo list; its accessors use the same
     * support-then-dispatch pattern with their own hook.
     */
    public static class BusinessTypeInfo implements Serializable {

        /**
         * Static and shadowing the outer hook, so only BusinessTypeInfo accessors read it; it is
         * not part of serialized state.
         */
        private static transient IpChange $ipChange;
        private int businessType;
        private String businessTypeName;
        private JSONObject deliveryTips;
        private JSONObject userTrack;

        /**
         * Returns the stored JSONObject itself, so reading keys off it sees any later edits made
         * by other holders.
         */
        public JSONObject getDeliveryTips() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23361")) {
                return (JSONObject) change.ipc$dispatch("23361", new Object[]{this});
            }
            return deliveryTips;
        }

        public void setDeliveryTips(JSONObject deliveryTips) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23367")) {
                change.ipc$dispatch("23367", new Object[]{this, deliveryTips});
                return;
            }
            this.deliveryTips = deliveryTips;
        }

        /**
         * The dispatched result is unboxed with intValue, so a supported id needs a non-null
         * Integer from the patch.
         */
        public int getBusinessType() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23357")) {
                return ((Integer) change.ipc$dispatch("23357", new Object[]{this})).intValue();
            }
            return businessType;
        }

        public void setBusinessType(int businessType) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23364")) {
                change.ipc$dispatch("23364", new Object[]{this, Integer.valueOf(businessType)});
                return;
            }
            this.businessType = businessType;
        }

        /**
         * Null until setBusinessTypeName runs; the name is not derived from businessType.
         */
        public String getBusinessTypeName() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23359")) {
                return (String) change.ipc$dispatch("23359", new Object[]{this});
            }
            return businessTypeName;
        }

        public void setBusinessTypeName(String businessTypeName) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23366")) {
                change.ipc$dispatch("23366", new Object[]{this, businessTypeName});
                return;
            }
            this.businessTypeName = businessTypeName;
        }

        /**
         * Separate from EntranceInfo's userTrack: each object keeps its own JSONObject reference.
         */
        public JSONObject getUserTrack() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23363")) {
                return (JSONObject) change.ipc$dispatch("23363", new Object[]{this});
            }
            return userTrack;
        }

        /**
         * Stores the reference as given; null clears the tracking data for this business type.
         */
        public void setUserTrack(JSONObject userTrack) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "23368")) {
                change.ipc$dispatch("23368", new Object[]{this, userTrack});
                return;
            }
            this.userTrack = userTrack;
        }
    }
}
