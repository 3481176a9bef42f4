/*
 * Lets a component expose the OrderStatusHolder it keeps for its order list.
 */
package me.ele.component.mist.biz.status;

public interface OrderStatusProvider {
    OrderStatusHolder getHolder();
}
