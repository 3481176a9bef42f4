/*
 * Shows a shop's menu as two RecyclerViews, a category list and a menu list, and keeps them in
 * step with a ShopMenuPresenter. The constructor inflates the layout, builds one MenuAdapter2 per
 * list and wires the click and scroll listeners. bind then hands both adapters the presenter's
 * item lists and registers a PresenterListener that turns tree changes into adapter notifications.
 * Tapping a category selects it and scrolls the menu list to its first child. Scrolling the menu
 * list selects the category that owns the first visible row. The cart view is refreshed after
 * taps, idle scrolls and type selection.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.Map;

import me.ele.ActivityUtils;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.cart.view.LocalCartView;
import me.ele.component.widget.DividerDecoration;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.event.OpenEvent;
import me.ele.shopping.ui.food.StickyHeaderDecoration2;

/**
 * Subclasses supply only the showDivider flag through the constructor. The adapters have no item
 * list, and menuFactory is unset, until bind runs.
 */
public abstract class AbstractShopMenuView extends FrameLayout implements MenuView<ShopMenuPresenter> {
    /**
     * Handed to the StickyHeaderDecoration2 on the menu list, which pins rows of the type
     * MenuAdapter2.isPinnedType accepts.
     */
    @BindView(R.id.sticky_container)
    FrameLayout vStickyContainer;
    @BindView(R.id.list_category)
    RecyclerView vCategoryList;
    @BindView(R.id.list_menu)
    RecyclerView vMenuList;
    /**
     * Made visible by scrollToSelected when the category adapter is empty, and hidden otherwise.
     */
    @BindView(R.id.empty_food)
    View vEmptyFood;
    private LinearLayoutManager categoryLayoutManager;
    private MenuAdapter2 categoryAdapter;
    private LinearLayoutManager menuLayoutManager;
    private MenuAdapter2 menuAdapter;
    /**
     * Row factory taken from the presenter in bind; both adapters reach it only through
     * viewHolderFactory.
     */
    private MenuAdapter2.ViewHolderFactory menuFactory;
    private ShopMenuPresenter presenter;
    private MenuAdapter2.ViewHolderFactory viewHolderFactory;
    /**
     * Installed on every category item by the presenter's onChanged callback. Its test scrolls the
     * menu list as a side effect, so calling passesFilter can move the list.
     */
    private Menu2.MenuFilter menuFilter;

    public AbstractShopMenuView(Context context, boolean showDivider) {
        super(context);
        // Looks up menuFactory on each call rather than capturing it, so the adapters can be built
        // here before bind supplies the presenter's factory.
        viewHolderFactory = new MenuAdapter2.ViewHolderFactory() {
            @Override
            public MenuViewHolder createViewHolder(ViewGroup parent, int viewType) {
                return menuFactory.createViewHolder(parent, viewType);
            }
        };
        menuFilter = new Menu2.MenuFilter() {
            @Override
            public boolean test(final Menu2 item) {
                // For an open item, puts its first child row at the top of the menu list. For
                // example, a first child at menu index 12 scrolls to position 12 with offset 0.
                // Both branches return true, so passesFilter is false only when no filter is set.
                if (item.isOpen()) {
                    MenuItem2 menuItem2 = (MenuItem2) item.getNode().getItem(0);
                    int index = menuAdapter.indexOfItem(menuItem2);
                    menuLayoutManager.scrollToPositionWithOffset(index, 0);
                    return true;
                }
                return true;
            }
        };
        // The layout must be inflated and injected before any of the v* fields are touched below.
        inflate(context, R.layout.sp_view_shop_menu_default, this);
        ViewInjector.inject(this);
        setBackgroundColor(Color.WHITE);
        if (showDivider) {
            DividerDecoration divider = new DividerDecoration(ResourceUtils.getDrawable(R.drawable.sp_divider_shop_category_list));
            vCategoryList.addItemDecoration(divider);
        }
        // With no item animator, checked-state changes on category rows redraw without change
        // animations.
        vCategoryList.setItemAnimator(null);
        categoryAdapter = new MenuAdapter2(viewHolderFactory);
        categoryAdapter.setClickListener(itemClickListener);
        vCategoryList.setAdapter(categoryAdapter);
        // The layout managers come from the inflated XML. The cast throws if either list uses a
        // manager that is not a LinearLayoutManager.
        categoryLayoutManager = (LinearLayoutManager) vCategoryList.getLayoutManager();
        StickyHeaderDecoration2 stickyHeader = new StickyHeaderDecoration2(vStickyContainer);
        vMenuList.addItemDecoration(stickyHeader);
        vMenuList.addOnScrollListener(scrollListener);
        menuAdapter = new MenuAdapter2(viewHolderFactory);
        vMenuList.setAdapter(menuAdapter);
        menuLayoutManager = (LinearLayoutManager) vMenuList.getLayoutManager();
    }

