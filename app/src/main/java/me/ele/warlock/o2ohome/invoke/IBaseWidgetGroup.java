/*
 * Keeps one View in a static field, shared across the process through the getter and setter; it is
 * null until set.
 */
package me.ele.warlock.o2ohome.invoke;

import android.view.View;

/**
 * 框架与首页交互底层数据模型
 * <p/>
 */
public class IBaseWidgetGroup {

    private static View kbMainView = null;

    public static View getKBMainView() {
        return kbMainView;
    }

    public static void setKbMainView(View kbMainView) {
        IBaseWidgetGroup.kbMainView = kbMainView;
    }
}
