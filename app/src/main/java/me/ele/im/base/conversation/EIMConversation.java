/*
 * Declares the read-only view of a chat conversation that the rest of the SDK works with:
 * identity, type and version, member and shop details, unread and pinning state, silence flags,
 * order fields and extension lookups, plus string keys for extension data. It extends
 * Serializable, so any implementation that is serialized must keep its non-transient fields
 * serializable too.
 */
package me.ele.im.base.conversation;

import com.alibaba.dingpaas.aim.AIMConversation;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import me.ele.im.base.EIMBizGroupType;
import me.ele.im.base.constant.EIMConversationTypeEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.entity.EIMGroupMember;
import me.ele.im.base.message.EIMMessage;

public interface EIMConversation extends Serializable {
    /**
     * Interface fields are implicitly public static final, so these keys and the two near the end
     * give implementations and callers one shared spelling.
     */
    String KEY_ORDER_TYPE = "orderType";
    String KEY_ORDER_ID = "orderId";
    String ORDER_TYPE_ELEME = "1";
    String ORDER_TYPE_BMBS = "2";
    String KEY_HAS_NEES_TO_REPLY = "needToReply";
    String KEY_HAS_MSG_TO_REPLY = "hasMsgToReply";
    String KEY_ORDER_INFO = "orderInfo";
    String KEY_USER_PROFILES = "userProfiles";
    String KEY_KNIGHT_INFO_LIST = "knightJoinInInfos";
    String KEY_MERCHANT_INFO = "merchantInfo";
    String KEY_SHOP_ICON = "shop_icon";
    String KEY_SHOP_NAME = "shop_name";
    String KEY_GROUP_TYPE = "groupType";
    String KEY_GROUP_TAG = "groupTag";

    String getId();

    String getGroupTag();

    EIMBizGroupType getGroupType();

    EIMSdkVer getImVersion();

    EIMConversationTypeEnum getType();

    String getEimUserId();

    long getCreateTime();

    long getJoinTime();

    String getKnightIcon();

    String getKnightName();

    HashMap<String, String> getShopInfo();

    String getAIIcon();

    String getChatType();

    String getConversationType();

    EIMMessage getLastMessage();

    boolean getMuteNotification();

    List<EIMGroupMember> getEimGroupMembers();

    String getName();

    String getKeyboardOperation();

    String getDraft();

    String getGroupIcon();

    String getRawIcon();

    String getOwnerId();

    String getUserAvatar();

    long getUpdateTime();

    int getUnReadCount();

    long getTopRank();

    String getLastMessageId();

    boolean isHadAtMe();

    int getGroupStatus();

    // 群聊人数
    int totalMembers();

    boolean isSilenceInWhite();

    boolean isSilenceInBalck();

    boolean getSilenceAll();

    /**
     * Each of the three extension lookups takes a key and a fallback value, while
     * getRemoteExtFromBussiness takes only a key.
     */
    String getRemoteExt(String aKey, String aDefault);

    String getRemoteExtFromBussiness(String aKey);

    String getLocalExt(String aKey, String aDefault);

    String getRemotePrivateExt(String aKey, String aDefault);

    String getOrderType();

    String getOrderId();

    String BIG_GROUP_ROBOTS = "big_group_robots";

    String LARGE_GROUP = "alsc_im_group_type";

    /**
     * Exposes the underlying AIM conversation object, letting callers reach fields this interface
     * does not wrap.
     */
    AIMConversation getAimConversation();

    boolean hasMsgToReply();

    boolean hasNeedToReply();

    boolean isAiChat();

    boolean isExtraLargeGroup();
    boolean isFansGroup();

    String getRobotInfo();
}
