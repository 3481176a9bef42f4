/*
 * Simple holder that pairs an animated property name with the AnimationContext it applies to, plus
 * an integer order, all set through public fields or setters.
 */
package com.lorradex.template;

import com.lorradex.annotation.VersionInfo;
import com.lorradex.layout.AnimationContext;

@VersionInfo(value = {0,1,906,309})
public class AnimationTarget {
    public String propertyName;
    public AnimationContext context;
    // Stored and read through the accessors only; no ordering logic uses it here.
    public int order;

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public void setPropertyName(String propertyName) {
        this.propertyName = propertyName;
    }

    public void setContext(AnimationContext context) {
        this.context = context;
    }

}
