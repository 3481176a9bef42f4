// Stand-in for the Ultron framework SDK: only the members that the program calls.
package com.alibaba.android.ultron.event.rollback;

/** Undoes what an event changed. */
public interface RollbackHandler {
    void rollback();
}
