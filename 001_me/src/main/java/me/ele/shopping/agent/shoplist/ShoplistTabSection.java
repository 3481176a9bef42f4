/*
 * Tab view-pager section that builds its own controller and tab holders. Tab titles keep one fixed
 * color and show selection only through a bold typeface.
 */
package me.ele.shopping.agent.shoplist;

import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;

import me.ele.android.agent.core.cell.Section;
import me.ele.component.magex.agent.tab.TabViewPagerSection;
import me.ele.component.magex.agent.tab.TabViews;

public class ShoplistTabSection extends TabViewPagerSection {

    @Override
    public Section.Holder createViewHolder(String viewType, ViewGroup parent) {
        // View holders come from createController, so each holder creation replaces the section's
        // controller.
        return createController(viewType, parent);
    }

    @Override
    public TabViewPagerSection.TabPagerController createController(String viewType, ViewGroup parent) {
        // The previous controller is released before the shared field points to the new one. The
        // section therefore keeps one live controller.
        if (controller != null) {
            controller.release();
        }
        controller = new TabPagerController(config);
        return controller;
    }

    public class TabPagerController extends TabViewPagerSection.TabPagerController {

        public TabPagerController(TabViews config) {
            super(config);
        }

        @Override
        protected TabViewPagerSection.TabViewHolder createTabHolder(View tabItem) {
            return new TabViewHolder(tabItem);
        }

    }

    public class TabViewHolder extends TabViewPagerSection.TabViewHolder {

        public TabViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        public void setSelectedState(boolean isSelected) {
            // Selected and unselected tabs get the same color. Only the selected flag and the bold
            // or normal typeface change. A null title view is skipped.
            if (titleView != null) {
                titleView.setSelected(isSelected);
                titleView.setTextColor(Color.parseColor("#191919"));

                Typeface typeface = Typeface.defaultFromStyle(isSelected ? Typeface.BOLD : Typeface.NORMAL);
                titleView.setTypeface(typeface);
            }
        }
    }
}
