/*
 * Holds one event (category, action, label, extra and value) with its manager for a native run.
 * The static block loads the implementing library.
 */
package me.ele.paganini;

import com.ali.security.MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21;

class ReportEventTask implements Runnable {
    final PaganiniManager manager;
    final String category;
    final String action;
    final String label;
    final String extra;
    final Object value;

    @Override
    public native void run();

    /**
     * The value is the second argument, so the parameter order differs from the order of the
     * fields.
     */
    ReportEventTask(PaganiniManager manager, String category, Object value, String action, String label, String extra) {
        this.manager = manager;
        this.category = category;
        this.value = value;
        this.action = action;
        this.label = label;
        this.extra = extra;
    }

    static {
        MinosSecurityLoad_10a4827b6f021bccc362ddbaf330ff21.SLoad("library-release_alijtca_plus");
    }
}
