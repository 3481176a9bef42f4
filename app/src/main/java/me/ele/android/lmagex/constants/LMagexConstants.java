/*
 * Shared keys and tags for the container: data source tags, a load type, paging keys, load modes,
 * page configuration keys, spm tracking keys, component types and transformer versions. Most
 * values are map keys or tags matched by exact text, so changing a value changes what it matches.
 */
package me.ele.android.lmagex.constants;

/**
 * 容器的一些常量名放这里
 */
public class LMagexConstants {
    /**
     * 来源类型
     */
    public static final String SOURCE_ULTRON = "ultron"; //ultron来源
    public static final String SOURCE_MTOP = "mtop"; //来自mtop
    public static final String SOURCE_PIZZA = "pizza"; //来自pizza
    public static final String SOURCE_MOCK = "mock"; //来自数据mock
    /**
     * 数据加载类型
     */
    public static final int LOAD_TYPE_DEFAULT = 0; //默认

    /**
     * LOAD_MORE_ACTION and LOAD_MORE_TYPE both hold loadMore, so the two compare equal as strings.
     */
    public static final String LOAD_MORE_ACTION = "loadMore";
    public static final String OFFSET_KEY = "offset";
    public static final String LIMIT_KEY = "limit";

    public static final String RANK_ID_KEY = "rankId";

    public static final String SYNC_MODE = "sync";
    public static final String ASYNC_MODE = "async";
    public static final String ASYNC_REFRESH_MODE = "asyncRefresh";


    /**
     * The same text as ErrorCode2.UNKNOWN_ERROR, so the two constants compare equal.
     */
    public static final String UNKNOWN_VALUE = "UNKNOW";

    /**
     * Ends with a dot, so a name appended to it forms a dotted tag; appending vibrate, for
     * example, gives LMagex.LOG.vibrate.
     */
    public static final String LOG_TAG_PREFIX = "LMagex.LOG.";

    public static final int DEFAULT_LIMIT = 10000;

    /**
     * The keys here mix snake_case (scene_name, page_data) and camelCase (pageId, pageModel), so
     * each key must be copied exactly as written.
     */
    public static final String SCENE_NAME_KEY = "scene_name";
    public static final String PAGE_ID_KEY = "pageId";
    public static final String PAGE_LIFE_CYCLE_CLASS_KEY = "pageLifeCycleClass";

    public static final String PAGE_NEED_APM_KEY = "page_need_apm";
    public static final String PAGE_NEED_DEV_TOOL_KEY = "page_need_dev_tool";
    public static final String LMAGEX_KEY = "lmagex";
    public static final String PAGE_MODEL_KEY = "pageModel";
    public static final String PAGE_DATA_KEY = "page_data";
    public static final String PAGE_NEED_START_LOAD_KEY = "page_need_startload";
    public static final String PAGE_NAME_KEY = "page_name";

    public static final String SPM_B_KEY = "spm_b";
    public static final String SPM_PARAMS_KEY = "spm_params";
    public static final String SPM_GLOBAL_PARAMS_KEY = "spm_global_params";

    public static final String COMPONENT_TYPE_KEY = "componentType";

    public static final String TARGET_DATA_SOURCE_KEY = "targetDataSource";

    /**
     * Component type tags; the mist value matches the mist wording of the RENDER_MIST_* codes in
     * ErrorCode2.
     */
    public static final String TYPE_MIST = "mist";
    public static final String TYPE_H5 = "h5";
    public static final String TYPE_NATIVE = "native";
    public static final String TYPE_TAB = "tab";
    public static final String TYPE_CONTAINER = "container";
    public static final String TYPE_LIST = "list";

    public static final String LOAD_MORE_TYPE = "loadMore";

    public static final String TRANSFORMER_V1 = "transformerV1";
    public static final String TRANSFORMER_V2 = "transformerV2";
}
