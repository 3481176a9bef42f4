/*
 * Stops views from announcing a content description wrapped in braces.
 * setViewAccessibilityDelegate attaches one shared static delegate to a view. When node info is
 * built, the delegate first lets the default fill it in, then replaces a braced description with a
 * non-breaking space for an ImageView or with null for any other view.
 */
package com.lorrezo.android.mist.core.accessibility;

import android.annotation.TargetApi;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.ImageView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.delegate.ViewDelegate;

/**
 * 模板无障碍访问类
 */
@TargetApi(14)
public class TemplateAccessibilityHelper {
    private static transient IpChange $ipChange;

    /**
     * One stateless instance is shared by every view passed to setViewAccessibilityDelegate, so it
     * must not hold per-view state.
     */
    private static View.AccessibilityDelegate sAccessibilityDelegate = new View.AccessibilityDelegate() {
        private static transient IpChange $ipChange;

        @Override
        public void onInitializeAccessibilityNodeInfo(View v, AccessibilityNodeInfo info) {
            if (AndroidInstantRuntime.support($ipChange, "81878")) {
                $ipChange.ipc$dispatch("81878", new Object[]{this, v, info});
                return;
            }
            // This has to run first, because the default fills the info from the view and the
            // check below then overrides that description.
            super.onInitializeAccessibilityNodeInfo(v, info);

            // The description is trimmed so that " {title} " is also caught; a null description
            // skips the check and keeps the default.
            String contentDescription = v.getContentDescription() == null ? null : v.getContentDescription().toString().trim();
            // 未解析的模板表达式不作为描述读出
            if (contentDescription != null && contentDescription.startsWith("{") && contentDescription.endsWith("}")) {
                if (v instanceof ImageView) {
                    //空白字符，占位
                    info.setContentDescription("\u00A0");
                } else {
                    info.setContentDescription(null);
                }
            }
        }
    };

    public static void setViewAccessibilityDelegate(ViewDelegate view) {
        if (AndroidInstantRuntime.support($ipChange, "81863")) {
            $ipChange.ipc$dispatch("81863", new Object[]{view});
            return;
        }

        // A null view is ignored.
        if (view != null) {
            view.setAccessibilityDelegate(sAccessibilityDelegate);
        }
    }
}
