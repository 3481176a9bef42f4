/*
 * Base for scene types whose self() returns this cast to the subtype the caller expects, so
 * chained calls keep the concrete type.
 */
package me.ele.lightinteraction.scene.transition;

public abstract class ChainableScene {


    @SuppressWarnings("unchecked")
    public <T extends ChainableScene> T self() {
        return (T) this;
    }

}
