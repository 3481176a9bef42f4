/*
 * Declares the string keys and values of a data protocol, grouped by section, plus integer
 * component status codes and card-group flags. Everything is a static final constant, so reading a
 * value needs no instance or setup. The static initializer's single call to
 * ReportUtil.addClassCallTime is the only code that runs.
 */
package com.taobao.android.ultron.datamodel.imp;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ProtocolConst {

    /**
     * data protocol basic info
     */
    public static final String KEY_PROTOCOL_VERSION = "protocolVersion";
    public static final String KEY_SIGNATURE = "signature";
    public static final String KEY_STRUCTURE = "structure";
    public static final String KEY_COMPRESS = "compress";
    public static final String KEY_BIZNAME = "bizName";
    public static final String KEY_ENDPOINT = "endpoint";
    public static final String KEY_OPERATOR = "operator";
    public static final String KEY_SUB_OPERATOR = "subOperator";
    public static final String KEY_OPERATOR_EVENT = "operatorEvent";
    public static final String KEY_OPERATOR_TIME = "operatorTime";
    public static final String KEY_HAS_MORE = "hasMore";
    public static final String KEY_TAG = "tag";
    public static final String KEY_RELOAD = "reload";

    /**
     * data protocol world defined
     */
    public static final String KEY_CONTAINER_TYPE = "containerType";
    public static final String KEY_CONTAINER = "container";
    public static final String KEY_GLOBAL = "global";
    public static final String KEY_COMMON = "common";
    public static final String KEY_HIERARCHY = "hierarchy";
    public static final String KEY_ROOT = "root";
    public static final String KEY_SUBMIT = "submit";
    public static final String KEY_FIELDS = "fields";
    public static final String KEY_INPUT = "input";
    public static final String KEY_EXTEND_BLOCK = "extendBlock";
    public static final String KEY_LINKAGE = "linkage";
    public static final String KEY_POSITION = "position";
    public static final String KEY_DATA = "data";
    /**
     * The three status codes are distinct ints (hidden 0, disable 1, normal 2), so they can be
     * compared with ==. Their numeric order does not follow any severity order.
     */
    public static final int KEY_COMPONENT_STATUS_DISABLE = 1;
    public static final int KEY_COMPONENT_STATUS_HIDDEN = 0;
    public static final int KEY_COMPONENT_STATUS_NORMAL = 2;
    /**
     * Position values are Strings, so compare them with equals rather than ==.
     */
    public static final String VAL_POSITION_HEADER = "header";
    public static final String VAL_POSITION_FOOTER = "footer";
    public static final String VAL_POSITION_STICKY_TOP = "stickyTop";
    public static final String VAL_POSITION_STICKY_BOTTOM = "stickyBottom";

    /**
     * data protocol extend info
     */
    public static final String KEY_NEXT_RENDER_ROOT = "nextRenderRoot";
    public static final String KEY_TYPE = "type";
    public static final String KEY_CARDGROUP = "cardGroup";
    public static final String VAL_NATIVE = "native";
    public static final String VAL_UNKNOWN = "unknown";

    /**
     * field protocol extend info
     */
    public static final String KEY_PARAMS = "params";
    public static final String KEY_ID = "id";
    public static final String KEY_HIDDEN = "hidden";
    public static final String KEY_REQUEST = "request";

    /**
     * extend block protocol extend info
     */
    public static final String KEY_CORNER_TYPE = "cornerType";
    /**
     * The three corner-type strings match the three card-group int flags below: top, bottom and
     * both.
     */
    public static final String VAL_CORNER_TYPE_TOP = "top";
    public static final String VAL_CORNER_TYPE_BOTTOM = "bottom";
    public static final String VAL_CORNER_TYPE_BOTH = "both";

    /**
     * In hex, TOP is 0x0001 = 1, BOTTOM is 0x0010 = 16 and BOTH is 0x0011 = 17. That makes BOTH
     * equal to TOP | BOTTOM (1 | 16 = 17). So a test like (v & KEY_CARD_GROUP_TOP) != 0 is true
     * for both TOP and BOTH.
     */
    public static final int KEY_CARD_GROUP_TOP = 0x0001;
    public static final int KEY_CARD_GROUP_BOTH = 0x0011;
    public static final int KEY_CARD_GROUP_BOTTOM = 0x0010;

    /**
     * hierarchy protocol defined
     */
    public static final String KEY_FEATURES = "features";

    /**
     * These keys sit under the hierarchy section, next to KEY_FEATURES.
     */
    public static final String KEY_QUERYPARAMS = "queryParams";
    public static final String KEY_EVENTS = "events";
    public static final String KEY_VALIDATEPARAMS = "validateParams";
    public static final String KEY_SUBMITPARAMS = "submitParams";

    static {
        // This runs once, when the class is initialized. Every field here is a constant
        // expression, and reading one does not trigger that initialization, so this call does not
        // run on a plain field read.
        ReportUtil.addClassCallTime(-554312528);
    }
}
