/*
 * Page context for a MagexEngine that also holds the RecyclerView it renders into; the constructor
 * attaches the engine through setEngine, and the setter can later swap the view.
 */
package me.ele.newretail.order.ui.detail.recycler;

import androidx.recyclerview.widget.RecyclerView;

import me.ele.component.magex.MagexEngine;
import me.ele.component.magex.PageContext2;

public class RecyclerComponent extends PageContext2 {
    private RecyclerView recyclerView;

    public RecyclerComponent(MagexEngine engine, RecyclerView recyclerView) {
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
