/*
 * Defines the contract for an IM message: an interface that each message type implements, plus
 * nested enums that turn integer codes for content, creation, action, custom and card kinds into
 * constants. Each coded enum keeps its code and a label and offers forNumber; valueOf(int)
 * delegates to it. Codes that forNumber does not list fall to UNDEF rather than null. The
 * interface methods expose a message's identity, extension maps, status, timing, read and recall
 * state, content and owning conversation.
 */
package me.ele.im.base.message;

import java.io.Serializable;
import java.util.Map;

import me.ele.im.base.constant.EIMMsgStateEnum;
import me.ele.im.base.constant.EIMSdkVer;
import me.ele.im.base.conversation.EIMConversation;
import me.ele.im.base.mist.MistUtils;

/**
 * Because it extends both Serializable and Comparable, every implementation must define its own
 * compareTo ordering and keep its fields serializable to pass through Java serialization.
 */
public interface EIMMessage extends Serializable, Comparable<EIMMessage> {

    /**
     * The codes come in families: 1 to 7 for standard EIM messages, the low hundreds for richer
     * media and custom content, and 4001 for cards.
     */
    enum ContentType {
        //     未知
        UNDEF(-1, "未知"),

        //EIM标准消息
//     文本
        TEXT(1, "文本"),

//     图片
        IMAGE(2, "图片"),

//     语音
        AUDIO(3, "语音"),
        //    文件
        FILE(4, "文件"),

//    地理位置
        GEO(5, "位置"),

//     结构体消息
        STRUCT(6, "结构体"),

//    AT消息类型
        AT(7, "@消息"),

        /**
         * 超链接消息
         */
        LINKED(102, "链接"),

        /**
         * 短视频消息
         */
        VIDEO(103, "视频"),

        /**
         * 地理位置消息
         */
        LOCATION(104, "位置"),

        /**
         * 常规视频文件消息
         */
        COMMON_VIDEO(202, "常规视频"),

//     卡片信息
        ELE_CARD(4001, "卡片消息"),

        //自定义消息
        ELE_CUSTOM(101, "自定义消息");


        ContentType(int type, String desc) {
            this.value = type;
            this.desc = desc;
        }

        private final int value;
        /**
         * value is the code that getValue returns, and desc is a label. desc is package-private,
         * so only classes in this package can read it.
         */
        final String desc;

        public final int getValue() {
            return this.value;
        }

        /**
         * This overload takes an int, so it sits beside the compiler-generated valueOf(String),
         * which still looks constants up by name. For example, valueOf("TEXT") and valueOf(1) both
         * give TEXT.
         */
        public static ContentType valueOf(int val) {
            return forNumber(val);
        }

        /**
         * forNumber(202) hits its case and returns COMMON_VIDEO. A code the switch lacks, such as
         * 999 or -1, lands in default and returns UNDEF, so callers never receive null.
         */
        public static ContentType forNumber(int val) {
            switch (val) {
                case 1:
                    return TEXT;
                case 2:
                    return IMAGE;
                case 3:
                    return AUDIO;
                case 4:
                    return FILE;
                case 5:
                    return GEO;
                case 6:
                    return STRUCT;
                case 8:
                    return AT;
                case 101:
                    return ELE_CUSTOM;
                case 4001:
                    return ELE_CARD;
                case 102:
                    return LINKED;
                case 103:
                    return VIDEO;
                case 104:
                    return LOCATION;
                case 202:
                    return COMMON_VIDEO;
                default:
                    return UNDEF;
            }
        }
    }

    /**
     * forNumber(2) returns SYSTEM, while 0 or 3 both fall through to UNDEF.
     */
    enum CreateType {
        //未知
        UNDEF(-1, "未知"),

        //用户创建
        USER(1, "用户"),

        //系统创建
        SYSTEM(2, "系统");


        CreateType(int type, String desc) {
            this.value = type;
            this.desc = desc;
        }

