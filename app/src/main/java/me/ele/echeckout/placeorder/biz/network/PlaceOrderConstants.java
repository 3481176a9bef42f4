/*
 * Shared keys and names used across the place-order module, together with the request domain built
 * from the hosts below. Each is a compile-time String constant, except API_CONFIG.
 */
package me.ele.echeckout.placeorder.biz.network;

import me.ele.echeckout.ultronage.request.MtopDomain;

public class PlaceOrderConstants {
    public static final String COMPONENT_KEY = "ComponentKey";
    public static final String ADDRESS_ID = "addressId";
    public static final String ONLY_USE_POI = "onlyUsePoi";
    public static final String INVOICE_ID = "invoiceId";
    public static final String STORE_REQUEST = "storeRequest";
    public static final String SHOP_ID = "shop_id";
    public static final String FROM_ADD_ADDRESS = "from_add_address";
    public static final String BATCH_ORDER_REMARK_STORE = "batch_order_remark_store";
    public static final String ADDRESS_LIST = "address_list";
    public static final String ELE_COMMON_DIALOG = "ELE_COMMON_DIALOG";
    public static final String MODULE_NAME = "PlaceOrder";
    public static final String BUY_HOST = "checkout.example";
    public static final String DEFAULT_EMPTY = "";
    public static final String TEST_HOST = "checkout-test.example";
    /**
     * Built once when the class loads from the three strings above, so changing any of them
     * changes the domain every request through API_CONFIG uses.
     */
    public static final MtopDomain API_CONFIG = new MtopDomain(BUY_HOST, DEFAULT_EMPTY, TEST_HOST);
}