    /**
     * Wired only to the category adapter. Stopping the menu list first ends any fling whose
     * onScrolled callbacks would keep picking categories. Selection needs both isSelected and
     * passesFilter, and for open items passesFilter also performs the menu scroll.
     */
    private MenuAdapter2.OnItemClickListener itemClickListener = new MenuAdapter2.OnItemClickListener() {
        @Override
        public void onItemClick(int position, MenuItem2 itemData) {
            if (itemData != null) {
                vMenuList.stopScroll();
                boolean passed = itemData.passesFilter();
                if (itemData.isSelected() && passed) {
                    presenter.selectItem(itemData);
                }
                // The cart refresh and tracking run even when the tap selected nothing.
                refreshCart();
                trackItemClick(itemData, position);
            }
        }
    };

    /**
     * Tracks only IconMenuItem taps. The first event carries tab name, position and restaurant id;
     * a second event with only the restaurant id follows when the item matches the TYING category
     * type.
     */
    private void trackItemClick(MenuItem2 itemData, int position) {
        if (itemData instanceof IconMenuItem) {
            IconMenuItem item = (IconMenuItem) itemData;
            Map<String, Object> props = new ArrayMap<>(3);
            props.put("tab_name", item.getDisplayName());
            props.put("tab_po", position);
            props.put("restaurant_id", item.getRestaurant().getId());
            TrackUtils.trackEvent(ActivityUtils.getActivity(this), 171, props);
            if (item.matchesType(FoodCategory.FoodCategoryType.TYING)) {
                Map<String, Object> properties = new ArrayMap<>(1);
                properties.put("restaurant_id", item.getRestaurant().getId());
                TrackUtils.trackEvent(ActivityUtils.getActivity(this), 103181, properties);
            }
        }
    }

