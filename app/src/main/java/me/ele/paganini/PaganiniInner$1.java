/*
 * Runnable that keeps its enclosing PaganiniInner plus a sequence string and a data string, and
 * leaves the actual work to a native run().
 */
package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

class PaganiniInner$1 implements Runnable {
    final PaganiniInner this$0;

    final String val$seq;

    final String val$data;

    static {
        ReportUtil.addClassCallTime(311653576);
        ReportUtil.addClassCallTime(-1390502639);
        // Runs once, before any instance exists, so the native run() is set up before it can be
        // called.
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$1.class);
    }

    PaganiniInner$1(PaganiniInner outer, String seq, String data) {
        this$0 = outer;
        val$seq = seq;
        val$data = data;
    }

    @Override
    public native void run();
}
