/*
 * Result codes, messages, the module name and response field keys for password lookups.
 */
package me.ele.share.codeword;

        /**
         * 分享常量信息
         */
public class ShareConst {
    /**
     * 口令查询需要的常量
     */
    public static final String CODE_WORD_SUCC = "10000";
    /**
     * Codes are strings, so compare them with equals rather than as numbers.
     */
    public static final String CODE_WORD_ERR_CODE_EMPTY = "10001";
    public static final String CODE_WORD_ERR_CODE_NOT_EPWD = "10002";
    public static final String CODE_WORD_ERR_MSG_EMPTY = "口令识别结果异常";
    public static final String CODE_WORD_ERR_MSG_NOT_EPWD = "不是口令";
    public static final String CODE_WORD_SUCC_MSG = "口令查询成功";
    public static final String CODE_WORD_PASSWORD_NOT_EXIST = "PASSWORD_NOT_EXIST";
    /**
     * 业务模块名称
     */
    public static final String MODULE_NAME = "Share";

    /**
     * 口令返回的关键字段
     */
    public static final String KEY_EPWD_TARGETURL = "targetUrl";
    public static final String KEY_EPWD_PICURL = "picUrl";
    public static final String KEY_EPWD_EXTENDINFO = "extendInfo";

}
