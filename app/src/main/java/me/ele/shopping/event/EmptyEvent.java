/*
 * Carries no fields, so its class is the only information delivered.
 */
package me.ele.shopping.event;

public class EmptyEvent {
  // 空事件,里面什么都不装
}
