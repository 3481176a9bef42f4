/*
 * Attribute names and prefixes used when binding template attributes to views. They fall into
 * general keys, spm tracking keys, sem-info keys, view property names and value prefixes. The
 * class holds only constants and has no behaviour.
 */
package me.ele.warlock.o2okb.o2ocommon;

/**
 * 插件中使用的常量
 */
public class AttrBindConstant {

    /**
     * Deprecated but still public, so references keep compiling, with a warning.
     */
    @Deprecated
    public static final String MediaId = "O2O_HomePage";

    public static final String ALWAYS = "always";  //出现次数多
    public static final String BG = "bg"; //出现次数多
    public static final String DEF_TEXT_COLOR = "def_textColor"; //出现次数多
    public static final String DEF_TEXT = "def_text"; //出现次数多
    public static final String DEF = "def"; //出现次数多
    public static final String MONITOR = "monitor"; //已实现
    public static final String SRC = "src";
    public static final String SPM = "spm";  //已实现

    public static final String SPM_ID = "spmId"; //已实现
    public static final String SPM_INFO = "spm-info"; //已实现了感光点
    public static final String C_ID = "cid";
    public static final String S_ID = "sid";
    public static final String P1 = "p1";
    public static final String P2 = "p2";
    public static final String P3 = "p3";
    public static final String BIZID = "bizId";

    /**
     * sem数据
     */
    public static final String SEM = "sem-info";          //已实现，唯一供给位
    /**
     * The sem keys are short generic words, such as "type" and "id", and each differs from every
     * other constant value in this class.
     */
    public static final String SEM_TYPE = "type";         //已实现
    public static final String SEM_POS = "pos";         //已实现
    public static final String SEM_RPC = "rpc";        //已实现
    public static final String SEM_PARAM = "params";    //已实现
    public static final String SEM_ID = "id";
    /**
     * bindData 组件绑定固定数据
     */
    public static final String COMPONENT_BIND_DATA = "bindData"; //已实现

    public static final String SPM_MERGE_INFO = "spm-merge-info";  //已实现

    /**
     * 目前仅kotlin的点击事件中处理了下
     */
    public static final String SKIP_INVISIBLE = "skipInvisible"; //目前仅kotlin的点击事件中处理了下

    /**
     * 仅iOS
     */
    public static final String TEXT_MAX_LINE = "maxLine"; //目前未使用再想


    /**
     * EVALUATE_PREFIX is a char while the other two prefixes are Strings, so it is compared as a
     * char, for example against charAt(0), rather than through startsWith.
     */
    public static final String RESOURCE_PREFIX = "@";
    public static final char EVALUATE_PREFIX = '^';
    public static final String VARIABLE_PREFIX = "$";

    public static final String VISIBILITY = "visibility";
    public static final String BACKGROUND = "background";

    public static final String ON_CLICK = "onClick";
    public static final String TEXT = "text";
    public static final String TEXT_COLOR = "textColor";

    public static final String DRAWABLELEFT = "drawableLeft";
    public static final String DRAWABLERIGHT = "drawableRight";
    public static final String DRAWABLETOP = "drawableTop";
    public static final String DRAWABLEBOTTOM = "drawableBottom";

    public static final String DP = "dp";
    public static final String IMAGE = "image";

    /**
     * IMGWIDTH and IMGHEIGHT hold the plain words "width" and "height", with no image-specific
     * prefix.
     */
    public static final String IMGWIDTH = "width";
    public static final String IMGHEIGHT = "height";
    public static final String COLOR_RGB_PREFIX = "#";

    public static final String CLICKABLE = "clickable";
}
