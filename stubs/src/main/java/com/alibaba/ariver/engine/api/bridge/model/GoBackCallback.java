// Stand-in for the mini-app kernel's bridge model (com.alibaba.ariver.engine.api.bridge.model): the kernel is not had here.
package com.alibaba.ariver.engine.api.bridge.model;

/** What a back or close request hands on to the code that finally performs it. */
public interface GoBackCallback {

    /** Called once the back or close has been handled; intercepted when something took it over. */
    void afterProcess(boolean intercepted);
}
