/*
 * Holds an ordered list of collectors plus counters for a run: a position and the number of
 * successes and errors. Adding collectors and running them through collectAll or runAll are native
 * operations over this shared state.
 */
package me.ele.quicksparrow;

import android.content.Context;

import com.ali.security.MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7;

import java.util.ArrayList;

public class CollectorChain {
    public ArrayList<CollectorInterface> collectors = null;
    public int runIndex = 0;
    public int successCount = 0;
    public int errorCount = 0;

    static {
        MinosSecurityLoad_da915769b504b4b8251f0d1dd38aa7c7.SLoad("quicksparrow-release_alijtca_plus");
    }

    public native void addCollector(CollectorInterface collector);
    public CollectorChain() {
        // Replaces the null field initializer, so the list exists and starts empty before any
        // collector is added.
        collectors = new ArrayList<>();
    }
    public native void collectAll(Context context, EventReport report);
    public native void runAll();
}
