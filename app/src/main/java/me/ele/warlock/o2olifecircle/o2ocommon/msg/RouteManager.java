/*
 * Declares no fields or methods and holds no routing state.
 */
package me.ele.warlock.o2olifecircle.o2ocommon.msg;

public class RouteManager {

}
