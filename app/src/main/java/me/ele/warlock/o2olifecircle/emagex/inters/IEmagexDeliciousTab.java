/*
 * Lets a tab hand out the lifecycle callback that receives its events.
 */
package me.ele.warlock.o2olifecircle.emagex.inters;

public interface IEmagexDeliciousTab {

  ITabLifecycleCallback getCallback();


}
