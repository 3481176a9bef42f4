package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Task with a native body. It captures nothing besides its owning PaganiniInner.
 */
class PaganiniInner$4 implements Runnable {
    final PaganiniInner this$0;

    static {
        ReportUtil.addClassCallTime(311653579);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$4.class);
    }

    PaganiniInner$4(PaganiniInner outer) {
        this$0 = outer;
    }

    @Override
    public native void run();
}
