/*
 * Holds the payment outcome vocabulary: three integer result types and fail or error message
 * strings. ProTradePayBridgeExtension sends RESULT_TYPE_ERROR together with
 * ERROR_ALIPAY_CALLBACK_RESULT when a payment broadcast it receives has no action.
 */
package com.alibaba.ariver.pay;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class PayResult {
    /**
     * These integers travel as the resultType extra of the cash-desk result broadcast; -1 marks an
     * error, as opposed to a plain failure (2).
     */
    public static final int RESULT_TYPE_ERROR = -1;
    public static final int RESULT_TYPE_SUCCESS = 1;
    public static final int RESULT_TYPE_FAIL = 2;
    public final static String RESULT_OK = "success";
    /*---------------FAIL_RESULT START--------------*/
    public final static String FAIL_UNSUCCESS = "fail_unsuccess";
    public static final String FAIL_JUMP_OTHER_URL = "fail_jump_other_url";
    public static final String FAIL_PAY_PASSWORD_VALIDATE = "fail_pay_passwrd_validate";
    /**
     * Unlike the public static final strings around them, these are package-private instance
     * fields, so they are reached through a PayResult object.
     */
    String FAIL_WAP_NEXT_URL = "fail_wap_h5_url";
    String FAIL_BROADCAST_ALIPAY_RESULT = "fail_broadcast_alipay_result";
    /*---------------FAIL_RESULT END----------------*/


    /*---------------ERROR_RESULT START---------------*/
    public final static String ERROR_ALIPAY_CALLBACK_RESULT = "error_alipay_callback_result";
    public static final String ERROR_UNKNOWN_CALLBACK_ACTION = "error_alipay_callback_unknown_action";
    String ERROR_WAP_NOT_BROADCAST = "error_wap_not_broadcast";
    String ERROR_NO_PARAMS = "error_no_params";
    String ERROR_UNKNOWN = "error_unknown";
    /*---------------ERROR_RESULT END-----------------*/

    static {
        ReportUtil.addClassCallTime(-186552325);
    }
}
