/*
 * Extends block lookup with accessors for the page name and engine.
 */
package me.ele.component.magex;

import me.ele.component.magex.agent.BlockProvider;

public interface MagexHost extends BlockProvider {
    String getPageName();

    MagexEngine getEngine();
}
