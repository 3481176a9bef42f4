package me.ele.message.adapter;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;
import com.taobao.orange.OrangeConfig;

import java.util.HashMap;
import java.util.Map;

import me.ele.base.BaseApplication;
import me.ele.base.utils.StringUtils2;
import me.ele.im.IManager;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.EIMClient;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.content.EIMCustomContentImpl;
import me.ele.im.limoo.DDImageManager;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMManager;
import me.ele.message.util.HighLightData;
import me.ele.message.util.MessageHelper2;
import me.ele.service.account.AccountBridge;

/**
 * Keep stops shrinking from removing or renaming this class, whose fields are read by name for
 * JSON.
 */
@Keep
public class IMMessage implements ConversationState {

    public String msgAccountCode;
    private String id;
    private String title;
    private String content;
    private String imgUrl;
    private int unReadCount;
    private long timeMillis;
    private boolean isMute;
    private int imVersion;

    private JSONObject extJson;
    private String mConverChannel;
    private String mChannelContent;

    private String tag; //标签

    private String conversation_type;
    private String conversation_type_ext = "";
    private String orderId;
    private String shopId;
    private int orderType;
    /**
     * The JSONField names fix each boolean's JSON key to the field name, independent of the isX
     * getter name.
     */
    @JSONField(name = "isExtraLargeGroup")
    private boolean isExtraLargeGroup;
    @JSONField(name = "isFansGroup")
    private boolean isFansGroup;
    @JSONField(name = "isMedicalGroup")
    private boolean isMedicalGroup;
    @JSONField(name = "isGreetingCard")
    private boolean isGreetingCard;
    @JSONField(name = "isAIGroup")
    private boolean isAIGroup;
    private String lbehavorBizType;
    @JSONField(name = "isNegativeRating")
    private boolean isNegativeRating;
    private int conversationType;
    private String groupName;
    private int groupStatus;
    /**
     * Defaults to 101 unless the status constructor is used.
     */
    private int status = 101;
    private String industryType;
    private String fileImgUrl;
    private boolean beExPro = false;

    private HighLightData preHighlight;// 消息预览标签

    /**
     * The last message is left out of fastjson serialization.
     */
    @JSONField(serialize = false)
    private EIMMessage lastEIMMessage;

    public EIMMessage getLastEIMMessage() {
        return lastEIMMessage;
    }


    public boolean isMute() {
        return isMute;
    }

    public void setMute(boolean mute) {
        isMute = mute;
    }

    public boolean isExtraLargeGroup() {
        return isExtraLargeGroup;
    }

    /**
     * Returns the medical flag as "1" or "0".
     */
    public String isMedicalGroupValue() {
        return isMedicalGroup ? "1" : "0";
    }

    public String getGroupName() {
        return groupName;
    }

    public boolean isFansGroup() {
        return isFansGroup;
    }

    public int getGroupStatus() {
        return groupStatus;
    }

    public void setGroupStatus(int groupStatus) {
        this.groupStatus = groupStatus;
    }

    /**
     * An item counts as a message-account item whenever msgAccountCode is non-empty.
     */
    public boolean isMsgAccountItem() {
        return !TextUtils.isEmpty(msgAccountCode);
    }


    public void setExPro() {
        this.beExPro = true;
    }

    public boolean isHaveExPro() {
        return beExPro;
    }

    public IMMessage() {
    }

    public IMMessage(int status) {
        this.status = status;
    }

    public IMMessage(String id, String title, String imgUrl, int unReadCount, String moreInfo, long timeMillis, boolean isMute, int imVersion) {
        init(id, title, imgUrl, unReadCount, moreInfo, timeMillis, isMute, imVersion);
    }

