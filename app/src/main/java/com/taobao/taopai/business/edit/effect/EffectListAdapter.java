/*
 * Feeds a RecyclerView of effect buttons. Position 0 is always an undo cell, and each later
 * position shows effectList[position - 1]. Each holder receives either the EffectTrackEditor or
 * the callback, depending on which constructor built the adapter, and the other is null.
 */
package com.taobao.taopai.business.edit.effect;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.taopai.business.edit.EffectTrackEditor;

public class EffectListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final int VIEW_TYPE_UNDO = 0;
    private static final int VIEW_TYPE_EFFECT = 1;

    private final EffectRes[] effectList;

    private final EffectViewHolder.EffectEditCallback mEffectEditCallback;

    private EffectTrackEditor editor;

    public EffectListAdapter(EffectTrackEditor model, EffectRes[] effectList) {
        setHasStableIds(true);
        this.editor = model;
        this.effectList = effectList;
        mEffectEditCallback = null;
    }

    public EffectListAdapter(EffectRes[] effectList, EffectViewHolder.EffectEditCallback callback) {
        setHasStableIds(true);
        this.editor = null;
        this.effectList = effectList;
        mEffectEditCallback = callback;
    }

    @Override
    public long getItemId(int position) {
        // The undo cell gets id 0; effect cells use their effect value, shifted by one position
        // for the undo cell.
        if (position == 0) {
            return 0;
        }
        else {
            return effectList[position - 1].effect;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
        // RecyclerView passes the value from getItemViewType as the second argument, so this
        // compares a view type, not a position.
        boolean isUndo = (position == VIEW_TYPE_UNDO);
        return EffectViewHolder.newInstance(viewGroup, editor, isUndo, mEffectEditCallback);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        int type = viewHolder.getItemViewType();
        // Undo cells carry no data and are left unbound.
        if (type == VIEW_TYPE_EFFECT) {
            EffectRes effect = effectList[position - 1];
            EffectViewHolder vh = (EffectViewHolder)viewHolder;
            vh.onBind(effect);
        }
    }

    @Override
    public int getItemCount() {
        // One extra for the undo cell, so an empty array still shows the undo cell.
        return effectList.length + 1;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_UNDO;
        }
        else {
            return VIEW_TYPE_EFFECT;
        }
    }
}
