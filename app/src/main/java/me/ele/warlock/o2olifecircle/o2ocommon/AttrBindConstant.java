/*
 * Collects the keys used when binding template attributes to views: prefixes that mark a value as
 * a variable, an evaluated expression, a resource or an RGB color, then attribute names for
 * tracking, clicks, visibility, text, images, compound drawables and exposure monitoring.
 */
package me.ele.warlock.o2olifecircle.o2ocommon;

public class AttrBindConstant {

    public static final String VARIABLE_PREFIX = "$";
    /**
     * A char rather than a String like the other prefixes, so checking it takes a character
     * comparison such as charAt(0) instead of startsWith.
     */
    public static final char EVALUATE_PREFIX = '^';
    public static final String RESOURCE_PREFIX = "@";
    public static final String COLOR_RGB_PREFIX = "#";

    //组件属性绑定
    public static final String COMPONENT_BIND_DATA = "bindData";

    //通用属性
    public static final String SEM = "sem-info";
    public static final String SEM_PARAM = "params";
    public static final String SEM_POS = "pos";
    public static final String SEM_ID = "id";
    public static final String SEM_TYPE = "type";
    public static final String SEM_RPC = "rpc";
    public static final String SPM = "spm";
    public static final String SPM_INFO = "spm-info";

    public static final String SPM_MERGE_INFO = "spm-merge-info";

    public static final String CLICKABLE = "clickable";
    public static final String VISIBILITY = "visibility";
    public static final String SKIP_INVISIBLE = "skipInvisible";
    public static final String SRC = "src";
    public static final String BACKGROUND = "background";
    public static final String IMAGE = "image";
    public static final String TEXT = "text";
    /**
     * A separate key from BACKGROUND, so a lookup by one never matches a value stored under the
     * other.
     */
    public static final String BG = "bg";
    public static final String TEXT_COLOR = "textColor";
    public static final String TEXT_MAX_LINE = "maxLine";
    /**
     * These are the TEXT and TEXT_COLOR key names with a def_ prefix added.
     */
    public static final String DEF_TEXT = "def_text";
    public static final String DEF_TEXT_COLOR = "def_textColor";

    //def只是预留一个key，值为dp/px之类的DIMEN厂库默认指定
    public static final String DEF = "def";

    /**
     * DP is one of the dimension unit values the DEF comment refers to.
     */
    public static final String DP = "dp";

    public static final String SPM_ID = "spmId";


    /**
     * The size keys are the plain strings width and height, with no IMG prefix in the value.
     */
    public static final String IMGWIDTH = "width";
    public static final String IMGHEIGHT = "height";

    /**
     * Three generic parameter keys numbered one to three.
     */
    public static final String P1 = "p1";
    public static final String P2 = "p2";
    public static final String P3 = "p3";

    //通用属性:曝光
    public static final String MONITOR = "monitor";
    public static final String ALWAYS = "always";//每次展示都埋点
    public static final String ON_CLICK = "onClick";

    //el变量
    public static final String S_ID = "sid";
    /**
     * Pairs with S_ID above as an el variable name.
     */
    public static final String C_ID = "cid";

    //drawable
    public static final String DRAWABLELEFT = "drawableLeft";
    public static final String DRAWABLERIGHT = "drawableRight";
    public static final String DRAWABLETOP = "drawableTop";
    public static final String DRAWABLEBOTTOM = "drawableBottom";


    /**
     * Still a compile-time constant, so existing references keep compiling, with a deprecation
     * warning.
     */
    @Deprecated
    public static final String MediaId = "O2O_HomePage";
    public static final String BIZID = "bizId";
}