    public IMMessage(String id, String title, String imgUrl, int unReadCount, String moreInfo, String tag, long timeMillis, boolean isMute) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.isMute = isMute;
        this.unReadCount = unReadCount;
        this.content = moreInfo;
        this.tag = tag;
        this.timeMillis = timeMillis;
    }

    public IMMessage(String id, String title, String content, String imgUrl, int unReadCount, long createTime, EIMMessage eimMessage) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.content = content;
        this.unReadCount = unReadCount;
        this.timeMillis = createTime;
        this.lastEIMMessage = eimMessage;
        this.isExtraLargeGroup = false;
        this.isMute = false;
        // Without a message or message version, this defaults to version 1.
        this.imVersion = eimMessage == null ? 1 : (eimMessage.getMsgVersion() == null ? 1 : (eimMessage.getMsgVersion().version));
    }

    public IMMessage(EIMConversation rawConversation) {
        initData(rawConversation);
    }

    public IMMessage(Conversation conversation) {
        // A null Conversation, or one with a null rawConversation, leaves every field at its
        // default.
        if (null == conversation) return;
        initData(conversation.rawConversation);
    }

    private void initData(EIMConversation rawConversation) {
        if (rawConversation == null) return;
        id = rawConversation.getId();
        // initData depends on this order. extJson must be parsed before any getValueFromExtJson
        // call, and industryType must be read before the group flags derived from it.
        extJson = parseBusinessData(rawConversation);
        conversation_type_ext = paresTypeFromExt(rawConversation);
        isMute = rawConversation.getMuteNotification();
        industryType = rawConversation.getRemoteExt("industryType", "");
        isExtraLargeGroup = rawConversation.isExtraLargeGroup();
        isFansGroup = rawConversation.isFansGroup();
        isMedicalGroup = "MEDICAL".equals(industryType);
        conversation_type = getValueFromExtJson("conversation_type");
        // A greeting card needs both the SOCIAL_CHAT industry and a "single" conversation_type
        // from the business JSON. conversation_type_ext, read from the remote ext, plays no part
        // here.
        isGreetingCard = "SOCIAL_CHAT".equals(industryType) && "single".equals(conversation_type);
        isAIGroup = "AI_COMMON".equals(industryType);
        imVersion = rawConversation.getImVersion().version;
        conversationType = rawConversation.getType().getValue();
        orderId = rawConversation.getOrderId();
        isNegativeRating = parseNegative(rawConversation);
        orderType = parseOrderType(rawConversation);
        // parseImgUrl and parseTitle branch on isAIGroup, isExtraLargeGroup, isFansGroup,
        // isMedicalGroup and isGreetingCard, so all of those must already be set at this point.
        imgUrl = parseImgUrl(rawConversation);
        unReadCount = rawConversation.getUnReadCount();
        title = parseTitle(rawConversation);
        // parseTag reads isExtraLargeGroup and isNegativeRating, which are set above.
        tag = parseTag(rawConversation);
        content =parseContent(rawConversation);

        timeMillis = rawConversation.getUpdateTime();
        groupName = rawConversation.getName();
        groupStatus = rawConversation.getGroupStatus();

        // This runs after parseTitle and parseImgUrl so that a life-service conversation's
        // shopName and shopPic replace the title and icon found earlier.
        parseBussiness(rawConversation);
        lastEIMMessage = rawConversation.getLastMessage();

        initLbeHavorBizType();

        initShopId(rawConversation);

        // This must come last. It needs both lastEIMMessage and content, and it may cut a leading
        // mention off content.
        initTagContent();
    }

    public void init(String id, String title, String imgUrl, int unReadCount, String moreInfo, long timeMillis, boolean isMute, int imVersion) {
        this.id = id;
        this.title = title;
        this.imgUrl = imgUrl;
        this.unReadCount = unReadCount;
        this.content = moreInfo;
        this.timeMillis = timeMillis;
        this.isMute = isMute;
        this.imVersion = imVersion;
    }

    private String paresTypeFromExt(EIMConversation rawConversation) {
        if (rawConversation == null) return "";
        return rawConversation.getRemoteExt("conversation_type", "");
    }

    private void initTagContent() {
        if (lastEIMMessage != null) {
            // A preHighlight sent by the server wins. The "@" split is only tried when that ext is
            // empty, and neither path runs without a last message.
            String json = lastEIMMessage.getRemoteExt("preHighlight", "");
            if (!TextUtils.isEmpty(json)) {
                HighLightData data = new HighLightData(json);
                if (data.isValid()) preHighlight = data;
            } else if (null != content && content.contains("@")) {
                try {
                    // split a leading "@..." mention off the content and show it as a highlighted prefix
                    int pos = EIMClient.getMessageService().isStartAtContent(content);
                    // With pos 5, "@Tom hello" becomes the highlight "@Tom " and the content
                    // "hello". A pos of 0 or less leaves the content unchanged.
                    if (pos > 0) {
                        preHighlight = new HighLightData(content.substring(0, pos), "#02B6FD");
                        content = content.substring(pos);
                    }
                } catch (Throwable e) {
                    // A failure here is wrapped and rethrown, so it escapes initData and the
                    // constructor.
                    throw new RuntimeException(e);
                }
            }
        }
    }


    public SpannableString getTagContentSpan() {
        SpannableString span = new SpannableString("");
        // With no highlight, this returns an empty span and never null.
        if (preHighlight == null) return span;
        span = new SpannableString(preHighlight.content);
        // Color.parseColor throws IllegalArgumentException if textColor cannot be parsed.
        span.setSpan(new ForegroundColorSpan(Color.parseColor(preHighlight.textColor)), 0, preHighlight.content.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return span;
    }


    public String getTagContent() {
        return (preHighlight == null) ? "" : preHighlight.content;
    }

    public HighLightData getPreHighlight() {
        return preHighlight;
    }

    public String getId() {
        return id;
    }

    private void initLbeHavorBizType() {
        try {
            if (industryType != null && industryType.length() > 0) {
                switch (industryType) {
                    case "TAKEOUT":
                    case "E_SALES":
                        lbehavorBizType = "waimai";
                        break;
                    case "NEW_RETAIL":
                        lbehavorBizType = "newretail";
                        break;
                    case "LIFE_SERVICE":
                        lbehavorBizType = "daodian##shengfu";
                        break;
                    case "MEDICAL":
                        lbehavorBizType = "medicine";
                        break;
                    case "KNIGHT_SERVICE":
                        lbehavorBizType = "logistics";
                        break;
                    case "BMBS":
                        lbehavorBizType = "BMBS";
                        break;
                    case "CHAT_BUY":
                        lbehavorBizType = "chat_buy";
                        break;
                    default:
                        break;
                }
            }
        } catch (Throwable e) {
        }
    }


    private void initShopId(EIMConversation rawConversation) {
        try {
            if (rawConversation != null && rawConversation.getEimGroupMembers() != null && rawConversation.getEimGroupMembers().size() > 0) {
                for (EIMGroupMember member : rawConversation.getEimGroupMembers()) {
                    if (member == null || member.getId() == null) {
                        continue;
                    }
                    String id = member.getId();
                    // Every member is checked and the last match wins. A user id "30123" gives
                    // shopId "123". Ids of two characters or fewer, or with any other prefix, are
                    // ignored.
                    if (id.length() > 2 && (id.startsWith("30") || id.startsWith("33"))) {
                        shopId = id.substring(2);
                    }
                }
            }
        } catch (Throwable e) {
        }
    }

    private JSONObject parseBusinessData(EIMConversation rawConversation) {
        if (rawConversation == null) return new JSONObject();
        String bus = rawConversation.getRemoteExtFromBussiness("");
        if (TextUtils.isEmpty(bus)) return new JSONObject();
        return getJson(bus);
    }

    private int parseOrderType(EIMConversation rawConversation) {
        try {
            // A null, empty or non-numeric order type makes parseInt throw, and that falls through
            // to the default of 1.
            return Integer.parseInt(rawConversation == null ? "" : rawConversation.getOrderType());
        } catch (Exception e) {
        }
        return 1;
    }

    private String getImageUrlFromMedialId(EIMConversation conversation) {
        try {
            if (conversation != null && !TextUtils.isEmpty(conversation.getRawIcon())) {
                String mediaId = conversation.getRawIcon();
                // Values that already start with "http" are returned as is. Anything else is
                // treated as a media id and turned into an image URL.
                if (mediaId.startsWith("http")) {
                    return mediaId;
                }
                // The prefix is joined as text, so user id "42" gives "1042". A missing
                // AccountBridge, or any other exception, falls back to "".
                String fileId = "10" +
                        BaseApplication.getInstance(AccountBridge.class).getUserId();
                String newMediaId = DDImageManager.getInstance().transferMediaIdToAuthImageUrl(fileId, conversation.getRawIcon(),
                        conversation.getId(), conversation.getLastMessageId());
                return newMediaId;
            }
        } catch (Exception e) {
        }
        return "";
    }

    private String parseImgUrl(EIMConversation rawConversation) {
        // The icon is chosen by precedence: AI icon, brand raw icon, extra-large group (fans
        // groups use a media id, others the group icon), medical role avatar, greeting-card peer
        // avatar, ext conversation_icon, knight icon for UK, then shop_icon. Returns "" when no
        // shop icon is found.
        if (isAIGroup) {
            return rawConversation.getAIIcon();
        }
        if ("brandService".equals(conversation_type)) { //品牌类型
            return rawConversation.getRawIcon();
        } else if (isExtraLargeGroup) {
            if (isFansGroup) {
                return getImageUrlFromMedialId(rawConversation);
            } else {
                return rawConversation.getGroupIcon();
            }
        }

        if (isMedicalGroup) {
            // Uses the first member whose id starts with "60".
            return getRoleAvatar(rawConversation, "60");
        } else if (isGreetingCard) {
            return getGreetingCardAvatar(rawConversation);
        }
        String extImg = getValueFromExtJson("conversation_icon");
        if (!TextUtils.isEmpty(extImg)) return extImg;

        EIMBizGroupType groupType = rawConversation.getGroupType();
        switch (groupType) {
            case UK:
                return rawConversation.getKnightIcon();
            default:
                Map map = rawConversation.getShopInfo();
                // A missing shop map or shop_icon gives "". A non-String shop_icon value would
                // throw ClassCastException.
                return map != null ? (map.get("shop_icon") == null ? "" : (String) map.get("shop_icon")) : "";
        }
    }

    /**
     * Returns the nickname of the first member whose id starts with roleType, or "" if none
     * matches. That nickname may itself be null.
     */
    private String getNickName(EIMConversation rawConversation, String roleType) {
        String nickName = "";
        if (rawConversation != null && rawConversation.getEimGroupMembers() != null) {
            for (EIMGroupMember member : rawConversation.getEimGroupMembers()) {
                if (member != null && !TextUtils.isEmpty(member.getId()) && member.getId().startsWith(roleType)) {
                    return member.getNickName();
                }
            }
        }
        return nickName;
    }

    /**
     * Returns the avatar of the first member whose id starts with roleType, or "" if none matches.
     */
    private String getRoleAvatar(EIMConversation rawConversation, String roleType) {
        String avatar = "";
        if (rawConversation != null && rawConversation.getEimGroupMembers() != null) {
            for (EIMGroupMember member : rawConversation.getEimGroupMembers()) {
                if (member != null && !TextUtils.isEmpty(member.getId()) && member.getId().startsWith(roleType)) {
                    return member.getAvatar();
                }
            }
        }
        return avatar;
    }

    /**
     * Returns the avatar of the first member whose user id differs from the current user's, or ""
     * if there is no such member or no current user id.
     */
    private String getGreetingCardAvatar(EIMConversation rawConversation) {
        String avatar = "";
        if (rawConversation != null && rawConversation.getEimGroupMembers() != null) {
            AccountBridge bridge = BaseApplication.getInstance(AccountBridge.class);
            if (bridge != null && bridge.getUserId() != null) {
                String curUserId = bridge.getUserId();
                for (EIMGroupMember member : rawConversation.getEimGroupMembers()) {
                    if (member != null && !TextUtils.isEmpty(member.getId()) && curUserId != null && !curUserId.equals(member.getUserId())) {
                        return member.getAvatar();
                    }
                }
            }
        }
        return avatar;
    }

    /**
     * Returns the nickname of the first member who is not the current user. Every failure gives
     * "".
     */
    private String getOtherNickName(EIMConversation rawConversation) {
        try {
            if (rawConversation != null && rawConversation.getEimGroupMembers() != null && rawConversation.getEimGroupMembers().size() > 0) {
                AccountBridge bridge = BaseApplication.getInstance(AccountBridge.class);
                if (bridge != null && bridge.getUserId() != null) {
                    String curUserId = bridge.getUserId();
                    for (EIMGroupMember member : rawConversation.getEimGroupMembers()) {
                        if (member != null && !TextUtils.isEmpty(member.getId()) && !curUserId.equals(member.getUserId())) {
                            return member.getNickName();
                        }
                    }
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    private String paresTagFromExtJson(EIMConversation rawConversation) {
        // Tags are on unless the Orange switch is set to something other than "1".
        if (!isOpenTag()) return "";
        if (rawConversation == null) return "";

        String conversationType = getValueFromExtJson("conversation_type");
        String orderStatus = getValueFromExtJson("order_status");
        // A brand tag beats an order-status tag, which in turn beats the CHAT_BUY tag.
        // industryType is read here from the business JSON, not from the remote-ext field.
        if ("brandService".equals(conversationType)) {
            return "品牌号";
        }
        if ("promise".equals(conversationType)
                && "onSale".equals(orderStatus)) {
            return "订单进行中";

        } else if ("CHAT_BUY".equals(getValueFromExtJson("industryType"))
                && "preSale".equals(conversationType)) {
            return "聊天购";
        }
        return "";
    }

    public boolean isOpenTag() {
        return "1".equals(OrangeConfig.getInstance().getConfig("android_ele_message_center_config", "message_tag_switch", "1"));
    }


    /**
     * Returns "" for a missing key or extJson, but a key that is present with a null value returns
     * null.
     */
    private String getValueFromExtJson(String key) {

        if (extJson == null || TextUtils.isEmpty(key)) {
            return "";
        }
        if (!extJson.containsKey(key)) return "";
        return extJson.getString(key);
    }

    private String parseTitle(EIMConversation rawConversation) {
        // The title is chosen by precedence: medical role nickname, greeting-card peer nickname,
        // ext conversation_title, knight name for UK, non-empty shop_name, then the other member's
        // nickname. It is never null on the last path.
        if (isMedicalGroup) {
            return getNickName(rawConversation, "60");
        } else if (isGreetingCard) {
            return getOtherNickName(rawConversation);
        }
        String extTitle = getValueFromExtJson("conversation_title");
        if (!TextUtils.isEmpty(extTitle)) return extTitle;

        EIMBizGroupType groupType = rawConversation.getGroupType();
        switch (groupType) {
            case UK:
                return rawConversation.getKnightName();
            default:
                Map map = rawConversation.getShopInfo();
                if (map != null && map.containsKey("shop_name")) {
                    String sn = (String) map.get("shop_name");
                    if (!TextUtils.isEmpty(sn)) {
                        return sn;
                    }
                }
                String use = getOtherNickName(rawConversation);
                return use == null ? "" : use;
        }
    }

    private String parseTag(EIMConversation rawConversation) {
        // Extra-large groups never get a tag, and a negative-rating conversation always shows the
        // rating tag before the ext-based tags.
        if (isExtraLargeGroup) return "";
        if (isNegativeRating) return "评价";
        return paresTagFromExtJson(rawConversation);
    }

    /**
     * This is true only when both values are non-empty and the channel is exactly
     * limoo_life_service.
     */
    public static boolean isLifeService(String mConverChannel, String mChannelContent) {
        if (TextUtils.isEmpty(mConverChannel)) {
            return false;
        }
        if (TextUtils.isEmpty(mChannelContent)) {
            return false;
        }

        if ("limoo_life_service".equals(mConverChannel)) {
            return true;
        }

        return false;
    }

    private void parseBussiness(EIMConversation rawConversation) {

        if (rawConversation == null) return;
        String remoteExt = rawConversation.getRemoteExtFromBussiness("");

        // When the business ext is empty, mConverChannel and mChannelContent keep whatever they
        // held before.
        if (!TextUtils.isEmpty(remoteExt)) {
            JSONObject json = getJson(remoteExt);
            if (json == null) return;
            mConverChannel = json.getString("channel");
            mChannelContent = json.getString("content");
        }

        if ("limoo_life_service".equals(mConverChannel)) {
            JSONObject busJson = getJson(mChannelContent);
            if (busJson == null) return;

            if (busJson.containsKey("shopName")) {
                this.title = busJson.getString("shopName");
                if (!TextUtils.isEmpty(this.title)) {
                    this.title = this.title.trim();
                    // Trimmed titles longer than 13 characters are cut to 12 plus "...". A
                    // 14-character name becomes 15 characters, and a 13-character name is kept as
                    // is.
                    if (this.title.length() > 13) {
                        this.title = this.title.substring(0, 12) + "...";
                    }
                }
            }
            if (busJson.containsKey("shopPic")) {
                this.imgUrl = busJson.getString("shopPic");
            }
        }
    }

    /**
     * Empty or unparsable input gives a new empty JSONObject rather than an exception.
     */
    public static JSONObject getJson(String data) {
        if (StringUtils2.isEmpty(data)) {
            return new JSONObject();
        }
        try {
            JSONObject json = JSONObject.parseObject(data);
            return json;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new JSONObject();
    }

    private String parseContent(EIMConversation rawConversation) {
        if (rawConversation == null || rawConversation.getLastMessage() == null)
            return "";
        // Medical custom messages use shortTitle from their data. A missing key, or any failure
        // such as a non-custom content class, falls back to the rider-mode preview.
        if (isMedicalGroup && rawConversation.getLastMessage().getContentType() == EIMMessage.ContentType.ELE_CUSTOM) {
            try {
                JSONObject dataObject = JSONObject.parseObject(((EIMCustomContentImpl) rawConversation.getLastMessage().getContent()).getData());
                if (dataObject != null && dataObject.containsKey("shortTitle")) {
                    return dataObject.getString("shortTitle");
                } else {
                    return MessageHelper2.buildMessagePreview(rawConversation.getLastMessage(),
                            rawConversation, MessageHelper2.VIEW_MODE_RIDER);
                }
            } catch (Exception e) {
                return MessageHelper2.buildMessagePreview(rawConversation.getLastMessage(),
                        rawConversation, MessageHelper2.VIEW_MODE_RIDER);
            }
        } else if (isFansGroup) {
            return MessageHelper2.buildMessagePreview(rawConversation.getLastMessage(),
                    rawConversation, MessageHelper2.VIEW_MODE_MERCHANT);
        }
        return MessageHelper2.buildMessagePreview(rawConversation.getLastMessage(),
                rawConversation, MessageHelper2.VIEW_MODE_RIDER);
    }

    /**
     * Only group type UN counts as a negative-rating conversation. A null conversation gives
     * false.
     */
    private boolean parseNegative(EIMConversation rawConversation) {
        if (rawConversation != null) {
            return rawConversation.getGroupType() == EIMBizGroupType.UN;
        }
        return false;
    }

    public String getChannelName() {
        return mConverChannel;
    }

    public String getChannelContent() {
        return mChannelContent;
    }

    public int getImVersion() {
        return imVersion;
    }

    public String getOrderId() {
        return orderId;
    }

    public int getOrderType() {
        return orderType;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public int getUnReadCount() {
        return unReadCount;
    }

    public String getTitle() {
        return title;
    }

    public String getTag() {
        return tag;
    }

    public String getContent() {
        return content;
    }


    public boolean isNegativeRating() {
        return isNegativeRating;
    }

    @Override
    public boolean isUnRead() {
        // Any non-zero count counts as unread, negative values included.
        return unReadCount != 0;
    }

    /**
     * Clears for the signed-in IM user and tells the server, as a click on the item does.
     */
    @Override
    public void clearUnRead() {
        clearUnRead(IManager.getElemeImUser(), true);
    }

    public void clearUnRead(String userId, boolean isNotifyServer) {
        // The local count is always zeroed. The server is only told when isNotifyServer is set.
        if (isNotifyServer) EIMManager.clearConversationUnReadCount(userId, id, EIMConversationTypeEnum.valueOf(conversationType));
        unReadCount = 0;
    }

    @Override
    public long getTimeMillis() {
        return timeMillis;
    }

    public void setUnReadCount(int unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setTimeMillis(long timeMillis) {
        this.timeMillis = timeMillis;
    }

    public String getConversation_type() {
        return conversation_type;
    }

    public String getConversation_type_ext() {
        return conversation_type_ext;
    }

    public String getLbehavorBizType() {
        return lbehavorBizType;
    }

    public String getShopId() {
        return shopId;
    }

    public String getIndustryType() {
        return industryType;
    }

    public int getStatus() {
        return status;
    }


    public void setId(String id) {
        this.id = id;
    }

    public void setImVersion(int imVersion) {
        this.imVersion = imVersion;
    }

    public int getConversationType() {
        return conversationType;
    }

    public void setConversationType(int conversationType) {
        this.conversationType = conversationType;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderType(int orderType) {
        this.orderType = orderType;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getFileImgUrl() {
        return fileImgUrl;
    }

    public void setFileImgUrl(String fileImgUrl) {
        this.fileImgUrl = fileImgUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public void setNegativeRating(boolean negativeRating) {
        isNegativeRating = negativeRating;
    }

    public void setConversation_type(String conversation_type) {
        this.conversation_type = conversation_type;
    }

    public void setLbehavorBizType(String lbehavorBizType) {
        this.lbehavorBizType = lbehavorBizType;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public void setExtraLargeGroup(boolean extraLargeGroup) {
        isExtraLargeGroup = extraLargeGroup;
    }
    public void setFansGroup(boolean fansGroup) {
        isFansGroup = fansGroup;
    }
    public boolean isMedicalGroup() {
        return isMedicalGroup;
    }

    public void setMedicalGroup(boolean medicalGroup) {
        isMedicalGroup = medicalGroup;
    }

    public boolean isGreetingCard() {
        return isGreetingCard;
    }

    public void setGreetingCard(boolean greetingCard) {
        isGreetingCard = greetingCard;
    }

    public boolean isAIGroup() {
        return isAIGroup;
    }

    public void setAIGroup(boolean AIGroup) {
        isAIGroup = AIGroup;
    }

    public JSONObject getExtJson() {
        return extJson;
    }

    /**
     * The remote extension of the last message; null without one.
     */
    public HashMap<String, String> getExtension() {
        Map<String, String> ext = lastEIMMessage != null ? lastEIMMessage.getRemoteExtension() : null;
        return ext != null ? new HashMap<>(ext) : null;
    }

    /**
     * The tracking arguments that the conversation's business data carries under "trackMap".
     */
    public JSONObject getTrackMap() {
        return extJson != null ? extJson.getJSONObject("trackMap") : null;
    }

    /**
     * The tracking arguments that the last message carries under "trackMap" in its extension.
     */
    public JSONObject getMessageTrackMap() {
        HashMap<String, String> ext = getExtension();
        String track = ext != null ? ext.get("trackMap") : null;
        return TextUtils.isEmpty(track) ? null : getJson(track);
    }

    public void setExtJson(JSONObject extJson) {
        this.extJson = extJson;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getmConverChannel() {
        return mConverChannel;
    }

    public void setmConverChannel(String mConverChannel) {
        this.mConverChannel = mConverChannel;
    }

    public String getmChannelContent() {
        return mChannelContent;
    }

    public void setmChannelContent(String mChannelContent) {
        this.mChannelContent = mChannelContent;
    }

    public String getMsgAccountCode() {
        return msgAccountCode;
    }

    public void setMsgAccountCode(String msgAccountCode) {
        this.msgAccountCode = msgAccountCode;
    }

    public boolean isBeExPro() {
        return beExPro;
    }

    public void setBeExPro(boolean beExPro) {
        this.beExPro = beExPro;
    }

    public void setConversation_type_ext(String conversation_type_ext) {
        this.conversation_type_ext = conversation_type_ext;
    }

    public boolean isBrandAccount() {
        return "brandService".equals(conversation_type);
    }
}
