package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

/**
 * Task with a native body. It captures only its owning PaganiniInner.
 */
class PaganiniInner$5 implements Runnable {
    final PaganiniInner this$0;

    static {
        ReportUtil.addClassCallTime(311653580);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$5.class);
    }

    PaganiniInner$5(PaganiniInner outer) {
        this$0 = outer;
    }

    @Override
    public native void run();
}
