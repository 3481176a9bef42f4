/*
 * Gathers the fixed values that the PHA container code shares. These are integer codes for
 * logging, worker resource fetching, animations, tab layout and errors, plus string keys for
 * models, container switches, events and developer tool channels. Each field is a static final
 * primitive or String set from a constant expression, so Java copies its value into every class
 * that reads it, and those classes must be recompiled after a value changes. Values in a group are
 * not always contiguous or in declaration order: the worker fetch types run -1, 0, 2, 5, 4, so
 * compare against the named constants, not by range or order.
 */
package com.taobao.pha.core;

public class PHAConstants {
    public final static String PHA_SCHEME_TAB = "phatab";


    /*
     * 日志打印的级别。
     */
    public static final int PHA_LOGGER_LEVEL_VERBOSE = 1;
    /**
     * Logger levels rise with severity from verbose at 1 to error at 4, so a threshold test such
     * as level >= PHA_LOGGER_LEVEL_WARN admits only warn (3) and error (4).
     */
    public static final int PHA_LOGGER_LEVEL_DEBUG = 2;
    public static final int PHA_LOGGER_LEVEL_WARN = 3;
    public static final int PHA_LOGGER_LEVEL_ERROR = 4;

    /*
     * Worker获取资源包的途径。
     */
    public static final int WORKER_FETCH_TYPE_INVALID = -1;
    // fetch type－网络
    public static final int WORKER_FETCH_TYPE_NETWORK = 0;
    // fetch type－离线
    public static final int WORKER_FETCH_TYPE_OFFLINE = 2;
    // fetch type－预安装包
    public static final int WORKER_FETCH_TYPE_PACKAGE = 5;
    // fetch type－离线的预安装包
    public static final int WORKER_FETCH_TYPE_SOURCE = 4;

    // manifest cache 版本信息，目前主要用于判定是否命中Manifest。
    public static final int MANIFEST_CACHE_TYPE_INVALID = 0;
    /**
     * Invalid is 0, so an int field that was never assigned reads as an invalid manifest cache
     * until it is set to 1.
     */
    public static final int MANIFEST_CACHE_TYPE_VALID = 1;

    // tab切换动画的类型
    public static final int TAB_ANIMATION_TYPE_NONE = 0;
    public static final int TAB_ANIMATION_TYPE_ALPHA = 1;
    /**
     * Tab translate is 2, but SUB_PAGE_ANIMATION_TYPE_TRANSLATE below is 1, so a tab animation
     * code must never be passed where a sub page code is expected, or the reverse.
     */
    public static final int TAB_ANIMATION_TYPE_TRANSLATE = 2;

    // tab切换默认动画的时间
    public static final int DEFAULT_ANIMATION_DURATION = 500;

    // tab上的渲染视图的摆放。static: 将所有tab的渲染视图放到PageContainer上进行管理。absolute：依次上升每个tab上的渲染视图
    public static final int TAB_VIEW_POSITION_STATIC = 1;
    /**
     * Positions start at 1, so an unset int field holding 0 matches neither STATIC nor ABSOLUTE.
     */
    public static final int TAB_VIEW_POSITION_ABSOLUTE = 2;

    // 构建Tab页面的URL的字段
    public final static String TAB_KEY_BUILD_PAGE_MANIFEST = "key_build_page_manifest";

    // 每个PagePresenter对应的AppController的唯一InstanceId
    public final static String APP_CONTROLLER_INSTANCE_ID = "AppControllerInstanceId";

    // 每个PagePresenter对应的HeaderPresenter合并之后的PageManifest的HashCode
    public final static String PHA_MANIFEST_URL_HASHCODE = "manifest_uri_hashcode";

    // 每个PagePresenter对应的将合并之后的PageManifest
    public final static String MODEL_KEY_PAGE_MODEL = "key_page_model";
    public final static String MODEL_KEY_PAGE_MODEL_ID = "key_page_model_id";

    // 获取每个PageFrame对应页面的位置索引
    public final static String MODEL_KEY_PAGE_FRAME_INDEX = "key_page_frame_index";

    // 获取每个PageFrame对应页面Header的TabHeaderModel对象
    public final static String MODEL_KEY_TAB_HEADER_MODEL = "key_tab_header_model";

