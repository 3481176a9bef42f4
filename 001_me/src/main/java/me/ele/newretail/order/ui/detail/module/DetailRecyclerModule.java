/*
 * Page context for a Magex detail page. It is bound to its engine when constructed and carries the
 * RecyclerView the page renders into, which the setter can replace later.
 */
package me.ele.newretail.order.ui.detail.module;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.MagexPageContext;

public class DetailRecyclerModule extends MagexPageContext {
    private RecyclerView recyclerView;

    public DetailRecyclerModule(MagexEngine engine, RecyclerView recyclerView) {
        setEngine(engine);

        this.recyclerView = recyclerView;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }
}
