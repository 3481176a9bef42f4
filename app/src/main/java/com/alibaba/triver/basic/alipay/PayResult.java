/*
 * Holds shared codes for a standardized payment call result: a success string, three numeric
 * result types and string reason codes for failures and errors.
 */
package com.alibaba.triver.basic.alipay;

/**
 * 标准化支付调用返回
 *
 */
public class PayResult {

    public static final String RESULT_OK = "success";

    /**
     * The three result types are distinct values: 1 for success, 2 for fail and -1 for error.
     */
    public static final int RESULT_TYPE_SUCCESS = 1;

    public static final int RESULT_TYPE_FAIL = 2;

    public static final int RESULT_TYPE_ERROR = -1;

    public static final String FAIL_UNSUCCESS = "fail_unsuccess";
    public static final String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
    public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";
    public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
    public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    /**
     * 没有解析到支付宝返回的url
     */
    String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";

    /**
     * Like the field above, these lack static final, so each is a mutable per-instance field. It
     * is reachable only through a PayResult object inside this package.
     */
    String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";

    String ERROR_NO_PARAMS = "error_no_params";

    String ERROR_UNKNOWN = "error_unknown";

    String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";


}
