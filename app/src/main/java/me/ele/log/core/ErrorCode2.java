/*
 * Defines error codes whose integer values are read through getCode, e.g. CODE_CRASH gives 600 and
 * CODE_TO_IMP gives -9999.
 */
package me.ele.log.core;

/**
 * 错误码定义
 */
public enum ErrorCode2 {

    CODE_LOGIN_FAIL(200),

    CODE_WHITE_SCREEN(300),
    CODE_UI_EXCEPITION(400),
    CODE_UI_NO_RESPONSE(500),

    CODE_CRASH(600),
    CODE_OOM(700),

    CODE_EMPTY(1),
    CODE_TO_IMP(-9999);

    private int code;

    ErrorCode2(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

}
