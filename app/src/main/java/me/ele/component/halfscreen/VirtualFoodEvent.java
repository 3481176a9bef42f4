/*
 * Event-bus message carrying the virtual_food_id from a food-focus message.
 */
package me.ele.component.halfscreen;

public class VirtualFoodEvent {
    public String virtualFoodId;
}
