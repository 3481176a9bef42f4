/*
 * Lets an implementer report and toggle whether its bridge is enabled.
 */
package me.ele.component.webcontainer.view;

/**
 * @desc: 注册可接受[接受]bridge的特质
 */
public interface Bridgeable {

    boolean bridgeEnable();

    void setBridgeEnable(boolean enable);
}
