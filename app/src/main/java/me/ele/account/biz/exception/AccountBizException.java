/*
 * Checked exception that carries only a message string, so callers must catch or declare account
 * business failures.
 */
package me.ele.account.biz.exception;

import com.taobao.codetrack.sdk.util.ReportUtil;

/**
 * @description: 账户相关业务异常
 */

public class AccountBizException extends Exception {

    static {
        ReportUtil.addClassCallTime(688896915);
    }

    public AccountBizException(String message){
        super(message);
    }
}
