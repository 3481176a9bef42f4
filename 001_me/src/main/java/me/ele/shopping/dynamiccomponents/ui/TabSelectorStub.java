/*
 * Shows a row of tabs fetched from the data source and switches the component's link when one is
 * tapped. loadData stores the tabs from a non-empty response, and the single cell fills its
 * TabCenteredLayout from them once. A tap first highlights the tapped tab, then calls
 * tabClickListener, which looks up that tab's link and hands it to context.switchLink.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.ShopListResponse;
import me.ele.shopping.dynamiccomponents.biz.ComponentDataSource;
import me.ele.shopping.widget.TabCenteredLayout;
import me.ele.viewcomponent.ComponentContext;
import me.ele.component.widget.BaseViewHolder;

import org.json.JSONObject;

public class TabSelectorStub extends BaseListComponent {

    @Inject
    ComponentDataSource dataLoader;
    /**
     * Copy of the last non-empty tab list; read both when binding and when a tab is tapped.
     */
    List<ShopListResponse.Tab> tabs;

    public TabSelectorStub(ComponentContext context, JSONObject data) {
        super(context, data);
    }

    @Override
    protected void loadData(String url, Map params) {
        dataLoader.fetch(url, params, new DataCallback<ShopListResponse>() {
            @Override
            protected void onSuccess(ShopListResponse response) {
                // An empty or missing tab list keeps the previous tabs and triggers no redraw.
                if (response != null && CollectionUtils.isNotEmpty(response.getTabs())) {
                    tabs = new ArrayList<>(response.getTabs());
                    notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // All tabs live in one row, so the component always reports a single item.
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((TabSelectorCell) holder, position);
    }

    public TabSelectorCell createCell(ViewGroup parent, int viewType) {
        return TabSelectorCell.create(parent, tabClickListener);
    }

    /**
     * Tap positions match indexes in tabs because bindTabs adds one view per tab in list order; a
     * tab without a link is ignored.
     */
    private TabSelectorCell.TabSelectListener tabClickListener = new TabSelectorCell.TabSelectListener() {
        @Override
        public void onTabSelected(int position) {
            JSONObject link = tabs.get(position).getLink();
            if (link != null) {
                context.switchLink(TabSelectorStub.this, link);
            }
        }
    };

    public void bindCell(final TabSelectorCell cell, final int position) {
        // The position is not needed, since the single cell always shows the whole list.
        cell.bindTabs(tabs);
    }

    public static class TabSelectorCell extends BaseViewHolder {

        private TabSelectListener clickListener;
        protected TabCenteredLayout vContainer;

        /**
         * 在点击事情发生后回调
         */
        public interface TabSelectListener {

            void onTabSelected(int position);
        }

        public TabSelectorCell(View itemView, TabSelectListener clickListener) {
            super(itemView);
            this.clickListener = clickListener;
        }

        public static TabSelectorCell create(ViewGroup group, TabSelectListener clickListener) {
            View root = LayoutInflater.from(group.getContext()).inflate(R.layout.shopping_biz_view_layout_tab_layout,
                    group, false);

            return new TabSelectorCell(root, clickListener);
        }

        public void bindTabs(List<ShopListResponse.Tab> list) {
            // Tabs are added only while the container is empty, so rebinding does not duplicate
            // them; a null or empty list adds nothing and the next bind tries again.
            if (vContainer.getTabCount() == 0) {
                int size = CollectionUtils.size(list);
                for (int i = 0; i < size; i++) {
                    ShopListResponse.Tab item = list.get(i);
                    TextView tab = (TextView) LayoutInflater.from(itemView.getContext())
                            .inflate(R.layout.shopping_biz_view_layout_tab_text_view,
                                    vContainer.getContainerView(), false);
                    tab.setText(item.getTitle());
                    // The first tab starts selected.
                    tab.setSelected(i == 0);
                    vContainer.addView(tab);
                }
                vContainer.setOnTabClickListener(new TabCenteredLayout.OnTabClickListener() {
                    @Override
                    public void onTabClick(View v, int position) {
                        // Selection is updated before the listener runs.
                        selectTab(position);
                        if (clickListener != null) {
                            clickListener.onTabSelected(position);
                        }
                    }
                });
            }
        }

        /**
         * Marks exactly the tab at position as selected; with three tabs and position 2, tabs 0
         * and 1 are cleared and tab 2 is set.
         */
        private void selectTab(int position) {
            int count = vContainer.getTabCount();
            for (int i = 0; i < count; i++) {
                TextView view = (TextView) vContainer.getTabAt(i);
                if (position == i) {
                    view.setSelected(true);
                } else {
                    view.setSelected(false);
                }
            }
        }
    }
}
