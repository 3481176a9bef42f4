/*
 * Collects a payment result, given as intent extras or as a string map, into public string fields.
 * The status-code constants name the values that code may carry, such as "9000" for success or
 * "6001" for cancel. Both constructors also put result, memo and code into the alipayResult
 * string. Any exception while reading is logged through RVLogger instead of thrown, so a bad
 * source leaves the fields that were not yet read null.
 */
package com.alibaba.ariver.pay;

import android.content.Intent;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.Map;

public class ResultInfo {
    /**
     * 订单支付成功
     */
    final static String RESULT_CODE_SUCCESS = "9000";

    /**
     * 正在处理中
     */
    final static String RESULT_CODE_WORKING = "8000";

    /**
     * 订单支付失败
     */
    final static String RESULT_CODE_FAIL = "4000";

    /**
     * 取消支付
     */
    final static String RESULT_CODE_CANCEL = "6001";

    /**
     * 支付参数错误
     */
    final static String RESULT_PARAM_WRONG = "4001";

    /**
     * 网络连接出错
     */
    final static String RESULT_CODE_NETWORK_ERROR="6002";

    /**
     * 未知支付结果
     */
    final static String RESULT_CODE_UNKNOWN_RESULT="6004";

    public String code;		// 状态值
    public String memo;	// 提示信息
    public String result;	// 支付接口返回结果
    public String openTime; // 打开支付页时间
    public String extendIndo; // 附加信息
    public String netError; // 网络错误
    public String alipayResult; //alipay原始json

    static {
        ReportUtil.addClassCallTime(-1190116331);
    }

    /**
     * A null intent throws on the first read, is caught and logged, and leaves every field null.
     */
    public ResultInfo(Intent intent) {
        try {
            code = intent.getStringExtra("resultStatus");
            memo = intent.getStringExtra("memo");
            result = intent.getStringExtra("result");
            openTime = intent.getStringExtra("openTime");
            extendIndo = intent.getStringExtra("extendInfo");
            netError = intent.getStringExtra("netError");
            // Values are joined in as they are, with no escaping. Example: result "ok", memo null,
            // code "9000" gives {"result":"ok","memo":"null","code":"9000"}.
            alipayResult = "{\"result\":\"" + result + "\",\"memo\":\"" + memo + "\"" + ",\"code\":\"" + code + "\"}";
        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }
    }

    /**
     * Fills only code, memo, result and alipayResult; openTime, extendIndo and netError stay null
     * for map input.
     */
    public ResultInfo(Map<String, String> params) {
        try {
            code = params.get("resultStatus");
            memo = params.get("memo");
            result = params.get("result");
            alipayResult = "{\"result\":\"" + result + "\",\"memo\":\"" + memo + "\"" + ",\"code\":\"" + code + "\"}";
        } catch (Exception e) {
            RVLogger.w(ResultInfo.class.getSimpleName(), "Result parse error!=" + e.getMessage());
        }
    }
}
