/*
 * Lays out cells in a top container tied to a CombineNestedScrollView. bindTopContainer registers
 * the container with the scroll view and makes it this manager's container, and binding a
 * MenuAgent.MenuCell makes that cell's view the scroll view's bottom container. bindTopContainer
 * must run before any binding.
 */
package me.ele.shopdetailv2.menu;

import android.view.ViewGroup;
import android.widget.LinearLayout;

import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.LinearLayoutCellManager;
import me.ele.shopdetailv2.menu.agent.MenuAgent;
import me.ele.shopdetailv2.widgets.nestedscroll.CombineNestedScrollView;

public class TopContainerCell extends LinearLayoutCellManager {
    private CombineNestedScrollView scrollView;
    public void bindTopContainer(CombineNestedScrollView scrollView, LinearLayout topContainer) {
        this.scrollView = scrollView;
        this.scrollView.setTopContainer(topContainer);
        super.setContainer(topContainer);
    }

    @Override
    protected void bindViewHolder(Section cell, int index, Section.Holder holder) {
        super.bindViewHolder(cell, index, holder);
        if (cell instanceof MenuAgent.MenuCell) {
            scrollView.setBottomContainer((ViewGroup) holder.getView());
        }
    }
}
