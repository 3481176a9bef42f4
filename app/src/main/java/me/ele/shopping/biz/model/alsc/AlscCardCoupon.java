/*
 * Carries a shop-shelf style response as plain mutable objects. The outer class keeps status
 * fields and one ShopShelfResult. That result holds lists of ItemVO, CdpVO, TabInfo and VoucherVO
 * values, along with counters, flags and string maps, and each ItemVO can point to GuidePriceVO,
 * GroupActivityPriceVO and MerchantMemberPriceVO objects. Every accessor follows one pattern: it
 * reads its own class's static $ipChange once and uses the field directly when that reference is
 * null; otherwise it passes the call to ipc$dispatch with a fixed string key and an Object array
 * holding this plus any argument. Nothing here validates, copies or computes values, so every
 * object holds exactly what its setters were given.
 */
package me.ele.shopping.biz.model.alsc;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.List;
import java.util.Map;

/**
 * Top-level envelope in which three status fields sit beside the single result reference. Nothing
 * links them, so a caller can see businessSuccess true with a null result, or a result with
 * businessSuccess false, unless it checks both. No constructor is declared, so the implicit one
 * leaves every field at null or false.
 */
public class AlscCardCoupon {
    /**
     * One value is shared by all AlscCardCoupon instances but not by the nested classes, which
     * each declare their own field of this name. Being volatile, a value stored by one thread is
     * seen by accessors running on other threads; being static, it is never part of an instance's
     * serialized state.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Free text stored and returned unchanged; no method here reads it or builds it from the other
     * fields.
     */
    private String businessDesc;
    /**
     * A primitive boolean, so an object whose setter was never called reports false rather than an
     * unknown state.
     */
    private boolean businessSuccess;
    /**
     * The only link from the envelope to the payload; it stays null until setResult is called.
     */
    private ShopShelfResult result;
    /**
     * Kept as a String, so callers comparing codes must use equals, and no fixed set of values is
     * enforced here.
     */
    private String resultCode;
    private String systemDesc;

    static {
        // Runs once, when the JVM initializes AlscCardCoupon, before any accessor can run.
        // Initializing the outer class does not initialize the nested classes; each one runs its
        // own static block the first time it is used.
        ReportUtil.addClassCallTime(-475687548);
    }

    /**
     * Four strings with no behavior beyond their accessors; ShopShelfResult keeps lists of these
     * objects under its banner field.
     */
    public static class CdpVO {
        /**
         * A separate dispatch reference for this class alone, so setting AlscCardCoupon.$ipChange
         * has no effect on CdpVO accessors, and the reverse also holds.
         */
        public static transient volatile IpChange $ipChange;
        private String content;
        private String image;
        private String jumpUrl;
        private String spaceObjectId;

        static {
            ReportUtil.addClassCallTime(1550197736);
        }

        /**
         * Returns the stored content when $ipChange is null. Otherwise it returns whatever
         * ipc$dispatch produces, cast to String, so a non-String result would raise
         * ClassCastException at this point.
         */
        public String getContent() {
            // Copying the volatile field into a local means the null test and the dispatch call
            // see the same object, even if another thread replaces $ipChange between them.
            IpChange ipChange = $ipChange;
            // The array holds only this, since a getter takes no arguments; the key string is the
            // only thing that tells this call apart from the other accessors sent to the same
            // object.
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.content : (String) ipChange.ipc$dispatch("f1ec9696", new Object[]{this});
        }

        /**
         * Stores the reference as passed, null included. When $ipChange is set, the field is left
         * untouched and the dispatcher receives the value instead.
         */
        public void setContent(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.content = content;
            } else {
                // The array order is fixed: the receiver comes first and the new value second, so
                // the value being set is always at index 1.
                ipChange.ipc$dispatch("52a9c508", new Object[]{this, content});
            }
        }

