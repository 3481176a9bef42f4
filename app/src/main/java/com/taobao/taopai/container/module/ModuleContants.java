/*
 * Holds string constants. The MODULE_* values name editing modes, each with a short Chinese note
 * (cut, cover, image label, video effect, music, filter), and the KEY_* values name display
 * settings such as seek bar ends, filter title and selection colours, a colour shader and the
 * module background colour.
 */
package com.taobao.taopai.container.module;

import com.taobao.codetrack.sdk.util.ReportUtil;

public class ModuleContants {

    /**
     * Values are case-sensitive, so code comparing against them must use the exact spelling,
     * including "Lable".
     */
    public static final String MODULE_CUT = "Cut";// 剪切模式
    public static final String MODULE_COVER = "Cover";// 添加封面
    public static final String MODULE_LABLE = "Lable";// 图片标签
    public static final String MODULE_EFFECT = "Effect";// 视频特效
    public static final String MODULE_MUSIC = "Music";// 添加音乐
    public static final String MODULE_FILTER = "Filter";// 添加滤镜

    public static final String KEY_SEEKBAR_LEFT = "key_seekBarLeft";
    public static final String KEY_SEEKBAR_RIGHT = "key_seekBarRight";
    public static final String KEY_FILTER_TITLE_COLOR = "key_filterTitleColor";
    public static final String KEY_FILTER_CHOOSED_BACKGROUND = "key_filterChoosedBackground";
    public static final String KEY_SEEKBAR_LRCENTER = "key_seekBarLRCenter";
    public static final String KEY_COLOR_SHADER = "key_colorShader";
    public static final String KEY_MODULE_BGCOLOR = "key_module_bgcolor";

    static {
        // Registers the class with ReportUtil once, when it is loaded.
        ReportUtil.addClassCallTime(-766255399);
    }
}
