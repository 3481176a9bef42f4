/*
 * Holds the set of component names allowed by default: a fixed list plus any whitelist from
 * IStrategiestService, filled once when the class is initialized. hasComponent then checks
 * membership by exact, case-sensitive name. Whitelist changes made after class initialization are
 * not seen.
 */
package com.taobao.wopccore.core;

import com.taobao.wopccore.WopcServiceManager;
import com.taobao.wopccore.service.IStrategiestService;
import com.taobao.wopccore.utils.LogUtils;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 默认组件缓存类
 *
 */
public class DefaultComponent {
    /**
     * Built-in names plus remote additions; the set never shrinks, and duplicate names collapse
     * into one entry.
     */
    private static Set<String> mDefaultComponents = new HashSet<>();

    static {
        mDefaultComponents.add("text");
        mDefaultComponents.add("image");
        mDefaultComponents.add("img");
        mDefaultComponents.add("div");
        mDefaultComponents.add("scroller");
        mDefaultComponents.add("slider");
        mDefaultComponents.add("slider-neighbor");
        mDefaultComponents.add("indicator");
        mDefaultComponents.add("list");
        mDefaultComponents.add("vlist");
        mDefaultComponents.add("hlist");
        mDefaultComponents.add("simplelist");
        mDefaultComponents.add("cell");
        mDefaultComponents.add("refresh");
        mDefaultComponents.add("loading");
        mDefaultComponents.add("loading-indicator");
        mDefaultComponents.add("input");
        mDefaultComponents.add("textarea");
        mDefaultComponents.add("switch");
        mDefaultComponents.add("video");
        mDefaultComponents.add("videoplus");
        mDefaultComponents.add("waterfall");
        mDefaultComponents.add("header");
        mDefaultComponents.add("InvalidateComponent");

        // The remote whitelist can only add names. A missing service or a null or empty list
        // leaves just the built-in names. An exception here is logged, so class initialization
        // still completes.
        try {
            IStrategiestService iStrategiestService = WopcServiceManager.getService(IStrategiestService.class);
            if(iStrategiestService != null) {
                List<String> component_list = iStrategiestService.getComponentWhiteList();
                if(component_list != null && !component_list.isEmpty()){
                    mDefaultComponents.addAll(component_list);
                }
            }
        } catch (Exception e) {
           LogUtils.d("[WopcCache]","orange get GROUP_WOPC_DEFAULT_COMPONENTS error");
        }
    }

    public static boolean hasComponent(String component) {
        return mDefaultComponents.contains(component);
    }
}
