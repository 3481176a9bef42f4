/*
 * Returns this cast to a caller-chosen subtype, enabling fluent chaining.
 */
package me.ele.lightinteraction.scene.base;

public abstract class ChainableBase {

    public <T extends ChainableBase> T self() {
        return (T) this;
    }

}
