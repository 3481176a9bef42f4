/*
 * Holds one on/off flag for instance-creation listeners, written and read across threads.
 */
package me.ele.muise.engine;

public abstract class AbstractFlagHolder implements InstanceCreateListener {

    private volatile boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return enabled;
    }
}
