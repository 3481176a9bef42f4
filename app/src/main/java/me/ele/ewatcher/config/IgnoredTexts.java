/*
 * One shared static HashSet of strings; the private constructor prevents instances, so only the
 * set is used.
 */
package me.ele.ewatcher.config;

import java.util.HashSet;
import java.util.Set;

/**
 * Texts to ignore.
 */
public class IgnoredTexts {

    public static final Set<String> IGNORED_TEXTS = new HashSet<String>() {{
        add("");
        add("");
        add("没有搜索结果");
        add("你的网络饿晕过去了");
        add("");
    }};

    private IgnoredTexts() {
    }
}
