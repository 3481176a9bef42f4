/*
 * Listener contract with one no-argument onStart callback.
 */
package com.taobao.pha.core.phacontainer;

public interface IAbstractPHAContainerListener {

    void onStart();
}