        private final int value;
        final String desc;

        public final int getValue() {
            return this.value;
        }

        public static CreateType valueOf(int val) {
            return forNumber(val);
        }

        public static CreateType forNumber(int val) {
            switch (val) {
                case 1:
                    return USER;
                case 2:
                    return SYSTEM;
                default:
                    return UNDEF;
            }
        }
    }

    /**
     * Tells how a received message may be viewed. forNumber(2) selects BURN, and any other code
     * apart from 1 gives UNDEF.
     */
    enum ActionType {
        UNDEF(-1, "未知"),
        NORMAL(1, "普通查看"),
        BURN(2, "阅后即焚");

        ActionType(int type, String desc) {
            this.value = type;
            this.desc = desc;
        }

        private final int value;
        final String desc;

        public final int getValue() {
            return this.value;
        }

        public static ActionType valueOf(int val) {
            return forNumber(val);
        }

        public static ActionType forNumber(int val) {
            switch (val) {
                case 1:
                    return NORMAL;
                case 2:
                    return BURN;
                default:
                    return UNDEF;
            }
        }
    }

    /**
     * These codes are not contiguous: 5, 12 and 13 are absent, so forNumber returns UNDEF for
     * them. Code 4001 also appears as ContentType.ELE_CARD, but the two enums are separate, so the
     * same number can mean different things depending on which forNumber reads it.
     */
    enum CustomType {
        UNDEF(-1, "未知"),

        //系统消息
        ELE_SYSTEM(1, "系统消息"),

        //模板消息
        ELE_TEMPLATE(2, "模板消息"),

        //红包消息
        ELE_RED_PACKET(3, "红包消息"),

        //商家自动回复
        ELE_AUTO_REPLY(4, "商家自动回复"),

        //催单消息
        ELE_ACTION_SYSTEM(6, "催单系统消息"),

        //商品信息消息
        ELE_SHOP_INFO(7, "商品消息"),

        //实体类消息
        ELE_TEMPLATE_TEXT(8,"通用文本卡片"),

        //多文本消息
        ELE_MULTI_TEXT(9,"富文本信息"),

        ELE_SYSTEM_MULTI_TEXT(10,"系统富文本信息"),

        //催单消息
        ELE_REMINDER(4001, "催单消息"),

        // 自动咨询卡片
        ELE_AUTO_CONSULT(11, "自动咨询卡片"),

        // 留资类消息
        ELE_LEAVE_INFO(14, "留资类消息"),

        // mist模板类消息
        ELE_MIST_MESSAGE(999, "mist类型消息"),

        // 公告消息 and AI 会话消息: the chat and its previews read them, but no file here gives
        // their codes, so they carry UNDEF's -1 and forNumber maps no code to them.
        ELE_ANNOUNCEMENT(-1, "公告消息"),

        ELE_AI(-1, "AI消息");

        private final int value;
        final String desc;

        CustomType(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        /**
         * Several constants here share -1, so getValue is not a unique key. Mapping -1 back
         * through forNumber gives UNDEF unless MistUtils claims it.
         */
        public final int getValue() {
            return this.value;
        }

        public static CustomType valueOf(int newValue) {
            return forNumber(newValue);
        }

        /**
         * The mist check runs before the switch, so any code that MistUtils.isMistType accepts
         * becomes ELE_MIST_MESSAGE, even one the switch also lists. ELE_MIST_MESSAGE's own value,
         * 999, has no case, so forNumber(999) returns ELE_MIST_MESSAGE only when isMistType(999)
         * is true and UNDEF otherwise.
         */
        public static CustomType forNumber(int newValue) {
            if (MistUtils.isMistType(newValue)) {
                return ELE_MIST_MESSAGE;
            }
            switch (newValue) {
                case 1:
                    return ELE_SYSTEM;
                case 2:
                    return ELE_TEMPLATE;
                case 3:
                    return ELE_RED_PACKET;
                case 4:
                    return ELE_AUTO_REPLY;
                case 6:
                    return ELE_ACTION_SYSTEM;
                case 7:
                    return ELE_SHOP_INFO;
                case 4001:
                    return ELE_REMINDER;
                case 8:
                    return ELE_TEMPLATE_TEXT;
                case 9:
                    return ELE_MULTI_TEXT;
                case 10:
                    return ELE_SYSTEM_MULTI_TEXT;
                case 11:
                    return ELE_AUTO_CONSULT;
                case 14:
                    return ELE_LEAVE_INFO;
                default:
                    return UNDEF;
            }
        }
    }


