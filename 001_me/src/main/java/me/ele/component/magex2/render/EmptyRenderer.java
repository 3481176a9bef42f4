/*
 * Provides a ComponentHandler whose render step does nothing, whose agent factory returns null and
 * which reports no id as a Mist id. It keeps the dispatcher passed to its constructor but never
 * reads it.
 */
package me.ele.component.magex2.render;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import me.ele.component.magex2.agent.Agent;
import me.ele.component.magex2.event.EventDispatcher2;
import me.ele.component.magex2.model.CellModel;
import me.ele.component.magex2.model.TemplateInfo;
import me.ele.component.magex2.registry2.ComponentHandler;

public class EmptyRenderer implements ComponentHandler {
    private EventDispatcher2 engine;

    public EmptyRenderer(EventDispatcher2 engine) {
        this.engine = engine;
    }

    @Override
    public void render(Context context, Agent agent, CellModel cell) {

    }

    @NonNull
    @Override
    public Agent createAgent(Context context, String tag, TemplateInfo info, ViewGroup parent) {
        return null;
    }

    @Override
    public boolean isMistId(String id) {
        return false;
    }
}
