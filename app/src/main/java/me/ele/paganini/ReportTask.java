/*
 * Pairs a manager with a parameter map for a native run. The constructor stores the caller's map
 * reference, so later changes the caller makes to that map are visible to the task.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

import java.util.LinkedHashMap;

class ReportTask implements Runnable {
    final PaganiniManager manager;
    final LinkedHashMap params;

    @Override
    public native void run();

    ReportTask(PaganiniManager manager, LinkedHashMap params) {
        this.manager = manager;
        this.params = params;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