    enum CardType {
        UNDEF(-1, "未知"),

        ClickCard(1, "按钮卡片"),
        InputCard(2, "输入卡片"),
        LinkCard(2, "链接卡片");

        private final int value;
        final String desc;

        CardType(int value, String desc) {
            this.value = value;
            this.desc = desc;
        }

        public final int getValue() {
            return this.value;
        }

        public static CardType valueOf(int newValue) {
            return forNumber(newValue);
        }

        /**
         * A code outside the switch, such as 0 or 4, returns UNDEF.
         */
        public static CardType forNumber(int newValue) {
            switch (newValue) {
                case 1:
                    return ClickCard;
                case 2:
                    return InputCard;
                case 3:
                    return LinkCard;
                default:
                    return UNDEF;
            }
        }
    }

    /**
     * Unlike the other enums, these constants carry no numeric code; only their names and
     * declaration order, with SENDER first, identify them.
     */
    enum RECALL_TYPE {
        SENDER, GROUP_OWNER, SYSTEM, SECURITY;
    }

    String getId();

    String getLocalId();

    String getConvId();

    String getSenderId();

    /**
     * Reads one entry of the local extension by key, passing the caller's fallback along.
     * getRemoteExt and getRemotePrivateExt below follow the same key-plus-default shape for the
     * remote stores.
     */
    String getLocalExt(String key, String defVal);

    String getRemoteExt(String key, String defVal);

    /** All the remote extension entries of the message; null when it has none. */
    Map<String, String> getRemoteExtension();

    /** The IM user the message belongs to. */
    String getEIMUserId();

    /** The local extension entries as one JSON object. */
    com.alibaba.fastjson.JSONObject getLocalExtJSON();

    /**
     * 获取消息状态
     */
    EIMMsgStateEnum getStatus();

    /**
     * 获取消息创建的时间
     */
    long getCreateTime();

    /**
     * 获取消息本地更新时间
     */
    long getUpdateTime();


    boolean isAllReceiverReaded();

    boolean isRecall();

    boolean isDelete();

    /**
     * 获取消息的收发类型,true为发送，false为接收
     */
    boolean isDirectionSend();

    /**
     * 是否是离线消息
     */
    boolean isOffline();

    String getRemotePrivateExt(String key, String defVal);

    /**
     * Returns the recall origin as a RECALL_TYPE constant.
     */
    RECALL_TYPE recallType();

    CreateType getCreateType();

    EIMMessageContent getContent();

    /**
     * An implementation that builds this value through ContentType.forNumber yields UNDEF for any
     * code that enum does not list.
     */
    ContentType getContentType();

    /**
     * The map is keyed by Long with String values, unlike the String-keyed extension maps.
     */
    Map<Long, String> getAtList();

    /**
     * 所有人可见 无点读 无消除红点也
     *
     * @return true 无点读，消除红点
     */
    boolean canMsgCorrectTimeOut();

    EIMSdkVer getMsgVersion();

    /**
     * Returns plain int counts, which sit beside the boolean isAllReceiverReaded and isRead flags.
     */
    int getReceiverNums();

    int getUnReadCount();

    boolean isRead();

    /**
     * Returns the whole conversation object, while getConvId gives only its identifier as a
     * string.
     */
    EIMConversation getConversation();
}
