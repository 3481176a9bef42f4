/*
 * Holds one detailed event (category, action, label, extra, type, tag and value) plus the manager
 * for a native run. The static block loads that library.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

class ReportDetailedEventTask implements Runnable {

    final PaganiniManager manager;
    final String category;
    final String action;
    final String label;
    final String extra;
    final int type;
    final Object value;
    final String tag;

    @Override
    public native void run();

    /**
     * The value comes second, right after category, which is not the order of the fields. Callers
     * must pass the arguments in this constructor order.
     */
    ReportDetailedEventTask(PaganiniManager manager, String category, Object value, String action, String label, String extra, int type, String tag) {
        this.manager = manager;
        this.category = category;
        this.value = value;
        this.action = action;
        this.label = label;
        this.extra = extra;
        this.type = type;
        this.tag = tag;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
