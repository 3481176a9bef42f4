/*
 * Maps a String card type to a CardRender class, one or many at a time; lookup also takes a
 * PageContext2.
 */
package me.ele.android.lmagex.render;

import java.util.Map;

import me.ele.android.lmagex.PageContext2;

public interface RenderRegistry {
    void registerRenderClass(String type, Class<? extends CardRender> clazz);

    void registerRenderClasses(Map<String, Class<? extends CardRender>> map);

    Class<? extends CardRender> findRenderClass(PageContext2 pageContext, String type);
}
