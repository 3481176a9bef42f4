package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.screenshot.ScreenshotCallback;

class PaganiniInner$4$1 implements ScreenshotCallback {
    final PaganiniInner$4 this$1;

    static {
        ReportUtil.addClassCallTime(-1148620136);
        ReportUtil.addClassCallTime(-1680529297);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$4$1.class);
    }

    PaganiniInner$4$1(PaganiniInner$4 outer) {
        // Links back to the enclosing runnable, which in turn holds the PaganiniInner instance.
        this$1 = outer;
    }

    @Override
    public native void a(String result);
}
