/*
 * Holds the ModelContainer that an EventHost returns from getConfig.
 */
package me.ele.component.magex2.events;

import me.ele.component.magex2.model.ModelContainer;

public class EventConfig {

    public ModelContainer config;

}
