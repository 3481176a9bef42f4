/*
 * Maps card type strings to renderer classes. Four types are fixed in code, and any other type is
 * looked up in a map that callers fill one entry at a time or in bulk.
 */
package me.ele.android.lmagex.render.impl;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import me.ele.android.lmagex.PageContext2;
import me.ele.android.lmagex.render.CardRender;
import me.ele.android.lmagex.render.RenderRegistry;
import me.ele.android.lmagex.render.impl.card.container.ContainerCard;
import me.ele.android.lmagex.render.impl.card.loadmore2.LoadMoreListCard;
import me.ele.android.lmagex.render.impl.card.mistcard.MistCard;
import me.ele.android.lmagex.render.impl.card.tabcard.TabCard;

public class DefaultRenderRegistry implements RenderRegistry {

    /**
     * The concurrent map lets lookups and registrations run on different threads without extra
     * locking.
     */
    private Map<String, Class<? extends CardRender>> renderers = new ConcurrentHashMap<>();

    @Override
    public Class<? extends CardRender> findRenderClass(PageContext2 context2, String type) {
        // The fixed cases are checked before the map, so registering "tab" has no effect on
        // lookups. A null type throws here, and an unregistered type returns null.
        switch (type) {
            case "container":
                return ContainerCard.class;
            case "tab":
                return TabCard.class;
            case "list":
                return LoadMoreListCard.class;
            case "mist":
                return MistCard.class;
            default:
                return renderers.get(type);
        }
    }

    @Override
    public void registerRenderClass(String key, Class<? extends CardRender> renderClass) {
        if (key == null) {
            return;
        }
        // Registering an existing key replaces its class.
        renderers.put(key, renderClass);
    }

    @Override
    public void registerRenderClasses(Map<String, Class<? extends CardRender>> registers) {
        if (registers == null) {
            return;
        }
        // Keys already present are overwritten by the incoming entries.
        renderers.putAll(registers);
    }
}
