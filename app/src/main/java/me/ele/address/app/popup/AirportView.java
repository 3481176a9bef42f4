/*
 * Shows a cascading picker of airport POIs. A loading state gives way to up to three tabs and
 * three linked lists. Picking an item in one list fills the next list with its getNextItems
 * children, and a leaf item goes to the presenter through prepareTrackParams. showData is the
 * entry point: it rebuilds all adapters, then replays the back-stack path by selecting the first
 * matching item at each level, and each selection cascades into the next level.
 */
package me.ele.address.app.popup;

import android.app.Activity;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Stack;

import me.ele.R;
import me.ele.address.util.TopSmoothScroller;
import me.ele.address.util.OnItemClickListener2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.component.airport.AirportPoi;
import me.ele.design.loading.AlscLoadingView;

public class AirportView extends BaseView<AirportPresenter> {

    private View shadowView;
    private View backView;
    private View closeView;
    private View loadingLayout;
    private AlscLoadingView loadingView;
    private View contentLayout;
    private View tabLayout;
    /**
     * Fixed at three slots to match the three tab views, which is also why showData clamps the
     * preselected tab index to 0–2.
     */
    private CheckedTextView[] tabViews = new CheckedTextView[3];
    private RecyclerView secondRecyclerView;
    private RecyclerView thirdRecyclerView;
    private RecyclerView fourthRecyclerView;

    public AirportView(Activity activity, AirportPresenter presenter) {
        super(activity, presenter);
        setContentView(R.layout.address_activity_aiport_list);
        onStart();
    }

