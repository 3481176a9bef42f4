/*
 * Serializable base for statistics events. beforeCommit returns true unless a subclass overrides
 * it.
 */
package me.ele.monitor;

import java.io.Serializable;

public abstract class StatisticEvent implements Serializable {

    @SuppressWarnings({"BooleanMethodIsAlwaysInverted", "WeakerAccess"})
    public boolean beforeCommit() {
        return true;
    }

}
