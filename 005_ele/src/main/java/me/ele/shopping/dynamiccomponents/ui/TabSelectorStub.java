/*
 * Dynamic component that shows a row of selectable tabs in a single cell. requestData loads
 * SearchTabs through the injected business service and stores its tabs. The cell builds one
 * TextView per tab. A tap marks that tab as selected and sends the tab's JSON to the host through
 * updateParams.
 */
package me.ele.shopping.dynamiccomponents.ui;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.component.widget.BaseViewHolder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.SearchTabs;
import me.ele.shopping.dynamiccomponents.biz.DynamicComponentsBiz;
import me.ele.shopping.widget.TabCenteredLayout;
import me.ele.viewcomponent.ComponentHost;

import org.json.JSONObject;

public class TabSelectorStub extends DynamicComponentStub<TabSelectorStub.TabSelectorCell> {

    @Inject
    DynamicComponentsBiz componentService;

    /**
     * Replaced only by a successful response with at least one tab. It stays null until then.
     */
    List<SearchTabs.TabItem> tabs;

    private TabSelectorCell.OnTabSelectListener tabSelectListener = new TabSelectorCell.OnTabSelectListener() {
        @Override
        public void onTabSelected(int position) {
            // position is the tab's index in the container, which matches its index in tabs
            // because the cell adds the views in list order. A tab whose toJsonObject returns null
            // changes nothing on the host.
            SearchTabs.TabItem data = tabs.get(position);
            JSONObject jsonObject = data.toJsonObject();
            if (jsonObject != null) {
                host.updateParams(TabSelectorStub.this, jsonObject);
            }
        }
    };

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindCell((TabSelectorCell) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCell(parent, viewType);
    }

    public TabSelectorStub(ComponentHost host, JSONObject jsonObject) {
        super(host, jsonObject);
    }

    @Override
    protected void requestData(String url, Map<String, Object> params) {
        // RequestCallback clears the requesting flag when the call finishes. An empty or null
        // response leaves the previous tabs and the view untouched.
        componentService.fetchBizComponent(url, params, new RequestCallback<SearchTabs>() {

            @Override
            protected void onSuccess(SearchTabs data) {
                if (data != null && CollectionUtils.isNotEmpty(data.getTabs())) {
                    tabs = new ArrayList<>(data.getTabs());
                    notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Always a single row, because the whole tab strip lives in one TabSelectorCell.
     */
    @Override
    public int getItemCount() {
        return 1;
    }

    public TabSelectorCell createCell(ViewGroup parent, int viewType) {
        return TabSelectorCell.create(parent, tabSelectListener);
    }

    public void bindCell(TabSelectorCell holder, int position) {
        holder.bindTabs(tabs);
    }

    public static class TabSelectorCell extends BaseViewHolder {

        @BindView(R.id.unable_checkout_reason_view)
        protected TabCenteredLayout vContainer;
        private OnTabSelectListener listener;

        public interface OnTabSelectListener {
            void onTabSelected(int position);
        }

        public static TabSelectorCell create(ViewGroup parent, OnTabSelectListener listener) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_dc_item_tab_selector, parent, false);
            return new TabSelectorCell(view, listener);
        }

        public TabSelectorCell(View view, OnTabSelectListener listener) {
            super(view);
            this.listener = listener;
        }

        /**
         * Tabs are built only while the container is empty. Once any tab exists, later binds with
         * a new list leave the old tabs in place.
         */
        public void bindTabs(List<SearchTabs.TabItem> list) {
            if (vContainer.getTabCount() == 0) {
                int count = CollectionUtils.size(list);
                for (int i = 0; i < count; i++) {
                    SearchTabs.TabItem tab = list.get(i);
                    final TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R
                            .layout.sp_dc_tab_selector_text, vContainer.getContainerView(), false);
                    textView.setText(tab.getName());
                    // The first tab starts selected. For three tabs, index 0 is selected and
                    // indexes 1 and 2 are not.
                    textView.setSelected(i == 0);
                    vContainer.addView(textView);
                }
                // The click listener is attached once, along with the tabs. Each click first
                // updates the highlight and then notifies the stub.
                vContainer.setOnTabClickListener(new TabCenteredLayout.OnTabClickListener() {
                    @Override
                    public void onTabClick(View tab, int position) {
                        onTabSelected(position);
                        if (listener != null) {
                            listener.onTabSelected(position);
                        }
                    }
                });
            }
        }

        /**
         * Selects exactly the tapped index and clears all others. Tapping position 2 of four tabs
         * leaves only tab 2 selected.
         */
        private void onTabSelected(int position) {
            final int tabCount = vContainer.getTabCount();
            for (int i = 0; i < tabCount; i++) {
                TextView textView = (TextView) vContainer.getTabAt(i);
                if (position == i) {
                    textView.setSelected(true);
                } else {
                    textView.setSelected(false);
                }
            }
        }
    }
}
