/*
 * Collects the string keys that the checkout code shares: form field names, monitoring ids and
 * event names, a router name, component protocol keys, component identifiers, page parameters and
 * two scale factors. Nothing here computes anything. Each value is matched as an exact string, so
 * changing a literal changes the key for every user of it, while renaming a constant only changes
 * the Java name.
 */
package me.ele.newretail.submit.checkout;

public class SubmitConstants {

    /********************************* form常量 start ********************************/
    /**
     * 地址id
     */
    public static final String ADDRESS_ID = "addressId";

    /**
     * 承诺送达时间
     */
    public static final String PROMISE_BEGIN_TIME = "promiseBeginTime";

    /**
     * 商品id
     */
    public static final String PRODUCT_ID = "productId";

    /**
     * 自提时间
     */
    public static final String SELF_PICK_TIME = "selfPickTime";

    /**
     * 是否预约商品
     */
    public static final String IS_BOOK_ORDER = "isBookOrder";

    // 以下为form中的key
    public static final String RESERVE_PHONE = "reservePhone"; // 预留手机号
    /**
     * Values in the uppercase ALSC_ style sit beside camelCase ones in the same block, so each
     * literal must be matched exactly as written.
     */
    public static final String GIFTER_PHONE = "ALSC_GIFTER_PHONE"; // 赠送人手机号
    public static final String GIFTER_BLESSING = "ALSC_GIFTER_BLESSING"; // 赠语
    public static final String INVOICE = "ALSC_INVOICE"; // 发票
    public static final String EPIDEMIC_INFO = "epidemicInfo"; // 疫情数据
    public static final String PATIENT_INFO = "patientInfo"; // 就医人数据
    public static final String SUBMIT_COMMON = "submitCommon";
    public static final String ORDER_REMARK = "ALSC_ORDER_REMARK"; // 备注
    public static final String SELECTED_PAY_METHOD = "selectedPayMethod"; // 选择的支付方法
    public static final String NINJA_ORDER = "ALSC_NINJA_ORDER";
    public static final String SELECTED_ID = "selectedId";
    public static final String RMV_ACT = "rmvAct"; // 取消活动
    public static final String OUT_STOCK_OPTION_ID = "outStockOptionId"; // 缺货处理方式
    /**
     * Booking begin time, booking end time and browsing booking time are three separate keys.
     */
    public static final String BOOKING_BEGIN_TIME = "bookingBeginTime";
    public static final String BOOKING_END_TIME = "bookingEndTime";
    public static final String BROWSING_BOOKING_TIME = "browsingBookingTime";
    public static final String IS_PIN_TUAN = "isPinTuan";
    public static final String SELF_PICK_LICENSE_AREA = "alscNrSelfPickLicenseArea";
    /********************************* form常量 end  ********************************/

    /********************************* 监控常量 start    ********************************/

    public static final String PAGE_MONITOR_ID_A = "13631550";
    /**
     * Event names in this group mix the co_ and nr_ prefixes, and each value must stay as written.
     */
    public static final String CO_INTERCEPT = "co_intercept"; //拦截
    public static final String SUBMIT_ADJUST = "nr_submit_adjust"; //改价
    public static final String SELECT_TIME_ERR = "nr_select_time_err"; //选时失败
    public static final String SUBMIT_ERROR = "nr_submit_error"; //下单失败


    /**
     * Monitoring ids are kept as strings; the event names listed after each id belong with it only
     * by their place in this file.
     */
    public static final String PAGE_MONITOR_ID_B = "27981839";

    public static final String QN_NEWBUY = "qnnewbuy";
    public static final String BUILD_PERF = "build_perf";
    public static final String BUILD_START = "build_start";
    public static final String BUY_CREATE_ORDER = "buy_create_order";
    /**
     * WHITE_INTERACTIVE and INTERACTIVE_WHITE hold the same words in opposite order and are two
     * different keys.
     */
    public static final String WHITE_INTERACTIVE = "white_interactive";
    public static final String INTERACTIVE_WHITE = "interactive_white";
    public static final String INTERACTIVE = "interactive";

    /**
     * Success, fail and total form a trio of co_ event names.
     */
    public static final String CO_SUCCESS = "co_success";
    public static final String CO_FAIL = "co_fail";
    public static final String CO_TOTAL = "co_total";
    /**
     * isPopup and jumpFrom use camelCase while the other names in this group use snake_case; keep
     * each literal as written.
     */
    public static final String IS_POPUP = "isPopup";
    public static final String IS_EFBUY = "is_efbuy";
    public static final String IS_EMALLV4 = "is_emallv4";
    public static final String JUMP_FROM = "jumpFrom";

    public static final String PAGE_MONITOR_ID_D = "27921578";

    public static final String BUSINESS_TYPE = "businessType";
    public static final String LAST_BUSINESS_TYPE = "lastBusinessType";
    public static final String LIGHT_CART_CACHE_FLAG = "nrLightCartCacheFlag";

    /********************************* 监控常量 end     ********************************/

