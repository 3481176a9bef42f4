/*
 * Pairs a Section.Holder with the view type RecycledViewPool uses to pick its bucket.
 */
package me.ele.android.agent.core.f;

import me.ele.android.agent.core.cell.Section;

/**
 * 持有该view的viewholder来自那个cell
 */
public class ScrapItem {
    public int viewType;

    public Section.Holder holder;

    public int getViewType(){
        return viewType;
    }
}
