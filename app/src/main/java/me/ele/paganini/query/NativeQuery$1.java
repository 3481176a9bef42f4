/*
 * Callable that captures two strings, an argument array and a result map, and forwards call to its
 * native query, returning that string as the task result. All fields are final and set once in the
 * constructor, so the instance is fully built before it is handed to another thread.
 */
package me.ele.paganini.query;

import com.taobao.codetrack.sdk.util.ReportUtil;

import me.ele.paganini.utils.SoLoad;

final class NativeQuery$1 implements java.util.concurrent.Callable
{
    final String first;
    final String second;
    final String[] args;
    final java.util.HashMap result;

    static {
        ReportUtil.addClassCallTime(-1144555106);
        ReportUtil.addClassCallTime(-119797776);
        SoLoad.loadJ2CSo("library-release_alijtca_plus", NativeQuery$1.class);
    }

    NativeQuery$1(String first, String second, String[] args, java.util.HashMap result) {
        this.first = first;
        this.second = second;
        this.args = args;
        this.result = result;
    }

    @Override
    public java.lang.Object call() {
        // Returns whatever query returns, null included; unchecked exceptions from query propagate
        // to whoever runs the task.
        return query();
    }

    public native String query();
}
