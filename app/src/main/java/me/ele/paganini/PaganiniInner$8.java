package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

class PaganiniInner$8 implements Runnable {
    final PaganiniInner this$0;

    final String val$seq;

    final Object val$source;

    final String val$method;

    final String val$urlString;

    final String val$headers;

    /**
     * Primitive, so its value is fixed at construction; the string fields are also final, so run()
     * sees exactly what the constructor received.
     */
    final int val$statusCode;

    final String val$data;

    static {
        ReportUtil.addClassCallTime(311653583);
        ReportUtil.addClassCallTime(-1390502639);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$8.class);
    }

    /**
     * Seven values follow the outer instance; the five strings and the Object can be passed in the
     * wrong order without a compile error.
     */
    PaganiniInner$8(PaganiniInner outer, String seq, Object source, String method, String urlString, String headers, int statusCode, String data) {
        this$0 = outer;
        val$seq = seq;
        val$source = source;
        val$method = method;
        val$urlString = urlString;
        val$headers = headers;
        val$statusCode = statusCode;
        val$data = data;
    }

    @Override
    public native void run();
}
