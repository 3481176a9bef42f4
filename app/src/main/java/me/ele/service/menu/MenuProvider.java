/*
 * Singleton-scoped interface that exposes a menu title and a refresh action.
 */
package me.ele.service.menu;

import javax.inject.Singleton;

import me.ele.o.registry.TypeMarker;

@TypeMarker
@Singleton
public interface MenuProvider {

    String getMenuTitle();

    void refresh();

}
