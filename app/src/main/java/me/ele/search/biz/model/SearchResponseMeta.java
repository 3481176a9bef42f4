/*
 * Holds the metadata of a search response, filled from JSON through Gson @SerializedName keys, or
 * by field name where a field has no key, plus fastjson @JSONField hints on the page type. Every
 * method that reads the shared static $ipChange first asks AndroidInstantRuntime.support whether
 * it handles that method's key; if so, the call goes through ipc$dispatch with the receiver and
 * arguments boxed in an Object array and the result cast back, and otherwise the plain body runs.
 * The nested types model the parts of the response: banner red packet, rights, prompts, styling,
 * tips and filters. For the banner packet, convertPacketParams builds actionBtn.filterParams from
 * the packet's extra JSON, and convertClaimParams then copies a claimed right into the packet and
 * adds to that map, so the first must run before the second.
 */
package me.ele.search.biz.model;

import com.alibaba.ariver.kernel.common.utils.JSONUtils;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.StringUtils2;
import com.valravel.ebai.util.TimeUtils;

public class SearchResponseMeta {

    /**
     * Shared by all instances and never assigned here; while it is null or unsupported, each
     * accessor simply reads or writes its field.
     */
    private static transient IpChange $ipChange;
    @SerializedName("chatMode")
    public boolean chatMode;
    @SerializedName("currentPageShopIds")
    public String currentPageShopIds;
    @SerializedName("enableGeniusBar")
    public boolean enableGeniusBar;
    @SerializedName("feedback")
    public FeedBackInfo feedback;
    public FootPrintEntry footPrintEntry;
    public boolean isRevealRR;
    public JSONObject innerFilterParams;
    @SerializedName("isNewMboxStyle")
    public boolean isNewMboxStyle;
    @SerializedName("prohibitedQuery")
    public boolean prohibitedQuery;
    @SerializedName("rankId")
    public String rankId;
    public RedPacketEffects redPacketEffects;
    public NoResultTip noResultTip;
    public int autoLoadNextIfEmpty;
    public int autoLoadNextMaxTimes;
    @SerializedName("background")
    public Background background;
    @SerializedName("pageType")
    @JSONField(deserialize = false)
    public SearchType pageType;
    @SerializedName("listType")
    public int listType = -1;
    @SerializedName("searchEntryCode")
    public int searchEntryCode;
    @SerializedName("browseModeSwitch")
    public int browseModeSwitch;
    @SerializedName("shoppingCartSwitch")
    public boolean shoppingCartSwitch;
    @SerializedName("showcaseModeSwitchStyle")
    public String showcaseModeSwitchStyle;
    @SerializedName("tpp_buckets")
    public String tpp_buckets;
    @SerializedName("medicalConsultInfo")
    public MedicalConsultInfo medicalConsultInfo;
    @SerializedName("ipChat")
    public IpChatInfo ipChat;
    @SerializedName("redirectScheme")
    public String redirectScheme;
    @SerializedName("postSearchLink")
    public String postSearchLink;
    @SerializedName("vaneFeature")
    public JSONObject vaneFeature;
    @SerializedName("paintedEggImage")
    public String paintedEggImage;
    @SerializedName("paintedEggTrack")
    public JSONObject paintedEggTrack;

    @SerializedName("targetLink")
    public String targetLink;
    @SerializedName("searchEntryName")
    public String searchEntryName;
    @SerializedName("style")
    public String style;
    @SerializedName("bannerRedPacket")
    public GeniusBarInfo bannerRedPacket;

    @SerializedName("pageName")
    public String pageName;

    @SerializedName("userSmartRightInfo")
    public UserSmartRightInfo userSmartRightInfo;

    @SerializedName("userSmartRightExtraParam")
    public UserSmartRightExtraParam userSmartRightExtraParam;

    @SerializedName("userRightPromptInfo")
    public UserRightPromptInfo userRightPromptInfo;
    @SerializedName("bizParams")
    public JSONObject bizParams;

    @SerializedName("tabId")
    public String tabId;
    @SerializedName("filterRankId")
    public String filterRankId;

    @SerializedName("filterWordSearch")
    public boolean filterWordSearch;

