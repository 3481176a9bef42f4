/*
 * Wraps RecyclerView's pool and keeps a separate list of every holder passed to putRecycledView,
 * removing a holder when it is handed back out. destroyCards then clears the pool and calls
 * performDestroy on the CardRender bound to each tracked holder's card view.
 */
package me.ele.android.lmagex.render.impl;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.android.lmagex.container.widget.LMagexCardView;
import me.ele.android.lmagex.render.CardRender;

public class LMagexRecyclerViewPool extends RecyclerView.RecycledViewPool {

    /**
     * Also keeps holders that the base pool may drop when its per-type limit is full, so
     * destroyCards still reaches them.
     */
    private final List<RecyclerView.ViewHolder> cachedHolders = new ArrayList<>();

    private Map<Integer, String> typeNames;

    public LMagexRecyclerViewPool(Map<Integer, String> typeNames) {
        this.typeNames = typeNames;
    }

    @Override
    public RecyclerView.ViewHolder getRecycledView(int viewType) {
        RecyclerView.ViewHolder holder = super.getRecycledView(viewType);
        // A null holder from an empty pool makes this remove a no-op.
        cachedHolders.remove(holder);
        return holder;
    }

    @Override
    public void putRecycledView(RecyclerView.ViewHolder scrap) {
        super.putRecycledView(scrap);
        cachedHolders.add(scrap);
    }

    public void destroyCards() {
        // The base pool is cleared first so no tracked holder can be handed out while its card is
        // being destroyed.
        clear();
        for (RecyclerView.ViewHolder holder : cachedHolders) {
            // Assumes every recycled holder is a RecyclerViewLayoutAdapter.ViewHolder; any other
            // holder type would throw a ClassCastException.
            LMagexCardView cardView = ((RecyclerViewLayoutAdapter.ViewHolder) holder).getCardView2();
            if (cardView == null) {
                continue;
            }
            CardRender cardRender = cardView.getBindCard();
            if (cardRender == null && cardView.getCardModel() == null) {
                continue;
            }
            if (cardRender != null) {
                cardRender.performDestroy();
            }
        }
        // Emptied after the loop so destroyed holders are not destroyed again on a later call.
        cachedHolders.clear();
    }
}