    private void onStart() {
        shadowView = findViewById(R.id.layout_shadow);
        backView = findViewById(R.id.layout_back);
        closeView = findViewById(R.id.layout_close);
        loadingLayout = findViewById(R.id.layout_loading);
        loadingView = (AlscLoadingView) findViewById(R.id.view_loading);
        contentLayout = findViewById(R.id.layout_content);
        tabLayout = findViewById(R.id.layout_tab);
        tabViews[0] = (CheckedTextView) findViewById(R.id.tv_tab_one);
        tabViews[1] = (CheckedTextView) findViewById(R.id.tv_tab_two);
        tabViews[2] = (CheckedTextView) findViewById(R.id.tv_tab_three);
        secondRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_second);
        thirdRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_third);
        fourthRecyclerView = (RecyclerView) findViewById(R.id.recycler_view_fourth);

        loadingView.playAnimation();

        // Shadow, back and close taps all end in onBackPressed, so all three share the presenter's
        // single back handling.
        shadowView.setOnClickListener(v->onShadowClick(v));
        backView.setOnClickListener(v->onBackClick(v));
        closeView.setOnClickListener(v->onNavigationClick(v));
    }

    private void onShadowClick(View view) {
        onBackPressed();
    }

    private void onBackClick(View view) {
        onBackPressed();
    }

    private void onNavigationClick(View view) {
        onBackPressed();
    }

    @Override
    protected void onBackPressed() {
        getPresenter().onBackPressed();
    }

    /**
     * Depth 0 shows only the close button, and any deeper level swaps it for the back button.
     */
    public void updateBackButton(int depth) {
        if (depth == 0) {
            backView.setVisibility(View.GONE);
            closeView.setVisibility(View.VISIBLE);
        } else {
            backView.setVisibility(View.VISIBLE);
            closeView.setVisibility(View.GONE);
        }
    }

    /**
     * Rebinds the tab listeners and recreates all three adapters on every call before filling any
     * list. updateRecyclerItems casts each RecyclerView's current adapter, so setupAdapters must
     * run first. When depth is above 3, the data forms the tab row and the chosen tab's children
     * fill the second list. Otherwise the data goes straight into the second list.
     */
    public void showData(List<AirportPoi> data, int depth, Stack<AirportPoi> backStack) {
        loadingLayout.setVisibility(View.GONE);
        loadingView.clearAnimation();
        contentLayout.setVisibility(View.VISIBLE);

        bindTabClicks(data, backStack);
        setupAdapters(depth, backStack);

        if (depth > 3) {
            tabLayout.setVisibility(View.VISIBLE);
            for (int i = 0; i < tabViews.length; i++) {
                bindTabText(tabViews[i], data, i);
            }
            if (CollectionUtils2.isEmpty(backStack)) {
                tabViews[0].performClick();
            } else {
                // Restores the tab from the bottom of the back stack. An indexOf of -1 becomes 0
                // and, say, 5 becomes 2, so the index always addresses one of the three tabs.
                // performClick then runs onTabClicked to fill the second list.
                int index = Math.min(2, Math.max(data.indexOf(backStack.get(0)), 0));
                tabViews[index].performClick();
            }
        } else {
            tabLayout.setVisibility(View.GONE);
            updateRecyclerItems(secondRecyclerView, data);
            // selectPosition both scrolls to and clicks the matched item, which cascades into the
            // third and fourth lists.
            selectPosition(secondRecyclerView, indexOfFirstStacked(data, backStack));
        }
    }

    private void bindTabClicks(List<AirportPoi> data, Stack<AirportPoi> backStack) {
        for (int i = 0; i < tabViews.length; i++) {
            final int index = i;
            final CheckedTextView tab = tabViews[index];
            tab.setOnClickListener(v->onTabClicked(data, index, backStack, v));
        }
    }

    private void onTabClicked(List<AirportPoi> data, int index, Stack<AirportPoi> backStack, View v) {
        // bindTabText makes surplus tabs INVISIBLE, but they still get performClick, so this guard
        // keeps data.get from reading past the end of data.
        if (v.getVisibility() != View.VISIBLE) return;

        CheckedTextView tab = (CheckedTextView) v;
        // Clicking the already checked tab does nothing, so the lists keep their current contents
        // and selection.
        if (tab.isChecked()) {
            return;
        }
        for (CheckedTextView tv : tabViews) {
            tv.setChecked(false);
        }
        tab.setChecked(true);

        AirportPoi item = data.get(index);
        List<AirportPoi> itemData = item.getNextItems();
        updateRecyclerItems(secondRecyclerView, itemData);
        selectPosition(secondRecyclerView, indexOfFirstStacked(itemData, backStack));
    }

    /**
     * With fewer than three entries the remaining tabs become INVISIBLE rather than GONE, so they
     * keep their space in the tab row.
     */
    private void bindTabText(TextView tv, List<AirportPoi> data, int index) {
        if (data.size() > index) {
            tv.setVisibility(View.VISIBLE);
            tv.setText(data.get(index).getName());
        } else {
            tv.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Builds fresh adapters for the three lists, and their listeners capture this call's depth and
     * backStack, so a later showData replaces them entirely. The fourth list is always the last
     * level: clicking an item there only checks it and reports it.
     */
    private void setupAdapters(int depth, Stack<AirportPoi> backStack) {
        final AirportAdapter secondAdapter = new AirportAdapter(getContext());
        final AirportAdapter thirdAdapter = new AirportAdapter(getContext());
        final AirportAdapter fourthAdapter = new AirportAdapter(getContext());

        secondAdapter.setItemClickListener(index->onSecondItemSelected(secondAdapter, depth, backStack, index));
        setupRecyclerView(secondRecyclerView, secondAdapter);

        thirdAdapter.setItemClickListener(index->onThirdItemSelected(thirdAdapter, backStack, fourthAdapter, index));
        setupRecyclerView(thirdRecyclerView, thirdAdapter);

        fourthAdapter.setItemClickListener(new OnItemClickListener2() {
            @Override
            public void onItemClicked(int index) {
                fourthAdapter.clearCheckedItems();
                fourthAdapter.setItemChecked(index, true);
                getPresenter().prepareTrackParams(fourthAdapter.getItem(index));
            }
        });
        setupRecyclerView(fourthRecyclerView, fourthAdapter);
    }

    /**
     * A leaf (empty or null children) goes to the presenter. Otherwise its children fill the third
     * list, and the back-stack match there is auto-selected only when depth is above 2, which
     * cascades into onThirdItemSelected.
     */
    private void onSecondItemSelected(AirportAdapter adapter, int depth, Stack<AirportPoi> backStack, int index) {
        AirportPoi item = adapter.getItem(index);
        adapter.clearCheckedItems();
        adapter.setItemChecked(index, true);

        List<AirportPoi> itemChildren = item.getNextItems();
        if (CollectionUtils2.isEmpty(itemChildren)) {
            getPresenter().prepareTrackParams(item);
        } else {
            updateRecyclerItems(thirdRecyclerView, itemChildren);
            if (depth > 2) {
                selectPosition(thirdRecyclerView, indexOfFirstStacked(itemChildren, backStack));
            }
        }
    }

    private void onThirdItemSelected(AirportAdapter adapter, Stack<AirportPoi> backStack, AirportAdapter fourthAdapter, int index) {
        AirportPoi item = adapter.getItem(index);
        adapter.clearCheckedItems();
        adapter.setItemChecked(index, true);

        List<AirportPoi> itemChildren = item.getNextItems();
        if (CollectionUtils2.isEmpty(itemChildren)) {
            getPresenter().prepareTrackParams(item);
        } else {
            updateRecyclerItems(fourthRecyclerView, itemChildren);
            // Posted so the scroll runs after the refreshed fourth list is laid out.
            // indexOfFirstStacked falls back to 0 when nothing matches, so containsAnyStacked
            // decides whether an item gets checked. Without a match the list only scrolls to the
            // top.
            fourthRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    int position = indexOfFirstStacked(itemChildren, backStack);
                    fourthRecyclerView.smoothScrollToPosition(position);
                    fourthAdapter.clearCheckedItems();
                    if (containsAnyStacked(itemChildren, backStack)) {
                        fourthAdapter.setItemChecked(position, true);
                    }
                }
            });
        }
    }

    private void setupRecyclerView(RecyclerView rv, AirportAdapter adapter) {
        // Overrides smoothScrollToPosition so every scroll on these lists uses TopSmoothScroller
        // instead of the default scroller.
        rv.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false) {
            @Override
            public void smoothScrollToPosition(RecyclerView recyclerView, RecyclerView.State state, int position) {
                TopSmoothScroller scroller = new TopSmoothScroller(AirportView.this.getContext());
                scroller.setTargetPosition(position);
                startSmoothScroll(scroller);
            }
        });
        rv.setAdapter(adapter);
    }

    private void updateRecyclerItems(RecyclerView rv, List<AirportPoi> data) {
        AirportAdapter adapter = (AirportAdapter) rv.getAdapter();
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * The scroll is posted to wait for layout after notifyDataSetChanged. The adapter's click
     * dispatch runs at once, so the selection and its cascade into deeper lists happen
     * immediately.
     */
    private void selectPosition(RecyclerView rv, int position) {
        rv.post(() -> scrollToSelected(rv, position));
        ((AirportAdapter) rv.getAdapter()).dispatchItemClicked(position);
    }

    private static void scrollToSelected(RecyclerView rv, int position) {
        // Skips out-of-range positions, such as the fallback 0 on an empty list.
        if (rv.getAdapter().getItemCount() > position && position >= 0) {
            rv.smoothScrollToPosition(position);
        }
    }

    private static boolean containsAnyStacked(List<AirportPoi> list, Stack<AirportPoi> backStack) {
        if (CollectionUtils2.isEmpty(backStack)) {
            return false;
        }
        for (AirportPoi airport : backStack) {
            if (list.indexOf(airport) >= 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Walks the stack in iteration order, bottom first, and returns the index of the first stacked
     * item found in list. For stack [A, B] and list [X, B], A is absent and B gives 1. An empty
     * stack or no match yields 0, which looks the same as a match at 0.
     */
    private static int indexOfFirstStacked(List<AirportPoi> list, Stack<AirportPoi> backStack) {
        if (CollectionUtils2.isEmpty(backStack)) {
            return 0;
        }
        for (AirportPoi airport : backStack) {
            int index = list.indexOf(airport);
            if (index >= 0) {
                return index;
            }
        }
        return 0;
    }
}