    // 获取每个PageFrame对应HeaderModel对应的页面栈的Index
    public final static String MODEL_KEY_TAB_HEADER_PAGE_INDEX = "key_tab_header_page_index";

    // 每个PageFrame对应Header的高度,一半为了区别Pha Bar的高度
    public final static String MODEL_KEY_TAB_HEADER_HEIGHT = "key_tab_header_height";

    // 每个PageFrame对应Header的位置,pullup or fixed
    public final static String MODEL_KEY_PAGE_HEADER_POSITION = "key_page_header_position";

    // 每个PagePresenter的默认清单的URL地址
    public final static String PHA_MANIFEST_URL = "manifestUrl";

    // 控制是否使能PHA Manifest的开关
    public final static String PHA_ENABLE_PHA_MANIFEST = "pha_enable_manifest";

    // 控制是否将预置包的Manifest的资源集成到Blackhole本地缓存之中
    public final static String PHA_ENABLE_MANIFEST_PRESET = "pha_enable_manifest_preset";

    // PHA支持的容器列表
    public final static String PHA_CONTAINER_ENABLE_PHA = "pha";
    public final static String PHA_CONTAINER_ENABLE_PHA_MANIFEST = "pha_manifest";
    /**
     * These switch names are compared as exact, case-sensitive text, and disableNav is camelCase
     * while the other two use lowercase and underscores.
     */
    public final static String PHA_CONTAINER_DISABLE_NAV = "disableNav";

    // 容器类型
    public final static String PHA_CONTAINER_TYPE_MINIAPP = "miniapp"; // 基于PHALayout以及APLayout的线上小程序容器
    public final static String PHA_CONTAINER_TYPE_GENERIC = "generic"; // 基于PHALayout的PHA服务


    // PHA Fragment的与页面相关的信息
    public final static String PHA_FRAGMENT_URI = "pha_fragment_uri";
    public final static String PHA_FRAGMENT_START_TIME_UTC = "pha_fragment_start_time";

    // PHA Native中使用的时间戳，以毫秒为单位的系统时间
    public final static String PHA_NAV_TIMESTAMP = "pha_timestamp";

    /*
     * PHA事件类型
     *
     */
    public final static String PHA_PAGE_APPEAR_EVENT = "pageappear";
    /**
     * Unlike the short lowercase event names around it, this value is written in the
     * reverse-domain form that Android uses for intent categories.
     */
    public final static String PHA_CATEGORY = "com.taobao.intent.category.pha";

    /**
     * Appear and disappear names come in pairs for app, page and PHA level. Each is lowercase with
     * no separator, so a listener must use these exact spellings.
     */
    public final static String PHA_APP_APPEAR_EVENT = "appappear";
    public final static String PHA_PAGE_DISAPPEAR_EVENT = "pagedisappear";
    public final static String PHA_APP_DISAPPEAR_EVENT = "appdisappear";
    public final static String PHA_MENUITEM_CLICK_EVENT = "menuitemclick";

    // PHA的Tab切换选择registerTabMessageListener时候的事件监听
    public final static String PHA_SWIPER_SCROLL_EVENT = "swiperscroll";
    public final static String PHA_SWIPER_CHANGE_EVENT = "swiperchange";

    // PHA的Main选择registerMainMessageListener时候的事件监听
    public final static String PHA_PAGE_SCROLL_EVENT = "pagescroll";
    /**
     * phaappear and pageappear are separate names, so a listener for one is not triggered by the
     * other.
     */
    public final static String PHA_PHA_APPEAR_EVENT = "phaappear";
    public final static String PHA_PHA_DISAPPEAR_EVENT = "phadisappear";

    public final static String PHA_SCREEN_CAPTURE_EVENT = "capturescreen";

    /**
     * Page load lifecycle names; EVENT_DOWNGRADE_TYPE_KEY is the only camelCase value in this
     * group.
     */
    public static final String EVENT_LOAD_URL = "loadurl";
    public static final String EVENT_PAGE_START = "pagestart";
    public static final String EVENT_PAGE_LOADED = "pageloaded";
    public static final String EVENT_DOWNGRADE = "downgrade";
    public static final String EVENT_DOWNGRADE_TYPE_KEY = "downgradeType";
    public static final String EVENT_PAGE_LOAD_FSP = "fsp";
    public static final String EVENT_PAGE_WHITE_SCREEN = "whitescreen";
    public static final String EVENT_PAGE_UC_T2 = "uct2";

