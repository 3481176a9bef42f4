/*
 * Holds one product entry as a tree of plain data holders. SeasonalItem wraps a single ItemInfo,
 * which owns the price, stock, link, combo, extension and store objects, and the store object in
 * turn owns the business-hours, delivery, brand, basic and tag objects. No method computes
 * anything: each accessor reads or writes exactly one field, so data enters the tree only through
 * setters and leaves it only through getters. Every accessor first asks
 * AndroidInstantRuntime.support about a string key for its class's static $ipChange hook; when
 * that returns true, the call goes to ipc$dispatch instead of touching the field. The only state
 * shared between instances is that static hook per class, and no call order is required.
 */
package me.ele.newretail.muise.view.custom.seasonal;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import me.ele.newretail.muise.view.custom.touch.TouchMarker;

import java.io.Serializable;
import java.util.List;

/**
 * Outer wrapper whose only instance state is itemDTO. It is a concrete class that declares no
 * methods for TouchMarker, so that interface can carry no abstract method this class would have to
 * supply. A freshly built instance holds a null itemDTO until setItemDTO runs, so code reading
 * nested data must null-check at each level, for example getItemDTO() and then getStoreModel() and
 * then getDeliveryInfo().
 */
public class SeasonalItem implements Serializable, TouchMarker {
    /**
     * Static, so one hook serves every SeasonalItem instance. The transient modifier has no effect
     * on a static field, because Java serialization never writes statics. Each accessor passes
     * whatever this field holds to AndroidInstantRuntime.support, and the answer picks between the
     * dispatched path and the plain field access.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    /**
     * Single payload reference, stored and returned as the same object with no copy. A change made
     * through a returned ItemInfo is therefore seen by every other holder of this SeasonalItem.
     */
    private ItemInfo itemDTO;

    /**
     * Flat product record plus references to the nested models declared inside it. Numeric fields
     * are primitives, so an amount that was never set reads back as 0 and cannot be told apart
     * from a real zero. Object and list fields read back as null instead, which does show absence.
     */
    public static class ItemInfo implements Serializable {
        /**
         * A separate static from the one in SeasonalItem, so support is asked about ItemInfo's
         * keys through this hook alone. Patching one class therefore does not reroute the
         * accessors of the other.
         */
        private static transient /* synthetic */ IpChange $ipChange;
        /**
         * allSold, allSoldFake and allSoldFakeText are three independent fields. Nothing here
         * derives the text from either count or keeps the two counts equal: setting allSold to 120
         * leaves allSoldFake at whatever it held, 0 by default.
         */
        private int allSold;
        private int allSoldFake;
        private String allSoldFakeText;
        /**
         * Kept as a String, so a code such as 0012345 keeps its leading zeros, which a numeric
         * field would drop. Its length and format are not checked here.
         */
        private String barcode;
        /**
         * Stored exactly as given. No parsing or comparison happens in this class, so whatever
         * reads the value decides what it means.
         */
        private String cartConditionAbValue;
        /**
         * A price object with its own int and its own text. It is independent of the originPrice
         * int and the originalPrice object below, so the three can disagree unless the code that
         * fills them keeps them in step.
         */
        private PriceInfo currentPrice;
        /**
         * discountFee and the other fee ints of ItemInfo are separate values, and no sum or
         * difference is worked out here. With a discountFee of 300 and a shopCouponDiscountFee of
         * 100, both simply read back 300 and 100, and any total is the caller's job.
         */
        private int discountFee;
        /**
         * Identifiers are held as long, so a value such as 3000000000, above the int limit of
         * 2147483647, fits without wrapping. The setters box them with Long.valueOf only on the
         * dispatched path.
         */
        private long eleItemId;
        private long eleMerchantProductId;
        /**
         * Both setter and getter pass the list reference straight through with no copy. Adding to
         * the returned list therefore changes the list this item holds. A null list and an empty
         * list are both possible and mean different things to a reader.
         */
        private List<String> imageList;
        /**
         * Holder of the combo list. It may be null on its own, even when the item's other models
         * are present.
         */
        private ItemComboService itemComboService;
        /**
         * The wildcard element type makes the getter return List<?>. Callers can read elements
         * only as Object and can add nothing but null without a cast.
         */
        private List<?> itemExtendFlags;
        /**
         * Holder of twenty string attributes. Like every reference field here, it stays null until
         * setItemExtendMap is called.
         */
        private ExtendMap itemExtendMap;
        /**
         * Elements are boxed Integers, so the list may contain null. Unboxing such an element, for
         * example in an int loop variable, throws NullPointerException.
         */
        private List<Integer> itemFlags;
        /**
         * An int like the other fees, so 0 is both the default and a valid amount. Nothing
         * combines it with itemPromotionDiscountFee.
         */
        private int itemFullDecreaseDiscountFee;
        /**
         * The field carries a doubled letter that its accessors, getItemPredictPriceModelList and
         * setItemPredictPriceModelList, leave out. The bean property name seen through the methods
         * therefore differs from the field name.
         */
        private List<PredictPriceModel> itemIIPredictPriceModelList;
        /**
         * Independent of eleItemId, eleMerchantProductId, skuId and the itemId inside each
         * ItemCombo. No check here ties any of them together.
         */
        private long itemId;
        /**
         * Two link strings grouped in one object, read through getItemJumpLinkModel. Null when no
         * link data was set.
         */
        private JumpLinkModel itemJumpLinkModel;
        private int itemPromotionDiscountFee;
        private int itemPromotionPrice;
        /**
         * Opaque text passed through unchanged. This class never parses or builds it.
         */
        private String itemReportInfo;
        /**
         * The referenced type has no fields. The only thing this reference can tell a reader is
         * whether it is null or not.
         */
        private RxDrugBlurModel itemRxDrugBlurModel;
        /**
         * A plain int with no constants or range check here. Any value, including a negative one,
         * is stored as given.
         */
        private int itemStatus;
        /**
         * Separate from imageList. Setting one does not fill in or change the other.
         */
        private String mainPictUrl;
        /**
         * Stored without any check. A value of 0 or below is kept exactly as passed.
         */
        private int multipleNums;
        /**
         * A bare int held alongside the originalPrice object. The two are not synchronised, so
         * setOriginPrice(500) leaves originalPrice.getPrice() unchanged.
         */
        private int originPrice;
        private OriginalPrice originalPrice;
        /**
         * Fee kept as an int with no overflow or sign check. Values come back exactly as set.
         */
        private int packagingTotalFee;
        private int platCouponDiscountFee;
        /**
         * The int and the text form predictTotalPriceText are stored separately, and neither is
         * derived from the other. PredictPriceModel entries in the list carry texts of their own.
         */
        private int predictTotalPrice;
        private String predictTotalPriceText;
        private int shopCouponDiscountFee;
        /**
         * Another long identifier. It is not compared with itemId or eleItemId anywhere here.
         */
        private long skuId;
        /**
         * A plain int stored without any check. Its default is 0 when no setter has run.
         */
        private int startWith;
        /**
         * Null until setStockModel runs. Reading the stock count therefore needs a null check
         * before getLeftQuantity.
         */
        private StockModel stockModel;
        /**
         * Root of the store subtree: brand, basic data, tags, business time and delivery. Every
         * branch may be null on its own.
         */
        private StoreInfo storeModel;
        /**
         * subTitle and title are independent strings. Neither falls back to the other when it is
         * null.
         */
        private String subTitle;
        private String title;

        /**
         * All twenty fields are Strings, including the region codes and ids. Numeric-looking
         * values are kept exactly as text, and a missing entry reads back as null.
         */
        public static class ExtendMap implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private String activityId;
            private String algoAbInfo;
            private String appVersion;
            private String atmosphereImageUrl;
            private String atmosphereVideoUrl;
            private String backgroundColorValue;
            private String campaignData;
            /**
             * The underscore is kept in the accessor names getCampaign_id and setCampaign_id. The
             * bean property name therefore contains it too.
             */
            private String campaign_id;
            private String cityCode;
            private String countyCode;
            private String districtCode;
            private String itemPoolId;
            /**
             * As with campaign_id, the underscore passes into the accessor names. A rename of the
             * field alone would break the link between the field and its getItem_pool_type and
             * setItem_pool_type pair.
             */
            private String item_pool_type;
            private String label;
            private String orderChannel;
            private String orderSubChannel;
            private String provinceCode;
            private String reportCampaignData;
            private String shoppingGuideComponentName;
            private String storePoolId;

            /**
             * Leaves all twenty fields null. No defaults are filled in.
             */
            public ExtendMap() {
            }

            /**
             * The static hook is read into a local first, so the support check and the dispatch
             * use the same reference even if $ipChange changes between them. When support returns
             * true, the stored field is skipped and the dispatch result is cast to String; a
             * result of another type fails that cast with ClassCastException.
             */
            public String getItem_pool_type() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12086") ? (String) ipChange.ipc$dispatch("12086", new Object[]{this}) : this.item_pool_type;
            }