        /**
         * Returned exactly as stored, with no check that it is non-empty or well formed.
         */
        public String getImage() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.image : (String) ipChange.ipc$dispatch("8a7b8874", new Object[]{this});
        }

        /**
         * Accepts null or an empty string alike; a later getImage returns that same value.
         */
        public void setImage(String image) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.image = image;
            } else {
                ipChange.ipc$dispatch("71ce1bea", new Object[]{this, image});
            }
        }

        /**
         * No parsing or encoding happens here, so an empty or malformed value reaches whichever
         * caller opens it.
         */
        public String getJumpUrl() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.jumpUrl : (String) ipChange.ipc$dispatch("16f49ae", new Object[]{this});
        }

        /**
         * The reference is stored directly; when $ipChange is set, the field keeps its previous
         * value.
         */
        public void setJumpUrl(String jumpUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.jumpUrl = jumpUrl;
            } else {
                ipChange.ipc$dispatch("337d74f0", new Object[]{this, jumpUrl});
            }
        }

        /**
         * Kept as a String, so identifiers with leading zeros or letters survive unchanged.
         */
        public String getSpaceObjectId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.spaceObjectId : (String) ipChange.ipc$dispatch("54d4c90f", new Object[]{this});
        }

        /**
         * Follows the same store-or-dispatch rule as the other CdpVO setters, with its own key.
         */
        public void setSpaceObjectId(String spaceObjectId) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.spaceObjectId = spaceObjectId;
            } else {
                ipChange.ipc$dispatch("7a643aaf", new Object[]{this, spaceObjectId});
            }
        }
    }

    /**
     * Three display strings: one price and two prefixes. The price is text rather than a number,
     * so any arithmetic or comparison needs parsing by the caller, and the text keeps whatever
     * formatting it arrived with.
     */
    public static class GroupActivityPriceVO {
        /**
         * This class's own dispatch reference, independent of the ones in ItemVO and the other
         * classes.
         */
        public static transient volatile IpChange $ipChange;
        private String buyAlonePricePrefix;
        private String groupActivityPrefix;
        private String groupActivityPrice;

        static {
            ReportUtil.addClassCallTime(-1423374732);
        }

        /**
         * A stored value such as "12.50" comes back as exactly that text; no rounding, trimming or
         * currency formatting is applied.
         */
        public String getGroupActivityPrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.groupActivityPrice : (String) ipChange.ipc$dispatch("e38bc668", new Object[]{this});
        }

        /**
         * Overwrites any earlier price; null is allowed and is returned as null by the getter.
         */
        public void setGroupActivityPrice(String groupActivityPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.groupActivityPrice = groupActivityPrice;
            } else {
                ipChange.ipc$dispatch("f1bec20e", new Object[]{this, groupActivityPrice});
            }
        }

        /**
         * The prefix is kept separate from the price, so callers join the two themselves when
         * displaying them.
         */
        public String getGroupActivityPrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.groupActivityPrefix : (String) ipChange.ipc$dispatch("2dd6dd8f", new Object[]{this});
        }

        public void setGroupActivityPrefix(String groupActivityPrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.groupActivityPrefix = groupActivityPrefix;
            } else {
                ipChange.ipc$dispatch("54da4f2f", new Object[]{this, groupActivityPrefix});
            }
        }

        /**
         * Independent of groupActivityPrice; setting one never changes the other.
         */
        public String getBuyAlonePricePrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.buyAlonePricePrefix : (String) ipChange.ipc$dispatch("601a15a9", new Object[]{this});
        }

        /**
         * With $ipChange set, the call is passed on under its own key and the field is not
         * written.
         */
        public void setBuyAlonePricePrefix(String buyAlonePricePrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.buyAlonePricePrefix = buyAlonePricePrefix;
            } else {
                ipChange.ipc$dispatch("6afe1a55", new Object[]{this, buyAlonePricePrefix});
            }
        }
    }

    /**
     * Same shape as GroupActivityPriceVO: a price string, its prefix and an activityPeriod string,
     * all stored and returned without conversion.
     */
    public static class GuidePriceVO {
        public static transient volatile IpChange $ipChange;
        private String activityPeriod;
        private String guidePrice;
        private String guidePricePrefix;

        static {
            // Runs on the first use of GuidePriceVO, which may be later than the outer class's
            // initializer or may never happen.
            ReportUtil.addClassCallTime(-1618307482);
        }

        /**
         * A plain string read; null when the setter was never called.
         */
        public String getGuidePricePrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.guidePricePrefix : (String) ipChange.ipc$dispatch("5fc22a04", new Object[]{this});
        }

        public void setGuidePricePrefix(String guidePricePrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.guidePricePrefix = guidePricePrefix;
            } else {
                ipChange.ipc$dispatch("d4c5a4f2", new Object[]{this, guidePricePrefix});
            }
        }

        /**
         * Because the price is text, "9.9" and "9.90" are kept as different values; nothing here
         * normalizes them.
         */
        public String getGuidePrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.guidePrice : (String) ipChange.ipc$dispatch("f8ef2736", new Object[]{this});
        }

        /**
         * Stores the reference; the dispatcher, when present, receives the value in place of a
         * field write.
         */
        public void setGuidePrice(String guidePrice) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.guidePrice = guidePrice;
            } else {
                ipChange.ipc$dispatch("9bdf4700", new Object[]{this, guidePrice});
            }
        }

        /**
         * A String rather than a date or range type, so no start or end is parsed and no order
         * between them is checked.
         */
        public String getActivityPeriod() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.activityPeriod : (String) ipChange.ipc$dispatch("fa571813", new Object[]{this});
        }

        /**
         * Whatever text is passed is kept as is, including an empty string.
         */
        public void setActivityPeriod(String activityPeriod) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.activityPeriod = activityPeriod;
            } else {
                ipChange.ipc$dispatch("61580bc3", new Object[]{this, activityPeriod});
            }
        }
    }

    /**
     * The largest class here, with one object per element of ShopShelfResult.itemList. It mixes
     * display text, identifiers, four kinds of primitive field and three nested price objects,
     * which stay null until their setters are called.
     */
    public static class ItemVO {
        public static transient volatile IpChange $ipChange;
        private String cartChannel;
        /**
         * An int that starts at 0. It is unrelated to inventory, which is a separate long.
         */
        private int count;
        private String countUnit;
        private String cover;
        private String currencySymbol;
        /**
         * A double, so fractional values are kept, but only to binary floating-point precision;
         * for example, 0.1 is stored as the nearest double, not exactly one tenth.
         */
        private double discout;
        private GroupActivityPriceVO groupActivityPriceVO;
        private GuidePriceVO guidePriceVO;
        private String headIcon;
        /**
         * A long, so values above Integer.MAX_VALUE (2147483647) fit here, unlike the int count.
         */
        private long inventory;
        private String itemContent;
        private String itemDetailButtonText;
        private String itemDetailUrl;
        private String itemId;
        private String itemName;
        private String itemType;
        /**
         * merchantMember and merchantMemberPriceVO are independent: the flag can be true while the
         * price object is null, or false while it is set.
         */
        private boolean merchantMember;
        private MerchantMemberPriceVO merchantMemberPriceVO;
        private String originalPrice;
        private String priceUnit;
        /**
         * Lists are stored by reference. If a caller later mutates the list it passed in,
         * getPromotionIcon shows that change.
         */
        private List<String> promotionIcon;
        private String salesInfo;
        private String salesPrice;
        private String salesPricePrefix;
        private boolean showCart;
        private String skuId;
        private List<String> specialActivityTag;
        private String storeId;
        private String superMemberInfo;
        /**
         * Defaults to false for any item whose setter was never called.
         */
        private boolean top;
        private String videoUrl;

        static {
            ReportUtil.addClassCallTime(997735500);
        }

        /**
         * The same key string appears in VoucherVO.getItemId, but each class sends it to its own
         * $ipChange, so the two calls reach different dispatchers unless both fields point to one
         * object.
         */
        public String getItemId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemId : (String) ipChange.ipc$dispatch("beb1faf5", new Object[]{this});
        }

        /**
         * Stores the identifier unchanged; no format or uniqueness check is made across items.
         */
        public void setItemId(String itemId) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemId = itemId;
            } else {
                ipChange.ipc$dispatch("b7375121", new Object[]{this, itemId});
            }
        }

        /**
         * Independent of itemId; an item can have either, both or neither set.
         */
        public String getSkuId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.skuId : (String) ipChange.ipc$dispatch("c61a6d7", new Object[]{this});
        }

        public void setSkuId(String skuId) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.skuId = skuId;
            } else {
                ipChange.ipc$dispatch("2cabc9e7", new Object[]{this, skuId});
            }
        }

        /**
         * Returned as stored, so every item in a list can carry a different storeId; nothing here
         * requires them to match.
         */
        public String getStoreId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.storeId : (String) ipChange.ipc$dispatch("f5844913", new Object[]{this});
        }

        public void setStoreId(String storeId) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.storeId = storeId;
            } else {
                ipChange.ipc$dispatch("c208622b", new Object[]{this, storeId});
            }
        }

        public String getHeadIcon() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.headIcon : (String) ipChange.ipc$dispatch("41ad7e6a", new Object[]{this});
        }

        public void setHeadIcon(String headIcon) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.headIcon = headIcon;
            } else {
                ipChange.ipc$dispatch("7edfa94c", new Object[]{this, headIcon});
            }
        }

        /**
         * Returns the text last given to setCover, or null if it was never set.
         */
        public String getCover() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.cover : (String) ipChange.ipc$dispatch("744c2f98", new Object[]{this});
        }

        public void setCover(String cover) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.cover = cover;
            } else {
                ipChange.ipc$dispatch("c2125946", new Object[]{this, cover});
            }
        }

        public String getItemName() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemName : (String) ipChange.ipc$dispatch("cafca1c5", new Object[]{this});
        }

        public void setItemName(String itemName) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemName = itemName;
            } else {
                ipChange.ipc$dispatch("1f74f151", new Object[]{this, itemName});
            }
        }

        /**
         * When $ipChange is set, the result is cast to the raw List type, so element types are not
         * checked here; a wrong element type would surface only when an element is read as a
         * String.
         */
        public List<String> getPromotionIcon() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.promotionIcon : (List) ipChange.ipc$dispatch("ce18751a", new Object[]{this});
        }

        /**
         * The passed list is kept, not copied, so the caller and this item share one list object.
         */
        public void setPromotionIcon(List<String> promotionIcon) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.promotionIcon = promotionIcon;
            } else {
                ipChange.ipc$dispatch("42a6e8f2", new Object[]{this, promotionIcon});
            }
        }

        public String getItemContent() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemContent : (String) ipChange.ipc$dispatch("3ad07049", new Object[]{this});
        }

        public void setItemContent(String itemContent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemContent = itemContent;
            } else {
                ipChange.ipc$dispatch("36f4c7b5", new Object[]{this, itemContent});
            }
        }

        /**
         * Display text kept exactly as supplied; no count is parsed from it.
         */
        public String getSalesInfo() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.salesInfo : (String) ipChange.ipc$dispatch("54d86055", new Object[]{this});
        }

        public void setSalesInfo(String salesInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.salesInfo = salesInfo;
            } else {
                ipChange.ipc$dispatch("c8716629", new Object[]{this, salesInfo});
            }
        }

        public String getItemDetailUrl() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemDetailUrl : (String) ipChange.ipc$dispatch("7b4a6844", new Object[]{this});
        }

        public void setItemDetailUrl(String itemDetailUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemDetailUrl = itemDetailUrl;
            } else {
                ipChange.ipc$dispatch("22a2821a", new Object[]{this, itemDetailUrl});
            }
        }

        public String getItemDetailButtonText() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemDetailButtonText : (String) ipChange.ipc$dispatch("e42ea040", new Object[]{this});
        }

        public void setItemDetailButtonText(String itemDetailButtonText) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemDetailButtonText = itemDetailButtonText;
            } else {
                ipChange.ipc$dispatch("85ef1036", new Object[]{this, itemDetailButtonText});
            }
        }

        /**
         * originalPrice and salesPrice are both Strings, and no relation between them is enforced.
         * For example, a salesPrice of "20" beside an originalPrice of "15" is kept as is.
         */
        public String getOriginalPrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.originalPrice : (String) ipChange.ipc$dispatch("49d99df7", new Object[]{this});
        }

        public void setOriginalPrice(String originalPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.originalPrice = originalPrice;
            } else {
                ipChange.ipc$dispatch("25fa02c7", new Object[]{this, originalPrice});
            }
        }

        /**
         * Returned as text; callers that compare prices must parse it first, and a value that
         * fails to parse is stored here all the same.
         */
        public String getSalesPrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.salesPrice : (String) ipChange.ipc$dispatch("758ac146", new Object[]{this});
        }

        public void setSalesPrice(String salesPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.salesPrice = salesPrice;
            } else {
                ipChange.ipc$dispatch("b2b6eef0", new Object[]{this, salesPrice});
            }
        }

        /**
         * A prefix stored apart from salesPrice, so showing them together is left to the caller.
         */
        public String getSalesPricePrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.salesPricePrefix : (String) ipChange.ipc$dispatch("8a25f814", new Object[]{this});
        }

        public void setSalesPricePrefix(String salesPricePrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.salesPricePrefix = salesPricePrefix;
            } else {
                ipChange.ipc$dispatch("f6db98e2", new Object[]{this, salesPricePrefix});
            }
        }

        /**
         * Stored and returned unchanged, with no list of allowed units.
         */
        public String getPriceUnit() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.priceUnit : (String) ipChange.ipc$dispatch("639dd3a2", new Object[]{this});
        }

        public void setPriceUnit(String priceUnit) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.priceUnit = priceUnit;
            } else {
                ipChange.ipc$dispatch("925a5c7c", new Object[]{this, priceUnit});
            }
        }

        /**
         * Kept apart from every price field; no price string has this symbol added here.
         */
        public String getCurrencySymbol() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.currencySymbol : (String) ipChange.ipc$dispatch("5002265a", new Object[]{this});
        }

        public void setCurrencySymbol(String currencySymbol) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.currencySymbol = currencySymbol;
            } else {
                ipChange.ipc$dispatch("c10ec65c", new Object[]{this, currencySymbol});
            }
        }

        /**
         * When $ipChange is set, it must return a non-null Boolean. The result is cast to Boolean
         * and unboxed, so null would throw NullPointerException and any other type would throw
         * ClassCastException.
         */
        public boolean isShowCart() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.showCart : ((Boolean) ipChange.ipc$dispatch("a0285412", new Object[]{this})).booleanValue();
        }

        /**
         * The primitive is boxed into a Boolean because the dispatch array holds only Objects.
         */
        public void setShowCart(boolean showCart) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.showCart = showCart;
            } else {
                // With $ipChange set, the boxed flag travels at index 1 and the field keeps its
                // old value.
                ipChange.ipc$dispatch("33d9ac4e", new Object[]{this, new Boolean(showCart)});
            }
        }

        /**
         * Same unboxing rule as isShowCart; only the key differs.
         */
        public boolean isMerchantMember() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.merchantMember : ((Boolean) ipChange.ipc$dispatch("9923d0d7", new Object[]{this})).booleanValue();
        }

        public void setMerchantMember(boolean merchantMember) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.merchantMember = merchantMember;
            } else {
                ipChange.ipc$dispatch("aea7d229", new Object[]{this, new Boolean(merchantMember)});
            }
        }

        /**
         * Returns the nested object itself, not a copy, so changes made through its setters are
         * visible through this item afterward.
         */
        public MerchantMemberPriceVO getMerchantMemberPriceVO() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.merchantMemberPriceVO : (MerchantMemberPriceVO) ipChange.ipc$dispatch("9fd699c2", new Object[]{this});
        }

        /**
         * Replaces the reference; passing null detaches the price object and later reads return
         * null.
         */
        public void setMerchantMemberPriceVO(MerchantMemberPriceVO merchantMemberPriceVO) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.merchantMemberPriceVO = merchantMemberPriceVO;
            } else {
                ipChange.ipc$dispatch("2356a59c", new Object[]{this, merchantMemberPriceVO});
            }
        }

        /**
         * The dispatched result is read through Number.intValue, so any Number subtype is
         * accepted. For example, a Long of 4294967301 would narrow to 5, since the high 32 bits
         * are dropped.
         */
        public int getCount() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.count : ((Number) ipChange.ipc$dispatch("4fed2753", new Object[]{this})).intValue();
        }

        /**
         * Any int is accepted, including negative values and zero; no range is checked.
         */
        public void setCount(int count) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.count = count;
            } else {
                // Boxed into an Integer so the int fits in the Object array passed to the
                // dispatcher.
                ipChange.ipc$dispatch("dbdc85af", new Object[]{this, new Integer(count)});
            }
        }

        public String getCountUnit() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.countUnit : (String) ipChange.ipc$dispatch("baed5e9c", new Object[]{this});
        }

        public void setCountUnit(String countUnit) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.countUnit = countUnit;
            } else {
                ipChange.ipc$dispatch("24fc30c2", new Object[]{this, countUnit});
            }
        }

        /**
         * Uses longValue, so an Integer returned by the dispatcher widens without loss; for
         * example, Integer 300 becomes 300L.
         */
        public long getInventory() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.inventory : ((Number) ipChange.ipc$dispatch("62614c21", new Object[]{this})).longValue();
        }

        public void setInventory(long inventory) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.inventory = inventory;
            } else {
                // The long is boxed into a Long before dispatch, for the same Object-array reason
                // as the int and boolean setters.
                ipChange.ipc$dispatch("b1bf1843", new Object[]{this, new Long(inventory)});
            }
        }

        /**
         * Null unless setGuidePriceVO was called; callers reading its fields need a null check
         * first.
         */
        public GuidePriceVO getGuidePriceVO() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.guidePriceVO : (GuidePriceVO) ipChange.ipc$dispatch("316b52dc", new Object[]{this});
        }

        public void setGuidePriceVO(GuidePriceVO guidePriceVO) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.guidePriceVO = guidePriceVO;
            } else {
                ipChange.ipc$dispatch("54dd8eb8", new Object[]{this, guidePriceVO});
            }
        }

        /**
         * Like the other nested-object getters, it hands back the shared instance, not a copy.
         */
        public GroupActivityPriceVO getGroupActivityPriceVO() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.groupActivityPriceVO : (GroupActivityPriceVO) ipChange.ipc$dispatch("b77c0", new Object[]{this});
        }

        public void setGroupActivityPriceVO(GroupActivityPriceVO groupActivityPriceVO) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.groupActivityPriceVO = groupActivityPriceVO;
            } else {
                ipChange.ipc$dispatch("9d4ab5f8", new Object[]{this, groupActivityPriceVO});
            }
        }

        /**
         * Plain text, returned unchanged.
         */
        public String getSuperMemberInfo() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.superMemberInfo : (String) ipChange.ipc$dispatch("4280a30c", new Object[]{this});
        }

        public void setSuperMemberInfo(String superMemberInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.superMemberInfo = superMemberInfo;
            } else {
                ipChange.ipc$dispatch("c7bb9352", new Object[]{this, superMemberInfo});
            }
        }

        /**
         * Null when no video value was set; the getter gives no empty-string default.
         */
        public String getVideoUrl() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.videoUrl : (String) ipChange.ipc$dispatch("9dbb94cf", new Object[]{this});
        }

        public void setVideoUrl(String videoUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.videoUrl = videoUrl;
            } else {
                ipChange.ipc$dispatch("a4945f87", new Object[]{this, videoUrl});
            }
        }

        /**
         * Stored as given; no fixed set of channel values is enforced here.
         */
        public String getCartChannel() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.cartChannel : (String) ipChange.ipc$dispatch("f01b5c8c", new Object[]{this});
        }

        public void setCartChannel(String cartChannel) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.cartChannel = cartChannel;
            } else {
                ipChange.ipc$dispatch("2b0763d2", new Object[]{this, cartChannel});
            }
        }

        /**
         * Unboxed from a Boolean on the dispatch path, so the dispatcher must not return null.
         */
        public boolean isTop() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.top : ((Boolean) ipChange.ipc$dispatch("996ddad6", new Object[]{this})).booleanValue();
        }

        public void setTop(boolean top) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.top = top;
            } else {
                ipChange.ipc$dispatch("3a29297a", new Object[]{this, new Boolean(top)});
            }
        }

        /**
         * doubleValue accepts any Number from the dispatcher; an Integer 8 comes back as 8.0.
         */
        public double getDiscout() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.discout : ((Number) ipChange.ipc$dispatch("ba109458", new Object[]{this})).doubleValue();
        }

        /**
         * Any double is kept, including NaN, negative values and values above 1; nothing limits
         * the range.
         */
        public void setDiscout(double discout) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.discout = discout;
            } else {
                // Boxed into a Double so the primitive fits in the Object array.
                ipChange.ipc$dispatch("be4b5420", new Object[]{this, new Double(discout)});
            }
        }

        /**
         * Shares the raw-List cast of getPromotionIcon on the dispatch path, so element types are
         * unchecked at this point.
         */
        public List<String> getSpecialActivityTag() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.specialActivityTag : (List) ipChange.ipc$dispatch("c4a18058", new Object[]{this});
        }

        public void setSpecialActivityTag(List<String> specialActivityTag) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.specialActivityTag = specialActivityTag;
            } else {
                ipChange.ipc$dispatch("41caa50c", new Object[]{this, specialActivityTag});
            }
        }

        /**
         * Shares its key string with VoucherVO.getItemType; the two still go to separate $ipChange
         * references.
         */
        public String getItemType() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemType : (String) ipChange.ipc$dispatch("62d8a076", new Object[]{this});
        }

        public void setItemType(String itemType) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemType = itemType;
            } else {
                ipChange.ipc$dispatch("8318c8c0", new Object[]{this, itemType});
            }
        }
    }

    /**
     * Four fields: three display strings and the boolean merchantMemberUrl, which is read through
     * isMerchantMemberUrl rather than a get-prefixed accessor.
     */
    public static class MerchantMemberPriceVO {
        public static transient volatile IpChange $ipChange;
        private String merchantMemberPrice;
        private String merchantMemberPricePrefix;
        /**
         * A primitive boolean, so it starts false and can never be null.
         */
        private boolean merchantMemberUrl;
        private String unMerchantMemberPricePrefix;

        static {
            ReportUtil.addClassCallTime(794840480);
        }

        /**
         * Returned as text, so any numeric use needs parsing by the caller.
         */
        public String getMerchantMemberPrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.merchantMemberPrice : (String) ipChange.ipc$dispatch("f071a2e8", new Object[]{this});
        }

        public void setMerchantMemberPrice(String merchantMemberPrice) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.merchantMemberPrice = merchantMemberPrice;
            } else {
                ipChange.ipc$dispatch("e59834f6", new Object[]{this, merchantMemberPrice});
            }
        }

        /**
         * merchantMemberPricePrefix and unMerchantMemberPricePrefix are separate fields; this
         * class does not choose between them.
         */
        public String getMerchantMemberPricePrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.merchantMemberPricePrefix : (String) ipChange.ipc$dispatch("94519836", new Object[]{this});
        }

        public void setMerchantMemberPricePrefix(String merchantMemberPricePrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.merchantMemberPricePrefix = merchantMemberPricePrefix;
            } else {
                ipChange.ipc$dispatch("ee95c268", new Object[]{this, merchantMemberPricePrefix});
            }
        }

        /**
         * Unboxed from a Boolean when dispatched, so a null result would throw
         * NullPointerException.
         */
        public boolean isMerchantMemberUrl() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.merchantMemberUrl : ((Boolean) ipChange.ipc$dispatch("9fe2528e", new Object[]{this})).booleanValue();
        }

        public void setMerchantMemberUrl(boolean merchantMemberUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.merchantMemberUrl = merchantMemberUrl;
            } else {
                // Boxed into a Boolean for the Object array, as in every boolean setter in this
                // file.
                ipChange.ipc$dispatch("1846a6c2", new Object[]{this, new Boolean(merchantMemberUrl)});
            }
        }

        /**
         * Read independently of merchantMemberPrice; setting one never changes the other.
         */
        public String getUnMerchantMemberPricePrefix() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.unMerchantMemberPricePrefix : (String) ipChange.ipc$dispatch("b5aee9af", new Object[]{this});
        }

        public void setUnMerchantMemberPricePrefix(String unMerchantMemberPricePrefix) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.unMerchantMemberPricePrefix = unMerchantMemberPricePrefix;
            } else {
                ipChange.ipc$dispatch("cb16130f", new Object[]{this, unMerchantMemberPricePrefix});
            }
        }
    }

    /**
     * The payload. It keeps lists of items, banners, tabs and vouchers, paging-style counters, two
     * string maps and a few strings, all held by reference and all null or zero until set.
     */
    public static class ShopShelfResult {
        public static transient volatile IpChange $ipChange;
        /**
         * Backs two accessor pairs, getBanne/setBanne and getBanner/setBanner. Without $ipChange,
         * both pairs read and write this one field, so a value set through either pair is returned
         * by both.
         */
        private List<CdpVO> banner;
        private String cartUrl;
        /**
         * Stored by reference, so the caller and this object share one map; a missing key is only
         * visible through whatever lookup the caller makes.
         */
        private Map<String, String> extInfo;
        /**
         * Stored independently of the counters: no method here relates hasMore, nextStart, length
         * and totalItemSize, so any consistency among them is up to the code that sets them.
         */
        private boolean hasMore;
        private List<ItemVO> itemList;
        private String itemRowType;
        /**
         * An int that starts at 0; nothing ties it to the size of itemList.
         */
        private int length;
        private String minimumDiscount;
        /**
         * An int that starts at 0 and is stored as given, negative values included.
         */
        private int nextStart;
        private List<TabInfo> tabInfo;
        /**
         * Kept separate from itemList, so the two can differ; a list of 10 items may sit beside a
         * totalItemSize of 0 or of 100.
         */
        private int totalItemSize;
        private List<VoucherVO> voucherList;
        private String voucherNote;
        /**
         * Each value is a List of strings stored by reference; neither the map nor its lists are
         * copied on set or get.
         */
        private Map<String, List<String>> voucherRelation;

        static {
            ReportUtil.addClassCallTime(1344518865);
        }

        /**
         * Returns the stored list itself, so changes the caller makes to it also change this
         * result.
         */
        public List<VoucherVO> getVoucherList() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.voucherList : (List) ipChange.ipc$dispatch("c3a433ea", new Object[]{this});
        }

        public void setVoucherList(List<VoucherVO> voucherList) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.voucherList = voucherList;
            } else {
                ipChange.ipc$dispatch("69199122", new Object[]{this, voucherList});
            }
        }

        /**
         * A single note string for the whole voucher list, independent of any VoucherVO inside it.
         */
        public String getVoucherNote() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.voucherNote : (String) ipChange.ipc$dispatch("d70c16af", new Object[]{this});
        }

        public void setVoucherNote(String voucherNote) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.voucherNote = voucherNote;
            } else {
                ipChange.ipc$dispatch("222dee0f", new Object[]{this, voucherNote});
            }
        }

        /**
         * Null until setItemList is called; an empty list and a missing list are kept as different
         * states.
         */
        public List<ItemVO> getItemList() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemList : (List) ipChange.ipc$dispatch("c2c777b9", new Object[]{this});
        }

        /**
         * Replaces the reference; an earlier list object is no longer reachable through this
         * result.
         */
        public void setItemList(List<ItemVO> itemList) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemList = itemList;
            } else {
                ipChange.ipc$dispatch("6bcaf8cb", new Object[]{this, itemList});
            }
        }

        /**
         * Its key differs from getBanner's, so a dispatcher can tell the two getters apart even
         * though, without $ipChange, both return the same field.
         */
        public List<CdpVO> getBanne() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.banner : (List) ipChange.ipc$dispatch("fd9d6490", new Object[]{this});
        }

        /**
         * Writes the same banner field as setBanner, so calling one after the other leaves only
         * the second value.
         */
        public void setBanne(List<CdpVO> banner) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.banner = banner;
            } else {
                ipChange.ipc$dispatch("da959c3c", new Object[]{this, banner});
            }
        }

        /**
         * The dispatched result must be a non-null Boolean for the unboxing to succeed.
         */
        public boolean isHasMore() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.hasMore : ((Boolean) ipChange.ipc$dispatch("4a2a6690", new Object[]{this})).booleanValue();
        }

        public void setHasMore(boolean hasMore) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.hasMore = hasMore;
            } else {
                ipChange.ipc$dispatch("bfbfb900", new Object[]{this, new Boolean(hasMore)});
            }
        }

        /**
         * Read through Number.intValue when dispatched; a Long above the int range would be
         * narrowed.
         */
        public int getNextStart() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.nextStart : ((Number) ipChange.ipc$dispatch("b7b33a73", new Object[]{this})).intValue();
        }

        /**
         * The int is boxed into an Integer so it fits in the Object array.
         */
        public void setNextStart(int nextStart) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.nextStart = nextStart;
            } else {
                ipChange.ipc$dispatch("6aaf08f", new Object[]{this, new Integer(nextStart)});
            }
        }

        /**
         * Same unboxing path as getNextStart, under its own key.
         */
        public int getTotalItemSize() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.totalItemSize : ((Number) ipChange.ipc$dispatch("fbd288dc", new Object[]{this})).intValue();
        }

        public void setTotalItemSize(int totalItemSize) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.totalItemSize = totalItemSize;
            } else {
                ipChange.ipc$dispatch("15aa8946", new Object[]{this, new Integer(totalItemSize)});
            }
        }

        /**
         * Stored as free text; no fixed set of row types is checked here.
         */
        public String getItemRowType() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemRowType : (String) ipChange.ipc$dispatch("4456976e", new Object[]{this});
        }

        public void setItemRowType(String itemRowType) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemRowType = itemRowType;
            } else {
                ipChange.ipc$dispatch("5e338530", new Object[]{this, itemRowType});
            }
        }

        /**
         * Returns the stored int; 0 if setLength was never called.
         */
        public int getLength() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.length : ((Number) ipChange.ipc$dispatch("33609456", new Object[]{this})).intValue();
        }

        public void setLength(int length) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.length = length;
            } else {
                ipChange.ipc$dispatch("cf17de74", new Object[]{this, new Integer(length)});
            }
        }

        /**
         * When $ipChange is set, the result is cast to the raw Map type, so key and value types
         * are not checked until entries are used.
         */
        public Map<String, List<String>> getVoucherRelation() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.voucherRelation : (Map) ipChange.ipc$dispatch("4d485210", new Object[]{this});
        }

        /**
         * Stores the caller's map object; later changes to it also show through
         * getVoucherRelation.
         */
        public void setVoucherRelation(Map<String, List<String>> voucherRelation) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.voucherRelation = voucherRelation;
            } else {
                ipChange.ipc$dispatch("3f618116", new Object[]{this, voucherRelation});
            }
        }

        /**
         * The list is returned by reference, and null is possible when no tabs were set.
         */
        public List<TabInfo> getTabInfo() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.tabInfo : (List) ipChange.ipc$dispatch("cc6a0c13", new Object[]{this});
        }

        public void setTabInfo(List<TabInfo> tabInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.tabInfo = tabInfo;
            } else {
                ipChange.ipc$dispatch("a3a99819", new Object[]{this, tabInfo});
            }
        }

        /**
         * A single URL string for the whole result, separate from each item's own fields.
         */
        public String getCartUrl() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.cartUrl : (String) ipChange.ipc$dispatch("b629aa0", new Object[]{this});
        }

        public void setCartUrl(String cartUrl) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.cartUrl = cartUrl;
            } else {
                ipChange.ipc$dispatch("67f4423e", new Object[]{this, cartUrl});
            }
        }

        /**
         * Text, not a number, so "0" and "0.0" stay distinct values here.
         */
        public String getMinimumDiscount() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.minimumDiscount : (String) ipChange.ipc$dispatch("48cd8f60", new Object[]{this});
        }

        public void setMinimumDiscount(String minimumDiscount) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.minimumDiscount = minimumDiscount;
            } else {
                ipChange.ipc$dispatch("8b0c317e", new Object[]{this, minimumDiscount});
            }
        }

        /**
         * Reads the same field as getBanne. For example, after setBanne(list), getBanner returns
         * that same list.
         */
        public List<CdpVO> getBanner() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.banner : (List) ipChange.ipc$dispatch("53ee657e", new Object[]{this});
        }

        /**
         * Calling setBanner(null) also makes getBanne return null, since both read one field.
         */
        public void setBanner(List<CdpVO> banner) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.banner = banner;
            } else {
                ipChange.ipc$dispatch("f45716a6", new Object[]{this, banner});
            }
        }

        /**
         * Returns the shared map itself, or null if none was set.
         */
        public Map<String, String> getExtInfo() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.extInfo : (Map) ipChange.ipc$dispatch("a7858875", new Object[]{this});
        }

        /**
         * The map is kept by reference; entries are neither copied nor checked.
         */
        public void setExtInfo(Map<String, String> extInfo) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.extInfo = extInfo;
            } else {
                ipChange.ipc$dispatch("30abe351", new Object[]{this, extInfo});
            }
        }
    }

    /**
     * A single name string; ShopShelfResult keeps a list of these objects under tabInfo.
     */
    public static class TabInfo {
        public static transient volatile IpChange $ipChange;
        private String name;

        static {
            ReportUtil.addClassCallTime(1489862307);
        }

        /**
         * Returns the name as stored, or null.
         */
        public String getName() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.name : (String) ipChange.ipc$dispatch("7c09e698", new Object[]{this});
        }

        public void setName(String name) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.name = name;
            } else {
                ipChange.ipc$dispatch("99b22cde", new Object[]{this, name});
            }
        }
    }

    /**
     * A voucher entry in ShopShelfResult.voucherList. All fourteen fields are Strings, so amounts,
     * states and periods all arrive and leave as text with no parsing.
     */
    public static class VoucherVO {
        public static transient volatile IpChange $ipChange;
        private String content;
        private String cyn;
        private String discountText;
        private String itemId;
        private String itemName;
        private String itemType;
        private String price;
        private String promotionDesc;
        private String receiveContent;
        private String saved;
        private String savedContent;
        /**
         * A String rather than an enum, so any value is accepted and callers must compare it with
         * equals.
         */
        private String status;
        private String tag;
        private String validityPeriodStr;

        static {
            ReportUtil.addClassCallTime(1264660135);
        }

        /**
         * Its key string matches ItemVO.getItemId, but it is sent to VoucherVO's own $ipChange, so
         * the two classes' dispatchers receive separate calls.
         */
        public String getItemId() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemId : (String) ipChange.ipc$dispatch("beb1faf5", new Object[]{this});
        }

        /**
         * Stores the identifier without checking that any ItemVO carries the same itemId.
         */
        public void setItemId(String itemId) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemId = itemId;
            } else {
                ipChange.ipc$dispatch("b7375121", new Object[]{this, itemId});
            }
        }

        public String getItemName() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemName : (String) ipChange.ipc$dispatch("cafca1c5", new Object[]{this});
        }

        public void setItemName(String itemName) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemName = itemName;
            } else {
                ipChange.ipc$dispatch("1f74f151", new Object[]{this, itemName});
            }
        }

        /**
         * Shares its key with ItemVO.getItemType; the routing stays separate because each class
         * reads its own $ipChange.
         */
        public String getItemType() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.itemType : (String) ipChange.ipc$dispatch("62d8a076", new Object[]{this});
        }

        public void setItemType(String itemType) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.itemType = itemType;
            } else {
                ipChange.ipc$dispatch("8318c8c0", new Object[]{this, itemType});
            }
        }

        public String getDiscountText() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.discountText : (String) ipChange.ipc$dispatch("abde30f5", new Object[]{this});
        }

        public void setDiscountText(String discountText) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.discountText = discountText;
            } else {
                ipChange.ipc$dispatch("60866221", new Object[]{this, discountText});
            }
        }

        /**
         * Text; for example "5" and "5.00" are kept as different values.
         */
        public String getPrice() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.price : (String) ipChange.ipc$dispatch("e3a46146", new Object[]{this});
        }

        public void setPrice(String price) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.price = price;
            } else {
                ipChange.ipc$dispatch("3dc05d58", new Object[]{this, price});
            }
        }

        /**
         * Its key string matches CdpVO.getContent, yet each class dispatches through its own
         * static reference.
         */
        public String getContent() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.content : (String) ipChange.ipc$dispatch("f1ec9696", new Object[]{this});
        }

        public void setContent(String content) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.content = content;
            } else {
                ipChange.ipc$dispatch("52a9c508", new Object[]{this, content});
            }
        }

        public String getReceiveContent() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.receiveContent : (String) ipChange.ipc$dispatch("c60cdd6d", new Object[]{this});
        }

        public void setReceiveContent(String receiveContent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.receiveContent = receiveContent;
            } else {
                ipChange.ipc$dispatch("c5af1a9", new Object[]{this, receiveContent});
            }
        }

        public String getPromotionDesc() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.promotionDesc : (String) ipChange.ipc$dispatch("80c82b9b", new Object[]{this});
        }

        public void setPromotionDesc(String promotionDesc) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.promotionDesc = promotionDesc;
            } else {
                ipChange.ipc$dispatch("ccdd29a3", new Object[]{this, promotionDesc});
            }
        }

        /**
         * The period is kept as free text, so no expiry check can be made from this object without
         * parsing.
         */
        public String getValidityPeriodStr() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.validityPeriodStr : (String) ipChange.ipc$dispatch("1f1ffb11", new Object[]{this});
        }

        public void setValidityPeriodStr(String validityPeriodStr) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.validityPeriodStr = validityPeriodStr;
            } else {
                ipChange.ipc$dispatch("c25e6eed", new Object[]{this, validityPeriodStr});
            }
        }

        public String getCyn() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.cyn : (String) ipChange.ipc$dispatch("3ad9a0b7", new Object[]{this});
        }

        public void setCyn(String cyn) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.cyn = cyn;
            } else {
                ipChange.ipc$dispatch("ee75907", new Object[]{this, cyn});
            }
        }

        /**
         * Returned exactly as stored; null when no status was set.
         */
        public String getStatus() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.status : (String) ipChange.ipc$dispatch("71829d11", new Object[]{this});
        }

        public void setStatus(String status) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.status = status;
            } else {
                ipChange.ipc$dispatch("5e7af285", new Object[]{this, status});
            }
        }

        public String getTag() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.tag : (String) ipChange.ipc$dispatch("54a5a515", new Object[]{this});
        }

        public void setTag(String tag) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.tag = tag;
            } else {
                ipChange.ipc$dispatch("2e9be069", new Object[]{this, tag});
            }
        }

        /**
         * saved is text, not a number, so a value like "3.5" must be parsed by the caller before
         * any arithmetic.
         */
        public String getSaved() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.saved : (String) ipChange.ipc$dispatch("fbecf6c8", new Object[]{this});
        }

        public void setSaved(String saved) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.saved = saved;
            } else {
                ipChange.ipc$dispatch("2e8a7816", new Object[]{this, saved});
            }
        }

        /**
         * Independent of saved; setting one never changes the other.
         */
        public String getSavedContent() {
            IpChange ipChange = $ipChange;
            return (ipChange == null || !(ipChange instanceof IpChange)) ? this.savedContent : (String) ipChange.ipc$dispatch("9246591", new Object[]{this});
        }

        public void setSavedContent(String savedContent) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.savedContent = savedContent;
            } else {
                ipChange.ipc$dispatch("ac06c105", new Object[]{this, savedContent});
            }
        }
    }

    /**
     * Null until setResult is called. A caller reaching into getResult().getItemList() must check
     * both steps, since neither level supplies empty defaults.
     */
    public ShopShelfResult getResult() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.result : (ShopShelfResult) ipChange.ipc$dispatch("ab48119a", new Object[]{this});
    }

    /**
     * Stores the payload by reference, so later changes made through the returned ShopShelfResult
     * are visible here.
     */
    public void setResult(ShopShelfResult result) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.result = result;
        } else {
            ipChange.ipc$dispatch("afa1caa", new Object[]{this, result});
        }
    }

    /**
     * Unboxes a Boolean from the dispatcher, so that path must never return null.
     */
    public boolean isBusinessSuccess() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.businessSuccess : ((Boolean) ipChange.ipc$dispatch("405c61a4", new Object[]{this})).booleanValue();
    }

    /**
     * With no $ipChange set, this is the only way the flag moves from its default of false.
     */
    public void setBusinessSuccess(boolean businessSuccess) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.businessSuccess = businessSuccess;
        } else {
            // The flag is boxed into a Boolean for the Object array, as in every boolean setter
            // here.
            ipChange.ipc$dispatch("11fa686c", new Object[]{this, new Boolean(businessSuccess)});
        }
    }

    /**
     * Returned as text; no code in this class interprets it.
     */
    public String getResultCode() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.resultCode : (String) ipChange.ipc$dispatch("30496759", new Object[]{this});
    }

    public void setResultCode(String resultCode) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.resultCode = resultCode;
        } else {
            ipChange.ipc$dispatch("4fcd0b3d", new Object[]{this, resultCode});
        }
    }

    /**
     * Free text kept apart from businessDesc; the two are read and written independently.
     */
    public String getSystemDesc() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.systemDesc : (String) ipChange.ipc$dispatch("bbb31363", new Object[]{this});
    }

    public void setSystemDesc(String systemDesc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.systemDesc = systemDesc;
        } else {
            ipChange.ipc$dispatch("3198e073", new Object[]{this, systemDesc});
        }
    }

    /**
     * Returns the value last given to setBusinessDesc, or null.
     */
    public String getBusinessDesc() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.businessDesc : (String) ipChange.ipc$dispatch("57fb3072", new Object[]{this});
    }

    /**
     * Like every setter in this file, it writes the field only when $ipChange is null and
     * otherwise leaves the field unchanged.
     */
    public void setBusinessDesc(String businessDesc) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.businessDesc = businessDesc;
        } else {
            ipChange.ipc$dispatch("38095244", new Object[]{this, businessDesc});
        }
    }
}
