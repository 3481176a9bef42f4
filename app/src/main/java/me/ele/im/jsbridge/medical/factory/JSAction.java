/*
 * Contract each bridge action implements; doAction handles one request from the page.
 */
package me.ele.im.jsbridge.medical.factory;

import androidx.annotation.Keep;

@Keep
public interface JSAction {
    void doAction();
}
