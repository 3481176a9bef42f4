/*
 * Guards engine use with the engine's lock: the constructor tries to take it and exit releases it.
 * With a null engine both calls do nothing, and enter returns false.
 */
package com.taobao.hyengine.hyquickjs.jsi.js;

import com.taobao.hyengine.hyquickjs.jsi.JSEngine;

public class EngineScope {

  private JSEngine mEngine = null;

  public EngineScope(JSEngine engine) {
    mEngine = engine;
    enter();
  }

  public synchronized boolean enter() {
    if (mEngine == null) {
      return false;
    }
    return mEngine.tryLock();
  }

  public synchronized void exit() {
    if (mEngine == null) {
      return;
    }
    mEngine.unlock();
  }

}
