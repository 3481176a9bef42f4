/*
 * ScreenshotListener bound to one ScreenshotManager. It stores the manager at construction and
 * leaves its single callback, which receives a path and a source string, to native code.
 */
package me.ele.paganini.utils.screenshot;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.observer.ScreenshotListener;

class ScreenshotManager$1 implements ScreenshotListener {
    final ScreenshotManager val$manager;

    static {
        ReportUtil.addClassCallTime(-80948995);
        ReportUtil.addClassCallTime(-80949564);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", ScreenshotManager$1.class);
    }

    ScreenshotManager$1(ScreenshotManager manager) {
        val$manager = manager;
    }

    @Override
    public native void a(String path, String source);
}
