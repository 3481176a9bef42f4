/*
 * A second field-less event type, told apart from the others only by class.
 */
package me.ele.shopping.event;

public class EmptyEvent2 {
    // 空事件,里面什么都不装
}
