/*
 * Wraps a single interception flag that starts false; its setter returns this for chaining.
 */
package me.ele.android.lmagex.model;

import java.io.Serializable;

public class Interception implements Serializable {
    private boolean isIntecepted;

    public Interception setIntecepted(boolean intecepted) {
        isIntecepted = intecepted;
        return this;
    }

    public boolean isIntecepted() {
        return isIntecepted;
    }
}
