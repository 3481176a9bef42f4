package me.ele.service.share;

/**
 * Declaration order fixes the ordinals, so if ordinals are stored, add new types only at the end.
 */
public enum PopupType {

    PRIVACY_POLICY,           // 隐私权策略弹窗
    NEW_USER_HONGBAO,         // 新人红包弹窗
    DOUBLE_11_IMAGE_POPUP,    // 11大促弹窗
    IMAGE_POPUPS,             // 运营配的图片弹窗
    TAOBAO_VIP_POPUP,         // 淘宝 VIP 优惠券弹窗
    H5,                       // 服务端配的 H5 弹窗
    STARTUP_HONGBAO,          // 运营配的开屏红包
    STARTUP_HONGBAO_V2,       // 运营配的开屏红包
    STARTUP_POPUPS,           // 运营配的开屏弹窗
    HEAD_UP,                  // 品牌主题信息的腰封
    HONGBAO_HEAD_UP,          // 红包大促信息的腰封
    H5_POPLAYER;              // 分会场捅窗

    public static final String KEY_ENUM_POPUP_TYPE = "popup_type";
}
