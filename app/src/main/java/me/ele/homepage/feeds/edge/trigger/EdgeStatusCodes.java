/*
 * Holds the string codes reported when an edge loading attempt fails. Each value equals its
 * constant's name, so a code read from a log maps straight back to the constant that produced it.
 */
package me.ele.homepage.feeds.edge.trigger;

/**
 * 兜满加载策略失败的状态码
 */
public class EdgeStatusCodes {

    /**
     * These two codes have no description of their own. Like all the others, their text matches
     * their names.
     */
    public static final String DROP_SM_CLICK_CANCEL_SCROLL = "DROP_SM_CLICK_CANCEL_SCROLL";
    public static final String DROP_SM_RESET = "DROP_SM_RESET";

    /**
     * 空结果，没有接受到任何回调
     */
    public static final String EMPTY_RESULT = "EMPTY_RESULT";

    /**
     * 加载空参数
     */
    public static final String EMPTY_PARAM = "EMPTY_PARAM";

    /**
     * 上下文空、或容错处理
     */
    public static final String CONTEXT_ERROR = "CONTEXT_ERROR";

    /**
     * 异常需要进行的处理的结果，兜底
     */
    public static final String RESULT_EXCEPTION_HANDLE_RESULT = "RESULT_EXCEPTION_HANDLE_RESULT";

    /**
     * 增程触发逻辑返回为false
     */
    public static final String SM_TRIGGER_FALSE = "SM_TRIGGER_FALSE";

    /**
     * 数据结果类型不对
     */
    public static final String RESULT_TYPE_NOT_MATCH = "RESULT_TYPE_NOT_MATCH";

    /**
     * 数据结果和现有数据结合时出现异常
     */
    public static final String RESULT_INSERT_TO_LIST_EXCEPTION = "RESULT_INSERT_TO_LIST_EXCEPTION";

    /**
     * 回调时列表已经滑出去
     */
    public static final String RESULT_SCROLL_OUT = "RESULT_SCROLL_OUT";

    /**
     * 展示时，数据为空
     */
    public static final String RESULT_DATA_NULL_WHEN_PAGE_APPEAR = "RESULT_DATA_NULL_WHEN_PAGE_APPEAR";
}
