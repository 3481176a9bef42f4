/*
 * Shows a full-width drop-down under a filter tab and builds one of two panels for the chosen
 * FilterGroup: a cascade of up to three ListViews when the group's title is empty, or a grouped
 * tag panel with confirm and reset buttons when a titled group is expandable. A caller sets data
 * with setMenuData and a FilterCallback with setListener, then calls selectItem with a tab index
 * and an anchor view; calling selectItem while the popup is showing closes it instead. Selections,
 * resets, visibility changes and dismissals go back through the callback, keyed by the shared
 * selectedIndex. While shown, the popup is registered on the default EventBus, so a
 * FilterChangedEvent closes it.
 */
package me.ele.search.views.o2ofilter.submenu;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.DimenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.search.biz.menu.MenuBuilder.FilterChangedEvent;
import me.ele.search.views.o2ofilter.model.FilterGroup;
import me.ele.search.views.o2ofilter.model.FilterGroupItem;
import me.ele.search.views.o2ofilter.model.FilterMenuData;
import me.ele.search.views.o2ofilter.ui.FilterTabContainerView;

public class FilterPopupView extends PopupWindow {

    private final Context context;

    private View anchorView, contentView;

    private ViewGroup container;

    /**
     * Tab index and System.currentTimeMillis() of the last dismissal, written in the dismiss
     * listener and read by selectItem to drop an immediate reopen of the same tab.
     */
    private Pair<Integer, Long> lastDismissRecord;

    private List<FilterGroup> menuItems;

    /**
     * Index of the tab whose panel is built or shown; -1 means none and is restored by
     * setMenuData.
     */
    private int selectedIndex = -1;

    private FilterCallback listener;

    /**
     * True unless notifyFilterChanged ran since the last dismissal; it decides whether the dismiss
     * listener reports onDismissed, and that listener turns it back to true.
     */
    private boolean suppressCallback = true;

    /**
     * Tag rows of the grouped panel, rebuilt by inflateGroups and walked by its confirm and reset
     * buttons.
     */
    private List<FilterTabContainerView> tabContainers;

    public FilterPopupView(Context context) {
        super(context);
        this.context = context;
        setupViews();
    }

