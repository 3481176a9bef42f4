/*
 * String codes that LJSException carries and LJSMonitor reports. SUCCESS_CODE "0" marks a
 * successful stage, and each other constant names one failing stage.
 */
package me.ele.android.ljsmanager.errorcodes;

public class ErrorCodes {

    //成功
    public static final String SUCCESS_CODE = "0";

    public static final String ENGINE_TYPE_FAILED = "ALSC_JSI_GET_ENGINE_TYPE";   // 获取引擎类型失败

    public static final String JSI_LOAD_FAIL = "ALSC_JSI_LOAD_FAIL";              // jsi so 加载失败

    public static final String ENGINE_CREATE_FAILED = "LJSENGINE_CREATE_ERROR";   // 引擎创建失败

    public static final String EXECUTE_SOURCE_EMPTY = "LJS_EXECUTE_SOURCE_EMPTY";           // 业务代码源代码为空

    public static final String EXECUTE_JS_EXCEPTION = "LJS_EXECUTE_JS_EXCEPTION";            // 执行JS异常

}
