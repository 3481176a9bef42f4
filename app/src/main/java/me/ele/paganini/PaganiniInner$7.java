package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

class PaganiniInner$7 implements Runnable {
    final PaganiniInner this$0;

    final String val$seq;

    final Object val$source;

    final String val$method;

    final String val$urlString;

    final String val$headers;

    static {
        ReportUtil.addClassCallTime(311653582);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$7.class);
    }

    /**
     * Arguments arrive in the same order as the fields; swapping method and urlString here would
     * compile, since both are strings, yet feed run() the wrong values.
     */
    PaganiniInner$7(PaganiniInner outer, String seq, Object source, String method, String urlString, String headers) {
        this$0 = outer;
        val$seq = seq;
        val$source = source;
        val$method = method;
        val$urlString = urlString;
        val$headers = headers;
    }

    @Override
    public native void run();
}
