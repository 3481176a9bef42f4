/*
 * Marks a wrapped View; it adds no behaviour to BridgedObjectWrapper.
 */
package me.ele.dynamic.mistx.bridge;

public class ViewBridgedWrapper extends BridgedObjectWrapper {


    public ViewBridgedWrapper(Object o) {
        super(o);
    }
}
