/*
 * Provides two static helpers. isWmlCodePriority reads a flag from the triver_common_config group.
 * getContext picks a Context for a page, falling back from the page's activity to the top activity
 * and then to the application context.
 */
package me.ele.eriver.kit_triver.utils;

import android.content.Context;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingNode;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;

import java.util.Map;

/**
 * common utils.
 */
public class CommonUtils {
    private static final String TAG = "CommonUtils1";

    /**
     * is use wml code first
     */
    public static boolean isWmlCodePriority() {
        boolean openTinyCodePriority = false;
        Map<String, String> groupConfigs = RVProxy.get(IConfigProxy.class)
                .getConfigsByGroup("triver_common_config");
        if (groupConfigs != null) {
            String confValue = groupConfigs.get("wmlCodePriority");
            // Only the exact, case-sensitive string "true" enables the flag; a missing group, a
            // missing key or any other value yields false.
            if ("true".equals(confValue)) {
                openTinyCodePriority = true;
            }
        }
        return openTinyCodePriority;
    }

    public static Context getContext(@BindingNode(Page.class) Page page) {
        Context context = null;
        // The page itself must be non-null; only its page context and activity are null-checked.
        if (page.getPageContext() != null && page.getPageContext().getActivity() != null) {
            context = page.getPageContext().getActivity();
        } else {
            context = (Context) RVProxy.get(RVEnvironmentService.class).getTopActivity().get();
        }
        // This also covers a top-activity reference whose get() returned null, so the application
        // context is the last resort.
        if (context == null) {
            context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        }
        return context;
    }
}
