package me.ele.message.adapter;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Locale;
import java.util.Map;

import me.ele.base.utils.StringUtils2;
import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.message.EIMMessage;
import me.ele.im.base.message.EIMMessageContent;
import me.ele.im.base.message.content.EIMTextContentImpl;
import me.ele.im.uikit.Conversation;
import me.ele.im.uikit.EIMManager;
import me.ele.im.uikit.MessageUtils;

/**
 * 会话列表中单个会话的展示数据
 */
public class ConversationItem implements ConversationState {
    private static transient IpChange $ipChange;
    private String conversationId;
    private String content;
    private String channel;
    private int imVersion;
    private String orderId;
    private int orderType;
    private String icon;

    private int unreadCount;
    private String lastMessage;
    private String label;
    private boolean isReview;
    private String name;
    private long updateTime;

    private int conversationType;

    static {
        ReportUtil.addClassCallTime(-805988589);
        ReportUtil.addClassCallTime(1920938158);
    }

    public ConversationItem(Conversation conversation) {
        this.conversationId = conversation.getConversationId();
        this.imVersion = conversation.getImVersion() == null ? 1 : conversation.getImVersion().version;
        this.conversationType = conversation.getConversationType();
        this.orderId = conversation.getOrderId();
        this.isReview = this.isUnknownGroup(conversation);
        this.orderType = this.parseOrderType(conversation);
        this.icon = this.resolveIcon(conversation);
        this.unreadCount = conversation.getUnreadCount();
        this.name = this.resolveName(conversation);
        this.label = this.resolveLabel(conversation);
        this.lastMessage = this.resolveLastMessage(conversation);
        this.updateTime = conversation.getUpdateTime();

        // 解析消消息
        this.parseRemoteExt(conversation);
    }