            /**
             * On the dispatched path the else branch never runs, so this method leaves the field
             * as it was. The argument travels as the second element of the Object array, after
             * this.
             */
            public void setItem_pool_type(String item_pool_type) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12134")) {
                    ipChange.ipc$dispatch("12134", new Object[]{this, item_pool_type});
                } else {
                    this.item_pool_type = item_pool_type;
                }
            }

            /**
             * Returns the stored text unchanged. It is not combined with orderChannel, so the two
             * can be set and read independently.
             */
            public String getOrderSubChannel() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12094") ? (String) ipChange.ipc$dispatch("12094", new Object[]{this}) : this.orderSubChannel;
            }

            /**
             * Replaces the previous value outright, even with null. No merge with orderChannel
             * takes place.
             */
            public void setOrderSubChannel(String orderSubChannel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12139")) {
                    ipChange.ipc$dispatch("12139", new Object[]{this, orderSubChannel});
                } else {
                    this.orderSubChannel = orderSubChannel;
                }
            }

            /**
             * The text is neither parsed nor compared here. Any string, valid or not, is returned
             * as it was set.
             */
            public String getAppVersion() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12038") ? (String) ipChange.ipc$dispatch("12038", new Object[]{this}) : this.appVersion;
            }

            /**
             * Accepts any string without validation. A malformed value is only noticed by whatever
             * reads it later.
             */
            public void setAppVersion(String appVersion) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12111")) {
                    ipChange.ipc$dispatch("12111", new Object[]{this, appVersion});
                } else {
                    this.appVersion = appVersion;
                }
            }

            /**
             * The four region codes (province, city, county and district) sit in separate fields
             * and are never checked against each other. Setting cityCode does not clear or adjust
             * districtCode.
             */
            public String getDistrictCode() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12078") ? (String) ipChange.ipc$dispatch("12078", new Object[]{this}) : this.districtCode;
            }

            /**
             * Plain assignment, with no consistency check against provinceCode or cityCode.
             */
            public void setDistrictCode(String districtCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12131")) {
                    ipChange.ipc$dispatch("12131", new Object[]{this, districtCode});
                } else {
                    this.districtCode = districtCode;
                }
            }

            /**
             * Comes back as text, so a code with leading zeros keeps them.
             */
            public String getProvinceCode() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12098") ? (String) ipChange.ipc$dispatch("12098", new Object[]{this}) : this.provinceCode;
            }

            /**
             * Overwrites the previous code. The lower-level codes stay as they were.
             */
            public void setProvinceCode(String provinceCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12141")) {
                    ipChange.ipc$dispatch("12141", new Object[]{this, provinceCode});
                } else {
                    this.provinceCode = provinceCode;
                }
            }

            /**
             * Independent of the other region fields. It may be null while districtCode is set.
             */
            public String getCityCode() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12067") ? (String) ipChange.ipc$dispatch("12067", new Object[]{this}) : this.cityCode;
            }

            /**
             * Stores the city code as given, with no check against provinceCode.
             */
            public void setCityCode(String cityCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12126")) {
                    ipChange.ipc$dispatch("12126", new Object[]{this, cityCode});
                } else {
                    this.cityCode = cityCode;
                }
            }

            /**
             * Text id kept apart from itemPoolId. Nothing links the two pools here.
             */
            public String getStorePoolId() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12105") ? (String) ipChange.ipc$dispatch("12105", new Object[]{this}) : this.storePoolId;
            }

            /**
             * Assigns the id with no format or emptiness check.
             */
            public void setStorePoolId(String storePoolId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12146")) {
                    ipChange.ipc$dispatch("12146", new Object[]{this, storePoolId});
                } else {
                    this.storePoolId = storePoolId;
                }
            }

            /**
             * Free text returned as stored. No trimming or defaulting happens here.
             */
            public String getLabel() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12088") ? (String) ipChange.ipc$dispatch("12088", new Object[]{this}) : this.label;
            }

            /**
             * Replaces the label, null included.
             */
            public void setLabel(String label) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12136")) {
                    ipChange.ipc$dispatch("12136", new Object[]{this, label});
                } else {
                    this.label = label;
                }
            }

            /**
             * Read separately from orderSubChannel. A caller needing both must call both getters.
             */
            public String getOrderChannel() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12090") ? (String) ipChange.ipc$dispatch("12090", new Object[]{this}) : this.orderChannel;
            }

            /**
             * Sets only the main channel. orderSubChannel keeps its previous value.
             */
            public void setOrderChannel(String orderChannel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12137")) {
                    ipChange.ipc$dispatch("12137", new Object[]{this, orderChannel});
                } else {
                    this.orderChannel = orderChannel;
                }
            }

            /**
             * Raw text. No colour parsing happens here, so an invalid value is only caught by
             * whatever parses it later.
             */
            public String getBackgroundColorValue() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12050") ? (String) ipChange.ipc$dispatch("12050", new Object[]{this}) : this.backgroundColorValue;
            }

            /**
             * Stores the text without parsing or checking it.
             */
            public void setBackgroundColorValue(String backgroundColorValue) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12120")) {
                    ipChange.ipc$dispatch("12120", new Object[]{this, backgroundColorValue});
                } else {
                    this.backgroundColorValue = backgroundColorValue;
                }
            }

            /**
             * CampaignInfo has a field of the same name, and the two copies are independent.
             * Changing this one does not touch a CampaignInfo instance.
             */
            public String getAlgoAbInfo() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12033") ? (String) ipChange.ipc$dispatch("12033", new Object[]{this}) : this.algoAbInfo;
            }

            /**
             * Plain assignment. Nothing copies the value into CampaignInfo.
             */
            public void setAlgoAbInfo(String algoAbInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12110")) {
                    ipChange.ipc$dispatch("12110", new Object[]{this, algoAbInfo});
                } else {
                    this.algoAbInfo = algoAbInfo;
                }
            }

            /**
             * Text id returned as stored. No numeric conversion takes place.
             */
            public String getActivityId() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12025") ? (String) ipChange.ipc$dispatch("12025", new Object[]{this}) : this.activityId;
            }

            /**
             * Any string, null included, replaces the current value.
             */
            public void setActivityId(String activityId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12106")) {
                    ipChange.ipc$dispatch("12106", new Object[]{this, activityId});
                } else {
                    this.activityId = activityId;
                }
            }

            /**
             * Same name as a CampaignInfo field but a separate value. The two are not
             * synchronised.
             */
            public String getReportCampaignData() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12100") ? (String) ipChange.ipc$dispatch("12100", new Object[]{this}) : this.reportCampaignData;
            }

            /**
             * Assigns only this ExtendMap's copy.
             */
            public void setReportCampaignData(String reportCampaignData) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12142")) {
                    ipChange.ipc$dispatch("12142", new Object[]{this, reportCampaignData});
                } else {
                    this.reportCampaignData = reportCampaignData;
                }
            }

            /**
             * Link text returned unchanged, not checked as a URL. It is separate from
             * atmosphereImageUrl, so either may be set alone.
             */
            public String getAtmosphereVideoUrl() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12048") ? (String) ipChange.ipc$dispatch("12048", new Object[]{this}) : this.atmosphereVideoUrl;
            }

            /**
             * Stores the string without any URL check.
             */
            public void setAtmosphereVideoUrl(String atmosphereVideoUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12118")) {
                    ipChange.ipc$dispatch("12118", new Object[]{this, atmosphereVideoUrl});
                } else {
                    this.atmosphereVideoUrl = atmosphereVideoUrl;
                }
            }

            /**
             * Returned unchanged. It is not checked against cityCode or districtCode.
             */
            public String getCountyCode() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12075") ? (String) ipChange.ipc$dispatch("12075", new Object[]{this}) : this.countyCode;
            }

            /**
             * Overwrites the code alone. The other region fields stay as they were.
             */
            public void setCountyCode(String countyCode) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12128")) {
                    ipChange.ipc$dispatch("12128", new Object[]{this, countyCode});
                } else {
                    this.countyCode = countyCode;
                }
            }

            /**
             * Kept apart from reportCampaignData. Neither is derived from the other.
             */
            public String getCampaignData() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12057") ? (String) ipChange.ipc$dispatch("12057", new Object[]{this}) : this.campaignData;
            }

            /**
             * Stores the text as given.
             */
            public void setCampaignData(String campaignData) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12123")) {
                    ipChange.ipc$dispatch("12123", new Object[]{this, campaignData});
                } else {
                    this.campaignData = campaignData;
                }
            }

            /**
             * Text id, independent of storePoolId and item_pool_type.
             */
            public String getItemPoolId() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12082") ? (String) ipChange.ipc$dispatch("12082", new Object[]{this}) : this.itemPoolId;
            }

            /**
             * No format check on the id.
             */
            public void setItemPoolId(String itemPoolId) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12133")) {
                    ipChange.ipc$dispatch("12133", new Object[]{this, itemPoolId});
                } else {
                    this.itemPoolId = itemPoolId;
                }
            }

            /**
             * The same name appears in CampaignInfo, but the values are not shared.
             */
            public String getCampaign_id() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12061") ? (String) ipChange.ipc$dispatch("12061", new Object[]{this}) : this.campaign_id;
            }

            /**
             * Assigns this map's copy only.
             */
            public void setCampaign_id(String campaign_id) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12125")) {
                    ipChange.ipc$dispatch("12125", new Object[]{this, campaign_id});
                } else {
                    this.campaign_id = campaign_id;
                }
            }

            /**
             * Text returned unchanged. Nothing maps it to a component here.
             */
            public String getShoppingGuideComponentName() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12103") ? (String) ipChange.ipc$dispatch("12103", new Object[]{this}) : this.shoppingGuideComponentName;
            }

            /**
             * Stores the name as given.
             */
            public void setShoppingGuideComponentName(String shoppingGuideComponentName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12144")) {
                    ipChange.ipc$dispatch("12144", new Object[]{this, shoppingGuideComponentName});
                } else {
                    this.shoppingGuideComponentName = shoppingGuideComponentName;
                }
            }

            /**
             * Link text returned as stored. It is not validated as a URL.
             */
            public String getAtmosphereImageUrl() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12043") ? (String) ipChange.ipc$dispatch("12043", new Object[]{this}) : this.atmosphereImageUrl;
            }

            /**
             * Stores the string without checks.
             */
            public void setAtmosphereImageUrl(String atmosphereImageUrl) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12114")) {
                    ipChange.ipc$dispatch("12114", new Object[]{this, atmosphereImageUrl});
                } else {
                    this.atmosphereImageUrl = atmosphereImageUrl;
                }
            }
        }

        /**
         * Wraps a single list of combos. A null wrapper, a wrapper with a null list and a wrapper
         * with an empty list are three distinct states a reader may meet.
         */
        public static class ItemComboService implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private List<ItemCombo> itemCombos;

            /**
             * One combo entry: three strings and an id. Its itemId is a separate long that is not
             * checked against the enclosing ItemInfo's itemId.
             */
            public static class ItemCombo implements Serializable {
                private static transient /* synthetic */ IpChange $ipChange;
                private String comboServiceName;
                private String comboServiceUrl;
                private String comboType;
                private long itemId;

                public ItemCombo() {
                }

                /**
                 * On the dispatched path, the result is cast to Long and then unboxed. The hook
                 * must return a non-null Long: null throws NullPointerException, and an Integer
                 * throws ClassCastException.
                 */
                public long getItemId() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11653") ? ((Long) ipChange.ipc$dispatch("11653", new Object[]{this})).longValue() : this.itemId;
                }

                /**
                 * The primitive is boxed with Long.valueOf only so it fits the Object array. On
                 * the plain path it is stored directly.
                 */
                public void setItemId(long itemId) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11666")) {
                        ipChange.ipc$dispatch("11666", new Object[]{this, Long.valueOf(itemId)});
                    } else {
                        this.itemId = itemId;
                    }
                }

                /**
                 * Returned as stored. Nothing here falls back to comboType when it is null.
                 */
                public String getComboServiceName() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11642") ? (String) ipChange.ipc$dispatch("11642", new Object[]{this}) : this.comboServiceName;
                }

                public void setComboServiceName(String comboServiceName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11656")) {
                        ipChange.ipc$dispatch("11656", new Object[]{this, comboServiceName});
                    } else {
                        this.comboServiceName = comboServiceName;
                    }
                }

                /**
                 * Link text, not validated here.
                 */
                public String getComboServiceUrl() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11644") ? (String) ipChange.ipc$dispatch("11644", new Object[]{this}) : this.comboServiceUrl;
                }

                public void setComboServiceUrl(String comboServiceUrl) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11661")) {
                        ipChange.ipc$dispatch("11661", new Object[]{this, comboServiceUrl});
                    } else {
                        this.comboServiceUrl = comboServiceUrl;
                    }
                }

                /**
                 * A String rather than an int, so any text is accepted and no set of allowed types
                 * is enforced here.
                 */
                public String getComboType() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11650") ? (String) ipChange.ipc$dispatch("11650", new Object[]{this}) : this.comboType;
                }

                public void setComboType(String comboType) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11664")) {
                        ipChange.ipc$dispatch("11664", new Object[]{this, comboType});
                    } else {
                        this.comboType = comboType;
                    }
                }
            }

            public ItemComboService() {
            }

            /**
             * The raw List cast on the dispatched path is unchecked. A List holding other element
             * types passes here and fails only when an element is used as an ItemCombo.
             */
            public List<ItemCombo> getItemCombos() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11700") ? (List) ipChange.ipc$dispatch("11700", new Object[]{this}) : this.itemCombos;
            }

            /**
             * Keeps the caller's list reference. Later changes to that list show up through
             * getItemCombos.
             */
            public void setItemCombos(List<ItemCombo> itemCombos) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11701")) {
                    ipChange.ipc$dispatch("11701", new Object[]{this, itemCombos});
                } else {
                    this.itemCombos = itemCombos;
                }
            }
        }

        /**
         * Carries only a text, with no numeric price. The ItemInfo list holds these entries apart
         * from ItemInfo's own predictTotalPriceText.
         */
        public static class PredictPriceModel implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private String predictTotalPriceText;

            public PredictPriceModel() {
            }

            public String getPredictTotalPriceText() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12162") ? (String) ipChange.ipc$dispatch("12162", new Object[]{this}) : this.predictTotalPriceText;
            }

            public void setPredictTotalPriceText(String predictTotalPriceText) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12165")) {
                    ipChange.ipc$dispatch("12165", new Object[]{this, predictTotalPriceText});
                } else {
                    this.predictTotalPriceText = predictTotalPriceText;
                }
            }
        }

        /**
         * Same shape as OriginalPrice but a separate class, so one cannot be assigned to the
         * other's field. Converting between them means copying price and priceText.
         */
        public static class PriceInfo implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private int price;
            private String priceText;

            public PriceInfo() {
            }

            /**
             * On the dispatched path the result is cast to Integer and unboxed. A null from the
             * hook throws NullPointerException.
             */
            public int getPrice() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12187") ? ((Integer) ipChange.ipc$dispatch("12187", new Object[]{this})).intValue() : this.price;
            }

            /**
             * Changes only the number. setPrice(1990) leaves priceText as it was, so the pair can
             * disagree.
             */
            public void setPrice(int price) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12192")) {
                    ipChange.ipc$dispatch("12192", new Object[]{this, Integer.valueOf(price)});
                } else {
                    this.price = price;
                }
            }

            /**
             * Independent of price. The text is never derived from it here.
             */
            public String getPriceText() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12191") ? (String) ipChange.ipc$dispatch("12191", new Object[]{this}) : this.priceText;
            }

            public void setPriceText(String priceText) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12196")) {
                    ipChange.ipc$dispatch("12196", new Object[]{this, priceText});
                } else {
                    this.priceText = priceText;
                }
            }
        }

        /**
         * Structurally identical to PriceInfo yet a distinct type, kept in ItemInfo alongside the
         * bare originPrice int.
         */
        public static class OriginalPrice implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private int price;
            private String priceText;

            public OriginalPrice() {
            }

            /**
             * Integer unboxing on the dispatched path means the hook must return a non-null
             * Integer.
             */
            public int getPrice() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12149") ? ((Integer) ipChange.ipc$dispatch("12149", new Object[]{this})).intValue() : this.price;
            }

            /**
             * Does not touch ItemInfo.originPrice. The two original-price values are kept
             * separately.
             */
            public void setPrice(int price) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12154")) {
                    ipChange.ipc$dispatch("12154", new Object[]{this, Integer.valueOf(price)});
                } else {
                    this.price = price;
                }
            }

            public String getPriceText() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12151") ? (String) ipChange.ipc$dispatch("12151", new Object[]{this}) : this.priceText;
            }

            public void setPriceText(String priceText) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12155")) {
                    ipChange.ipc$dispatch("12155", new Object[]{this, priceText});
                } else {
                    this.priceText = priceText;
                }
            }
        }

        /**
         * One remaining-quantity count. The whole object may be null, so the count must be read
         * after a null check.
         */
        public static class StockModel implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private int leftQuantity;

            public StockModel() {
            }

            /**
             * Returns 0 both for a zero count and for a count never set. This class cannot tell
             * the two apart.
             */
            public int getLeftQuantity() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "12807") ? ((Integer) ipChange.ipc$dispatch("12807", new Object[]{this})).intValue() : this.leftQuantity;
            }

            /**
             * The parameter named left is stored into leftQuantity with no lower bound, so a value
             * such as -3 is kept as is.
             */
            public void setLeftQuantity(int left) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "12813")) {
                    ipChange.ipc$dispatch("12813", new Object[]{this, Integer.valueOf(left)});
                } else {
                    this.leftQuantity = left;
                }
            }
        }

        /**
         * Two separate link strings. Either one may be null while the other is set.
         */
        public static class JumpLinkModel implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private String itemCartLink;
            private String itemJumpLink;

            public JumpLinkModel() {
            }

            /**
             * Returned unchanged, with no URL validation.
             */
            public String getItemJumpLink() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11683") ? (String) ipChange.ipc$dispatch("11683", new Object[]{this}) : this.itemJumpLink;
            }

            public void setItemJumpLink(String itemJumpLink) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11685")) {
                    ipChange.ipc$dispatch("11685", new Object[]{this, itemJumpLink});
                } else {
                    this.itemJumpLink = itemJumpLink;
                }
            }

            /**
             * Independent of itemJumpLink. Nothing falls back from one to the other.
             */
            public String getItemCartLink() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11681") ? (String) ipChange.ipc$dispatch("11681", new Object[]{this}) : this.itemCartLink;
            }

            public void setItemCartLink(String itemCartLink) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11684")) {
                    ipChange.ipc$dispatch("11684", new Object[]{this, itemCartLink});
                } else {
                    this.itemCartLink = itemCartLink;
                }
            }
        }

        /**
         * No fields and no $ipChange hook, so there is nothing to read or dispatch. Whether
         * ItemInfo's reference to it is null or not is the only information it carries.
         */
        public static class RxDrugBlurModel implements Serializable {

            public RxDrugBlurModel() {
            }
        }

        /**
         * Store-level data hanging off ItemInfo. The nested objects and lists are all optional and
         * stay null until their setters run.
         */
        public static class StoreInfo implements Serializable {
            private static transient /* synthetic */ IpChange $ipChange;
            private BusinessTime businessTime;
            private DeliveryInfo deliveryInfo;
            /**
             * Held as text and passed through unchanged. Nothing in this class transforms it.
             */
            private String eleIdEncrypted;
            /**
             * Held as an int rather than a boolean, so any value is accepted. This class gives no
             * meaning to 0, 1 or other values.
             */
            private int isSelfFetch;
            /**
             * monthSales and monthSalesFakeText are stored separately. The text is never produced
             * from the count here.
             */
            private int monthSales;
            private String monthSalesFakeText;
            private String realName;
            /**
             * A String, so a score is not parsed. A value such as 4.8 stays as the characters it
             * was given.
             */
            private String shopScore;
            private StoreBasicModel storeBasicModel;
            private StoreBrandModel storeBrandModel;
            /**
             * Wildcard element type, as with itemExtendFlags. Elements come out as Object.
             */
            private List<?> storeFlags;
            private List<String> storeImagePaths;
            private String storeName;
            /**
             * Ordered list of StoreTag. Its order is whatever the caller supplied, since nothing
             * here sorts it.
             */
            private List<StoreTag> summaryStoreTags;

            /**
             * Opening hours as two ints, two texts and a list of ranges, none derived from the
             * others. There is no check that startHour is below endHour: start 22 and end 2 are
             * stored as given, and any reading of that as crossing midnight is left to the caller.
             */
            public static class BusinessTime {
                private static transient /* synthetic */ IpChange $ipChange;
                private int endHour;
                private String endText;
                private int startHour;
                private String startText;
                private List<TimeRange> timeRanges;

                /**
                 * A start and end pair kept as strings. The times are not parsed or compared, so
                 * an end earlier than its start is stored unchanged.
                 */
                public static class TimeRange {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private String endTime;
                    private String startTime;

                    public TimeRange() {
                    }

                    /**
                     * Returned as text with no time parsing.
                     */
                    public String getStartTime() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11930") ? (String) ipChange.ipc$dispatch("11930", new Object[]{this}) : this.startTime;
                    }

                    /**
                     * Accepts any string, including one that is not a time.
                     */
                    public void setStartTime(String startTime) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11939")) {
                            ipChange.ipc$dispatch("11939", new Object[]{this, startTime});
                        } else {
                            this.startTime = startTime;
                        }
                    }

                    /**
                     * Returned as stored. It is not checked against startTime.
                     */
                    public String getEndTime() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11926") ? (String) ipChange.ipc$dispatch("11926", new Object[]{this}) : this.endTime;
                    }

                    public void setEndTime(String endTime) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11933")) {
                            ipChange.ipc$dispatch("11933", new Object[]{this, endTime});
                        } else {
                            this.endTime = endTime;
                        }
                    }
                }

                public BusinessTime() {
                }

                /**
                 * Integer unboxing on the dispatched path. No hour range is enforced, so 25 would
                 * come back as 25.
                 */
                public int getStartHour() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12878") ? ((Integer) ipChange.ipc$dispatch("12878", new Object[]{this})).intValue() : this.startHour;
                }

                /**
                 * Stored without a 0 to 23 check.
                 */
                public void setStartHour(int startHour) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12898")) {
                        ipChange.ipc$dispatch("12898", new Object[]{this, Integer.valueOf(startHour)});
                    } else {
                        this.startHour = startHour;
                    }
                }

                /**
                 * Independent of startHour. No ordering rule is applied.
                 */
                public int getEndHour() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12875") ? ((Integer) ipChange.ipc$dispatch("12875", new Object[]{this})).intValue() : this.endHour;
                }

                /**
                 * Assigns the hour as given.
                 */
                public void setEndHour(int endHour) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12892")) {
                        ipChange.ipc$dispatch("12892", new Object[]{this, Integer.valueOf(endHour)});
                    } else {
                        this.endHour = endHour;
                    }
                }

                /**
                 * Text form kept apart from startHour. Setting one does not update the other.
                 */
                public String getStartText() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12864") ? (String) ipChange.ipc$dispatch("12864", new Object[]{this}) : this.startText;
                }

                public void setStartText(String startText) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12880")) {
                        ipChange.ipc$dispatch("12880", new Object[]{this, startText});
                    } else {
                        this.startText = startText;
                    }
                }

                /**
                 * Returned as stored, independent of endHour.
                 */
                public String getEndText() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12874") ? (String) ipChange.ipc$dispatch("12874", new Object[]{this}) : this.endText;
                }

                public void setEndText(String endText) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12888")) {
                        ipChange.ipc$dispatch("12888", new Object[]{this, endText});
                    } else {
                        this.endText = endText;
                    }
                }

                /**
                 * Unchecked raw List cast on the dispatched path. A wrong element type surfaces
                 * only when an element is used as a TimeRange.
                 */
                public List<TimeRange> getTimeRanges() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12868") ? (List) ipChange.ipc$dispatch("12868", new Object[]{this}) : this.timeRanges;
                }

                /**
                 * Keeps the passed list by reference, with no copy and no sorting.
                 */
                public void setTimeRanges(List<TimeRange> timeRanges) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12887")) {
                        ipChange.ipc$dispatch("12887", new Object[]{this, timeRanges});
                    } else {
                        this.timeRanges = timeRanges;
                    }
                }
            }

            /**
             * Delivery data split into a code, a detail, a rider and a time window plus a text.
             * Each part may be null on its own.
             */
            public static class DeliveryInfo {
                private static transient /* synthetic */ IpChange $ipChange;
                private DeliveryCode code;
                private DeliveryDetail detail;
                private String deliveryText;
                private DeliveryRider rider;
                private DeliveryWindow window;

                /**
                 * One delivery code string with no format rule here.
                 */
                public static class DeliveryCode {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private String code;

                    public DeliveryCode() {
                    }

                    public String getCode() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "12912") ? (String) ipChange.ipc$dispatch("12912", new Object[]{this}) : this.code;
                    }

                    public void setCode(String code) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "12919")) {
                            ipChange.ipc$dispatch("12919", new Object[]{this, code});
                        } else {
                            this.code = code;
                        }
                    }
                }

                /**
                 * Five display strings with no relation enforced between them. Any subset may be
                 * null.
                 */
                public static class DeliveryDetail {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private String detailHint;
                    private String detailNote;
                    private String detailSubtitle;
                    private String detailTag;
                    private String detailTitle;

                    public DeliveryDetail() {
                    }

                    /**
                     * Returned unchanged. It is not defaulted from detailSubtitle.
                     */
                    public String getDetailTitle() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11705") ? (String) ipChange.ipc$dispatch("11705", new Object[]{this}) : this.detailTitle;
                    }

                    public void setDetailTitle(String detailTitle) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11710")) {
                            ipChange.ipc$dispatch("11710", new Object[]{this, detailTitle});
                        } else {
                            this.detailTitle = detailTitle;
                        }
                    }

                    /**
                     * Independent of detailTitle.
                     */
                    public String getDetailSubtitle() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11703") ? (String) ipChange.ipc$dispatch("11703", new Object[]{this}) : this.detailSubtitle;
                    }

                    public void setDetailSubtitle(String detailSubtitle) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11708")) {
                            ipChange.ipc$dispatch("11708", new Object[]{this, detailSubtitle});
                        } else {
                            this.detailSubtitle = detailSubtitle;
                        }
                    }

                    /**
                     * Returned as stored text.
                     */
                    public String getDetailTag() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11704") ? (String) ipChange.ipc$dispatch("11704", new Object[]{this}) : this.detailTag;
                    }

                    public void setDetailTag(String detailTag) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11709")) {
                            ipChange.ipc$dispatch("11709", new Object[]{this, detailTag});
                        } else {
                            this.detailTag = detailTag;
                        }
                    }

                    /**
                     * Returned as stored text.
                     */
                    public String getDetailNote() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11702") ? (String) ipChange.ipc$dispatch("11702", new Object[]{this}) : this.detailNote;
                    }

                    public void setDetailNote(String detailNote) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11707")) {
                            ipChange.ipc$dispatch("11707", new Object[]{this, detailNote});
                        } else {
                            this.detailNote = detailNote;
                        }
                    }

                    /**
                     * Returned unchanged.
                     */
                    public String getDetailHint() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11706") ? (String) ipChange.ipc$dispatch("11706", new Object[]{this}) : this.detailHint;
                    }

                    public void setDetailHint(String detailHint) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11711")) {
                            ipChange.ipc$dispatch("11711", new Object[]{this, detailHint});
                        } else {
                            this.detailHint = detailHint;
                        }
                    }
                }

                /**
                 * Rider data with a nested contact that holds a nested location. Reading a rider's
                 * city takes getContact().getLocation().getLocationCity(), and either intermediate
                 * may be null.
                 */
                public static class DeliveryRider {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private RiderContact contact;
                    private String riderAvatar;
                    private String riderName;
                    private String riderPhone;
                    private String riderTag;

                    /**
                     * Contact name plus a location object. The location is not filled in
                     * automatically.
                     */
                    public static class RiderContact {
                        private static transient /* synthetic */ IpChange $ipChange;
                        private String contactName;
                        private RiderLocation location;

                        /**
                         * Three address strings. None is derived from another, so city and
                         * district can disagree.
                         */
                        public static class RiderLocation {
                            private static transient /* synthetic */ IpChange $ipChange;
                            private String locationAddress;
                            private String locationCity;
                            private String locationDistrict;

                            public RiderLocation() {
                            }

                            /**
                             * Returned as stored, with no joining of city and district.
                             */
                            public String getLocationAddress() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "12171") ? (String) ipChange.ipc$dispatch("12171", new Object[]{this}) : this.locationAddress;
                            }

                            public void setLocationAddress(String locationAddress) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "12178")) {
                                    ipChange.ipc$dispatch("12178", new Object[]{this, locationAddress});
                                } else {
                                    this.locationAddress = locationAddress;
                                }
                            }

                            /**
                             * Independent of locationDistrict.
                             */
                            public String getLocationCity() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "12176") ? (String) ipChange.ipc$dispatch("12176", new Object[]{this}) : this.locationCity;
                            }

                            public void setLocationCity(String locationCity) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "12182")) {
                                    ipChange.ipc$dispatch("12182", new Object[]{this, locationCity});
                                } else {
                                    this.locationCity = locationCity;
                                }
                            }

                            /**
                             * Returned unchanged.
                             */
                            public String getLocationDistrict() {
                                IpChange ipChange = $ipChange;
                                return AndroidInstantRuntime.support(ipChange, "12174") ? (String) ipChange.ipc$dispatch("12174", new Object[]{this}) : this.locationDistrict;
                            }

                            public void setLocationDistrict(String locationDistrict) {
                                IpChange ipChange = $ipChange;
                                if (AndroidInstantRuntime.support(ipChange, "12180")) {
                                    ipChange.ipc$dispatch("12180", new Object[]{this, locationDistrict});
                                } else {
                                    this.locationDistrict = locationDistrict;
                                }
                            }
                        }

                        public RiderContact() {
                        }

                        /**
                         * Null until setLocation runs. Callers must check it before reading
                         * address fields.
                         */
                        public RiderLocation getLocation() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "11728") ? (RiderLocation) ipChange.ipc$dispatch("11728", new Object[]{this}) : this.location;
                        }

                        public void setLocation(RiderLocation location) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "11732")) {
                                ipChange.ipc$dispatch("11732", new Object[]{this, location});
                            } else {
                                this.location = location;
                            }
                        }

                        /**
                         * Kept apart from the rider's own riderName. The two may differ.
                         */
                        public String getContactName() {
                            IpChange ipChange = $ipChange;
                            return AndroidInstantRuntime.support(ipChange, "11726") ? (String) ipChange.ipc$dispatch("11726", new Object[]{this}) : this.contactName;
                        }

                        public void setContactName(String contactName) {
                            IpChange ipChange = $ipChange;
                            if (AndroidInstantRuntime.support(ipChange, "11729")) {
                                ipChange.ipc$dispatch("11729", new Object[]{this, contactName});
                            } else {
                                this.contactName = contactName;
                            }
                        }
                    }

                    public DeliveryRider() {
                    }

                    /**
                     * Null when no contact was set, even if riderName and riderPhone are present.
                     */
                    public RiderContact getContact() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11740") ? (RiderContact) ipChange.ipc$dispatch("11740", new Object[]{this}) : this.contact;
                    }

                    public void setContact(RiderContact contact) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11759")) {
                            ipChange.ipc$dispatch("11759", new Object[]{this, contact});
                        } else {
                            this.contact = contact;
                        }
                    }

                    /**
                     * Free text returned as stored.
                     */
                    public String getRiderTag() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11750") ? (String) ipChange.ipc$dispatch("11750", new Object[]{this}) : this.riderTag;
                    }

                    public void setRiderTag(String riderTag) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11765")) {
                            ipChange.ipc$dispatch("11765", new Object[]{this, riderTag});
                        } else {
                            this.riderTag = riderTag;
                        }
                    }

                    /**
                     * Separate from the contact's contactName.
                     */
                    public String getRiderName() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11746") ? (String) ipChange.ipc$dispatch("11746", new Object[]{this}) : this.riderName;
                    }

                    public void setRiderName(String riderName) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11762")) {
                            ipChange.ipc$dispatch("11762", new Object[]{this, riderName});
                        } else {
                            this.riderName = riderName;
                        }
                    }

                    /**
                     * Stored as text, so formatting such as spaces or a leading plus sign is kept
                     * exactly as given.
                     */
                    public String getRiderPhone() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11756") ? (String) ipChange.ipc$dispatch("11756", new Object[]{this}) : this.riderPhone;
                    }

                    public void setRiderPhone(String riderPhone) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11771")) {
                            ipChange.ipc$dispatch("11771", new Object[]{this, riderPhone});
                        } else {
                            this.riderPhone = riderPhone;
                        }
                    }

                    /**
                     * Returned unchanged, with no URL check.
                     */
                    public String getRiderAvatar() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11752") ? (String) ipChange.ipc$dispatch("11752", new Object[]{this}) : this.riderAvatar;
                    }

                    public void setRiderAvatar(String riderAvatar) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11766")) {
                            ipChange.ipc$dispatch("11766", new Object[]{this, riderAvatar});
                        } else {
                            this.riderAvatar = riderAvatar;
                        }
                    }
                }

                /**
                 * Window length as an int, with start and end as text. windowMinutes is not
                 * computed from the two times, so a window set to 10:00 and 10:30 with
                 * windowMinutes never set reads back 0.
                 */
                public static class DeliveryWindow {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private int windowMinutes;
                    private String windowStart;
                    private String windowEnd;

                    public DeliveryWindow() {
                    }

                    /**
                     * Integer unboxing on the dispatched path. No sign check, so a negative length
                     * would be returned as set.
                     */
                    public int getWindowMinutes() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11972") ? ((Integer) ipChange.ipc$dispatch("11972", new Object[]{this})).intValue() : this.windowMinutes;
                    }

                    /**
                     * Stores the length without comparing it to windowStart and windowEnd.
                     */
                    public void setWindowMinutes(int windowMinutes) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11986")) {
                            ipChange.ipc$dispatch("11986", new Object[]{this, Integer.valueOf(windowMinutes)});
                        } else {
                            this.windowMinutes = windowMinutes;
                        }
                    }

                    /**
                     * Text, not parsed as a time.
                     */
                    public String getWindowStart() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11977") ? (String) ipChange.ipc$dispatch("11977", new Object[]{this}) : this.windowStart;
                    }

                    public void setWindowStart(String windowStart) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11988")) {
                            ipChange.ipc$dispatch("11988", new Object[]{this, windowStart});
                        } else {
                            this.windowStart = windowStart;
                        }
                    }

                    /**
                     * Returned as stored. It is not checked to fall after windowStart.
                     */
                    public String getWindowEnd() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11960") ? (String) ipChange.ipc$dispatch("11960", new Object[]{this}) : this.windowEnd;
                    }

                    public void setWindowEnd(String windowEnd) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11979")) {
                            ipChange.ipc$dispatch("11979", new Object[]{this, windowEnd});
                        } else {
                            this.windowEnd = windowEnd;
                        }
                    }
                }

                public DeliveryInfo() {
                }

                /**
                 * Summary text kept apart from the four sub-objects. It is not built from them
                 * here.
                 */
                public String getDeliveryText() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12839") ? (String) ipChange.ipc$dispatch("12839", new Object[]{this}) : this.deliveryText;
                }

                public void setDeliveryText(String deliveryText) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12857")) {
                        ipChange.ipc$dispatch("12857", new Object[]{this, deliveryText});
                    } else {
                        this.deliveryText = deliveryText;
                    }
                }

                /**
                 * Null when no rider was set. Check it before calling getRiderName or getContact.
                 */
                public DeliveryRider getRider() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12830") ? (DeliveryRider) ipChange.ipc$dispatch("12830", new Object[]{this}) : this.rider;
                }

                public void setRider(DeliveryRider rider) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12848")) {
                        ipChange.ipc$dispatch("12848", new Object[]{this, rider});
                    } else {
                        this.rider = rider;
                    }
                }

                /**
                 * Null when no window was set.
                 */
                public DeliveryWindow getWindow() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12833") ? (DeliveryWindow) ipChange.ipc$dispatch("12833", new Object[]{this}) : this.window;
                }

                public void setWindow(DeliveryWindow window) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12853")) {
                        ipChange.ipc$dispatch("12853", new Object[]{this, window});
                    } else {
                        this.window = window;
                    }
                }

                /**
                 * Returns the wrapper object, not the string. The text itself needs
                 * getCode().getCode(), with a null check on the wrapper.
                 */
                public DeliveryCode getCode() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12828") ? (DeliveryCode) ipChange.ipc$dispatch("12828", new Object[]{this}) : this.code;
                }

                public void setCode(DeliveryCode code) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12844")) {
                        ipChange.ipc$dispatch("12844", new Object[]{this, code});
                    } else {
                        this.code = code;
                    }
                }

                /**
                 * Null when no detail was set.
                 */
                public DeliveryDetail getDetail() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12835") ? (DeliveryDetail) ipChange.ipc$dispatch("12835", new Object[]{this}) : this.detail;
                }

                public void setDetail(DeliveryDetail detail) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12855")) {
                        ipChange.ipc$dispatch("12855", new Object[]{this, detail});
                    } else {
                        this.detail = detail;
                    }
                }
            }

            /**
             * Store bookkeeping values: a key, two ints, a version and a long timestamp. Nothing
             * here compares or orders stores by them.
             */
            public static class StoreBasicModel {
                private static transient /* synthetic */ IpChange $ipChange;
                private String storeKey;
                private int storeLevel;
                private int storeRank;
                private long storeTimestamp;
                private int storeVersion;

                public StoreBasicModel() {
                }

                /**
                 * Text key returned as stored.
                 */
                public String getStoreKey() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12212") ? (String) ipChange.ipc$dispatch("12212", new Object[]{this}) : this.storeKey;
                }

                public void setStoreKey(String storeKey) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12231")) {
                        ipChange.ipc$dispatch("12231", new Object[]{this, storeKey});
                    } else {
                        this.storeKey = storeKey;
                    }
                }

                /**
                 * Plain int with no range rule. It defaults to 0.
                 */
                public int getStoreLevel() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12210") ? ((Integer) ipChange.ipc$dispatch("12210", new Object[]{this})).intValue() : this.storeLevel;
                }

                public void setStoreLevel(int storeLevel) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12226")) {
                        ipChange.ipc$dispatch("12226", new Object[]{this, Integer.valueOf(storeLevel)});
                    } else {
                        this.storeLevel = storeLevel;
                    }
                }

                /**
                 * Plain int, independent of storeLevel.
                 */
                public int getStoreRank() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12203") ? ((Integer) ipChange.ipc$dispatch("12203", new Object[]{this})).intValue() : this.storeRank;
                }

                public void setStoreRank(int storeRank) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12217")) {
                        ipChange.ipc$dispatch("12217", new Object[]{this, Integer.valueOf(storeRank)});
                    } else {
                        this.storeRank = storeRank;
                    }
                }

                /**
                 * Cast to Long and unboxed on the dispatched path. Because the field is a long, a
                 * value above 2147483647 is kept without wrapping.
                 */
                public long getStoreTimestamp() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12215") ? ((Long) ipChange.ipc$dispatch("12215", new Object[]{this})).longValue() : this.storeTimestamp;
                }

                public void setStoreTimestamp(long storeTimestamp) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12236")) {
                        ipChange.ipc$dispatch("12236", new Object[]{this, Long.valueOf(storeTimestamp)});
                    } else {
                        this.storeTimestamp = storeTimestamp;
                    }
                }

                /**
                 * Int default 0 when never set, which is indistinguishable from a real version 0.
                 */
                public int getStoreVersion() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "12207") ? ((Integer) ipChange.ipc$dispatch("12207", new Object[]{this})).intValue() : this.storeVersion;
                }

                public void setStoreVersion(int storeVersion) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "12223")) {
                        ipChange.ipc$dispatch("12223", new Object[]{this, Integer.valueOf(storeVersion)});
                    } else {
                        this.storeVersion = storeVersion;
                    }
                }
            }

            /**
             * A brand name and a logo string, set and read independently.
             */
            public static class StoreBrandModel {
                private static transient /* synthetic */ IpChange $ipChange;
                private String brandLogo;
                private String brandName;

                public StoreBrandModel() {
                }

                /**
                 * Returned unchanged. It does not fall back to storeName.
                 */
                public String getBrandName() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11721") ? (String) ipChange.ipc$dispatch("11721", new Object[]{this}) : this.brandName;
                }

                public void setBrandName(String brandName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11723")) {
                        ipChange.ipc$dispatch("11723", new Object[]{this, brandName});
                    } else {
                        this.brandName = brandName;
                    }
                }

                /**
                 * Returned as stored, with no URL check.
                 */
                public String getBrandLogo() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11720") ? (String) ipChange.ipc$dispatch("11720", new Object[]{this}) : this.brandLogo;
                }

                public void setBrandLogo(String brandLogo) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11722")) {
                        ipChange.ipc$dispatch("11722", new Object[]{this, brandLogo});
                    } else {
                        this.brandLogo = brandLogo;
                    }
                }
            }

            /**
             * One tag: a name, an int type, an icon string and an optional link object. tagType
             * has no allowed set here.
             */
            public static class StoreTag {
                private static transient /* synthetic */ IpChange $ipChange;
                private StoreTagLink tagLink;
                private String tagName;
                private int tagType;
                private String tagIcon;

                /**
                 * Three strings describing a link. linkType is text, not an enumerated value.
                 */
                public static class StoreTagLink {
                    private static transient /* synthetic */ IpChange $ipChange;
                    private String linkText;
                    private String linkType;
                    private String linkUrl;

                    public StoreTagLink() {
                    }

                    /**
                     * Returned unchanged, not validated as a URL.
                     */
                    public String getLinkUrl() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11691") ? (String) ipChange.ipc$dispatch("11691", new Object[]{this}) : this.linkUrl;
                    }

                    public void setLinkUrl(String linkUrl) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11694")) {
                            ipChange.ipc$dispatch("11694", new Object[]{this, linkUrl});
                        } else {
                            this.linkUrl = linkUrl;
                        }
                    }

                    /**
                     * Independent of linkUrl.
                     */
                    public String getLinkText() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11693") ? (String) ipChange.ipc$dispatch("11693", new Object[]{this}) : this.linkText;
                    }

                    public void setLinkText(String linkText) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11697")) {
                            ipChange.ipc$dispatch("11697", new Object[]{this, linkText});
                        } else {
                            this.linkText = linkText;
                        }
                    }

                    /**
                     * Free text. This class defines no allowed set of values.
                     */
                    public String getLinkType() {
                        IpChange ipChange = $ipChange;
                        return AndroidInstantRuntime.support(ipChange, "11692") ? (String) ipChange.ipc$dispatch("11692", new Object[]{this}) : this.linkType;
                    }

                    public void setLinkType(String linkType) {
                        IpChange ipChange = $ipChange;
                        if (AndroidInstantRuntime.support(ipChange, "11696")) {
                            ipChange.ipc$dispatch("11696", new Object[]{this, linkType});
                        } else {
                            this.linkType = linkType;
                        }
                    }
                }

                public StoreTag() {
                }

                /**
                 * Null when the tag has no link.
                 */
                public StoreTagLink getTagLink() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11713") ? (StoreTagLink) ipChange.ipc$dispatch("11713", new Object[]{this}) : this.tagLink;
                }

                public void setTagLink(StoreTagLink tagLink) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11717")) {
                        ipChange.ipc$dispatch("11717", new Object[]{this, tagLink});
                    } else {
                        this.tagLink = tagLink;
                    }
                }

                /**
                 * Returned as stored.
                 */
                public String getTagName() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11715") ? (String) ipChange.ipc$dispatch("11715", new Object[]{this}) : this.tagName;
                }

                public void setTagName(String tagName) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11719")) {
                        ipChange.ipc$dispatch("11719", new Object[]{this, tagName});
                    } else {
                        this.tagName = tagName;
                    }
                }

                /**
                 * Integer unboxing on the dispatched path. The hook must return a non-null
                 * Integer.
                 */
                public int getTagType() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11712") ? ((Integer) ipChange.ipc$dispatch("11712", new Object[]{this})).intValue() : this.tagType;
                }

                public void setTagType(int tagType) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11716")) {
                        ipChange.ipc$dispatch("11716", new Object[]{this, Integer.valueOf(tagType)});
                    } else {
                        this.tagType = tagType;
                    }
                }

                /**
                 * Separate from tagName. Either may be null alone.
                 */
                public String getTagIcon() {
                    IpChange ipChange = $ipChange;
                    return AndroidInstantRuntime.support(ipChange, "11714") ? (String) ipChange.ipc$dispatch("11714", new Object[]{this}) : this.tagIcon;
                }

                public void setTagIcon(String tagIcon) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "11718")) {
                        ipChange.ipc$dispatch("11718", new Object[]{this, tagIcon});
                    } else {
                        this.tagIcon = tagIcon;
                    }
                }
            }

            public StoreInfo() {
            }

            /**
             * Null until setDeliveryInfo runs. Every delivery lookup starts with this check.
             */
            public DeliveryInfo getDeliveryInfo() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11787") ? (DeliveryInfo) ipChange.ipc$dispatch("11787", new Object[]{this}) : this.deliveryInfo;
            }

            public void setDeliveryInfo(DeliveryInfo deliveryInfo) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11855")) {
                    ipChange.ipc$dispatch("11855", new Object[]{this, deliveryInfo});
                } else {
                    this.deliveryInfo = deliveryInfo;
                }
            }

            /**
             * The raw List cast on the dispatched path is unchecked, and the wildcard means
             * elements are read only as Object.
             */
            public List<?> getStoreFlags() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11827") ? (List) ipChange.ipc$dispatch("11827", new Object[]{this}) : this.storeFlags;
            }

            public void setStoreFlags(List<?> storeFlags) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11898")) {
                    ipChange.ipc$dispatch("11898", new Object[]{this, storeFlags});
                } else {
                    this.storeFlags = storeFlags;
                }
            }

            /**
             * Null when no opening hours were set.
             */
            public BusinessTime getBusinessTime() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11782") ? (BusinessTime) ipChange.ipc$dispatch("11782", new Object[]{this}) : this.businessTime;
            }

            public void setBusinessTime(BusinessTime businessTime) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11849")) {
                    ipChange.ipc$dispatch("11849", new Object[]{this, businessTime});
                } else {
                    this.businessTime = businessTime;
                }
            }

            /**
             * Returned unchanged.
             */
            public String getEleIdEncrypted() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11793") ? (String) ipChange.ipc$dispatch("11793", new Object[]{this}) : this.eleIdEncrypted;
            }

            public void setEleIdEncrypted(String eleIdEncrypted) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11858")) {
                    ipChange.ipc$dispatch("11858", new Object[]{this, eleIdEncrypted});
                } else {
                    this.eleIdEncrypted = eleIdEncrypted;
                }
            }

            /**
             * Integer unboxing on the dispatched path. Off that path it returns the stored int, 0
             * by default.
             */
            public int getIsSelfFetch() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11798") ? ((Integer) ipChange.ipc$dispatch("11798", new Object[]{this})).intValue() : this.isSelfFetch;
            }

            public void setIsSelfFetch(int isSelfFetch) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11861")) {
                    ipChange.ipc$dispatch("11861", new Object[]{this, Integer.valueOf(isSelfFetch)});
                } else {
                    this.isSelfFetch = isSelfFetch;
                }
            }

            /**
             * Count returned as stored. It is not derived from monthSalesFakeText.
             */
            public int getMonthSales() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11801") ? ((Integer) ipChange.ipc$dispatch("11801", new Object[]{this})).intValue() : this.monthSales;
            }

            public void setMonthSales(int monthSales) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11868")) {
                    ipChange.ipc$dispatch("11868", new Object[]{this, Integer.valueOf(monthSales)});
                } else {
                    this.monthSales = monthSales;
                }
            }

            /**
             * Null when no brand was set.
             */
            public StoreBrandModel getStoreBrandModel() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11824") ? (StoreBrandModel) ipChange.ipc$dispatch("11824", new Object[]{this}) : this.storeBrandModel;
            }

            public void setStoreBrandModel(StoreBrandModel storeBrandModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11893")) {
                    ipChange.ipc$dispatch("11893", new Object[]{this, storeBrandModel});
                } else {
                    this.storeBrandModel = storeBrandModel;
                }
            }

            /**
             * Kept apart from storeName. Neither replaces the other when null.
             */
            public String getRealName() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11809") ? (String) ipChange.ipc$dispatch("11809", new Object[]{this}) : this.realName;
            }

            public void setRealName(String realName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11879")) {
                    ipChange.ipc$dispatch("11879", new Object[]{this, realName});
                } else {
                    this.realName = realName;
                }
            }

            /**
             * Null when no basic model was set.
             */
            public StoreBasicModel getStoreBasicModel() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11820") ? (StoreBasicModel) ipChange.ipc$dispatch("11820", new Object[]{this}) : this.storeBasicModel;
            }

            public void setStoreBasicModel(StoreBasicModel storeBasicModel) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11889")) {
                    ipChange.ipc$dispatch("11889", new Object[]{this, storeBasicModel});
                } else {
                    this.storeBasicModel = storeBasicModel;
                }
            }

            /**
             * Text score returned unchanged.
             */
            public String getShopScore() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11815") ? (String) ipChange.ipc$dispatch("11815", new Object[]{this}) : this.shopScore;
            }

            public void setShopScore(String shopScore) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11885")) {
                    ipChange.ipc$dispatch("11885", new Object[]{this, shopScore});
                } else {
                    this.shopScore = shopScore;
                }
            }

            /**
             * Returns the held list itself, so changes through it affect this StoreInfo.
             */
            public List<String> getStoreImagePaths() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11834") ? (List) ipChange.ipc$dispatch("11834", new Object[]{this}) : this.storeImagePaths;
            }

            public void setStoreImagePaths(List<String> storeImagePaths) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11900")) {
                    ipChange.ipc$dispatch("11900", new Object[]{this, storeImagePaths});
                } else {
                    this.storeImagePaths = storeImagePaths;
                }
            }

            /**
             * Returned as stored. No fallback to realName.
             */
            public String getStoreName() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11838") ? (String) ipChange.ipc$dispatch("11838", new Object[]{this}) : this.storeName;
            }

            public void setStoreName(String storeName) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11904")) {
                    ipChange.ipc$dispatch("11904", new Object[]{this, storeName});
                } else {
                    this.storeName = storeName;
                }
            }

            /**
             * Unchecked raw List cast on the dispatched path. A wrong element type fails only when
             * an element is used as a StoreTag.
             */
            public List<StoreTag> getSummaryStoreTags() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11843") ? (List) ipChange.ipc$dispatch("11843", new Object[]{this}) : this.summaryStoreTags;
            }

            public void setSummaryStoreTags(List<StoreTag> summaryStoreTags) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11908")) {
                    ipChange.ipc$dispatch("11908", new Object[]{this, summaryStoreTags});
                } else {
                    this.summaryStoreTags = summaryStoreTags;
                }
            }

            /**
             * Independent of monthSales.
             */
            public String getMonthSalesFakeText() {
                IpChange ipChange = $ipChange;
                return AndroidInstantRuntime.support(ipChange, "11804") ? (String) ipChange.ipc$dispatch("11804", new Object[]{this}) : this.monthSalesFakeText;
            }

            public void setMonthSalesFakeText(String monthSalesFakeText) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "11875")) {
                    ipChange.ipc$dispatch("11875", new Object[]{this, monthSalesFakeText});
                } else {
                    this.monthSalesFakeText = monthSalesFakeText;
                }
            }
        }

        /**
         * Leaves every numeric field at 0 and every reference at null.
         */
        public ItemInfo() {
        }

        /**
         * Null until setStockModel runs.
         */
        public StockModel getStockModel() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12539") ? (StockModel) ipChange.ipc$dispatch("12539", new Object[]{this}) : this.stockModel;
        }

        public void setStockModel(StockModel stockModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12774")) {
                ipChange.ipc$dispatch("12774", new Object[]{this, stockModel});
            } else {
                this.stockModel = stockModel;
            }
        }

        /**
         * Object form of the original price. It is read separately from getOriginPrice.
         */
        public OriginalPrice getOriginalPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12448") ? (OriginalPrice) ipChange.ipc$dispatch("12448", new Object[]{this}) : this.originalPrice;
        }

        public void setOriginalPrice(OriginalPrice originalPrice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12738")) {
                ipChange.ipc$dispatch("12738", new Object[]{this, originalPrice});
            } else {
                this.originalPrice = originalPrice;
            }
        }

        /**
         * Text kept apart from both sold counts.
         */
        public String getAllSoldFakeText() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12272") ? (String) ipChange.ipc$dispatch("12272", new Object[]{this}) : this.allSoldFakeText;
        }

        public void setAllSoldFakeText(String allSoldFakeText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12594")) {
                ipChange.ipc$dispatch("12594", new Object[]{this, allSoldFakeText});
            } else {
                this.allSoldFakeText = allSoldFakeText;
            }
        }

        /**
         * Returns the held list of boxed Integers, so a null element is possible.
         */
        public List<Integer> getItemFlags() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12341") ? (List) ipChange.ipc$dispatch("12341", new Object[]{this}) : this.itemFlags;
        }

        public void setItemFlags(List<Integer> itemFlags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12679")) {
                ipChange.ipc$dispatch("12679", new Object[]{this, itemFlags});
            } else {
                this.itemFlags = itemFlags;
            }
        }

        /**
         * Returned as stored. No fallback to subTitle.
         */
        public String getTitle() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12566") ? (String) ipChange.ipc$dispatch("12566", new Object[]{this}) : this.title;
        }

        public void setTitle(String title) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12789")) {
                ipChange.ipc$dispatch("12789", new Object[]{this, title});
            } else {
                this.title = title;
            }
        }

        /**
         * Opaque text, returned unchanged.
         */
        public String getItemReportInfo() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12397") ? (String) ipChange.ipc$dispatch("12397", new Object[]{this}) : this.itemReportInfo;
        }

        public void setItemReportInfo(String itemReportInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12715")) {
                ipChange.ipc$dispatch("12715", new Object[]{this, itemReportInfo});
            } else {
                this.itemReportInfo = itemReportInfo;
            }
        }

        /**
         * The dispatched result is cast to Integer and unboxed. A null from the hook throws
         * NullPointerException, and a Long throws ClassCastException.
         */
        public int getAllSoldFake() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12267") ? ((Integer) ipChange.ipc$dispatch("12267", new Object[]{this})).intValue() : this.allSoldFake;
        }

        /**
         * Boxed with Integer.valueOf only to fit the Object array. allSold and allSoldFakeText are
         * left unchanged.
         */
        public void setAllSoldFake(int allSoldFake) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12585")) {
                ipChange.ipc$dispatch("12585", new Object[]{this, Integer.valueOf(allSoldFake)});
            } else {
                this.allSoldFake = allSoldFake;
            }
        }

        /**
         * Independent of title.
         */
        public String getSubTitle() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12558") ? (String) ipChange.ipc$dispatch("12558", new Object[]{this}) : this.subTitle;
        }

        public void setSubTitle(String subTitle) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12787")) {
                ipChange.ipc$dispatch("12787", new Object[]{this, subTitle});
            } else {
                this.subTitle = subTitle;
            }
        }

        /**
         * Returns the raw int. No status names are defined here.
         */
        public int getItemStatus() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12409") ? ((Integer) ipChange.ipc$dispatch("12409", new Object[]{this})).intValue() : this.itemStatus;
        }

        public void setItemStatus(int itemStatus) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12723")) {
                ipChange.ipc$dispatch("12723", new Object[]{this, Integer.valueOf(itemStatus)});
            } else {
                this.itemStatus = itemStatus;
            }
        }

        /**
         * Null when no link data was set.
         */
        public JumpLinkModel getItemJumpLinkModel() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12368") ? (JumpLinkModel) ipChange.ipc$dispatch("12368", new Object[]{this}) : this.itemJumpLinkModel;
        }

        public void setItemJumpLinkModel(JumpLinkModel itemJumpLinkModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12700")) {
                ipChange.ipc$dispatch("12700", new Object[]{this, itemJumpLinkModel});
            } else {
                this.itemJumpLinkModel = itemJumpLinkModel;
            }
        }

        /**
         * Returns the exact string stored, with leading zeros kept.
         */
        public String getBarcode() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12279") ? (String) ipChange.ipc$dispatch("12279", new Object[]{this}) : this.barcode;
        }

        public void setBarcode(String barcode) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12604")) {
                ipChange.ipc$dispatch("12604", new Object[]{this, barcode});
            } else {
                this.barcode = barcode;
            }
        }

        /**
         * Plain int, 0 when never set.
         */
        public int getStartWith() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12519") ? ((Integer) ipChange.ipc$dispatch("12519", new Object[]{this})).intValue() : this.startWith;
        }

        public void setStartWith(int startWith) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12769")) {
                ipChange.ipc$dispatch("12769", new Object[]{this, Integer.valueOf(startWith)});
            } else {
                this.startWith = startWith;
            }
        }

        /**
         * Independent of imageList, so it is not the list's first entry unless the caller made it
         * so.
         */
        public String getMainPictUrl() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12417") ? (String) ipChange.ipc$dispatch("12417", new Object[]{this}) : this.mainPictUrl;
        }

        public void setMainPictUrl(String mainPictUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12725")) {
                ipChange.ipc$dispatch("12725", new Object[]{this, mainPictUrl});
            } else {
                this.mainPictUrl = mainPictUrl;
            }
        }

        /**
         * Accessor names omit the doubled letter of the field they read. The unchecked raw List
         * cast on the dispatched path lets a wrong element type through until an element is used.
         */
        public List<PredictPriceModel> getItemPredictPriceModelList() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12377") ? (List) ipChange.ipc$dispatch("12377", new Object[]{this}) : this.itemIIPredictPriceModelList;
        }

        /**
         * Stores the list reference into the field with the doubled letter. The list is not
         * copied.
         */
        public void setItemPredictPriceModelList(List<PredictPriceModel> itemIIPredictPriceModelList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12704")) {
                ipChange.ipc$dispatch("12704", new Object[]{this, itemIIPredictPriceModelList});
            } else {
                this.itemIIPredictPriceModelList = itemIIPredictPriceModelList;
            }
        }

        /**
         * The returned object has no fields, so only its null or non-null state matters.
         */
        public RxDrugBlurModel getItemRxDrugBlurModel() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12401") ? (RxDrugBlurModel) ipChange.ipc$dispatch("12401", new Object[]{this}) : this.itemRxDrugBlurModel;
        }

        public void setItemRxDrugBlurModel(RxDrugBlurModel itemRxDrugBlurModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12720")) {
                ipChange.ipc$dispatch("12720", new Object[]{this, itemRxDrugBlurModel});
            } else {
                this.itemRxDrugBlurModel = itemRxDrugBlurModel;
            }
        }

        /**
         * Returns List<?>, so callers cannot add typed elements without a cast.
         */
        public List<?> getItemExtendFlags() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12334") ? (List) ipChange.ipc$dispatch("12334", new Object[]{this}) : this.itemExtendFlags;
        }

        public void setItemExtendFlags(List<?> itemExtendFlags) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12668")) {
                ipChange.ipc$dispatch("12668", new Object[]{this, itemExtendFlags});
            } else {
                this.itemExtendFlags = itemExtendFlags;
            }
        }

        /**
         * Null when no current price was set. Reading the int then needs a null check before
         * getPrice.
         */
        public PriceInfo getCurrentPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12293") ? (PriceInfo) ipChange.ipc$dispatch("12293", new Object[]{this}) : this.currentPrice;
        }

        public void setCurrentPrice(PriceInfo currentPrice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12620")) {
                ipChange.ipc$dispatch("12620", new Object[]{this, currentPrice});
            } else {
                this.currentPrice = currentPrice;
            }
        }

        /**
         * Null until setItemExtendMap runs.
         */
        public ExtendMap getItemExtendMap() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12339") ? (ExtendMap) ipChange.ipc$dispatch("12339", new Object[]{this}) : this.itemExtendMap;
        }

        public void setItemExtendMap(ExtendMap itemExtendMap) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12674")) {
                ipChange.ipc$dispatch("12674", new Object[]{this, itemExtendMap});
            } else {
                this.itemExtendMap = itemExtendMap;
            }
        }

        /**
         * Cast to Long and unboxed on the dispatched path. The hook must return a non-null Long.
         */
        public long getItemId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12357") ? ((Long) ipChange.ipc$dispatch("12357", new Object[]{this})).longValue() : this.itemId;
        }

        /**
         * Long.valueOf boxing only on the forwarded path. The value is not checked against skuId
         * or eleItemId.
         */
        public void setItemId(long itemId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12691")) {
                ipChange.ipc$dispatch("12691", new Object[]{this, Long.valueOf(itemId)});
            } else {
                this.itemId = itemId;
            }
        }

        /**
         * Null when no combos were set. A non-null wrapper may still hold a null list.
         */
        public ItemComboService getItemComboService() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12329") ? (ItemComboService) ipChange.ipc$dispatch("12329", new Object[]{this}) : this.itemComboService;
        }

        public void setItemComboService(ItemComboService itemComboService) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12661")) {
                ipChange.ipc$dispatch("12661", new Object[]{this, itemComboService});
            } else {
                this.itemComboService = itemComboService;
            }
        }

        /**
         * Int count, 0 by default. It is not kept equal to allSoldFake.
         */
        public int getAllSold() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12255") ? ((Integer) ipChange.ipc$dispatch("12255", new Object[]{this})).intValue() : this.allSold;
        }

        public void setAllSold(int allSold) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12573")) {
                ipChange.ipc$dispatch("12573", new Object[]{this, Integer.valueOf(allSold)});
            } else {
                this.allSold = allSold;
            }
        }

        /**
         * Long identifier, unboxed from a Long on the dispatched path.
         */
        public long getEleItemId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12308") ? ((Long) ipChange.ipc$dispatch("12308", new Object[]{this})).longValue() : this.eleItemId;
        }

        public void setEleItemId(long eleItemId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12636")) {
                ipChange.ipc$dispatch("12636", new Object[]{this, Long.valueOf(eleItemId)});
            } else {
                this.eleItemId = eleItemId;
            }
        }

        /**
         * Long identifier. It is not linked to eleItemId.
         */
        public long getEleMerchantProductId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12316") ? ((Long) ipChange.ipc$dispatch("12316", new Object[]{this})).longValue() : this.eleMerchantProductId;
        }

        public void setEleMerchantProductId(long eleMerchantProductId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12646")) {
                ipChange.ipc$dispatch("12646", new Object[]{this, Long.valueOf(eleMerchantProductId)});
            } else {
                this.eleMerchantProductId = eleMerchantProductId;
            }
        }

        /**
         * Root of the store subtree. Null until setStoreModel runs.
         */
        public StoreInfo getStoreModel() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12546") ? (StoreInfo) ipChange.ipc$dispatch("12546", new Object[]{this}) : this.storeModel;
        }

        public void setStoreModel(StoreInfo storeModel) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12780")) {
                ipChange.ipc$dispatch("12780", new Object[]{this, storeModel});
            } else {
                this.storeModel = storeModel;
            }
        }

        /**
         * Returns the held list directly, so edits through it change this item.
         */
        public List<String> getImageList() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12322") ? (List) ipChange.ipc$dispatch("12322", new Object[]{this}) : this.imageList;
        }

        public void setImageList(List<String> imageList) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12654")) {
                ipChange.ipc$dispatch("12654", new Object[]{this, imageList});
            } else {
                this.imageList = imageList;
            }
        }

        /**
         * Int fee returned as stored.
         */
        public int getShopCouponDiscountFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12498") ? ((Integer) ipChange.ipc$dispatch("12498", new Object[]{this})).intValue() : this.shopCouponDiscountFee;
        }

        public void setShopCouponDiscountFee(int shopCouponDiscountFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12759")) {
                ipChange.ipc$dispatch("12759", new Object[]{this, Integer.valueOf(shopCouponDiscountFee)});
            } else {
                this.shopCouponDiscountFee = shopCouponDiscountFee;
            }
        }

        /**
         * Int returned as stored, with no lower bound applied.
         */
        public int getMultipleNums() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12423") ? ((Integer) ipChange.ipc$dispatch("12423", new Object[]{this})).intValue() : this.multipleNums;
        }

        public void setMultipleNums(int multipleNums) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12730")) {
                ipChange.ipc$dispatch("12730", new Object[]{this, Integer.valueOf(multipleNums)});
            } else {
                this.multipleNums = multipleNums;
            }
        }

        /**
         * Independent of shopCouponDiscountFee. No combined coupon total exists here.
         */
        public int getPlatCouponDiscountFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12461") ? ((Integer) ipChange.ipc$dispatch("12461", new Object[]{this})).intValue() : this.platCouponDiscountFee;
        }

        public void setPlatCouponDiscountFee(int platCouponDiscountFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12745")) {
                ipChange.ipc$dispatch("12745", new Object[]{this, Integer.valueOf(platCouponDiscountFee)});
            } else {
                this.platCouponDiscountFee = platCouponDiscountFee;
            }
        }

        /**
         * Returned as stored. It is not recomputed from the other fee fields.
         */
        public int getDiscountFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12299") ? ((Integer) ipChange.ipc$dispatch("12299", new Object[]{this})).intValue() : this.discountFee;
        }

        public void setDiscountFee(int discountFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12627")) {
                ipChange.ipc$dispatch("12627", new Object[]{this, Integer.valueOf(discountFee)});
            } else {
                this.discountFee = discountFee;
            }
        }

        /**
         * Bare int. It is not read from originalPrice.
         */
        public int getOriginPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12435") ? ((Integer) ipChange.ipc$dispatch("12435", new Object[]{this})).intValue() : this.originPrice;
        }

        public void setOriginPrice(int originPrice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12735")) {
                ipChange.ipc$dispatch("12735", new Object[]{this, Integer.valueOf(originPrice)});
            } else {
                this.originPrice = originPrice;
            }
        }

        /**
         * Int returned as stored, separate from itemPromotionDiscountFee.
         */
        public int getItemPromotionPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12387") ? ((Integer) ipChange.ipc$dispatch("12387", new Object[]{this})).intValue() : this.itemPromotionPrice;
        }

        public void setItemPromotionPrice(int itemPromotionPrice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12711")) {
                ipChange.ipc$dispatch("12711", new Object[]{this, Integer.valueOf(itemPromotionPrice)});
            } else {
                this.itemPromotionPrice = itemPromotionPrice;
            }
        }

        /**
         * Not derived from any other price field here.
         */
        public int getPredictTotalPrice() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12481") ? ((Integer) ipChange.ipc$dispatch("12481", new Object[]{this})).intValue() : this.predictTotalPrice;
        }

        public void setPredictTotalPrice(int predictTotalPrice) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12752")) {
                ipChange.ipc$dispatch("12752", new Object[]{this, Integer.valueOf(predictTotalPrice)});
            } else {
                this.predictTotalPrice = predictTotalPrice;
            }
        }

        /**
         * Long id, unboxed from a Long on the dispatched path.
         */
        public long getSkuId() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12509") ? ((Long) ipChange.ipc$dispatch("12509", new Object[]{this})).longValue() : this.skuId;
        }

        public void setSkuId(long skuId) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12765")) {
                ipChange.ipc$dispatch("12765", new Object[]{this, Long.valueOf(skuId)});
            } else {
                this.skuId = skuId;
            }
        }

        /**
         * Item-level text, separate from the texts inside the PredictPriceModel list.
         */
        public String getPredictTotalPriceText() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12492") ? (String) ipChange.ipc$dispatch("12492", new Object[]{this}) : this.predictTotalPriceText;
        }

        public void setPredictTotalPriceText(String predictTotalPriceText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12756")) {
                ipChange.ipc$dispatch("12756", new Object[]{this, predictTotalPriceText});
            } else {
                this.predictTotalPriceText = predictTotalPriceText;
            }
        }

        /**
         * Returned as stored text.
         */
        public String getCartConditionAbValue() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12287") ? (String) ipChange.ipc$dispatch("12287", new Object[]{this}) : this.cartConditionAbValue;
        }

        public void setCartConditionAbValue(String cartConditionAbValue) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12608")) {
                ipChange.ipc$dispatch("12608", new Object[]{this, cartConditionAbValue});
            } else {
                this.cartConditionAbValue = cartConditionAbValue;
            }
        }

        /**
         * Int returned as stored, separate from itemPromotionPrice.
         */
        public int getItemPromotionDiscountFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12383") ? ((Integer) ipChange.ipc$dispatch("12383", new Object[]{this})).intValue() : this.itemPromotionDiscountFee;
        }

        public void setItemPromotionDiscountFee(int itemPromotionDiscountFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12708")) {
                ipChange.ipc$dispatch("12708", new Object[]{this, Integer.valueOf(itemPromotionDiscountFee)});
            } else {
                this.itemPromotionDiscountFee = itemPromotionDiscountFee;
            }
        }

        /**
         * Int returned as stored.
         */
        public int getPackagingTotalFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12453") ? ((Integer) ipChange.ipc$dispatch("12453", new Object[]{this})).intValue() : this.packagingTotalFee;
        }

        public void setPackagingTotalFee(int packagingTotalFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12741")) {
                ipChange.ipc$dispatch("12741", new Object[]{this, Integer.valueOf(packagingTotalFee)});
            } else {
                this.packagingTotalFee = packagingTotalFee;
            }
        }

        /**
         * Int returned as stored, separate from discountFee.
         */
        public int getItemFullDecreaseDiscountFee() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12350") ? ((Integer) ipChange.ipc$dispatch("12350", new Object[]{this})).intValue() : this.itemFullDecreaseDiscountFee;
        }

        public void setItemFullDecreaseDiscountFee(int itemFullDecreaseDiscountFee) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12683")) {
                ipChange.ipc$dispatch("12683", new Object[]{this, Integer.valueOf(itemFullDecreaseDiscountFee)});
            } else {
                this.itemFullDecreaseDiscountFee = itemFullDecreaseDiscountFee;
            }
        }
    }

    /**
     * Three strings with the same names as fields of ExtendMap, but a separate holder.
     * SeasonalItem has no field of this type, and no code here copies values between it and
     * ExtendMap.
     */
    public static class CampaignInfo implements Serializable {
        private static transient /* synthetic */ IpChange $ipChange;
        private String algoAbInfo;
        private String campaign_id;
        private String reportCampaignData;

        public CampaignInfo() {
        }

        /**
         * Returned as stored. It is not read from any ExtendMap.
         */
        public String getAlgoAbInfo() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "11995") ? (String) ipChange.ipc$dispatch("11995", new Object[]{this}) : this.algoAbInfo;
        }

        public void setAlgoAbInfo(String algoAbInfo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12008")) {
                ipChange.ipc$dispatch("12008", new Object[]{this, algoAbInfo});
            } else {
                this.algoAbInfo = algoAbInfo;
            }
        }

        /**
         * This holder's own copy of the report text.
         */
        public String getReportCampaignData() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12007") ? (String) ipChange.ipc$dispatch("12007", new Object[]{this}) : this.reportCampaignData;
        }

        public void setReportCampaignData(String reportCampaignData) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12016")) {
                ipChange.ipc$dispatch("12016", new Object[]{this, reportCampaignData});
            } else {
                this.reportCampaignData = reportCampaignData;
            }
        }

        /**
         * Underscored accessor name, matching the field as written.
         */
        public String getCampaign_id() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "12001") ? (String) ipChange.ipc$dispatch("12001", new Object[]{this}) : this.campaign_id;
        }

        public void setCampaign_id(String campaign_id) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "12012")) {
                ipChange.ipc$dispatch("12012", new Object[]{this, campaign_id});
            } else {
                this.campaign_id = campaign_id;
            }
        }
    }

    /**
     * Leaves itemDTO null.
     */
    public SeasonalItem() {
    }

    /**
     * Returns the same ItemInfo that was set, or null. On the dispatched path the result is cast
     * to ItemInfo.
     */
    public ItemInfo getItemDTO() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "11674") ? (ItemInfo) ipChange.ipc$dispatch("11674", new Object[]{this}) : this.itemDTO;
    }

    /**
     * Replaces the payload reference, null included, with no copy. On the dispatched path the
     * field is left unchanged by this method.
     */
    public void setItemDTO(ItemInfo itemDTO) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "11677")) {
            ipChange.ipc$dispatch("11677", new Object[]{this, itemDTO});
        } else {
            this.itemDTO = itemDTO;
        }
    }
}
