/*
 * Untagged event wrapping a Shop2 instance; it does not extend BaseEvent.
 */
package me.ele.shopping.event;

import me.ele.shopping.biz.model.Shop2;

public class ModelEvent {
    private Shop2 model;

    public ModelEvent(Shop2 model) {
        this.model = model;
    }

    public Shop2 getModel() {
        return model;
    }
}
