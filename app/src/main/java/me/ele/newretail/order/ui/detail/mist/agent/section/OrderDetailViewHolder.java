/*
 * Holds the view of one order-detail mist cell together with whatever produced it. That is either
 * a render result, whose view becomes the item view, or a template paired with a view supplied
 * separately.
 */
package me.ele.newretail.order.ui.detail.mist.agent.section;

import android.view.View;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.component.mist.MistManager;
import me.ele.component.mist.download2.MistTemplate;

public class OrderDetailViewHolder extends CellAdapter.CellViewHolder {
    public MistManager.RenderResult mistResult;
    public MistTemplate mistTemplate = null;

    public OrderDetailViewHolder(final MistManager.RenderResult mistResult) {
        super(mistResult.view);
        this.mistResult = mistResult;
    }

    public OrderDetailViewHolder(MistTemplate mistTemplate, View view) {
        super(view);
        this.mistTemplate = mistTemplate;
    }

}
