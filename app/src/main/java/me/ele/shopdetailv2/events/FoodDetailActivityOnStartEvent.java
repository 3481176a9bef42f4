package me.ele.shopdetailv2.events;

/**
 * 页面生命周期onstart 事件
 */
public class FoodDetailActivityOnStartEvent {
}
