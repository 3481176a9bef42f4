/*
 * Collects shared string keys used as extra names, bundle entries and request parameter names
 * across the IM code. It also holds small named code values and preset Chinese message texts.
 * Sender and receiver must use the same spelling, so changing a value breaks any code that still
 * uses the old literal.
 */
package me.ele.im.core;

public final class ImKeys {
    public final static String userAvatar = "userAvatar";
    public final static String fromSource = "from_source";
    public final static String fansFirstJoin = "fans_first_join";
    public final static String extra = "extra";
    public final static String cityId = "cityId";
    public final static String latitude = "latitude";
    public final static String longitude = "longitude";
    /**
     * IMBrandBottomLoader sends longitude under x and latitude under y, next to the latitude and
     * longitude keys.
     */
    public final static String yKey = "y";
    public final static String xKey = "x";
    public final static String privateParam = "privateParam";
    public final static String userId = "userId";
    public final static String imUserId = "imUserId";
    /**
     * sessionId, shopId and chatType match the literals that BrandNavigationCallBack reads from
     * the custom-data bundle, so renaming only one side breaks that lookup.
     */
    public final static String sessionId = "sessionId";
    public final static String ownerId = "ownerId";
    public final static String industryType = "industryType";
    public final static String conversationType = "conversationType";
    public final static String orderId = "orderId";
    public final static String cardOrderId = "cardOrderId";
    public final static String lbehavorBizType = "lbehavor_biztype";
    public final static String chatType = "chat_type";
    public final static String orderType = "orderType";
    public final static String orderStatus = "orderStatus";
    public final static String riderPhone = "riderPhone";
    public final static String shopPhone = "shopPhone";
    public final static String ownerPhone = "ownerPhone";
    public final static String isAnonymous = "isAnonymous";
    public final static String shopStatus = "shopStatus";
    public final static String riderStatus = "riderStatus";
    public final static String shopScheme = "shopScheme";
    public final static String riderUrl = "riderUrl";
    public final static String storeId = "storeId";
    public final static String senseCode = "sense_code";
    public final static String isShowPhone = "is_show_phone";
    public final static String isFoldBanner = "is_fold_banner";
    public final static String shopId = "shopId";
    public final static String isFansGroup = "isFansGroup";

    /**
     * Named forms of small integer code values; each name states its value.
     */
    public static class IntCodes {
        public final static int valueZero = 0;
        public final static int valueOne = 1;
        public final static int valueTwo = 2;
    }

    /**
     * Named forms of small string code values.
     */
    public static class StringCodes {
        public final static String stringZero = "0";
        public final static String stringTwo = "2";
    }

    /**
     * Preset Chinese texts about delivery, stored verbatim.
     */
    public static class DeliveryQuestions {
        public final static String question1 = "您好，请问我的订单还要多久送达？";
        public final static String question2 = "请将外卖放到门口，再电话告知我，谢谢！";
        public final static String question3 = "您好，我的收货地址准确，请按地址配送";
        public final static String question4 = "感谢您的服务，辛苦了";
    }

    /**
     * Preset Chinese greeting texts, stored verbatim.
     */
    public static class GreetingPhrases {
        public final static String phrase1 = "你好啊";
        public final static String phrase2 = "有优惠活动吗？";
        public final static String phrase3 = "我想预约去门店了解";
        public final static String phrase4 = "我想了解下报价";
    }
}
