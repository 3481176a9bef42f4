package me.ele.android.agent.core.adapter;

import me.ele.android.agent.core.cell.Section;

/** A section that gives its item count through getCount and is told when one of its items shows. */
public interface AdapterDelegate<VH extends Section.Holder> extends Section<VH> {

    int getCount();

    @Override
    default int getCount2() {
        return getCount();
    }

    void onItemVisible(int position);
}
