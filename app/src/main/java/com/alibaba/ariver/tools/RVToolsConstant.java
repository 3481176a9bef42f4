/*
 * Holds the RVTools string keys, log prefix, a time limit and a URL as compile-time constants,
 * with start-parameter keys grouped in a nested class.
 */
package com.alibaba.ariver.tools;

public class RVToolsConstant {

    /**
     * Fifteen minutes in milliseconds: 15 * 60 * 1000 = 900,000; all operands are int and the
     * product fits well within int range before widening to long.
     */
    public static final long LINK_GROUP_EXPIRED_TIME_IN_MILLS = 15 * 60 * 1000;

    public static final String RVTOOLS_PARAM_LINK_GROUP = "RVTools_linkGroup";

    /**
     * 线下使用
     */
    public static final String RVTOOLS_OFFLINE_MODE = "ta_rvtools_offline_mode";

    public static final String RVTOOLS_KEY_OFFLINE_MODE = "rvtoolsEnableOfflineMode";

    public static final String RVTOOLS_FIRST_SCREENT = "firstScreen";

    /**
     * log 统一前缀，方便关键字过滤
     */
    public static final String LOG_TAG_PREFIX = "RVTools_";

    /**
     * Both operands are constants, so the path is joined to the host at compile time.
     */
    public static final String GET_WEBSOCKET_SERVER_ADDR_URL = "http://fakeapi.jsapi.com" + "/ry";

    /**
     * Only groups start-parameter key names; it holds no state.
     */
    public static final class StartParam {
        /**
         * 是否关联 url 与 http 响应头部信息
         */
        public static final String ASSOCIATE_URL_FOR_RESPONSE_HEADER = "RVToolsAssociateUrlForResponseHeader";

        /**
         * 黑屏事件分发开关
         */
        public static final String DISPATCH_BLANK_SCREEN_EVENT = "RVToolsDispatchBlankScreenEvent";

        /**
         * rvTools SDK 初始化耗时
         */
        public static final String RVTOOLS_INIT_COST_TIME = "RVToolsInitCostTime";
    }
}
