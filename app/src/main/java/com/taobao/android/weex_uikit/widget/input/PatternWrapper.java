package com.taobao.android.weex_uikit.widget.input;

import java.util.regex.Pattern;

/**
 * Regex and replacement string that TextFormatter applies to input text.
 */
class PatternWrapper {

    Pattern matcher;
    String replace;
    //是否全局匹配和替换, 必须使用replaceAll
    boolean global = false;

}
