/*
 * Declares one void onStage callback that takes no stage identifier and returns no value.
 */
package me.ele.altriax.launcher.biz.bridge.callback;

public interface EleWeexStage {


  void onStage();


}
