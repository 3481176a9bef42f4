/*
 * Shows a shop menu as two linked RecyclerViews: a category column and a column of menu rows. Each
 * column has its own ShopMenuAdapter, and both build their view holders through a delegate that
 * the presenter supplies. initialize gives both adapters the presenter's item lists and maps
 * presenter callbacks onto adapter notifications; the click and scroll listeners call the
 * presenter it stores. Tapping a category changes row background values, inserts child categories
 * and their rows, and scrolls the menu list. Scrolling the menu list selects and highlights the
 * category that owns the first visible row, and can insert a neighbour's children. Cart changes
 * refresh section promotions on food category rows.
 */
package me.ele.shopping.ui.shop.view.menu;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.util.ArrayMap;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.ActivityUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.cart.CartChangeEvent;
import me.ele.cart.view.LocalCartView;
import me.ele.component.errorview.EleErrorView;
import me.ele.component.widget.FloatingToast;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.FoodCategory;
import me.ele.shopping.biz.model.Promotion2;
import me.ele.shopping.event.ShopEvent;
import me.ele.shopping.ui.food.StickyHeaderDecoration;
import me.ele.cart.biz.model.SectionPromotion;
import me.ele.cart.model.ShoppingCart;

/**
 * Registers itself on EventBus2 only while attached to a window, so the onEvent handlers run only
 * between attach and detach.
 */
public abstract class AbstractShopMenuView extends FrameLayout implements ShopMenuView<ShopMenuPresenter> {

    /**
     * These bound views are null until ViewInjector.inject runs in the constructor, right after
     * the layout is inflated.
     */
    @BindView(R.id.vr_category_list)
    public RecyclerView vCategoryList;
    @BindView(R.id.vr_menu_list)
    public RecyclerView vMenuList;
    @BindView(R.id.fl_sticky_container)
    public FrameLayout vStickyContainer;
    @BindView(R.id.v_ele_error_view)
    public EleErrorView vEleErrorView;
    @BindView(R.id.v_empty_food)
    public View vEmptyFood;

    /**
     * Holds the rows of the menu column. onScrolled maps its first visible row back to the
     * category that owns it.
     */
    private ShopMenuAdapter mMenuAdapter;
    /**
     * Holds the category column. Child categories are inserted into this list and removed from it
     * in place, directly after their parent row.
     */
    private ShopMenuAdapter mCategoryAdapter;

    /**
     * The presenter supplies this delegate in initialize, so it is null until then. The adapters
     * therefore call it through mShopMenuAdapterDelegateWrapper.
     */
    private ShopMenuAdapter.MenuActionListener mAdapterDelegate;

    /**
     * Taken from the inflated RecyclerViews by a cast, so the layout must give both lists a
     * LinearLayoutManager.
     */
    private LinearLayoutManager mCategoryLayoutManager;
    private LinearLayoutManager mMenuLayoutManager;

    private ShopMenuPresenter mPresenter;