    public String getStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4697") ? (String) ipChange.ipc$dispatch("4697", new Object[]{this}) : style;
    }

    public String getRankId() {
        IpChange ipChange = $ipChange;
        // Returns "" instead of null, so callers can compare or concatenate without null checks;
        // getStyle, getPageType and some other getters return the raw field.
        return AndroidInstantRuntime.support(ipChange, "4669") ? (String) ipChange.ipc$dispatch("4669", new Object[]{this}) : StringUtils2.nullToEmpty(rankId);
    }

    public void setRankId(String rankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4754")) {
            ipChange.ipc$dispatch("4754", new Object[]{this, rankId});
        } else {
            this.rankId = rankId;
        }
    }

    public SearchType getPageType() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4654") ? (SearchType) ipChange.ipc$dispatch("4654", new Object[]{this}) : pageType;
    }

    @JSONField(name = "pageType")
    public void setPageType(int i) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4747")) {
            ipChange.ipc$dispatch("4747", new Object[]{this, i});
        } else {
            // SearchType.convert maps 0 to SHOP and 1 to FOOD; any other number, for example 2,
            // stores null, so getPageType then returns null.
            pageType = SearchType.convert(i);
        }
    }

    public int getEntryCode() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4629") ? ((Integer) ipChange.ipc$dispatch("4629", new Object[]{this})).intValue() : searchEntryCode;
    }

    /**
     * Reads targetLink, not a field of its own, and returns "" when it is absent.
     */
    public String getWebScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4726") ? (String) ipChange.ipc$dispatch("4726", new Object[]{this}) : StringUtils2.nullToEmpty(targetLink);
    }

    public String getPostSearchLink() {
        IpChange ipChange = $ipChange;
        // Unlike getRedirectScheme, this returns null when the link is missing.
        return AndroidInstantRuntime.support(ipChange, "4661") ? (String) ipChange.ipc$dispatch("4661", new Object[]{this}) : postSearchLink;
    }

    public String getRedirectScheme() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4675") ? (String) ipChange.ipc$dispatch("4675", new Object[]{this}) : StringUtils2.nullToEmpty(redirectScheme);
    }

    public MedicalConsultInfo getMedicalConsultInfo() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4646") ? (MedicalConsultInfo) ipChange.ipc$dispatch("4646", new Object[]{this}) : medicalConsultInfo;
    }

    public void setMedicalConsultInfo(MedicalConsultInfo medicalConsultInfo) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4740")) {
            ipChange.ipc$dispatch("4740", new Object[]{this, medicalConsultInfo});
        } else {
            this.medicalConsultInfo = medicalConsultInfo;
        }
    }

    public int getBrowseModeSwitch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4619") ? ((Integer) ipChange.ipc$dispatch("4619", new Object[]{this})).intValue() : browseModeSwitch;
    }

    public String getShowcaseModeSwitchStyle() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4685") ? (String) ipChange.ipc$dispatch("4685", new Object[]{this}) : showcaseModeSwitchStyle;
    }

    public boolean getFilterWordSearch() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4642") ? ((Boolean) ipChange.ipc$dispatch("4642", new Object[]{this})).booleanValue() : filterWordSearch;
    }

    public String getTabId() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4704") ? (String) ipChange.ipc$dispatch("4704", new Object[]{this}) : tabId;
    }

    public void setTabId(String tabId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4767")) {
            ipChange.ipc$dispatch("4767", new Object[]{this, tabId});
        } else {
            this.tabId = tabId;
        }
    }

    public void setFilterRankId(String filterRankId) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "4736")) {
            ipChange.ipc$dispatch("4736", new Object[]{this, filterRankId});
        } else {
            this.filterRankId = filterRankId;
        }
    }

    public String getFilterRankId() {
        IpChange ipChange = $ipChange;
        // Null becomes "", the same rule getRankId uses for rankId.
        return AndroidInstantRuntime.support(ipChange, "4633") ? (String) ipChange.ipc$dispatch("4633", new Object[]{this}) : StringUtils2.nullToEmpty(filterRankId);
    }

    public String getCurrentPageShopIds() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4623") ? (String) ipChange.ipc$dispatch("4623", new Object[]{this}) : currentPageShopIds;
    }

    public JSONObject getVaneFeature() {
        IpChange ipChange = $ipChange;
        return AndroidInstantRuntime.support(ipChange, "4720") ? (JSONObject) ipChange.ipc$dispatch("4720", new Object[]{this}) : vaneFeature;
    }

    public String getTppBuckets() {
        IpChange ipChange = $ipChange;
        // Wraps the "tpp_buckets" string, giving "" when absent.
        return AndroidInstantRuntime.support(ipChange, "4716") ? (String) ipChange.ipc$dispatch("4716", new Object[]{this}) : StringUtils2.nullToEmpty(tpp_buckets);
    }

    /**
     * Right details read by convertClaimParams, which uses rightIdStr, rightName,
     * discountInfo.thresholdYuan and the brand and venue limits; the other fields are not read in
     * this class.
     */
    public static class ClaimRight {
        public String rightName;
        public String rightIdStr;
        public String startTime;
        public String endTime;
        public DiscountInfo discountInfo;
        public UserLimitInfo userLimitInfo;
        public String type;
        public Map<String, String> extInfo;

        public static class DiscountInfo {
            public String thresholdYuan;
        }

        /**
         * Of these limits, convertClaimParams uses only brandIds and venueId.
         */
        public static class UserLimitInfo {
            public List<String> brandIds;
            public String venueId;
            public List<String> useChannelList;
            public List<String> categoryIds;
        }
    }

    /**
     * Banner red packet shown in the search page; as a subclass it also carries the
     * UserSmartRightInfo fields and is Serializable. Its claim fields such as rightId, rightName
     * and threshold are filled by convertClaimParams, not by a JSON key.
     */
    public static class GeniusBarInfo extends UserSmartRightInfo {
        private static transient IpChange $ipChange;
        @SerializedName("background")
        public UserRightPromptInfo.GradientColor background;
        @SerializedName("title")
        public String title;
        @SerializedName("subtitle")
        public String subtitle;
        @SerializedName("amount")
        public String amount;
        @SerializedName("subtitleColor")
        public String subtitleColor;
        @SerializedName("titleTextColor")
        public String titleTextColor;
        @SerializedName("rewardTextColor")
        public String rewardTextColor;
        @SerializedName("actionBtn")
        public ActionBtn actionBtn;
        /**
         * Raw JSON read by convertPacketParams for the bannerVenueId, brandIds, shopEncircleTags
         * and itemEncircleTags keys.
         */
        public JSONObject extra;
        @SerializedName("themeType")
        public String themeType;
        @SerializedName("utLogMap")
        public Map<String, String> utLogMap;
        public boolean hasClaimed;
        public String rightId;
        public String rightName;
        public String threshold;
        /**
         * Transient, so Java serialization and Gson's default settings leave it out and it starts
         * false on a parsed object.
         */
        public transient boolean isClaimRequesting;
        public String endTime;
        public long endTimestamp;   // 由endTime转换得到的时间戳（秒）
        public int type;
        public String encryptSceneCode;
        public String bizCode;

        public static class ActionBtn {
            @SerializedName("normal")
            public Theme normal;
            @SerializedName("claimable")
            public Theme claimable;
            @SerializedName("textColor")
            public Theme selected;
            @SerializedName("expired")
            public Theme expired;
            /**
             * Holds one key chosen by convertPacketParams with a JSON array string as its value;
             * convertClaimParams may add or overwrite entries.
             */
            @SerializedName("filterParams")
            public Map<String, String> filterParams;

            /**
             * Transient, so it is never read from JSON and always starts false.
             */
            public transient boolean isFiltered = false;

            public static class Theme {
                @SerializedName("text")
                public String text;
                @SerializedName("textColor")
                public String textColor;
                @SerializedName("borderColor")
                public String borderColor;
                @SerializedName("background")
                public UserRightPromptInfo.GradientColor background;
            }
        }

        /**
         * Converts endTime to seconds, then, only when actionBtn exists, bizCode is non-empty and
         * extra is present, picks one filter from extra. Later non-empty sources replace earlier
         * ones: venue, then brandIds, then shopEncircleTags, then itemEncircleTags. Example: extra
         * {bannerVenueId:"v1", brandIds:[], shopEncircleTags:["s"]} starts with ["v1"], switches
         * the key to bannerPacketFilters because brandIds is empty, then takes ["s"] under
         * shopEncircleTags; with no item tags the map ends as {shopEncircleTags: "[\"s\"]"}. A
         * null packet does nothing.
         */
        public static void convertPacketParams(GeniusBarInfo bannerRedPacket) {
            IpChange ipChange = $ipChange;
            // Starts true and is cleared only when itemEncircleTags is null or empty.
            boolean hasItemTags = true;
            if (!AndroidInstantRuntime.support(ipChange, "5103")) {
                // Survives only when brandIds is non-empty and neither tag list replaces it.
                String filterKey = "redPacketBrand";
                if (bannerRedPacket != null) {
                    if (StringUtils2.isNotEmpty(bannerRedPacket.endTime)) {
                        try {
                            // string2Milliseconds gives milliseconds. For example, 90500 ms / 1000 gives
                            // 90 s and the remainder is dropped. If parsing throws, endTimestamp
                            // keeps its old value (0 on a freshly parsed object).
                            bannerRedPacket.endTimestamp = TimeUtils.string2Milliseconds(bannerRedPacket.endTime) / 1000;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // If any of these is missing, filterParams is left as it was, possibly null.
                    if (bannerRedPacket.actionBtn != null && !StringUtils2.isEmpty(bannerRedPacket.bizCode)) {
                        JSONObject extra = bannerRedPacket.extra;
                        if (extra != null) {
                            String venueFilterKey = "bannerPacketFilters";
                            // Starts empty; with no venue id and no lists the result is the venue
                            // key with "[]".
                            JSONArray filterValues = new JSONArray();
                            String venueId = JSONUtils.getString(extra, "bannerVenueId");
                            if (StringUtils2.isNotEmpty(venueId)) {
                                filterValues.add(venueId);
                            }
                            // later non-empty tag lists take precedence over earlier ones
                            JSONArray brandIds = JSONUtils.getJSONArray(extra, "brandIds", null);
                            if (CollectionUtils2.isCollectionNotEmpty(brandIds)) {
                                // The whole array is replaced, so a venue id added above is
                                // dropped.
                                filterValues = brandIds;
                            } else {
                                // Chosen whenever brandIds is empty, even if no venue id was
                                // added.
                                filterKey = venueFilterKey;
                            }
                            JSONArray shopTags = JSONUtils.getJSONArray(extra, "shopEncircleTags", null);
                            if (CollectionUtils2.isCollectionNotEmpty(shopTags)) {
                                filterValues = shopTags;
                                filterKey = "shopEncircleTags";
                            }
                            JSONArray itemTags = JSONUtils.getJSONArray(extra, "itemEncircleTags", null);
                            if (!CollectionUtils2.isCollectionNotEmpty(itemTags)) {
                                hasItemTags = false;
                            }
                            if (hasItemTags) {
                                filterValues = itemTags;
                                filterKey = "itemEncircleTags";
                            }
                            // A new map replaces any earlier one, so after this step the map holds
                            // exactly one entry.
                            bannerRedPacket.actionBtn.filterParams = new HashMap<>();
                            // Stores the array as JSON text, for example ["b1","b2"], not as a
                            // list.
                            bannerRedPacket.actionBtn.filterParams.put(filterKey, filterValues.toJSONString());
                        }
                    }
                }
            } else {
                ipChange.ipc$dispatch("5103", new Object[]{bannerRedPacket});
            }
        }

        /**
         * Needs the packet, its actionBtn and the right all non-null, or it does nothing. The
         * limit branch puts into actionBtn.filterParams, so that map must already exist;
         * convertPacketParams creates it.
         */
        public static void convertClaimParams(GeniusBarInfo bannerRedPacket, ClaimRight claimRight) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4949")) {
                ipChange.ipc$dispatch("4949", new Object[]{bannerRedPacket, claimRight});
            } else if (bannerRedPacket != null && bannerRedPacket.actionBtn != null && claimRight != null) {
                // Both are overwritten even when the right's values are null.
                bannerRedPacket.rightId = claimRight.rightIdStr;
                bannerRedPacket.rightName = claimRight.rightName;
                // The threshold changes only when thresholdYuan is non-empty; otherwise the
                // previous value stays.
                if (!(claimRight.discountInfo == null || !StringUtils2.isNotEmpty(claimRight.discountInfo.thresholdYuan) || bannerRedPacket == null)) {
                    bannerRedPacket.threshold = claimRight.discountInfo.thresholdYuan;
                }
                if (claimRight.userLimitInfo != null) {
                    // Brand ids win over the venue id. put keeps other keys, so a map that held
                    // shopEncircleTags from convertPacketParams can end with both that key and
                    // redPacketBrand.
                    if (CollectionUtils2.isCollectionNotEmpty(claimRight.userLimitInfo.brandIds)) {
                        bannerRedPacket.actionBtn.filterParams.put("redPacketBrand", JSON.toJSONString(claimRight.userLimitInfo.brandIds));
                    } else if (StringUtils2.isNotEmpty(claimRight.userLimitInfo.venueId)) {
                        // A single venue id is wrapped in an array, for example "v1" gives ["v1"],
                        // the same shape convertPacketParams uses for this key.
                        JSONArray venueIds = new JSONArray();
                        venueIds.add(claimRight.userLimitInfo.venueId);
                        bannerRedPacket.actionBtn.filterParams.put("bannerPacketFilters", venueIds.toJSONString());
                    }
                }
            }
        }
    }

    /**
     * Smart-right data sent with the search page; GeniusBarInfo inherits these fields. rankId has
     * no key, so it is matched by field name.
     */
    public static class UserSmartRightInfo implements Serializable {
        @SerializedName("needSendRight")
        public boolean needSendRight;
        @SerializedName("iconPicUrl")
        public String iconPicUrl;
        @SerializedName("closePicUrl")
        public String closePicUrl;
        @SerializedName("penetrateText")
        public String penetrateText;
        @SerializedName("requestId")
        public String requestId;
        @SerializedName("subsidyList")
        public List<Subsidy> subsidyList;

        public String rankId;

        /**
         * One subsidy entry; endTime here is a number, not the string GeniusBarInfo parses.
         */
        public static class Subsidy {
            @SerializedName("amount")
            public String amount;
            @SerializedName("threshold")
            public String threshold;
            @SerializedName("source")
            public long source;
            @SerializedName("name")
            public String name;
            @SerializedName("endTime")
            public long endTime;
            @SerializedName("amountUnit")
            public String amountUnit;
            @SerializedName("validPeriod")
            public String validPeriod;
            @SerializedName("couponId")
            public String couponId;
            @SerializedName("instanceMode")
            public String instanceMode;
            @SerializedName("venueId")
            public String venueId;
        }
    }

    /**
     * Prompt about a user right, with a countdown value and a gradient background.
     */
    public static class UserRightPromptInfo implements Serializable {
        @SerializedName("promptText")
        public String promptText;
        @SerializedName("countdownColor")
        public String countdownColor;
        @SerializedName("backgroundColor")
        public GradientColor backgroundColor;
        @SerializedName("icon")
        public String icon;
        @SerializedName("benefitAmount")
        public long benefitAmount;
        @SerializedName("secondsBetweenCurrentAndEnd")
        public long secondsBetweenCurrentAndEnd;//倒计时

        /**
         * Two color strings used as a gradient by GeniusBarInfo, its button themes and this
         * prompt; the strings are not parsed in this class.
         */
        public static class GradientColor {
            @SerializedName("rgbFrom")
            public String rgbFrom;
            @SerializedName("rgbTo")
            public String rgbTo;
        }
    }

    /**
     * Red packet and easter-egg images with tracking data; fields are matched by name.
     */
    public static class RedPacketEffects implements Serializable {
        public String redPacketImage;   // 红包图地址
        public String paintedEggImage;  // 彩蛋图地址
        public JSONObject track;        // 彩蛋埋点
        public int redPacketType;      // 红包类型
    }

    /**
     * Extra right parameters keyed by "bizCode" and "receiveTypeAB".
     */
    public static class UserSmartRightExtraParam implements Serializable {
        @SerializedName("bizCode")
        public String bizCode;
        @SerializedName("receiveTypeAB")
        public String receiveTypeAB;
    }

    /**
     * Navigation bar styling: a color, an image URL and a dark flag.
     */
    public static class Background implements Serializable {
        @SerializedName("navigationBarColor")
        public String navigationBarColor;
        @SerializedName("navigationBarImageUrl")
        public String navigationBarImageUrl;
        @SerializedName("isNavigationBarDark")
        public boolean isNavigationBarDark;
    }

    /**
     * Content shown when a search has no results, with a button, its scheme and its tracking
     * entity; fields are matched by name.
     */
    public static class NoResultTip implements Serializable {

        public String title;
        public String subtitle;
        public String btnText;
        public String scheme;
        public TrackInfoEntity btnTrack;
    }

    /**
     * Footprint entry with two icons and a target, matched by name.
     */
    public static class FootPrintEntry implements Serializable {
        public String icon;
        public String countIcon;
        public String target;
    }

    public static class MedicalConsultInfo implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("consultTargetUrl")
        private String consultTargetUrl;

        @SerializedName("consultLogo")
        private String consultLogo;

        public String getConsultTargetUrl() {
            IpChange ipChange = $ipChange;
            // Returns "" when the response has no consult URL.
            return AndroidInstantRuntime.support(ipChange, "5111") ? (String) ipChange.ipc$dispatch("5111", new Object[]{this}) : StringUtils2.nullToEmpty(consultTargetUrl);
        }

        public void setConsultTargetUrl(String consultTargetUrl) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5114")) {
                ipChange.ipc$dispatch("5114", new Object[]{this, consultTargetUrl});
            } else {
                this.consultTargetUrl = consultTargetUrl;
            }
        }

        public String getConsultLogo() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "5109") ? (String) ipChange.ipc$dispatch("5109", new Object[]{this}) : StringUtils2.nullToEmpty(consultLogo);
        }

        public void setConsultLogo(String consultLogo) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "5112")) {
                ipChange.ipc$dispatch("5112", new Object[]{this, consultLogo});
            } else {
                this.consultLogo = consultLogo;
            }
        }
    }

    /**
     * Icon and target for feedback; unlike MedicalConsultInfo, these getters return the raw value,
     * which may be null.
     */
    public static class FeedBackInfo implements Serializable {
        private static transient IpChange $ipChange;
        @SerializedName("icon")
        public String icon;

        @SerializedName("target")
        public String target;

        public void setIcon(String icon) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4930")) {
                ipChange.ipc$dispatch("4930", new Object[]{this, icon});
            } else {
                this.icon = icon;
            }
        }

        public String getIcon() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "4916") ? (String) ipChange.ipc$dispatch("4916", new Object[]{this}) : icon;
        }

        public void setTarget(String target) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "4936")) {
                ipChange.ipc$dispatch("4936", new Object[]{this, target});
            } else {
                this.target = target;
            }
        }

        public String getTarget() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "4924") ? (String) ipChange.ipc$dispatch("4924", new Object[]{this}) : target;
        }
    }

    /**
     * Adds nothing to FeedBackInfo; it gives the "ipChat" field its own type with the same icon
     * and target.
     */
    public static class IpChatInfo extends FeedBackInfo {
    }

    /**
     * Page type of the result list; convert maps the numbers used by setPageType.
     */
    public enum SearchType {
        @SerializedName("0")
        SHOP, // 门店列表页
        @SerializedName("1")
        FOOD; // 商品列表页

        public static SearchType convert(int i) {
            if (i == 0) {
                return SHOP;
            }
            // Only 1 gives FOOD; every other number, for example -1, gives null.
            return i != 1 ? null : FOOD;
        }
    }

    /**
     * The filters offered beside a result: the large-discount filter, the single- and
     * multi-choice filters, and the names of the single-choice filters shown in the rapid row.
     * Filled from JSON by field name; the lists start empty so callers may add to them.
     */
    public static class SearchFilters implements Serializable {
        public FilterBody largeDiscountFilters;
        public List<FilterBody> singleChoiceFilters = new ArrayList<>();
        public List<FilterBody> multiChoiceFilters = new ArrayList<>();
        public List<String> singleList = new ArrayList<>();

        /**
         * May be null when the response has no large-discount filter, unlike the three lists,
         * which start empty.
         */
        public FilterBody getLargeDiscountFilters() {
            return largeDiscountFilters;
        }

        public List<FilterBody> getSingleChoiceFilters() {
            // Returns the field itself, so callers that add to the list change this object.
            return singleChoiceFilters;
        }

        public List<FilterBody> getMultiChoiceFilters() {
            return multiChoiceFilters;
        }

        public List<String> getSingleList() {
            return singleList;
        }
    }
}
