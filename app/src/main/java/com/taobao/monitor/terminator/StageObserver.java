package com.taobao.monitor.terminator;

import com.taobao.monitor.terminator.impl.Stage;

/**
 * Receives each finished stage; Global hands every stage to the one registered observer.
 */
public interface StageObserver {
    void call(Stage stage);
}
