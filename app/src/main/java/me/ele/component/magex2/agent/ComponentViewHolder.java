/*
 * A row view holder that keeps the view type it was created for, alongside its view.
 */
package me.ele.component.magex2.agent;

import android.view.View;

import me.ele.android.agent.core.cell.Section;

public class ComponentViewHolder extends Section.Holder {

    public String viewType;

    public ComponentViewHolder(View view, String viewType) {
        super(view);
        this.viewType = viewType;
    }

}
