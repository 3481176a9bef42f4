/*
 * Holds fixed string codes that name why a feed edge-compute result was dropped or failed. The
 * reasons cover empty results or parameters, context errors, failed trigger checks, type
 * mismatches, list insert errors, results arriving after scrolling out of range, and null data on
 * page appear.
 */
package me.ele.homepage.feeds.edge.windvane;

public class FeedEdgeReasons {

    /**
     * The value begins with DROP_SM_, like DROP_SM_RESET, even though the constant name does not.
     */
    public static final String CLICK_CANCEL_SCROLL_DROP_REASON = "DROP_SM_CLICK_CANCEL_SCROLL";

    public static final String DROP_SM_RESET_REASON = "DROP_SM_RESET";

    /**
     * 剧本返回的cell列表为空
     */
    public static final String  EMPTY_RESULT_REASON = "EMPTY_RESULT";
    /**
     * 参数为空
     */
    public static final String  EMPTY_PARAM_REASON = "EMPTY_PARAM";
    /**
     * 上下文错误
     */
    public static final String  CONTEXT_ERROR_REASON = "CONTEXT_ERROR";
    /**
    * 处理结果时发生异常
    */
    public static final String RESULT_EXCEPTION_REASON = "RESULT_EXCEPTION_HANDLE_RESULT";

    /**
     * 触发判断未通过
     */
    public static final String  SM_TRIGGER_FALSE_REASON = "SM_TRIGGER_FALSE";

    /**
     * 剧本返回的数据类型不匹配
     */
    public static final String RESULT_TYPE_MISMATCH_REASON = "RESULT_TYPE_NOT_MATCH";

    /**
     * 剧本返回的数据插入列表异常
     */
    public static final String INSERT_TO_LIST_EXCEPTION_REASON = "RESULT_INSERT_TO_LIST_EXCEPTION";

    /**
     * 剧本返回的时候，已经滑出指定范围
     */
    public static final String RESULT_SCROLL_OUT_REASON = "RESULT_SCROLL_OUT";

    /**
     * 页面出现时，剧本返回数据为空
     */
    public static final String PAGE_APPEAR_NULL_DATA_REASON = "RESULT_DATA_NULL_WHEN_PAGE_APPEAR";
}
