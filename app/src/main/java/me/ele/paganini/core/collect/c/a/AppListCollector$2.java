package me.ele.paganini.core.collect.c.a;

import com.taobao.codetrack.sdk.util.ReportUtil;

import java.io.IOException;
import java.io.InputStream;

import me.ele.paganini.utils.SoLoad;
import me.ele.paganini.utils.StreamLoader;

final class AppListCollector$2 extends StreamLoader.SimpleReadCallback {
    final String[] names;

    static {
        ReportUtil.addClassCallTime(-1205664407);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", AppListCollector$2.class);
    }

    /**
     * The caller's array is stored, not copied, so later writes to its elements by either side are
     * visible to both. Only the reference is final.
     */
    AppListCollector$2(String[] names) {
        this.names = names;
    }

    @Override
    public native void onError(IOException exception);

    @Override
    public native void onSuccess(InputStream inputStream);
}