    /*
     *
     * 创建线程池时候的异常的说明
     *
     */

    public static final String ENQUEUE_TASK_FAILED = "enqueue task failed";
    /**
     * The thread pool failure texts are plain messages with no numeric code, so any check against
     * them has to match the wording exactly.
     */
    public static final String REJECTED_POLICY_INVOKED = "rejected policy invoked";
    public static final String CREATE_THREAD_FAILED = "failed to create thread to run task";
    public static final String UNCAUGHT_EXCEPTION = "uncaught exception";
    public static final String REJECTED_EXECUTION = "rejected execution";

    public final static String PHA_BUILT_IN_LIBRARY = "pha-built-in-library";

    public static final String TARGET_NATIVE = "native";

    public final static String PHA_NAVIGATION_BAR_HEIGHT = "navigationBarHeight";

    /**
     * The constant's name says immersive status, but the stored text is status_bar_transparent,
     * and only that text is seen at run time.
     */
    public final static String PHA_IS_IMMERSIVE_STATUS = "status_bar_transparent";
    /*
     * SubPage动画的类型
     */
    public static final int SUB_PAGE_ANIMATION_TYPE_NONE = 0;
    public static final int SUB_PAGE_ANIMATION_TYPE_TRANSLATE = 1;

    /*
     * Tab滚动回调频率
     */
    public static final String MODEL_KEY_SWIPER_THRESHOLD = "key_swiper_threshold";

    /*
     * 是否使能HeaderFragment的OnScroll方法回调进行上层业务的绘制
     */
    public static final String MODEL_KEY_TAB_HEADER_ENABLE_SCROLL_LISTENER = "key_tab_header_enable_scroll_listener";

    /*
     * 调用子频道的默认Manifest
     */
    public static final String MODEL_KEY_LOAD_SUB_PAGE = "key_load_sub_page";



    /*
     * 相关异常的类型。
     */
    public final static int PHA_EXCEPTION_CODE_MANIFEST_DOWNLOAD_FAIL = 1;
    public final static int PHA_EXCEPTION_CODE_MANIFEST_PARSE_ERROR = 2;
    /**
     * Exception codes 1, 2 and 4 each occupy a separate bit, so they can be ORed together without
     * overlap, for example 1 | 4 = 5, and each one tested with AND.
     */
    public final static int PHA_EXCEPTION_CODE_WORKER_INIT_ERROR = 4;

    /*
     * 用于存储PageFragment所属的PageFrame的Page的类型
     */
    public static final String PHA_PAGE_TYPE_MAIN = "main";
    public static final String PHA_PAGE_TYPE_TAB = "tab";
    /**
     * Page type strings are compared as exact lowercase text: main, tab and header.
     */
    public static final String PHA_PAGE_TYPE_HEADER = "header";

    /*
     * 存储WebView依赖的模版，只依赖于一些简单的关于Viewport以及Root标签
     */
    public static final String PHA_WEBVIEW_TEMPLATE = "<!DOCTYPE html><html>" +
            "<head>" +
            "<meta charset=\"utf-8\" />" +
            "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1,maximum-scale=1,minimum-scale=1,user-scalable=no,viewport-fit=cover\" />" +
            "<title></title>" +
            "</head>" +
            "<body><div id=\"root\"></div></body></html>";

    /**
     * The WebView template above is joined into a single compile-time string holding an empty root
     * div, which gives content a mount point. Its viewport pins the scale at 1 and blocks user
     * zoom, and viewport-fit=cover lets the page extend into display cutout areas. The permission
     * request code fits in 16 bits, within 0 to 65535.
     */
    public static final int EXTERNAL_STORAGE_PERMISSION_CODE = 45325;

    /*
     * 埋点DevTools.network
     */
    public static final String DEVTOOLS_NETWORK = "devTools.network";
    /**
     * Developer tool channel names use a dotted form, unlike the underscore keys elsewhere in this
     * class.
     */
    public static final String DEVTOOLS_PERFORMANCE = "devTools.performance";
}
