/*
 * Base for a section holding at most one item: its count is 1 when hasItems() is true and 0
 * otherwise, and the position-taking Section methods forward to abstract one-argument versions
 * that ignore the position.
 */
package me.ele.android.agent.core.cell;

import android.view.ViewGroup;

import androidx.annotation.NonNull;

public abstract class SingleCellSection<VH extends Section.Holder> implements Section<VH> {

    public SingleCellSection() {
    }

    @Override
    public int getCount2() {
        return hasItems() ? 1 : 0;
    }

    @Override
    public String getItemType(int t) {
        // Includes hashCode so each instance normally gets its own type string.
        return "me.ele.android.agent.core.cell.SingleCellSection - " + this.hashCode();
    }

    @NonNull
    @Override
    public VH createViewHolder(@NonNull String type, ViewGroup parent) {
        return createViewHolder(parent);
    }

    @Override
    public void bindViewHolder(VH holder, int t) {
        bindViewHolder(holder);
    }

    public abstract VH createViewHolder(ViewGroup parent);

    public abstract void bindViewHolder(VH holder);

    @Override
    public String getItemKey(int t) {
        return null;
    }

    public abstract boolean hasItems();
}
