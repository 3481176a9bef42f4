/*
 * Holds the string keys used to pass IM chat data between components, plus small groups of chat
 * flags, mode numbers and canned Chinese phrases.
 */
package me.ele.im.core;

public final class ImConstants {

    /**
     * The key strings mix camelCase and snake_case, so callers should use these constants instead
     * of retyping the names.
     */
    public static final String USER_ID = "userId";
    public static final String IM_USER_ID = "imUserId";
    public static final String SESSION_ID = "sessionId";
    public static final String EXTRA = "extra";
    public static final String OWNER_ID = "ownerId";
    public static final String USER_AVATAR = "userAvatar";
    public static final String INDUSTRY_TYPE = "industryType";
    public static final String CONVERSATION_TYPE = "conversationType";
    public static final String ORDER_ID = "orderId";
    public static final String CARD_ORDER_ID = "cardOrderId";
    public static final String LBEHAVOR_BIZ_TYPE = "lbehavor_biztype";
    public static final String CHAT_TYPE = "chat_type";
    public static final String ORDER_TYPE = "orderType";
    public static final String ORDER_STATUS = "orderStatus";
    public static final String RIDER_PHONE = "riderPhone";// 骑手的电话
    public static final String SHOP_PHONE = "shopPhone";// 商家的电话
    public static final String OWNER_PHONE = "ownerPhone";
    public static final String IS_ANONYMOUS = "isAnonymous";
    public static final String SHOP_STATUS = "shopStatus";
    public static final String RIDER_STATUS = "riderStatus";
    public static final String SHOP_SCHEME = "shopScheme";// 商家scheme
    public static final String RIDER_URL = "riderUrl";
    public static final String STORE_ID = "storeId";
    public static final String SENSE_CODE = "sense_code";
    public static final String IS_SHOW_PHONE = "is_show_phone";
    public static final String FROM_SOURCE = "from_source";
    public static final String SHOP_ID = "shopId";
    public static final String IS_FOLD_BANNER = "is_fold_banner";
    public static final String FANS_FIRST_JOIN = "fans_first_join";
    public static final String IS_FANS_GROUP = "isFansGroup";

    /**
     * Flag values are strings, FLAG_OFF "0" and FLAG_ON "2", so compare them with equals rather
     * than ==.
     */
    public static class ChatFlags {
        public static final String FLAG_OFF = "0";
        public static final String FLAG_ON = "2";

    }

    /**
     * Int modes run from 0 for none to 2 for multi and are separate from the string flags above.
     */
    public static class ChatModes {

        public static final int MODE_NONE = 0;
        public static final int MODE_SINGLE = 1;
        public static final int MODE_MULTI = 2;

    }

    /**
     * Ready-made customer messages about a delivery: confirming the address is correct, thanking
     * for the service, asking to leave the food at the door and phone, and asking how long the
     * order will take.
     */
    public static class DeliveryQuestionTexts {
        public final static String CONFIRM_ADDRESS = "您好，我的收货地址准确，请按地址配送";
        public final static String THANKS_PATIENCE = "感谢您的服务，辛苦了";
        public final static String ASK_LEAVE_AT_DOOR = "请将外卖放到门口，再电话告知我，谢谢！";
        public final static String ASK_DELIVERY_TIME = "您好，请问我的订单还要多久送达？";
    }

    /**
     * Ready-made openers for a shop chat: a hello, and questions about promotions, a store visit
     * and a price quote.
     */
    public static class ShopGreetingTexts {
        public final static String GREETING_HELLO = "你好啊";
        public final static String ASK_PROMOTION = "有优惠活动吗？";
        public final static String ASK_ABOUT_SHOP = "我想预约去门店了解";
        public final static String ASK_PRICE = "我想了解下报价";
    }
}
