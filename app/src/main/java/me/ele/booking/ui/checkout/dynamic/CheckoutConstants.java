/*
 * Holds shared keys, codes and display strings for the dynamic checkout page, plus a helper that
 * turns a boolean into the 1/0 form used by INT_TRUE and INT_FALSE.
 */
package me.ele.booking.ui.checkout.dynamic;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

public class CheckoutConstants {
    public static final String ACTION_KEY = "action";
    /**
     * Business tag passed to the error log, for example by RenewSvipAction when posting its event
     * fails.
     */
    public static final String BIZ_CHECKOUT = "checkout2";
    public static final String BUY_TO_CHECKOUT = "buy2Checkout";
    public static final int DELAY_MILLIS = 1000;
    public static final int REQUEST_CODE = 201;
    public static final int INT_TRUE = 1;
    public static final int INT_FALSE = 0;
    public static final String DATA_EXCEPTION = "data_exception";
    public static final String DYNAMIC_CALL_BACK = "dynamic_call_back";
    public static final String DYNAMIC_COMPONENT_KEY = "dynamicComponentKey";
    public static final String DYNAMIC_OPEN_URL_PARAMS = "dynamicOpenUrlParams";
    public static final String EXCHANGE_POPUP = "exchangePopup";
    public static final String FORCE_SELECT_TABLE_WARE = "forceSelectTableWare";
    public static final String FORCE_SELECT_TABLE_WARE2 = "forceSelectTableWare2";
    /**
     * Unlike the other members, this flag is public and not final, so any class can change it at
     * run time and later readers see the new value.
     */
    public static boolean ENABLED = true;
    /**
     * Each component key here repeats one name on both sides of an underscore, as in
     * global_global.
     */
    public static final String GLOBAL_COMPONENT_KEY = "global_global";
    public static final String HIDDEN_DIALOG_MODULE_KEY = "wmHiddenDialogModule_wmHiddenDialogModule";
    public static final String HIDDEN_INPUT_MODULE_KEY = "elemeCheckoutHiddenInputModule_elemeCheckoutHiddenInputModule";
    public static final String HIDDEN_MODULE_KEY = "elemeCheckoutHiddenModule_elemeCheckoutHiddenModule";
    /**
     * The fixed Chinese messages below are kept as string literals in code, not as string
     * resources.
     */
    public static final String TEXT_PARSE_ERROR = "解析异常";
    public static final String TEXT_SOMETHING_WRONG = "哪里出错了";
    public static final String TEXT_RENDER_FAILED = "渲染失败";
    public static final String TEXT_NETWORK_ERROR = "网络出错了";
    public static final String TEXT_LOADING = "加载中";
    public static final String TEXT_EXCHANGE_SUCCESS = "兑换成功";
    private static transient IpChange $ipChange;

    /**
     * Maps true to 1 and false to 0, matching INT_TRUE and INT_FALSE.
     */
    public static int boolToInt(boolean z) {
        IpChange ipChange = $ipChange;
        // Goes through the same dispatch guard as the other classes before falling back to the
        // plain conversion.
        return AndroidInstantRuntime.support(ipChange, "30667") ? ((Integer) ipChange.ipc$dispatch("30667", new Object[]{Boolean.valueOf(z)})).intValue() : z ? 1 : 0;
    }
}