    private void setupViews() {
        contentView = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_window, null);
        contentView.findViewById(R.id.sc_filter_popup_dismiss_area1).setOnClickListener(outsideClickListener);
        contentView.findViewById(R.id.sc_filter_popup_dismiss_area2).setOnClickListener(outsideClickListener);
        container = (ViewGroup) contentView.findViewById(R.id.sc_filter_popup_container);

        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);
        // Runs on every dismissal, animated or not. Visibility-off is always reported, but
        // onDismissed only when no confirm preceded it; otherwise the flag is reset for the next
        // opening.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (FilterPopupView.this.listener != null) {
                    FilterPopupView.this.listener.onPopupVisibilityChanged(selectedIndex, false);
                    if (suppressCallback) {
                        FilterPopupView.this.listener.onDismissed(selectedIndex);
                    } else {
                        suppressCallback = true;
                    }
                }
                // Matches the register call at the end of selectItem, so events are received only
                // while the popup is open.
                EventBus.getDefault().unregister(FilterPopupView.this);
                // Recorded even when no listener is set, because the reopen guard in selectItem
                // depends only on this pair.
                lastDismissRecord = new Pair<>(selectedIndex, System.currentTimeMillis());
            }
        });
    }

    /**
     * Found by EventBus through its onEventMainThread naming convention and run on the main
     * thread; any filter change closes the popup at once, without the slide animation.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(FilterChangedEvent event) {
        dismissPopup(false);
    }

    public void setListener(FilterCallback listener) {
        this.listener = listener;
    }

    /**
     * Keeps the list from the data object and forgets the previous tab, so the next selectItem
     * cannot match an old index.
     */
    public void setMenuData(FilterMenuData data) {
        selectedIndex = -1;
        this.menuItems = data.menuItemDatas;
    }

    public boolean selectItem(final int index, View anchor) {

        // An out-of-range index or missing data closes any open panel with the animation and opens
        // nothing.
        if (index < 0 || menuItems == null || index >= menuItems.size()) {
            dismissPopup(true);
            return false;
        }

        // A second call while open acts as a toggle: it closes immediately and reports false even
        // for a different index.
        if (isShowing()) {
            dismissPopup(false);
            return false;
        }

        // ignore a tap on the same tab right after its popup was dismissed
        if (lastDismissRecord != null && lastDismissRecord.first == index &&
                System.currentTimeMillis() - lastDismissRecord.second < 500) {
            // Example: dismissed at time T on tab 2, tapped again on tab 2 at T+300 ms; 300 < 500,
            // so nothing opens.
            return false;
        }

        // Both are set before the empty-group check below, so a group with no items still leaves
        // them pointing at this tab.
        this.anchorView = anchor;
        this.selectedIndex = index;

        final FilterGroup menuId = menuItems.get(index);

        if (menuId.getItemCount() == 0) {
            return false;
        }

        menuId.prepare();

        // The container holds only one panel; the last one built is discarded.
        container.removeAllViews();

        // An empty title picks the cascading lists; a titled group gets the tag panel only if
        // expandable, otherwise the popup shows an empty container.
        if (TextUtils.isEmpty(menuId.title)) {
            inflateCommonMenu(menuId);
        } else {
            if (menuId.isExpandable()) {
                inflateGroups(menuId);
            }
        }

        showAnchored(anchor);

        EventBus.getDefault().register(this);
        return true;
    }

    /**
     * Reports visibility before showing, then slides the panel in from above and fades the content
     * in.
     */
    private void showAnchored(View anchor) {
        if (listener != null) {
            listener.onPopupVisibilityChanged(selectedIndex, true);
        }

        // Drops the window 2 dp below the anchor's bottom edge.
        showAsDropDown(anchor, 0, DimenUtils.dpToPx(2.0F));

        // Posted so it runs after layout, when getHeight() is real; this moves the panel fully
        // above its slot before the first animation.
        container.post(new Runnable() {
            @Override
            public void run() {
                container.setTranslationY(-container.getHeight());
            }
        });

        // Posted after the offset runnable, so the slide starts from the hidden position.
        container.post(new Runnable() {
            @Override
            public void run() {
                contentView.animate().alpha(1).start();
                // The view's animator is shared with dismissPopup, whose end listener calls
                // dismiss(); clearing it stops an earlier close animation's listener from closing
                // this opening.
                container.animate().translationY(0).setListener(null).start();
            }
        });
    }

    /**
     * The animated path slides the panel up by its own height and fades out, dismissing only when
     * the slide ends; the other path closes at once.
     */
    private void dismissPopup(boolean animated) {
        if (animated) {
            contentView.animate().alpha(0).start();
            container.animate()
                    .translationY(-container.getHeight())
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            dismiss();
                        }
                    })
                    .start();
        } else {
            dismiss();
        }
    }

    // space below the anchor, rounded down to whole item rows
    private int getAvailableHeight() {
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        // Screen height minus the anchor's bottom edge and a 44 dp margin. Example: screen 1920,
        // anchor top 300 and height 120, 44 dp = 132 px gives 1368; with 144 px rows, 1368 % 144 =
        // 72, so 1296 px (nine rows) is returned.
        final int offset = DimenUtils.getScreenHeight() - location[1] - anchorView.getHeight() - DimenUtils.dp2px(44.0F);
        return offset - offset % context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height);
    }

    /**
     * Builds one titled row of tags per sub-item, reports every node to the listener, then clamps
     * the panel to the free height under the anchor.
     */
    private void inflateGroups(final FilterGroup menuId) {
        View view = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_filter, container, false);
        final LinearLayout group = (LinearLayout) view.findViewById(R.id.filter_menu_container);
        final TextView confirmView = (TextView) view.findViewById(R.id.sc_o2o_filter_popup_confirm);
        final TextView resetView = (TextView) view.findViewById(R.id.sc_o2o_filter_popup_reset);
        // Confirm commits every row's pending tag choices, reports onConfirm and closes with
        // animation.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilterTabContainerView tabs : tabContainers) {
                    tabs.updateSelectDatas();
                }
                notifyFilterChanged();
                dismissPopup(true);
            }
        });
        // Reset only clears tags and reports onReset; the popup stays open so the user can pick
        // again.
        resetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (FilterTabContainerView tabs : tabContainers) {
                    tabs.clearSelect();
                }
                if (FilterPopupView.this.listener != null) {
                    FilterPopupView.this.listener.onReset(selectedIndex);
                }
            }
        });
        // tabContainers is replaced only when there are sub-items, so with none the buttons walk
        // the rows of an earlier panel.
        if (menuId.items != null && menuId.items.size() > 0) {
            int count = menuId.items.size();
            tabContainers = new ArrayList<FilterTabContainerView>();
            for (int i = 0; i < count; i++) {
                View menuItem = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_item_popup_filter, container, false);
                final TextView titleView = (TextView) menuItem.findViewById(R.id.sc_o2o_filter_popup_group_name);
                final FilterTabContainerView tabContainer = (FilterTabContainerView) menuItem.findViewById(R.id.sc_o2o_filter_popup_group_tab_container);
                titleView.setText(menuId.items.get(i).name);
                tabContainer.setIsMultiSelect(menuId.items.get(i).isMultiSelect());
                tabContainer.setOnTagClickListener(tagClickListener);
                List<FilterGroupItem> datas = menuId.items.get(i).children;

                final TextView expandTextView = (TextView) menuItem.findViewById(R.id.sc_o2o_filter_popup_expand_text);
                expandTextView.setSelected(false);
                expandTextView.setOnClickListener(new SingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        expandTextView.setSelected(!expandTextView.isSelected());
                        if (expandTextView.isSelected()) {
                            expandTextView.setText("收起");
                            tabContainer.updateExpandState(true);
                        } else {
                            expandTextView.setText("展开");
                            tabContainer.updateExpandState(false);
                        }
                    }
                });
                // The expand control shows only when the row has more tags than twice getRow();
                // for example, getRow() of 2 and five tags shows it.
                if (datas != null && datas.size() > tabContainer.getRow() * 2) {
                    expandTextView.setVisibility(View.VISIBLE);
                }

                // Only the first row added gets the extra 7 dp top margin.
                if (group.getChildCount() == 0) {
                    ((RelativeLayout.LayoutParams) titleView.getLayoutParams()).topMargin = DimenUtils.dp2px(7.0F);
                }
                tabContainer.setDatas(datas);

                group.addView(menuItem);
                tabContainers.add(tabContainer);

                // Reports this sub-item and all of its descendants so the listener can mirror
                // their current state.
                notifyItemSelected(menuId.items.get(i));
            }
        }


        // Measures with unspecified constraints to get the panel's natural height before comparing
        // it with the free height.
        view.measure(0, 0);

        final int availableHeight = getAvailableHeight();

        // Only a taller panel is clamped; a shorter one keeps its wrap height.
        if (availableHeight < view.getMeasuredHeight()) {
            view.findViewById(R.id.sc_o2o_filter_category_root).getLayoutParams().height = availableHeight;
        }

        container.addView(view);
    }

    /**
     * Shared by the two dismiss areas of the layout; tapping either closes with the animation.
     */
    private final View.OnClickListener outsideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismissPopup(true);
        }
    };

    /**
     * Builds the cascading lists and restores the saved selection. Lists 1 and 2 only move between
     * levels, while a tap in list 3, or on a leaf in list 2, commits the choice and closes.
     */
    private void inflateCommonMenu(final FilterGroup menuItem) {

        final View view = LayoutInflater.from(context).inflate(R.layout.sc_view_filter_popup_common, container, false);
        final ListView sub1 = (ListView) view.findViewById(R.id.sub1_menu_list);
        final ListView sub2 = (ListView) view.findViewById(R.id.sub2_menu_list);
        final ListView sub3 = (ListView) view.findViewById(R.id.sub3_menu_list);

        // A synthetic root whose children are the group's items, so every level is handled as a
        // FilterGroupItem.
        final FilterGroupItem node = new FilterGroupItem();
        node.children = menuItem.items;

        final boolean has2Layers = node.hasChildren();
        int maxLine = node.childCount();

        // maxLine becomes the largest child count over the root, its children and their children,
        // so the lists are sized to the longest column.
        for (FilterGroupItem child : node.children) {
            maxLine = Math.max(maxLine, child.childCount());
            for (int i = 0; i < child.childCount(); ++i) {
                maxLine = Math.max(maxLine, child.childAt(i).childCount());
            }
        }

        final int expectHeight = context.getResources().getDimensionPixelSize(R.dimen.sc_filter_category_item_height) * maxLine;

        final int maxHeight = getAvailableHeight();
        // Example: 144 px rows and a longest column of 12 expect 1728 px; with 1296 px free the
        // lists get 1296 px.
        view.findViewById(R.id.sub1_sub2_parent).getLayoutParams().height = Math.min(maxHeight, expectHeight);

        // When the root reports no children, lists 1 and 2 are hidden and list 3 shows the
        // top-level items directly.
        if (!has2Layers) {
            sub1.setVisibility(View.GONE);
            sub2.setVisibility(View.GONE);

            sub3.setAdapter(new FilterSubMenuAdapter(3, context, node));

            notifyChildItems(node);

        } else {
            sub1.setAdapter(new FilterSubMenuAdapter(1, context, node));
            notifyChildItems(node);

            // Reopens the saved path: a selected first-level item and its selected child decide
            // what lists 2 and 3 show.
            if (node.selectedChildIndex() > -1) {
                final FilterGroupItem parent2 = node.childAt(node.selectedChildIndex());

                if (parent2.selectedChildIndex() > -1) {
                    final FilterGroupItem parent3 = parent2.childAt(parent2.selectedChildIndex());

                    if (parent2.hasChildren()) {
                        sub2.setAdapter(new FilterSubMenuAdapter(2, context, parent2));
                        sub3.setAdapter(new FilterSubMenuAdapter(3, context, parent3));
                        notifyChildItems(parent3);
                    } else {
                        // With no third level, list 2 is hidden and list 3 shows the second-level
                        // items.
                        sub2.setVisibility(View.GONE);
                        sub3.setAdapter(new FilterSubMenuAdapter(3, context, parent2));
                    }

                    notifyChildItems(parent2);
                }
            }
        }

        sub1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterSubMenuAdapter adapter = (FilterSubMenuAdapter) parent.getAdapter();
                FilterGroupItem item = adapter.getFilterItem(position);
                // Re-tapping the selected first-level item changes nothing.
                if (item.selected) {
                    return;
                }

                FilterSubMenuAdapter adapter2;
                FilterGroupItem parent3 = item;
                // When the tapped item has children, list 2 shows them and list 3 follows their
                // selected child.
                if (item.hasChildren()) {
                    sub2.setVisibility(View.VISIBLE);

                    // The adapter is reused when it exists, repointed and refreshed rather than
                    // replaced.
                    adapter2 = (FilterSubMenuAdapter) sub2.getAdapter();
                    if (adapter2 == null) {
                        adapter2 = new FilterSubMenuAdapter(2, parent.getContext(), item);
                        sub2.setAdapter(adapter2);
                    } else {
                        adapter2.setParent(item);
                        adapter2.notifyDataSetChanged();
                    }

                    FilterGroupItem selectedChild = null;
                    for (FilterGroupItem child : item.children) {
                        if (child.selected) {
                            selectedChild = child;
                            break;
                        }
                    }

                    // With no selected child, an empty placeholder node leaves list 3 blank until
                    // a list 2 item is tapped.
                    if (selectedChild == null) {
                        selectedChild = new FilterGroupItem();
                        selectedChild.children = new ArrayList<FilterGroupItem>();
                    }

                    parent3 = selectedChild;
                    notifyChildItems(item);
                } else {
                    sub2.setVisibility(View.GONE);
                }

                adapter.select(position);
                adapter.notifyDataSetChanged();

                // List 3 always follows parent3: the selected grandchild, the placeholder, or the
                // tapped item itself when it has no children.
                adapter2 = (FilterSubMenuAdapter) sub3.getAdapter();
                adapter2.setParent(parent3);
                adapter2.notifyDataSetChanged();

                notifyChildItems(parent3);
            }
        });

        sub2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterSubMenuAdapter adapter = (FilterSubMenuAdapter) parent.getAdapter();
                FilterGroupItem item = adapter.getFilterItem(position);
                // A new list 2 choice is marked and list 3 is repointed to its children;
                // re-tapping a selected item skips this.
                if (!item.selected) {
                    adapter.select(position);
                    adapter.notifyDataSetChanged();

                    FilterSubMenuAdapter sub3Adapter = (FilterSubMenuAdapter) sub3.getAdapter();
                    sub3Adapter.setParent(item);
                    sub3Adapter.notifyDataSetChanged();
                    notifyChildItems(item);
                }

                // A leaf in list 2 has nothing to drill into, so it commits as the group's
                // selection and closes.
                if (item.childCount() < 1) {
                    menuItem.selectedItem = item;
                    menuItem.select(node, item);
                    notifyFilterChanged();
                    dismissPopup(true);
                }
            }
        });

        // Any tap in list 3 commits the item as the group's selection, reports the change and
        // closes.
        sub3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FilterSubMenuAdapter adapter = (FilterSubMenuAdapter) parent.getAdapter();
                menuItem.selectedItem = adapter.getFilterItem(position);
                menuItem.select(node, adapter.getFilterItem(position));
                adapter.notifyDataSetChanged();
                notifyFilterChanged();
                dismissPopup(true);
            }
        });

        this.container.addView(view);
    }

    private void notifyFilterChanged() {
        // Cleared before reporting so the dismissal that follows skips onDismissed; onConfirm is
        // sent only for an in-range index with a listener.
        suppressCallback = false;
        if (selectedIndex >= 0 && selectedIndex < menuItems.size() && listener != null) {
            listener.onConfirm(selectedIndex);
        }
    }

    /**
     * Depth-first and pre-order: reports this node, then every descendant under the same tab
     * index.
     */
    private void notifyItemSelected(FilterGroupItem data) {
        if (listener == null) {
            return;
        }

        listener.onItemsUpdated(selectedIndex, data);

        for (int i = 0, count = data.childCount(); i < count; ++i) {
            notifyItemSelected(data.children.get(i));
        }
    }

    /**
     * Reports only the direct children, one level deep, unlike notifyItemSelected.
     */
    private void notifyChildItems(FilterGroupItem data) {
        if (listener == null) {
            return;
        }

        for (int i = 0, count = data.childCount(); i < count; ++i) {
            listener.onItemsUpdated(selectedIndex, data.children.get(i));
        }
    }

    private final View.OnClickListener tagClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Read before clearing, because clearSelect would also deselect the tapped tag.
            final boolean select = !view.isSelected();
            // Tags sit two levels below their FilterTabContainerView. In single-select rows the
            // others are cleared first, so re-tapping the selected tag leaves the row empty.
            if (view.getParent() != null && view.getParent().getParent() instanceof FilterTabContainerView) {
                FilterTabContainerView tabs = (FilterTabContainerView) view.getParent().getParent();
                if (!tabs.isMultiSelect()) {
                    tabs.clearSelect();
                }
            }
            view.setSelected(select);
        }
    };

    /**
     * Every method receives the tab index held in selectedIndex at the time of the call.
     */
    public interface FilterCallback {
        void onConfirm(int menuIndex);

        void onReset(int menuIndex);

        void onItemsUpdated(int menuIndex, FilterGroupItem selectedItem);

        /**
         * Called with true just before the window is shown and with false on every dismissal.
         */
        void onPopupVisibilityChanged(int menuIndex, boolean open);

        /**
         * Sent only for dismissals not preceded by a confirm, such as outside taps, toggling or a
         * FilterChangedEvent.
         */
        void onDismissed(int menuIndex);
    }
}
