/*
 * Container of Page2 pages that also keeps a flat list of sections; binding a CellListViewHolder
 * has an empty body.
 */
package me.ele.android.agent.core.b;

import androidx.annotation.NonNull;

import java.util.ArrayList;

import me.ele.android.agent.core.recyclerview.CellListViewHolder;

public class PageAdapter extends Container<Page2> {
    ArrayList<Section> sections = new ArrayList<>();

    public void bindViewHolder(@NonNull CellListViewHolder holder, int position) {

    }
}
