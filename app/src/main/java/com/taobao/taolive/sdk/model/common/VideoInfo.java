/*
 * Carries the detail of a live room as plain public fields and nested static holder classes, with
 * no logic of its own. It reuses AccountInfo, QualitySelectItem, LiveItem and ConventionItem from
 * the same model package. TBTVLiveDO repeats the room's stream and layout fields for a TV
 * programme, which lets TBTVProgramMessage carry a programme by itself. Each field is null, zero
 * or false when the data leaves it out.
 */
package com.taobao.taolive.sdk.model.common;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;

import java.util.ArrayList;
import java.util.HashMap;

/** The detail of a live room as the server sends it: the anchor, the stream, and the room's switches. */
public class VideoInfo implements INetDataObject {
    public String liveId;
    public String title;
    public String topic;
    public String channel;
    public String roomNum;
    public int extraBizType;
    /**
     * A string, not a boolean, so a check must compare its text.
     */
    public String hasSynShopItem;
    /**
     * Boxed, unlike the other int fields, so it is null rather than 0 when absent and must be
     * checked before unboxing.
     */
    public Integer status;
    public String roomStatus;
    public String streamStatus;
    public int type;
    public int roomType;
    /**
     * A long kept beside the int roomType; the two are separate fields and neither is derived from
     * the other.
     */
    public long newRoomType;
    public boolean landScape;
    public boolean fullScreen;
    public AccountInfo broadCaster;
    public String relatedAccountId;
    public AccountTag accountTag;
    public String coverImg;
    public String coverImg169;
    public String backgroundImageURL;
    public String location;
    public String liveTemplateId;
    public String bizCode;
    public String pushFeature;
    public String liveUrl;
    public String replayUrl;
    public String timeMovingPlayUrl;
    public String tidbitsUrl;
    public boolean hasSei;
    /**
     * Per-quality stream addresses, in the same shape as the liveUrlList that the converter copies
     * into MediaData.
     */
    public ArrayList<QualitySelectItem> liveUrlList;
    public String positionForVideo;
    public long viewCount;
    public long praiseCount;
    public long taolivePv;
    public long joinCount;
    public long totalJoinCount;
    public String favorIcon;
    public String favorImg;
    /**
     * Free-form string pairs; which keys appear depends on the data, not on this class.
     */
    public HashMap<String, String> theme;
    public String themeAction;
    public HashMap<String, String> visitorIdentity;
    public boolean shopVip;
    public ArrayList<LiveItem> curItemList;
    public int curItemNum;
    public long itemid;
    public String itemListType;
    public ArrayList<ItemListTabInfo> extraWeexUrlList;
    public LiveShowCaseBenefit benefit;
    public boolean showQueryExplain;
    public boolean groupBuy;
    public String gameId;
    public MillionBaby millionBaby;
    public RoomExtend roomExtend;
    public TBTVLiveDO tbtvLiveDO;
    public String menuWeex;
    public String headWeex;
    public String liveSubView;
    public WeexBundleUrl weexBundleUrl;
    public DynamicRender dynamicRender;
    public DegradeInfo degradeInfo;
    public InfoCard infoCard;
    public MoreLiveTips moreLiveTips;
    public TaoLiveAtmosphereInfo taoLiveAtmosphereInfo;
    public ArrayList<ConventionItem> conventionList;
    public ArrayList<String> interacts;
    /**
     * A plain array rather than a list, so it is null, not empty, when absent.
     */
    public String[] hiddenElementList;
    public String reportUrl;
    public String openReportUrl;
    public String reportUrlPopLayer;
    public String trackInfo;
    /**
     * The comment and message switches from here down are independent flags, each false when the
     * data omits it.
     */
    public boolean fetchCommentsUseMtop;
    public boolean publishCommentsUseMtop;
    public boolean fetchCommentsUseLMSDK;
    public boolean forceCommentsUseCdn;
    public String fetchMSGCdnUrl;
    public boolean fetchItemUseCdn;
    public String fetchItemUseCdnUrl;
    public boolean useNewRecommendsApi;
    public boolean presentHierarchy;
    public boolean closeUpAndDownSlide;
    public boolean closeLeftAndRightSlide;

    /** A tag shown beside the anchor. */
    public static class AccountTag implements INetDataObject {
        public String tagName;
        public String tagIcon;
        public String title;
        public String backgroundUrl;
    }

    /** One tab of the goods list, shown as a page from its url. */
    public static class ItemListTabInfo implements INetDataObject {
        public String title;
        public String url;
    }

    /** The discount that the room's goods show. */
    public static class LiveShowCaseBenefit implements INetDataObject {
        /**
         * A string rather than a list, despite its name.
         */
        public String benefitItemList;
        public DiscountUIModel discountUIModel;
    }

    public static class DiscountUIModel implements INetDataObject {
        public String discountTitle;
        public String discountSubtitle;
        public String discountAmount;
        public String rightText;
    }

    /** An icon shown in the comments. */
    public static class CommentIcon implements INetDataObject {
        public String icon;
    }

    /** The card the room shows on entry. */
    public static class InfoCard implements INetDataObject {
        /**
         * The same card fields as MessageCardInfo, without its action field.
         */
        public String infoCardType;
        public String infoCardUrl;
        public String infoCardUrlV2;
        public String infoCardItemBusinessInfo;
    }

    public static class MillionBaby implements INetDataObject {
        /**
         * Kept beside the top-level gameId field; the two are separate values.
         */
        public String gameId;
        public PlayerSetting playerSetting;
    }

    /** Play-rate bounds of a quiz game, as numbers in strings. */
    public static class PlayerSetting implements INetDataObject {
        /**
         * Each bound is text, so a caller must parse it and deal with a value that is empty or not
         * a number.
         */
        public String minNormalPlay;
        public String maxNormalPlay;
        public String maxFastPlay;
    }

    public static class RoomExtend implements INetDataObject {
        public boolean chaoliu;
    }

    /** The TV programme that a TV room (roomType 13) plays. */
    public static class TBTVLiveDO implements INetDataObject {
        public String liveId;
        /**
         * The programme's account, typed like the room's broadCaster.
         */
        public AccountInfo accountDo;
        public boolean landScape;
        public String location;
        /**
         * The programme's own streams. These fields share names with the VideoInfo fields they
         * mirror.
         */
        public ArrayList<QualitySelectItem> liveUrlList;
        public MillionBaby millionBaby;
        public RoomExtend roomExtend;
        public String menuWeex;
        public String headWeex;
        public String liveSubView;
    }

    public static class WeexBundleUrl implements INetDataObject {
        public String landscapeBundle;
    }

    public static class DynamicRender implements INetDataObject {
        public String weexDynamicRenderUrl;
        public String h5DynamicRenderUrl;
    }

    public static class DegradeInfo implements INetDataObject {
        /**
         * A flag paired with the url to fall back to.
         */
        public boolean cdnDegrade;
        public String degradeUrl;
    }

    public static class MoreLiveTips implements INetDataObject {
        public String picTip;
    }

    public static class TaoLiveAtmosphereInfo implements INetDataObject {
        /**
         * An icon together with the link it opens.
         */
        public String taoLiveIcon;
        public String taoLiveIconJumpUrl;
        public String taoLiveHideMenuPic;
    }
}
