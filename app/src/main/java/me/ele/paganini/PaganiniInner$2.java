package me.ele.paganini;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.core.collect.c.a.AppLifecycleWatcher;
import me.ele.paganini.utils.SoLoad;

class PaganiniInner$2 implements AppLifecycleWatcher.AppStateListener {
    final PaganiniInner this$0;

    static {
        ReportUtil.addClassCallTime(311653577);
        ReportUtil.addClassCallTime(-1205665321);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", PaganiniInner$2.class);
    }

    PaganiniInner$2(PaganiniInner outer) {
        // The outer instance is the only state, so the native callbacks reach everything else
        // through it.
        this$0 = outer;
    }

    @Override
    public native void onForeground();

    @Override
    public native void onBackground();
}
