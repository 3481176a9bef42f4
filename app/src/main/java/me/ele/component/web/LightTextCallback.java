/*
 * Callback that takes one flag switching light text on or off.
 */
package me.ele.component.web;

public interface LightTextCallback {
    void setLightTextEnable(boolean lightText);
}
