/*
 * Holds string constants for the retail submit page: data keys, component names and component
 * attribute keys, grouped by the section comments below. SUBMIT_PROTOCOL, for example, names the
 * component that IvrSceneExtension writes the ivToken into.
 */
package me.ele.newretail.submit.util;

public class SubmitConstants {

    /*
     * 协议key
     */
    /* 发票 */
    public static final String INVOICE = "ALSC_INVOICE";
    /* 流感信息 */
    public static final String EPIDEMIC_INFO = "epidemicInfo";
    /* 健康信息 */
    public static final String PATIENT_INFO = "patientInfo";
    /* 备注 */
    public static final String ORDER_REMARK = "ALSC_ORDER_REMARK";
    /* 选中的活动id */
    public static final String SELECTED_ID = "selectedId";
    /* 已选支付方式 */
    public static final String SELECTED_PAY_METHOD = "selectedPayMethod";
    /* 零售仓缺货商品处理方式id */
    public static final String OUT_STOCK_OPTION_ID = "outStockOptionId";
    /* 是否是代下单 */
    public static final String NINJA_ORDER = "ALSC_NINJA_ORDER";
    /* 零售仓开始预定时间 */
    public static final String BOOKING_BEGIN_TIME = "bookingBeginTime";
    /* 零售仓结束预定时间 */
    public static final String BOOKING_END_TIME = "bookingEndTime";
    /* 预定时间弹层可浏览的开启时间 */
    public static final String BROWSING_BOOKING_TIME = "browsingBookingTime";
    /* 移除支付活动 */
    public static final String RMV_ACT = "rmvAct";
    /**
     * Declared as a String rather than a number, so it is used as text.
     */
    public static final String BIZ_CODE = "13631550";
    /* 业务类型 */
    public static final String BUSINESS_TYPE = "businessType";
    /**
     * A separate key from businessType, so the two values do not overwrite each other when stored
     * in the same map.
     */
    public static final String LAST_BUSINESS_TYPE = "lastBusinessType";

    /* 组件名 */
    public static final String SUBMIT_PROTOCOL = "alscNrSubmit_alscNrSubmit";
    /**
     * Each component name here joins two parts with an underscore; for example, the address
     * component is "alscNrAddress_alscNrAddress".
     */
    public static final String ADDRESS_PROTOCOL = "alscNrAddress_alscNrAddress";
    /**
     * These values are compared as exact text, so any change to one must be matched in the
     * component data it names.
     */
    public static final String ERROR_PROTOCOL = "alscNrErrorProtocal_alscNrErrorProtocal";
    public static final String COUPON_ERROR_PROTOCOL = "alscNrCouponErrorProtocal_elemeErrorInfo";
    public static final String COMMON_PROTOCOL = "alscNrCommonProtocal_alscNrCommonProtocal";
    public static final String COMMON_DIALOG = "ELE_COMMON_DIALOG";


    /* 组件业务属性key-Begin */

    public static final String IS_BOOK_ORDER = "isBookOrder";
    /**
     * Like isBookOrder above, this is a plain camel-case attribute key, not an alscNr-prefixed
     * component name.
     */
    public static final String RESERVE_PHONE = "reservePhone";

    /* 购物车 */
    public static final String SHOPPING_CARD = "alscNrShoppingCard";
    /* 备注 */
    public static final String REMARK = "alscNrRemark";
    /* 祝福语 */
    public static final String BLESSING = "alscNrBlessing";
    /* 地址 */
    public static final String ADDRESS = "alscNrAddress";
    /* 履约时间（配送时间、自提营业时间、预约时间） */
    public static final String PROMISE_BEGIN_TIME = "promiseBeginTime";
    /* 自提时间(预约单) */
    public static final String SELF_PICK_TIME = "selfPickTime";
    /* 药品信息 */
    public static final String MEDICAL = "alscNrMedical";
    /* 门店信息 */
    public static final String SHOP_LOC_INFO = "alscNrShopLocInfo";
    /* 自提资质区域 */
    public static final String SELF_PICK_LICENSE_AREA = "alscNrSelfPickLicenseArea";
    /* 订单手机号 */
    public static final String PHONE_NUMBER = "alscNrPhoneNumber";
    /* 流感疫情地区 */
    public static final String EPIDEMIC_AREA = "alscNrEpidemicArea";

    /* 设置默认收货地址id */
    public static final String ADDRESS_ID = "addressId";
    /* 收货人电话 */
    public static final String GIFTER_PHONE = "ALSC_GIFTER_PHONE";
    /* 收货人祝福语 */
    public static final String GIFTER_BLESSING = "ALSC_GIFTER_BLESSING";
    /**
     * Last of the component attribute keys; the block closes at the End marker below.
     */
    public static final String PRODUCT_ID = "productId";
    /* 组件业务属性key-End */
}
