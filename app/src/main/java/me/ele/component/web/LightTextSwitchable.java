/*
 * Declares setLightTextEnable, which receives a single boolean flag.
 */
package me.ele.component.web;

public interface LightTextSwitchable {

    void setLightTextEnable(boolean lightTextFlag);
}