    /********************************* 路由常量 start ********************************/
    public static final String COMMON_DIALOG = "ELE_COMMON_DIALOG";

    /********************************* 路由常量 end ********************************/


    /********************************* 契约常量 start ********************************/
    // 页面商品信息
    public static final String PRICE_INFO = "alscNrPriceInfo";
    /**
     * These page info keys share the alscNr prefix with the component keys below, but they are
     * separate values.
     */
    public static final String POI_INFO = "alscNrPoiInfo";
    public static final String PIN_TUAN_INFO = "alscNrPinTuanInfo";

    public static final String TUAN_DIA_SHOWN = "nr_tuan_dia_shown";

    public static final String PIN_GROUP_NO = "pinGroupNo";

    // 页面交互行为
    public static final String BUY_ARRIVE = "buy_arrive";
    /**
     * buy_arrive_interactive extends buy_arrive with a suffix; the two are separate keys.
     */
    public static final String BUY_ARRIVE_INTERACTIVE = "buy_arrive_interactive";

    // Component契约属性
    public static final String REQUEST = "request";
    public static final String ID_KEY = "id";
    public static final String PAGE_NAME = "page_name";
    public static final String BUY_SCENE = "buy_scene";
    public static final String EC = "ec";
    public static final String EXTRA = "extra";
    public static final String DURATION = "duration";
    public static final String PV_USER_ARRIVE = "pv_user_arrive";
    /**
     * The stored values spell bussiness, unlike the constant names; PV_BUSINESS_ERROR_NA is the
     * same value with _na appended.
     */
    public static final String PV_BUSINESS_ERROR = "pv_bussiness_error";
    public static final String PV_BUSINESS_ERROR_NA = "pv_bussiness_error_na";
    public static final String PV_TEC_ERROR = "pv_tec_error";

    // Component自有契约
    public static final String COMMON_PROTOCOL = "alscNrCommonProtocal_alscNrCommonProtocal";
    /**
     * From COMMON_PROTOCOL down, protocol keys join two names with an underscore; most repeat one
     * name, COUPON_ERROR_PROTOCOL and MEDICAL_HEALTH_KIT join two different ones, and
     * INDUSTRY_COUPON_TYING_BODY has no underscore at all.
     */
    public static final String SUBMIT = "alscNrSubmit_alscNrSubmit";
    public static final String ERROR_PROTOCOL = "alscNrErrorProtocal_alscNrErrorProtocal";
    public static final String COUPON_ERROR_PROTOCOL = "alscNrCouponErrorProtocal_elemeErrorInfo";
    /**
     * Equal to ADDRESS_KEY joined to itself with an underscore.
     */
    public static final String ADDRESS_PAGE = "alscNrAddress_alscNrAddress";
    public static final String TILE_ADDRESS = "alscNrTileAddress_alscNrTileAddress";
    public static final String PAYMENT = "alscNrPayment_alscNrPayment";
    public static final String PAYMENT_PRE_CASHIER = "alscPaymentPreCashier_alscPaymentPreCashier";
    public static final String INDUSTRY_COUPON_TYING_BODY = "alscNrIndustryCouponTyingBody";
    public static final String MEDICAL_HEALTH_KIT = "alscNrMedicalHealthKit_HealthKitTyingVO";
    /********************************* 契约常量 end ********************************/


    /********************************* ComponentKey 组件标识 start ********************************/
    public static final String ADDRESS_KEY = "alscNrAddress";
    /**
     * Listed among the component keys, but written in the doubled underscore form of the protocol
     * keys.
     */
    public static final String PAYMENT_TILED = "alscNrPaymentTiled_alscNrPaymentTiled";
    public static final String GENERAL_ADDRESS_FOLD = "alscNrCheckoutGeneralAddressFold"; // 普通地址模式
    public static final String GENERAL_ADDRESS_EXPAND = "alscNrCheckoutGeneralAddressExpand";
    // component key
    public static final String MEDICAL = "alscNrMedical";
    public static final String SHOP_LOC_INFO = "alscNrShopLocInfo";
    public static final String PHONE_NUMBER = "alscNrPhoneNumber";
    public static final String EPIDEMIC_AREA = "alscNrEpidemicArea";
    public static final String SHOPPING_CARD = "alscNrShoppingCard";
    public static final String REMARK = "alscNrRemark";
    public static final String BLESSING = "alscNrBlessing";
    /********************************* ComponentKey 组件标识 end ********************************/


    public static final String CUSTOM_PARAM = "customParam";
    /**
     * These page parameter values are all lowercase with no separators, unlike CUSTOM_PARAM and
     * HEIGHT_SCALE.
     */
    public static final String PAGE_REVIVAL = "pagerevival";
    public static final String CLICK_TS = "clickts";
    public static final String SPEED_TS = "speedts";
    public static final String HEIGHT_SCALE = "heightScale";
    /**
     * As float literals these are not exact: 0.9f is stored as about 0.89999998.
     */
    public static final float SCALE_09 = 0.9f;
    public static final float SCALE_093 = 0.93f;
}