    private RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            // Refreshing only on IDLE means one cart refresh per gesture, not one per scrolled
            // frame.
            if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                refreshCart();
            }
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView reports 0,0 deltas after layout changes. Skipping them means only real
            // scrolling changes the selected category.
            if (dx != 0 || dy != 0) {
                int position = menuLayoutManager.findFirstVisibleItemPosition();
                MenuItem2 item = menuAdapter.getItem(position);
                // The parent of the first visible row, when it is a MenuNode, yields the category
                // that owns the row. That category is selected if not yet enabled and scrolled
                // into view in the category list.
                MenuManager parentNode = item.getParentNode();
                if (parentNode instanceof MenuNode) {
                    MenuItem2 menuItem2 = (MenuItem2) ((MenuNode) parentNode).getMenu();
                    if (!menuItem2.isEnabled()) {
                        presenter.selectItem(menuItem2);
                    }
                    categoryLayoutManager.scrollToPosition(categoryAdapter.indexOfItem(menuItem2));
                }
            }
        }
    };

    @Override
    public void bind(ShopMenuPresenter presenter, MenuManager node) {
        this.presenter = presenter;
        // The adapters receive the presenter's own list objects, not copies. When the presenter
        // rebuilds categoryItems and menuItems in place, the adapters see the new contents at once
        // and need only the notify calls below.
        categoryAdapter.setItems(presenter.categoryItems);
        menuAdapter.setItems(presenter.menuItems);
        menuFactory = presenter.menuFactory;
        // Runs before the listener is installed, using the lists as they are at bind time.
        scrollToSelected();
        presenter.setListener(new ShopMenuPresenter.PresenterListener() {
            @Override
            public void onChanged() {
                // Only the category adapter is redrawn. The filter is reinstalled on every
                // category item so that items added since the last change also get the scrolling
                // filter.
                categoryAdapter.notifyDataSetChanged();
                for (MenuItem2 item : AbstractShopMenuView.this.presenter.categoryItems) {
                    item.setFilter(menuFilter);
                }
            }

            @Override
            public void onItemChanged(MenuItem2 item) {
                // The category adapter is searched first; an item found in neither list is
                // ignored.
                int position = categoryAdapter.indexOfItem(item);
                if (position != -1) {
                    categoryAdapter.notifyItemChanged(position);
                } else {
                    position = menuAdapter.indexOfItem(item);
                    if (position != -1) {
                        menuAdapter.notifyItemChanged(position);
                    }
                }
            }

            @Override
            public void onItemRemoved(MenuItem2 item) {
                int position = categoryAdapter.indexOfItem(item);
                if (position != -1) {
                    categoryAdapter.notifyItemRemoved(position);
                } else {
                    position = menuAdapter.indexOfItem(item);
                    if (position != -1) {
                        menuAdapter.notifyItemRemoved(position);
                    }
                }
            }

            @Override
            public void onItemInserted(MenuItem2 item) {
                // Insertions come only from the presenter's swap, which adds to a child list, so
                // only the menu adapter is searched.
                int position = menuAdapter.indexOfItem(item);
                if (position != -1) {
                    menuAdapter.notifyItemInserted(position);
                }
            }
        });
    }

    /**
     * Scrolls the category list to the first enabled category and, separately, the menu list to
     * the first enabled menu row. Returns true only when such a menu row was found.
     */
    public boolean scrollToSelected() {
        vEmptyFood.setVisibility(categoryAdapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
        int count = categoryAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MenuItem2 item = categoryAdapter.getItem(i);
            if (!item.isEnabled()) {
                continue;
            }
            int position = categoryAdapter.indexOfItem(item);
            categoryLayoutManager.scrollToPosition(position);
            break;
        }
        int itemCount = menuAdapter.getItemCount();
        for (int i = 0; i < itemCount; i++) {
            MenuItem2 item = menuAdapter.getItem(i);
            if (!item.isEnabled()) {
                continue;
            }
            // A throwaway category holder is measured unconstrained (MeasureSpec 0 is
            // UNSPECIFIED), and its height becomes the scroll offset. The target row is then
            // placed one category-row height down; for example, a 40px row places it 40px from the
            // top.
            MenuViewHolder holder = menuAdapter.createViewHolder(null, MenuAdapter2.TYPE_CATEGORY);
            holder.itemView.measure(0, 0);
            int height = holder.itemView.getMeasuredHeight();
            menuLayoutManager.scrollToPositionWithOffset(menuAdapter.indexOfItem(item), height);
            return true;
        }
        return false;
    }

    /**
     * Changes only the bottom padding of both lists and keeps the other three sides.
     */
    @Override
    public void setPaddingBottom(int paddingBottom) {
        vCategoryList.setPadding(vCategoryList.getPaddingLeft(), vCategoryList.getPaddingTop(), vCategoryList.getPaddingRight(), paddingBottom);
        vMenuList.setPadding(vMenuList.getPaddingLeft(), vMenuList.getPaddingTop(), vMenuList.getPaddingRight(), paddingBottom);
    }

    /**
     * Acts on the first IconMenuItem that matches type and then stops. With no match, nothing is
     * selected, scrolled or refreshed.
     */
    @Override
    public void setCategoryType(FoodCategory.FoodCategoryType type) {
        int count = categoryAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MenuItem2 item = categoryAdapter.getItem(i);
            if (item instanceof IconMenuItem) {
                IconMenuItem iconMenuItem = (IconMenuItem) item;
                if (iconMenuItem.matchesType(type)) {
                    presenter.selectItem(item);
                    categoryLayoutManager.scrollToPosition(i);
                    // Child index 0 is read only when the item is open and its child list is
                    // non-empty, so a null node or an out-of-range get cannot occur.
                    if (item.isOpen() && item.getChildNode().size() > 0) {
                        MenuItem2 firstMenuItem = item.getChildNode().getItemAt(0);
                        int index = menuAdapter.indexOfItem(firstMenuItem);
                        menuLayoutManager.scrollToPositionWithOffset(index, 0);
                    }
                    refreshCart();
                    break;
                }
            }
        }
    }

    public void refreshCart() {
        LocalCartView.get(ActivityUtils.getActivity(this)).refresh(true);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus2.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Any OpenEvent redraws every menu row, but the category list is left as is.
     */
    public void onEvent(OpenEvent event) {
        menuAdapter.notifyDataSetChanged();
    }
}