    private int parseOrderType(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46361")) {
            return (Integer) change.ipc$dispatch("46361", new Object[]{this, conversation});
        }
        try {
            return Integer.parseInt(conversation.getRawConversation() == null ? "" : conversation.getRawConversation().getOrderType());
        } catch (Exception e) {
            return 1;
        }
    }

    private String resolveIcon(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46353")) {
            return (String) change.ipc$dispatch("46353", new Object[]{this, conversation});
        }
        EIMBizGroupType EIMBizGroupType = conversation.getGroupType();
        switch (EIMBizGroupType) {
            case UK:
                return conversation.getKnightIcon();
            default:
                EIMConversation eimConversation = conversation.getRawConversation();
                Map shopInfo;
                if (eimConversation != null && (shopInfo = eimConversation.getShopInfo()) != null) {
                    String shopLogo = (String) shopInfo.get("shop_icon");
                    return shopLogo == null ? "" : shopLogo;
                }
                return "";
        }
    }

    private String resolveName(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46367")) {
            return (String) change.ipc$dispatch("46367", new Object[]{this, conversation});
        }
        EIMBizGroupType EIMBizGroupType = conversation.getGroupType();
        switch (EIMBizGroupType) {
            case UK:
                return conversation.getKnightName();
            default:
                EIMConversation eimConversation = conversation.getRawConversation();
                Map shopInfo;
                String shopName;
                if (eimConversation != null && (shopInfo = eimConversation.getShopInfo()) != null) {
                    shopName = (String) shopInfo.get("shop_name");
                    return shopName != null && !"".equals(shopName) ? shopName : EIMManager.getRemoteOtherName(conversation.getRawMessage());
                }
                return "";
        }
    }


    /**
     * 会话列表标签转换
     */
    private String resolveLabel(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46365")) {
            return (String) change.ipc$dispatch("46365", new Object[]{this, conversation});
        }
        if (isReview) {
            return "评价";
        }
        EIMBizGroupType ekbBizGroupType = conversation.getGroupType();
        switch (ekbBizGroupType) {
            case UK:
                return "骑士";
            case UR:
                int size = 1;
                String title = "";
                EIMConversation eimConversation = conversation.getRawConversation();
                if (eimConversation != null) {
                    size = eimConversation.totalMembers();
                }
                if (size >= 3) {
                    title = "群聊";
                } else if (size >= 2) {
                    title = "商家";
                }
                return title;
            default:
                return "";
        }
    }

    /**
     * 判断是否为本地服务号消息
     *
     * @return true: 本地服务号消息
     */
    public static boolean isLifeServiceMessage(String conversationId, String content) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46340")) {
            return (Boolean) change.ipc$dispatch("46340", new Object[]{conversationId, content});
        }
        if (TextUtils.isEmpty(conversationId)) {
            return false;
        }
        if (TextUtils.isEmpty(content)) {
            return false;
        }
        return "limoo_life_service".equals(conversationId);
    }

    private void parseRemoteExt(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46346")) {
            change.ipc$dispatch("46346", new Object[]{this, conversation});
            return;
        }
        if (conversation.getRawConversation() == null) {
            return;
        }
        String remoteEXT = conversation.getRawConversation().getRemoteExtFromBussiness("");
        if (!TextUtils.isEmpty(remoteEXT)) {
            JSONObject extJson = parseJson(remoteEXT);
            if (extJson == null) {
                return;
            }
            this.channel = extJson.getString("channel");
            this.content = extJson.getString("content");
        }

        if ("limoo_life_service".equals(channel)) {
            JSONObject contentJson = parseJson(content);
            if (contentJson == null) {
                return;
            }
            if (contentJson.containsKey("shopName")) {
                this.name = contentJson.getString("shopName");
                if (!TextUtils.isEmpty(this.name)) {
                    this.name = this.name.trim();
                    if (this.name.length() > 13) {
                        this.name = this.name.substring(0, 12) + "...";
                    }
                }
            }
            if (contentJson.containsKey("shopPic")) {
                this.icon = contentJson.getString("shopPic");
            }
            this.label = "商家";
        }

    }

    public static JSONObject parseJson(String value) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46329")) {
            return (JSONObject) change.ipc$dispatch("46329", new Object[]{value});
        }
        if (StringUtils2.isEmpty(value)) {
            return null;
        }
        try {
            return JSONObject.parseObject(value);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 会话列表最后一条消息转换
     *
     * @param conversation 会话
     * @return 最后一条消息的摘要
     */
    private String resolveLastMessage(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46351")) {
            return (String) change.ipc$dispatch("46351", new Object[]{this, conversation});
        }
        if (conversation.getRawMessage() == null) {
            return "";
        }
        String lastMessage = null;
        // 消息来源，是系统还是用户
        EIMMessage.CreateType createType = conversation.getRawMessage().getCreateType();
        // 图片、语音、文字、地图等类型
        EIMMessage.ContentType contentType = conversation.getRawMessage().getContentType();

        if (conversation.getRawMessage().isRecall()) {
            lastMessage = "[消息已撤回]";
        } else if (EIMMessage.CreateType.SYSTEM.equals(createType)) {
            if (EIMMessage.ContentType.TEXT.equals(contentType)) {
                lastMessage = ((EIMTextContentImpl) conversation.getRawMessage().getContent()).getContent();
            }
        } else if (EIMMessage.CreateType.USER.equals(createType)) {
            if (EIMMessage.ContentType.IMAGE.equals(contentType)) {
                lastMessage = "[图片]";
            } else if (EIMMessage.ContentType.AUDIO.equals(contentType)) {
                lastMessage = "[语音]";
            } else if (EIMMessage.ContentType.TEXT.equals(contentType) || EIMMessage.ContentType.AT.equals(contentType)) {
                lastMessage = ((EIMMessageContent.EIMTextContent) conversation.getRawMessage().getContent()).getContent();
            } else if (EIMMessage.ContentType.GEO.equals(contentType)) {
                lastMessage = "[位置地图]";
            } else if (EIMMessage.ContentType.ELE_CUSTOM.equals(contentType)) {
                EIMMessageContent.EIMCustomContent customContent = (EIMMessageContent.EIMCustomContent) conversation.getRawMessage().getContent();
                EIMMessage.CustomType type = EIMMessage.CustomType.forNumber(customContent.customType());
                switch (type) {
                    case ELE_TEMPLATE:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                    case ELE_RED_PACKET:
                        lastMessage = "[红包]";
                        break;
                    case ELE_SYSTEM:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                    case ELE_AUTO_REPLY:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                    case ELE_ACTION_SYSTEM:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                    case ELE_SHOP_INFO:
                        lastMessage = "[商品]";
                        break;
                    case ELE_TEMPLATE_TEXT:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                    default:
                        lastMessage = MessageUtils.getCustomContent(conversation.getRawMessage());
                        break;
                }
            }


            EIMConversation eimConversation = conversation.getRawConversation();
            int totalMember = eimConversation == null ? 1 : eimConversation.totalMembers();
            String roleName = EIMManager.getRemoteRoleName(conversation.getRawMessage());
            if ("骑手".equals(roleName)) {
                roleName = "骑士";
            }

            if (totalMember >= 2 && (("商家".equals(roleName)) || ("骑士".equals(roleName)))) {
                lastMessage = String.format(Locale.getDefault(), "%s: %s", roleName, lastMessage);
            }
        }
        return lastMessage == null ? "" : lastMessage;
    }

    /**
     * 该群消息是否为未知类型
     *
     * @param conversation 会话
     * @return 是否为未知类型
     */
    private boolean isUnknownGroup(Conversation conversation) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46358")) {
            return (Boolean) change.ipc$dispatch("46358", new Object[]{this, conversation});
        }
        EIMConversation eimConversation = conversation.getRawConversation();
        if (eimConversation != null) {
            return eimConversation.getGroupType() == EIMBizGroupType.UN;
        }
        return false;
    }

    public String getConversationId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46324")) {
            return (String) change.ipc$dispatch("46324", new Object[]{this});
        }
        return conversationId;
    }

    @Override
    public void clearUnRead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46317")) {
            change.ipc$dispatch("46317", new Object[]{this});
            return;
        }
        EIMSdkVer sdkVer = this.imVersion == 1 ? EIMSdkVer.SDK_1_0 : EIMSdkVer.SDK_2_0;
        EIMManager.clearConversationUnReadCount(conversationId, sdkVer, EIMConversationTypeEnum.valueOf(conversationType));
        unreadCount = 0;
    }

    public String getChannel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46321")) {
            return (String) change.ipc$dispatch("46321", new Object[]{this});
        }
        return channel;
    }

    public String getContent2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46320")) {
            return (String) change.ipc$dispatch("46320", new Object[]{this});
        }
        return content;
    }

    public int getImVersion() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46325")) {
            return (Integer) change.ipc$dispatch("46325", new Object[]{this});
        }
        return imVersion;
    }

    public String getOrderId() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46331")) {
            return (String) change.ipc$dispatch("46331", new Object[]{this});
        }
        return orderId;
    }

    public int getOrderType2() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46333")) {
            return (Integer) change.ipc$dispatch("46333", new Object[]{this});
        }
        return orderType;
    }

    public String getIcon() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46327")) {
            return (String) change.ipc$dispatch("46327", new Object[]{this});
        }
        return icon;
    }

    public int getUnreadCount() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46339")) {
            return (Integer) change.ipc$dispatch("46339", new Object[]{this});
        }
        return unreadCount;
    }

    public String getName() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46337")) {
            return (String) change.ipc$dispatch("46337", new Object[]{this});
        }
        return name;
    }

    public String getLabel() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46335")) {
            return (String) change.ipc$dispatch("46335", new Object[]{this});
        }
        return label;
    }

    public String getLastMessage() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46322")) {
            return (String) change.ipc$dispatch("46322", new Object[]{this});
        }
        return lastMessage;
    }

    public boolean isReview() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46341")) {
            return (Boolean) change.ipc$dispatch("46341", new Object[]{this});
        }
        return isReview;
    }

    @Override
    public boolean isUnRead() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46344")) {
            return (Boolean) change.ipc$dispatch("46344", new Object[]{this});
        }
        return unreadCount != 0;
    }

    @Override
    public long getTimeMillis() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "46336")) {
            return (Long) change.ipc$dispatch("46336", new Object[]{this});
        }
        return updateTime;
    }
}