    /**
     * Set on category rows through setClickListener. A tap on a group node scrolls the menu list
     * to that node's rows, and a tap on any other node does nothing. isScrollToPosition is only
     * ever assigned true, so every path returns true.
     */
    private ShopMenuNode.OnCategoryClickListener mOnCategoryItemClickListener =
            new ShopMenuNode.OnCategoryClickListener() {
                @Override
                public boolean onCategoryClick(ShopMenuNode node) {
                    boolean isScrollToPosition = true;
                    if (node.isGroup()) {
                        ShopMenuGroup group = node.getNodeGroup();
                        final ShopMenuNode current;
                        // A category with children gathers the rows of all its children's groups
                        // into menuItems, in child order.
                        if (node instanceof CategoryMenuItem) {
                            List<ShopMenuItem> children = ((CategoryMenuItem) node).getChildren();
                            if (children != null && children.size() > 0) {
                                List<ShopMenuItem> menuItems = new ArrayList<>();
                                for (ShopMenuItem shopMenuItem : children) {
                                    menuItems.addAll(shopMenuItem.getGroup().getItems());
                                }
                                boolean isOpen = false;
                                for (ShopMenuItem categoryMenuItem : children) {
                                    if (categoryMenuItem.isOpen()) {
                                        isOpen = true;
                                        break;
                                    }
                                }
                                // This assumes that the first child's group holds at least one
                                // row.
                                ShopMenuItem firstMenuItemNode = children.get(0).getGroup().getItems().get(0);
                                // If any child is open and its rows are already in the menu list,
                                // the view only scrolls. position + 1 places the row after the
                                // first child row at the top; for example, a first row at 12 lands
                                // row 13 at offset 0.
                                if (isOpen && mMenuAdapter.getItems().indexOf(menuItems.get(0)) >= 0) {
                                    isScrollToPosition = true;
                                    int position = mMenuAdapter.getPosition(firstMenuItemNode);
                                    mMenuLayoutManager.scrollToPositionWithOffset(position + 1, 0);
                                } else if (!mMenuAdapter.getItems().containsAll(menuItems)) {
                                    for (ShopMenuItem item : menuItems) {
                                        item.setSelected(false);
                                        item.setFolded(false);
                                    }
                                    mMenuAdapter.addItems(menuItems, mMenuAdapter.getPosition((ShopMenuItem) node) + 1);
                                    int position = mMenuAdapter.getPosition(firstMenuItemNode);
                                    mMenuLayoutManager.scrollToPositionWithOffset(position + 1, 0);
                                    isScrollToPosition = true;
                                }
                            } else {
                                // A category without children scrolls to the first node of its own
                                // group, flush with the top.
                                current = group.getNode(0);
                                int pos = mMenuAdapter.getPosition((ShopMenuItem) current);
                                mMenuLayoutManager.scrollToPositionWithOffset(pos, 0);
                            }
                        } else {
                            // Any other group node scrolls the same way, to the first node of its
                            // group.
                            current = group.getNode(0);
                            int pos = mMenuAdapter.getPosition((ShopMenuItem) current);
                            mMenuLayoutManager.scrollToPositionWithOffset(pos, 0);
                        }
                    }

                    return isScrollToPosition;
                }
            };
    /**
     * Handles taps in the category column. Every CategoryMenuItem is first reset to the background
     * value -855310, and the tapped branch then gets -1.
     */
    private ShopMenuAdapter.OnItemClickListener mOnItemClickListener = new ShopMenuAdapter.OnItemClickListener() {
        @Override
        public void onItemClick(int pos, ShopMenuItem item) {
            // This is the adapter's live list. The later addItems calls change it, and the final
            // refreshItems call pushes those changes.
            final List<ShopMenuItem> menuItems = mCategoryAdapter.getItems();

            for (ShopMenuItem shopMenuItem : menuItems) {
                if (shopMenuItem instanceof CategoryMenuItem) {
                    ((CategoryMenuItem) shopMenuItem).setBgColor(-855310);
                }
            }
            mCategoryAdapter.refreshItems(menuItems);

            // Only a CategoryMenuItem tap goes past the background reset.
            if (item instanceof CategoryMenuItem) {

                List<ShopMenuItem> children = ((CategoryMenuItem) item).getChildren();
                // The tapped category has children, so the parent and every child get the
                // background -1.
                if (children != null && children.size() > 0) {
                    ((CategoryMenuItem) item).setBgColor(-1);

                    for (ShopMenuItem shopMenuItem : children) {
                        if (shopMenuItem instanceof CategoryMenuItem) {
                            ((CategoryMenuItem) shopMenuItem).setBgColor(-1);
                        }
                    }
                    //展开
                    if (pos + 1 == mCategoryAdapter.getItemCount()) {
                        ((CategoryMenuItem) item).setOpen(true);
                        // The tapped row is the last one in the column, so there is no next row to
                        // inspect. The children go in at pos + 1; tapping row 7 of 8 puts them at
                        // 8 onward. The parent is marked open and the first child is selected.
                        mCategoryAdapter.addItems(children, pos + 1);

                        // Children get the category listener, so a tap on a child scrolls the menu
                        // list to that child's rows.
                        for (ShopMenuItem child : children) {
                            child.setClickListener(mOnCategoryItemClickListener);
                        }

                        mCategoryAdapter.getItems().get(pos + 1).setSelected(true);
                    } else {
                        // The row right after the tapped one shows the state: a folded row there
                        // means the children are already listed.
                        List<ShopMenuItem> categoryMenuItems = mCategoryAdapter.getItems();
                        ShopMenuItem shopMenuItem = categoryMenuItems.get(pos + 1);
                        //展开
                        if (!shopMenuItem.isFolded() && !categoryMenuItems.containsAll(children)) {
                            ((CategoryMenuItem) item).setOpen(true);
                            // The children are added only when the next row is not folded and not
                            // every child is listed yet. The parent is marked open, and both the
                            // parent and the first child get the click listener and selection.
                            mCategoryAdapter.addItems(children, pos + 1);

                            for (ShopMenuItem child : children) {
                                child.setClickListener(mOnCategoryItemClickListener);
                            }

                            categoryMenuItems.get(pos + 1).setSelected(true);
                            item.setClickListener(mOnCategoryItemClickListener);
                        } else if (shopMenuItem.isFolded() && categoryMenuItems.containsAll(children)) {
                            //收缩
                            for (ShopMenuItem child : children) {
                                // The children are already listed, so nothing is added or removed.
                                // Listeners are reattached and the first child row is selected
                                // again. If neither condition holds, the column is left unchanged.
                                child.setClickListener(mOnCategoryItemClickListener);
                            }

                            categoryMenuItems.get(pos + 1).setSelected(true);
                            item.setClickListener(mOnCategoryItemClickListener);
                        }
                    }
                } else if (!item.isFolded()) {
                    ((CategoryMenuItem) item).setBgColor(-1);
                    // The tapped category is a top-level row without children. The loop keeps the
                    // last category whose children are all in the column and records where that
                    // block starts.
                    List<ShopMenuItem> categoryMenuItems = mCategoryAdapter.getItems();
                    int size = 0;
                    int index = -1;
                    for (ShopMenuItem categoryMenuItem : categoryMenuItems) {
                        if (categoryMenuItem instanceof CategoryMenuItem) {
                            List<ShopMenuItem> subItemList = ((CategoryMenuItem) categoryMenuItem).getChildren();
                            if (subItemList != null && subItemList.size() > 0) {
                                if (categoryMenuItems.containsAll(subItemList)) {
                                    index = categoryMenuItems.indexOf(subItemList.get(0));
                                    size = subItemList.size();
                                }
                            }
                        }
                    }
                    // The row just before that child block is its parent, and it is marked not
                    // open. For example, a block starting at 5 closes row 4. index > 0 keeps index
                    // - 1 in range, and the children stay listed.
                    if (index > 0 && size != 0) {
                        ((CategoryMenuItem) categoryMenuItems.get(index - 1)).setOpen(false);
                    }
                } else {
                    // A folded row is a child. Its parent and all of the parent's children get the
                    // background -1, so the whole branch stays highlighted.
                    ShopMenuItem shopMenuItem = ((CategoryMenuItem) item).getParentItem();
                    if (shopMenuItem instanceof CategoryMenuItem) {
                        ((CategoryMenuItem) shopMenuItem).setBgColor(-1);
                        List<ShopMenuItem> subItemList = ((CategoryMenuItem) shopMenuItem).getChildren();
                        for (ShopMenuItem menuItem : subItemList) {
                            if (menuItem instanceof CategoryMenuItem) {
                                ((CategoryMenuItem) menuItem).setBgColor(-1);
                            }
                        }
                    }
                    item.setClickListener(mOnCategoryItemClickListener);
                }
                // This stops a running fling first, so that onScrolled does not reselect a
                // different category after the tap.
                vMenuList.stopScroll();
                boolean active = item.isActive();
                // The presenter selects the tapped item only when it is both open and active.
                if (item.isOpen() && active) {
                    mPresenter.selectItem(item);
                }
                // Pushes the background and flag changes made above to the category column.
                mCategoryAdapter.refreshItems(menuItems);

                dispatchUpdateCartView();

                // Tracking runs last, using the tapped row's position in the column.
                trackClickCategory(item, pos);
            }
        }
    };
    /**
     * Keeps the category column in step with the menu list as the menu list scrolls.
     */
    private RecyclerView.OnScrollListener mOnMenuScrollListener = new RecyclerView.OnScrollListener() {

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            // RecyclerView also calls onScrolled with zero deltas after layout changes, and those
            // calls are ignored here.
            if (dx != 0 || dy != 0) {
                List<ShopMenuItem> categoryMenuItems = mCategoryAdapter.getItems();
                if (mPresenter != null) {
                    // With no selection, the first category stands in as the current one. Its
                    // background is set back to -855310, and only that row is rebound.
                    ShopMenuItem cur = mPresenter.getSelectedItem();
                    if (cur == null && categoryMenuItems.size() > 0) {
                        cur = categoryMenuItems.get(0);
                    }
                    if (cur instanceof CategoryMenuItem && ((CategoryMenuItem) cur).getBgColor() != -855310) {
                        ((CategoryMenuItem) cur).setBgColor(-855310);
                        mCategoryAdapter.updateItem(cur);
                    }
                }
                // The first visible menu row leads, through its builder, to the owning category:
                // the group's first item.
                int firstVisibleItemIndex = mMenuLayoutManager.findFirstVisibleItemPosition();
                ShopMenuItem shopMenuItem = mMenuAdapter.getItem(firstVisibleItemIndex);
                ShopMenuBuilder builder = shopMenuItem.getBuilder();
                ShopMenuItem first = null;
                if (builder instanceof ShopMenuGroup) {
                    first = (ShopMenuItem) ((ShopMenuGroup) builder).getFirstItem();
                    int index = categoryMenuItems.indexOf(first);
                    // selectItem is called only when the category is not already current, so it
                    // does not run again on every scroll frame.
                    if (!first.isCurrent()) {
                        mPresenter.selectItem(first);
                    }
                    // These highlight rules match the click handler. A parent with children lights
                    // itself and its children, a top-level leaf lights itself, and a folded child
                    // lights its parent and siblings.
                    if (first instanceof CategoryMenuItem) {
                        List<ShopMenuItem> children = ((CategoryMenuItem) first).getChildren();
                        if (children != null && children.size() > 0) {
                            ((CategoryMenuItem) first).setBgColor(-1);
                            for (ShopMenuItem shopMenuTime : children) {
                                if (shopMenuTime instanceof CategoryMenuItem) {
                                    ((CategoryMenuItem) shopMenuTime).setBgColor(-1);
                                }
                            }
                        } else if (!first.isFolded()) {
                            ((CategoryMenuItem) first).setBgColor(-1);
                        } else {
                            ShopMenuItem shopMenuItem1 = ((CategoryMenuItem) first).getParentItem();
                            if (shopMenuItem1 instanceof CategoryMenuItem) {
                                ((CategoryMenuItem) shopMenuItem1).setBgColor(-1);
                                List<ShopMenuItem> subItemList = ((CategoryMenuItem) shopMenuItem1).getChildren();
                                for (ShopMenuItem shopMenuItem2 : subItemList) {
                                    if (shopMenuItem2 instanceof CategoryMenuItem) {
                                        ((CategoryMenuItem) shopMenuItem2).setBgColor(-1);
                                    }
                                }
                            }
                        }

                    }

                    // Scrolls the category column so the owning category stays visible.
                    mCategoryLayoutManager.scrollToPosition(mCategoryAdapter.getPosition(first));

                    // Scrolling toward the top may expand the previous category. For example,
                    // category index 3 with first visible row 10 calls addItemsWhenScroll(2, true,
                    // 10), which then inspects menu row 9.
                    if (dy < 0) {
                        if (index > 0) {
                            int prePos = index - 1;
                            if (firstVisibleItemIndex > 0) {
                                addItemsWhenScroll(prePos, true, firstVisibleItemIndex);
                            }
                        }

                        if (index > -1 && index < categoryMenuItems.size() - 1) {
                            int nextPos = index + 1;
                        }
                    } else {
                        // Otherwise, including a purely horizontal scroll, the next category may
                        // expand when it exists. Index 3 with first visible row 10 checks category
                        // 4 against menu row 11.
                        if (index >= 0 && index < categoryMenuItems.size() - 1) {
                            int nextPos = index + 1;
                            addItemsWhenScroll(nextPos, false, firstVisibleItemIndex);
                        }

                        if (index > 1) {
                            int prePos = index - 1;
                        }

                    }

                }
            }
        }

        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        }
    };

    /**
     * Forwards calls to mAdapterDelegate at call time, so adapters built in the constructor work
     * once initialize has set the delegate.
     */
    private ShopMenuAdapter.MenuActionListener mShopMenuAdapterDelegateWrapper =
            new ShopMenuAdapter.MenuActionListener() {
                @Override
                public MenuItemViewHolder createViewHolder(ViewGroup parent, int viewType) {
                    return mAdapterDelegate.createViewHolder(parent, viewType);
                }
            };

    /**
     * Inflation has to come before injection, and injection before any use of the bound views.
     * Only the category adapter gets an item click listener.
     */
    public AbstractShopMenuView(Context context) {
        super(context);

        inflate(context, R.layout.sl_shop_menu, this);
        ViewInjector.inject(this);

        setBackgroundColor(Color.WHITE);

        mCategoryAdapter = new ShopMenuAdapter(mShopMenuAdapterDelegateWrapper);
        mCategoryAdapter.setOnItemClickListener(mOnItemClickListener);

        vCategoryList.addItemDecoration(new DividerItemDecoration2());
        vCategoryList.setAdapter(mCategoryAdapter);
        // The layout managers are read from the inflated lists rather than created here.
        mCategoryLayoutManager = (LinearLayoutManager) vCategoryList.getLayoutManager();

        // The sticky header decoration draws into vStickyContainer. It is added to the menu list
        // before the divider.
        StickyHeaderDecoration stickyHeaderDecoration = new StickyHeaderDecoration(vStickyContainer);
        vMenuList.addItemDecoration(stickyHeaderDecoration);
        vMenuList.addItemDecoration(new DividerItemDecoration2());
        vMenuList.addOnScrollListener(mOnMenuScrollListener);

        mMenuAdapter = new ShopMenuAdapter(mShopMenuAdapterDelegateWrapper);
        vMenuList.setAdapter(mMenuAdapter);
        mMenuLayoutManager = (LinearLayoutManager) vMenuList.getLayoutManager();
    }

    /**
     * Removes child categories from the column when the menu moves to another category. position
     * is the category row to examine, and first is the category now in view.
     */
    private void removeItemsWhenScroll(int position, ShopMenuItem first) {
        List<ShopMenuItem> categoryMenuItems = mCategoryAdapter.getItems();
        List<ShopMenuItem> menuItems = mMenuAdapter.getItems();

        ShopMenuItem delShopMenuItem = categoryMenuItems.get(position);
        if (first instanceof CategoryMenuItem && delShopMenuItem instanceof CategoryMenuItem) {
            List<ShopMenuItem> children = ((CategoryMenuItem) first).getChildren();
            List<ShopMenuItem> delItems = ((CategoryMenuItem) delShopMenuItem).getChildren();
            List<ShopMenuItem> menuGroupItems = new ArrayList<>();

            //切换至同级分类时移除其子分类
            if ((children == null || children.size() == 0) && !first.isFolded()) {
                // If the row at position has children, the list is longer than the block, and
                // every child is present, the row is closed and its children removed. For example,
                // position 2 with 3 children needs a size above 6 and removes rows 3 to 5.
                if (delItems != null && delItems.size() > 0) {
                    for (ShopMenuItem shopMenuItem : delItems) {
                        menuGroupItems.addAll(shopMenuItem.getGroup().getItems());
                    }
                    if (categoryMenuItems.size() > position + 1 + delItems.size() && mCategoryAdapter.getItems().containsAll
                            (delItems)) {
                        ((CategoryMenuItem) delShopMenuItem).setOpen(false);
                        mCategoryAdapter.removeItems(position + 1, delItems.size());
                    }
                } else if (delShopMenuItem.isFolded()) {
                    //向上移除收缩分类
                    int curIndex = position;
                    // If the row is itself a folded child, the loop walks upward to the first
                    // unfolded row, which is the parent. A parent at 3 and position 6 give size 3
                    // and remove rows 4 to 6. Row 0 is never examined. If no unfolded row is
                    // found, only the row at position goes and the row above it is closed.
                    int index = curIndex;
                    int size = 1;
                    for (int i = curIndex; i > 0; i--) {
                        ShopMenuItem item = categoryMenuItems.get(i);
                        if (item.isFolded()) {
                            menuGroupItems.addAll(0, item.getGroup().getItems());
                        }
                        if (!item.isFolded()) {
                            size = curIndex - i;
                            index = i + 1;
                            break;
                        }
                    }
                    ((CategoryMenuItem) mCategoryAdapter.getItem(index - 1)).setOpen(false);
                    mCategoryAdapter.removeItems(index, size);
                    return;
                }
            }
        }
    }

    /**
     * position is the category that may expand. index is the menu row just before the first
     * visible one (isPre) or just after it. For example, isPre with first visible row 10 checks
     * row 9.
     */
    private void addItemsWhenScroll(int position, boolean isPre, int firstVisibleItemIndex) {
        int index = isPre ? firstVisibleItemIndex - 1 : firstVisibleItemIndex + 1;
        List<ShopMenuItem> categoryMenuItems = mCategoryAdapter.getItems();
        List<ShopMenuItem> menuItems = mMenuAdapter.getItems();
        ShopMenuItem menuItem = menuItems.get(index);
        ShopMenuItem current = categoryMenuItems.get(position);
        if (current instanceof CategoryMenuItem) {
            List<ShopMenuItem> children = ((CategoryMenuItem) current).getChildren();
            List<ShopMenuItem> menuItems1 = new ArrayList<>();
            if (children != null && children.size() > 0) {
                int count = 0;
                // count adds up the group sizes of categories 0 to position. Sizes 3, 4 and 2 with
                // position 2 give 9, so the menu rows are inserted at 8.
                for (int i = 0; i < position + 1; i++) {
                    count += categoryMenuItems.get(i).getGroup().getItems().size();
                }
                // The category is marked open as soon as its children are missing from the column.
                // The children are added only at an edge: going up when row index is the last row
                // of the last child; going down when it is the first row of the first child.
                if (!categoryMenuItems.containsAll(children)) {
                    ((CategoryMenuItem) current).setOpen(true);
                    List<ShopMenuItem> subItems = children.get(children.size() - 1).getGroup().getItems();
                    ShopMenuItem last = subItems.get(subItems.size() - 1);
                    ShopMenuItem firstItem = children.get(0).getGroup().getItems().get(0);
                    //向上滑动
                    if (isPre && menuItem.equals(last)) {
                        mCategoryAdapter.addItems(children, position + 1);
                    } else if (!isPre && menuItem.equals(firstItem)) {
                        //向下滑动
                        mCategoryAdapter.addItems(children, position + 1);
                    }
                }

                for (ShopMenuItem shopMenuItem : children) {
                    menuItems1.addAll(shopMenuItem.getGroup().getItems());
                }

                // If any child rows are missing from the menu list, all of them get their selected
                // and folded flags cleared and are inserted at count - 1.
                if (!menuItems.containsAll(menuItems1)) {
                    for (ShopMenuItem item : menuItems1) {
                        item.setSelected(false);
                        item.setFolded(false);
                    }
                    mMenuAdapter.addItems(menuItems1, count - 1);
                }
            }
        }
    }

    /**
     * Sends three tracking calls for a category tap and does nothing for other items.
     */
    private void trackClickCategory(ShopMenuItem item, int pos) {
        if (item instanceof CategoryMenuItem) {
            Map<String, Object> trackMap = new ArrayMap<>(3);
            trackMap.put("tab_name", ((CategoryMenuItem) item).getName());
            trackMap.put("tab_po", pos);
            trackMap.put("restaurant_id", ((CategoryMenuItem) item).getRestaurantId());
            TrackUtils.track(ActivityUtils2.getActivity(this), 171, trackMap);

            // The extra event with only the restaurant id is sent for TYING categories only.
            if (((CategoryMenuItem) item).hasActivityType(FoodCategory.ActivityType.TYING)) {
                Map<String, Object> trackMap1 = new ArrayMap<>(1);
                trackMap1.put("restaurant_id", ((CategoryMenuItem) item).getRestaurantId());
                TrackUtils.track(ActivityUtils2.getActivity(this), 103181, trackMap1);
            }

            Map<String, String> extra = new ArrayMap<>(1);
            extra.put("text", ((CategoryMenuItem) item).getName());

            // The click record carries the category name. The spmd value comes from the item's spm
            // id.
            UTTrackerUtil.trackClick(this, "Button-Click_Classification_navigation", extra, new UTTrackerUtil
                    .SpmProvider() {
                @Override
                public String getSpmc() {
                    return "Classification_navigation";
                }

                @Override
                public String getSpmd() {
                    return Integer.toString(((CategoryMenuItem) item).getSpmId());
                }
            });
        }
    }

    public RecyclerView getCategoryList() {
        return vCategoryList;
    }

    public RecyclerView getMenuList() {
        return vMenuList;
    }

    /**
     * initialize stores the presenter, hands its lists to both adapters and stores the delegate.
     * It then scrolls to the current items through consume, and only after that installs the
     * listener.
     */
    @Override
    public void initialize(ShopMenuPresenter menusPresenter, ShopMenuBuilder builder) {
        this.mPresenter = menusPresenter;

        mCategoryAdapter.setItems(menusPresenter.categoryItems);
        mMenuAdapter.setItems(menusPresenter.menuItems);
        this.mAdapterDelegate = menusPresenter.adapterDelegate;

        consume();

        this.mPresenter.setListener(new ShopMenuPresenter.PresenterListener() {

            @Override
            public void onDataSetChanged() {
                mCategoryAdapter.notifyDataSetChanged();
                // Only the category adapter is notified, and every category item gets the category
                // click listener again.
                for (ShopMenuItem shopMenuItem : mPresenter.categoryItems) {
                    shopMenuItem.setClickListener(mOnCategoryItemClickListener);
                }
            }

            @Override
            public void onItemChanged(ShopMenuItem item) {
                // The category column is checked first, then the menu list. An item found in
                // neither list is ignored.
                int pos = mCategoryAdapter.getPosition(item);
                if (pos != -1) {
                    mCategoryAdapter.notifyItemChanged(pos);
                } else {
                    pos = mMenuAdapter.getPosition(item);
                    if (pos != -1) {
                        mMenuAdapter.notifyItemChanged(pos);
                    }
                }
            }

            @Override
            public void onItemRemoved(ShopMenuItem item) {
                // Removals are resolved in the same order, so an item is notified in at most one
                // of the two lists.
                int pos = mCategoryAdapter.getPosition(item);
                if (pos != -1) {
                    mCategoryAdapter.notifyItemRemoved(pos);
                } else {
                    pos = mMenuAdapter.getPosition(item);
                    if (pos != -1) {
                        mMenuAdapter.notifyItemRemoved(pos);
                    }
                }
            }

            @Override
            public void onItemInserted(ShopMenuItem item) {
                // Insertions are looked up only in the menu list.
                int pos = mMenuAdapter.getPosition(item);
                if (pos != -1) {
                    mMenuAdapter.notifyItemInserted(pos);
                }
            }
        });
    }

    /**
     * Shows the empty view when there are no categories, then scrolls each list to its first
     * current item. Returns true only when the menu list had a current item.
     */
    public boolean consume() {
        boolean isVisiable = false;
        vEmptyFood.setVisibility(mCategoryAdapter.getItemCount() == 0 ? VISIBLE : GONE);
        // 初始化直接展示内容
        vEleErrorView.setErrorType(3);

        int cnt = mCategoryAdapter.getItemCount();
        // Only the first current category is scrolled to. The loop stops there.
        for (int i = 0; i < cnt; i++) {
            ShopMenuItem shopMenuItem = mCategoryAdapter.getItem(i);
            if (shopMenuItem.isCurrent()) {
                mCategoryLayoutManager.scrollToPosition(mCategoryAdapter.getPosition(shopMenuItem));
                break;
            }
        }

        cnt = mMenuAdapter.getItemCount();
        for (int i = 0; i < cnt; i++) {
            ShopMenuItem shopMenuItem = mMenuAdapter.getItem(i);
            if (shopMenuItem.isCurrent()) {
                // measure a view of type 5 to use its height as the scroll offset
                MenuItemViewHolder viewHolder = (MenuItemViewHolder) mMenuAdapter.createViewHolder(null, 5);
                // measure(0, 0) passes UNSPECIFIED specs for both axes, so the view reports its
                // natural height.
                viewHolder.itemView.measure(0, 0);
                int offset = viewHolder.itemView.getMeasuredHeight();
                // The current row lands that many pixels below the top of the menu list.
                mMenuLayoutManager.scrollToPositionWithOffset(mMenuAdapter.getPosition(shopMenuItem), offset);
                isVisiable = true;
                break;
            }
        }

        return isVisiable;
    }

    /**
     * Changes only the bottom padding of both lists and keeps the other three sides.
     */
    @Override
    public void setPaddingBottom(int paddingBottom) {
        vCategoryList.setPadding(vCategoryList.getPaddingLeft(), vCategoryList
                .getPaddingTop(), vCategoryList.getPaddingRight(), paddingBottom);
        vMenuList.setPadding(vMenuList.getPaddingLeft(), vMenuList
                .getPaddingTop(), vMenuList.getPaddingRight(), paddingBottom);
    }

    /**
     * Focuses the first category that has the given activity type and deselects every category
     * without it. Matching categories after the first are left as they are.
     */
    @Override
    public void focusCategory(FoodCategory.ActivityType type) {
        int itemCount = mCategoryAdapter.getItemCount();
        boolean isSelected = false;
        for (int i = 0; i < itemCount; i++) {
            ShopMenuItem shopMenuItem = mCategoryAdapter.getItem(i);
            if (shopMenuItem instanceof CategoryMenuItem) {
                if (((CategoryMenuItem) shopMenuItem).hasActivityType(type)) {
                    if (!isSelected) {
                        mPresenter.selectItem(shopMenuItem);
                        mPresenter.setItemSelected((CategoryMenuItem) shopMenuItem, true);
                        if (FoodCategory.ActivityType.FORCE == type) {
                            // FORCE also folds the focused category, and the method then shows a
                            // toast.
                            mPresenter.setItemFolded((CategoryMenuItem) shopMenuItem, true);
                        }
                        vMenuList.stopScroll();
                        mCategoryLayoutManager.scrollToPosition(i);

                        // The menu list scrolls to the first row of the category's group, but only
                        // when that group is non-empty.
                        if (shopMenuItem.hasGroup() && shopMenuItem.getGroup().size() > 0) {
                            ShopMenuItem iShopMenuItem = shopMenuItem.getGroup().getItemAt(0);
                            int pos = mMenuAdapter.getPosition(iShopMenuItem);
                            mMenuLayoutManager.scrollToPositionWithOffset(pos, 0);
                        }

                        dispatchUpdateCartView();

                        isSelected = true;
                    }
                } else {
                    mPresenter.setItemSelected((CategoryMenuItem) shopMenuItem, false);
                }
            }
        }
        // Rebinds every menu row so the new selected and folded flags are shown.
        mMenuAdapter.notifyDataSetChanged();
        if (FoodCategory.ActivityType.FORCE == type) {
            FloatingToast toast = new FloatingToast(getContext());
            toast.setText(R.string.shop_force_category_tip);
            toast.show();
        }
    }

    /**
     * Finds the LocalCartView in the host activity and asks it to refresh.
     */
    public void dispatchUpdateCartView() {
        LocalCartView.findLocalCartView(ActivityUtils2.getActivity(this)).updateCartView(true);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registers on attach and unregisters on detach, so the bus does not keep a detached view.
        EventBus2.getDefault().register(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus2.getDefault().unregister(this);
    }

    /**
     * Any ShopEvent rebinds every menu row.
     */
    public void onEvent(ShopEvent shopEvent) {
        mMenuAdapter.notifyDataSetChanged();
    }

    /**
     * For each food row whose category has a promotion, the cart's section promotion with that id
     * is attached. For example, an id found in the cart is set on the category, and the row is
     * updated only when the category's spannable description is not empty. If the id is missing
     * from the cart and the row had a promotion before, it is cleared. Each row that is updated
     * posts a CategoryItemEvent.
     */
    public void onEvent(CartChangeEvent event) {
        ShoppingCart cart = event.getCart();
        List<ShopMenuItem> menuItems = mMenuAdapter.getItems();
        for (int index = 0; index < menuItems.size(); index++) {
            ShopMenuItem menuItem = menuItems.get(index);
            if (menuItem instanceof FoodMenuItem) {
                FoodCategory category = ((FoodMenuItem) menuItem).getFoodCategory();
                Promotion2 promotion2 = category.getPromotion();
                if (promotion2 != null) {
                    SectionPromotion sectionPromotion = cart.findSectionPromotion(promotion2.getId());
                    if (sectionPromotion != null) {
                        category.setSectionPromotion(sectionPromotion);
                        if (!TextUtils.isEmpty(category.getSpannableDescription())) {
                            ((FoodMenuItem) menuItem).updateFoodCategory(category);
                            EventBus2.getDefault().post(new CategoryItemEvent(menuItem));
                        }
                    } else if (category.getSectionPromotion() != null) {
                        category.setSectionPromotion(null);
                        ((FoodMenuItem) menuItem).updateFoodCategory(category);
                        EventBus2.getDefault().post(new CategoryItemEvent(menuItem));
                    }
                }
            }

        }

    }


    /**
     * Posted on EventBus2 for a menu row whose category promotion changed. As an inner class, each
     * instance also holds this view.
     */
    public class CategoryItemEvent {
        public ShopMenuItem item;

        public CategoryItemEvent(ShopMenuItem item) {
            this.item = item;
        }
    }

}
