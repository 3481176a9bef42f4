package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.LinkedHashMap;

import me.ele.paganini.utils.SoLoad;

class PaganiniInner$3 implements Runnable {
    final PaganiniInner this$0;

    final LinkedHashMap val$map;

    static {
        ReportUtil.addClassCallTime(311653578);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$3.class);
    }

    PaganiniInner$3(PaganiniInner outer, LinkedHashMap map) {
        this$0 = outer;
        // Keeps the caller's map reference rather than a copy, so changes the caller makes before
        // run() executes are visible to it.
        val$map = map;
    }

    @Override
    public native void run();
}
