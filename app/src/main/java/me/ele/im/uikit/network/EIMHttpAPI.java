/*
 * Declares the relative paths of the IM HTTP endpoints as string constants; each starts with
 * /im.api and carries no host or query.
 */
package me.ele.im.uikit.network;

public class EIMHttpAPI {

    public static final String API_GET_ORDER_LIST = "/im.api/sdk/eleme/orderChoose";

    public static final String API_SHORTCUT_LIST = "/im.api/sdk/shortcut/list";

    public static final String API_SEND_COUPON = "/im.api/sdk/napos/issueCoupon";

    public static final String API_START_COUPON = "/im.api/sdk/napos/getDefaultCouponConfig";

    public static final String API_SEND_SHORTCUT = "/im.api/sdk/napos/shortcut/execute";

    /**
     * This path and the group-extensions path sit under /im.api/user, while the others sit under
     * /im.api/sdk.
     */
    public static final String API_GET_SEND_SYSTEM_MESSAGE = "/im.api/user/sendSystemMsg";

    public static final String API_MSG_CORRECT = "/im.api/sdk/napos/timeoutNotReplyCorrection";

    public static final String API_GET_UPDATE_GROUP_EXTENSIONS = "/im.api/user/updateGroupExtensions";

    public static final String API_GET_RECEIVER_INFO = "/im.api/sdk/napos/getReceiverUserInfo";
}
