/*
 * Plain holder for URL lists, black and white lists and two strings. @Keep stops code shrinking
 * from removing or renaming these fields.
 */
package me.ele.trace.config;

import androidx.annotation.Keep;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

public class JST2ScriptConfig {
    @Keep
    public ArrayList<String> blacklist;
    @Keep
    public ArrayList<String> preloadUrls;
    @Keep
    public ArrayList<String> urls;
    @Keep
    public ArrayList<String> whitelist;
    @Keep
    public String tiny;
    @Keep
    public String h5;

    @Keep
    public List<String> extraJsT2Keys = CollectionsKt.listOf("P_FP", "P_FCP", "P_LCP");

}
