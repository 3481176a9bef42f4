/*
 * Holds string constants for exposure outcomes. The two DROP_ values mark tasks that were given
 * up, and the remaining eight mark failures. Each field name is a camel-case form of its upper
 * snake-case value, and code compares or records the value itself.
 */
package me.ele.foodchannel.emagex.exposure;

public class ExposeErrorCodes {
    //放弃曝光任务
    public static final String dropSmClickCancelScroll = "DROP_SM_CLICK_CANCEL_SCROLL";
    public static final String dropSmReset = "DROP_SM_RESET";

    // 曝光报错
    public static final String emptyParam = "EMPTY_PARAM";//参数错误
    public static final String emptyResult = "EMPTY_RESULT";//结果错误
    public static final String contextError  = "CONTEXT_ERROR";//获取Context失败
    public static final String resultExceptionHandleResult  = "RESULT_EXCEPTION_HANDLE_RESULT";//处理result异常
    public static final String smTriggerFalse  = "SM_TRIGGER_FALSE";//触发器错误
    public static final String resultTypeNotMatch  = "RESULT_TYPE_NOT_MATCH";//结果错误
    public static final String resultInsertToListException  = "RESULT_INSERT_TO_LIST_EXCEPTION";//结果插入列表错误
    public static final String resultScrollOut  = "RESULT_SCROLL_OUT";//结果超出列表
    public static final String resultDataNullWhenPageAppear  = "RESULT_DATA_NULL_WHEN_PAGE_APPEAR";//pageAppear时，数据不合法
}
