/*
 * Shared constants for the place-order module: string keys, the module name that PlaceOrderLogger
 * logs under, and two MtopDomain values. Each MtopDomain is built from an online, a pre and a
 * daily host name.
 */
package me.ele.echeckout.placeorder.biz.utils;

import androidx.annotation.Keep;

import me.ele.echeckout.ultronage.mtop.MtopDomain;

@Keep
@SuppressWarnings("WeakerAccess")
public class Constants {

    public static final String ADDRESS_LIST = "address_list";
    public static final String KEY_ONLY_USE_POI = "onlyUsePoi";
    public static final String KEY_STORE_REQUEST = "storeRequest";
    public static final String MODULE_NAME = "PlaceOrder";
    public static final String ELE_COMMON_DIALOG = "ELE_COMMON_DIALOG";
    public static final String KEY_SHOP_ID = "shop_id";
    public static final String OBJ_REMARK_STORE = "batch_order_remark_store";
    public static final String KEY_COMPONENT_KEY = "ComponentKey";

    public static final String KEY_ADDRESS_ID = "addressId";
    public static final String KEY_INVOICE_ID = "invoiceId";
    public static final String KEY_FROM_ADD_ADDRESS = "from_add_address";

    public final static String PRE_DOMAIN = "pre-checkout.example";
    public final static String ONLINE_DOMAIN = "checkout.example";
    public final static String DAILY_DOMAIN = "daily-gateway.example";


    /**
     * The hosts are passed in the order online, pre, daily, the same order the payment domain uses
     * below.
     */
    public final static MtopDomain PLACE_ORDER_MTOP_DOMAIN = new MtopDomain(ONLINE_DOMAIN, PRE_DOMAIN, DAILY_DOMAIN);

    public final static String PAYMENT_PRE_DOMAIN = "pre-pay.example";
    public final static String PAYMENT_ONLINE_DOMAIN = "pay.example";
    /**
     * This has the same value as DAILY_DOMAIN, so both MtopDomain values use one daily host.
     */
    public final static String PAYMENT_DAILY_DOMAIN = "daily-gateway.example";

    public final static MtopDomain ALSC_PAYMENT_MTOP_DOMAIN = new MtopDomain(PAYMENT_ONLINE_DOMAIN, PAYMENT_PRE_DOMAIN,  PAYMENT_DAILY_DOMAIN);
}
