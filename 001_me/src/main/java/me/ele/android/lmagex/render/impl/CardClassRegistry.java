/*
 * Maps card type strings to renderer classes: classes registered at runtime sit in a concurrent
 * map and are checked first, with four built-in types as the fallback for any unregistered type.
 */
package me.ele.android.lmagex.render.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.CardRenderer;
import me.ele.android.lmagex.render.RenderClassProvider;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.AsyncRefreshMistCard;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;

public class CardClassRegistry implements RenderClassProvider {
    private Map<String, Class<? extends CardRenderer>> classMap = new ConcurrentHashMap<>();

    @Override
    public Class<? extends CardRenderer> findRenderClass(PageContext2 host, String type) {
        // Registered classes win, so registering "list" replaces the built-in list card; a null
        // type throws NullPointerException, as ConcurrentHashMap rejects null keys.
        Class<? extends CardRenderer> cardRendererClass = classMap.get(type);
        if (cardRendererClass != null) {
            return cardRendererClass;
        }
        Class<? extends CardRenderer> renderClass = null;
        switch (type) {
            case "container":
                renderClass = ContainerCard.class;
                break;
            case "list":
                renderClass = LoadMoreListCard.class;
                break;
            case "tab":
                renderClass = TabCard.class;
                break;
            case "mist":
                renderClass = AsyncRefreshMistCard.class;
                break;
            // Unknown types yield null, so callers must handle a missing renderer.
            default:
                break;
        }
        return renderClass;
    }

    @Override
    public void registerRenderClass(String type, Class<? extends CardRenderer> cardRendererClass) {
        if (type == null) {
            return;
        }
        // A null class throws NullPointerException here rather than removing the entry.
        classMap.put(type, cardRendererClass);
    }

    @Override
    public void registerRenderClasses(Map<String, Class<? extends CardRenderer>> map) {
        if (map == null) {
            return;
        }
        // Entries overwrite existing ones of the same type; a null key or value inside the map
        // throws NullPointerException.
        classMap.putAll(map);
    }
}
