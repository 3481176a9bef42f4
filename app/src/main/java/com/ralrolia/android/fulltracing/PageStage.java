/*
 * Names the page-load stages as string constants and offers list to gather them all.
 */
package com.ralrolia.android.fulltracing;

import java.util.HashSet;
import java.util.Set;

public class PageStage {

    public static final String FIRST_SCREEN = "Pageload_FirstScreen";
    public static final String CLICK_TO_ENTER = "Pageload_ClickToEnter";
    public static final String BEFORE_LOAD = "Pageload_Before";
    public static final String PRE_ROUTE = "Pageload_Pre_Route";
    public static final String PAGE_INIT = "Pageload_PageInit";
    public static final String PAGE_INIT_ACT2FRAG = "Pageload_Activity->Fragment";
    public static final String NETWORK = "Pageload_Network";
    public static final String RENDER = "Pageload_Render";
    public static final String INTERACTIVE = "Pageload_Interactive";
    public static final String AFTER_INTERACTIVE = "Pageload_After_Interactive";
    public static final String PAGE_VISIBLE = "Pageload_Visible";
    /**
     * 可交互后发起的网络请求
     */
    public static final String NETWORK_AFTER_INTERACTIVE = "Pageload_Network_After_Interactive";

    /**
     * Builds a new mutable HashSet on each call, holding all twelve stage names in no fixed order,
     * through an anonymous HashSet subclass whose initializer adds them; callers may change the
     * copy freely, and a new constant must also be added here to appear in it.
     */
    public static Set<String> list() {
        Set<String> set = new HashSet<String>() {{
            add(FIRST_SCREEN);
            add(CLICK_TO_ENTER);
            add(BEFORE_LOAD);
            add(PRE_ROUTE);
            add(PAGE_INIT);
            add(PAGE_INIT_ACT2FRAG);
            add(NETWORK);
            add(RENDER);
            add(INTERACTIVE);
            add(AFTER_INTERACTIVE);
            add(NETWORK_AFTER_INTERACTIVE);
            add(PAGE_VISIBLE);
        }};

        return set;
    }
}
