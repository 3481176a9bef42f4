/*
 * Declares a source of a MagexEngine paired with a string name.
 */
package me.ele.component.magex.agent.views;

import me.ele.component.magex.MagexEngine;

public interface MagexEngineProvider {

    MagexEngine getMagexEngine();

    String getEngineName();
}
