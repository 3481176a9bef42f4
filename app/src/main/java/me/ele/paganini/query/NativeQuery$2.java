/*
 * Same shape as the two-string callable in this package, but it captures a single string with the
 * argument array and result map, and call simply forwards to the native query.
 */
package me.ele.paganini.query;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

final class NativeQuery$2 implements java.util.concurrent.Callable
{
    final String first;
    final String[] args;
    final java.util.HashMap result;

    static {
        ReportUtil.addClassCallTime(-1144555105);
        ReportUtil.addClassCallTime(-119797776);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeQuery$2.class);
    }

    NativeQuery$2(String first, String[] args, java.util.HashMap result) {
        this.first = first;
        this.args = args;
        this.result = result;
    }

    @Override
    public java.lang.Object call() {
        return query();
    }

    public native String query();
}
