/*
 * Supplies one section of menu cells to a section-based list. It holds a mutable list of
 * MenuFoodModel items, reports their count and types, builds holders that wrap either a debug
 * TextView or a MistContainerView, and binds each position by rendering the item's MistItem into
 * that view. Binding runs createViewHolder → buildViewHolder, then bindViewHolder → bindMistHolder
 * → renderItem, which hands template-backed items to renderCellView. Pending highlight, message
 * and price flags on an item are used up on its next bind, and the expanded flag decides whether
 * cells marked fold are shown. insertCell and removeItems keep the _cellIndex_ in later items'
 * JSON data in step with their new positions.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.agent.core.cell.Section;
import me.ele.android.agent.core.cell.TypeKeyed;
import me.ele.android.agent.core.layout.StickyHoverHelper.HoverStatus;
import me.ele.android.agent.core.g.CellSpec;
import me.ele.android.agent.core.g.HoverCallback;
import me.ele.android.agent.core.g.MultiCell;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.PinMode;
import me.ele.base.BaseApplication;
import me.ele.base.log.LogUtil;
import me.ele.component.magex.agent.ViewHolderWrapper;
import me.ele.service.address.SettingsController;
import me.ele.shopdetailv2.menu.MenuCategoryModel;
import me.ele.shopdetailv2.menu.MenuFoodModel;
import me.ele.shopdetailv2.menu.MenuMistItemFactory;
import me.ele.shopdetailv2.menu.MistViewHolder;
import me.ele.shopdetailv2.utils.MistValueHelper;
import me.ele.shopdetailv2.workers.PreloadTracker;

public class ShopMenuAdapter implements Section, TypeKeyed, MultiCell {

    /**
     * When this is set and AndroidInstantRuntime.support accepts a method's string key, that
     * method forwards its receiver and arguments to ipc$dispatch and returns the dispatched result
     * instead of running its own body.
     */
    private static transient IpChange $ipChange;

    static final String VIEW_TYPE_TEXT = "0";
    private String pageKey;
    /**
     * Read by renderItem and renderCellView: while false, any item whose JSON data has fold=true
     * is bound as GONE.
     */
    private boolean expanded;

    private Map<String, String> cellTypeMap = new HashMap<>();
    public Map<String, List<MenuFoodModel>> cellGroups = new HashMap<>();
    MenuCategoryModel menu;
    private String selectedSectionId = null;
    private MenuFoodModel selectedItem = null;

    private MenuMistItemFactory menuHost;

    /**
     * The list passed to the constructor, kept by reference; getItems and getItemList return this
     * same list, and the insert, replace and remove methods change it in place.
     */
    private List<MenuFoodModel> items;
    /**
     * May be null, in which case getContext falls back to the application; handleHover casts it to
     * FragmentActivity.
     */
    private Context context;

    @Override
    public void bindViewHolder(Holder holder, int position) {
        // The cast holds for holders built here, because createViewHolder always returns the
        // ViewHolderWrapper from buildViewHolder.
        bindMistHolder((ViewHolderWrapper) holder, position);
    }

    @NonNull
    @Override
    public Holder createViewHolder(String itemType, ViewGroup parent) {
        return buildViewHolder(itemType, parent);
    }

    private List extraItems;

    public ShopMenuAdapter(List<MenuFoodModel> foods, Context context) {
        cellTypeMap.put("_blank_", VIEW_TYPE_TEXT);
        this.items = foods;
        this.context = context;
    }

    public MenuCategoryModel getMenu() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24355")) ? this.menu : (MenuCategoryModel) ipChange.ipc$dispatch("24355", new Object[]{this});
    }

    public void setMenu(MenuCategoryModel menu) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24419")) {
            this.menu = menu;
        } else {
            ipChange.ipc$dispatch("24419", new Object[]{this, menu});
        }
    }

    public void setMenuHost(MenuMistItemFactory menuHost) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24420")) {
            this.menuHost = menuHost;
        } else {
            ipChange.ipc$dispatch("24420", new Object[]{this, menuHost});
        }
    }

    /**
     * Inserts just after pos and returns the index used. With 5 items, pos 2 gives index 3; pos 4
     * or more gives 5, so the item is appended. A negative pos or a null item returns -1 and
     * leaves the list as it was.
     */
    public int insertItem(int pos, MenuFoodModel item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24393")) {
            return ((Integer) ipChange.ipc$dispatch("24393", new Object[]{this, Integer.valueOf(pos), item})).intValue();
        } else if (pos < 0 || item == null) {
            return -1;
        } else {
            int newPos = pos + 1;
            if (newPos >= this.items.size()) {
                newPos = this.items.size();
                this.items.add(item);
            } else {
                this.items.add(newPos, item);
            }
            return newPos;
        }
    }

    public int insertCell(int pos, MenuFoodModel item) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24380")) {
            return ((Integer) ipChange.ipc$dispatch("24380", new Object[]{this, Integer.valueOf(pos), item})).intValue();
        }
        int newPos = insertItem(pos, item);
        // Every item after the inserted one moves down one slot, so its stored _cellIndex_ is
        // raised by 1 to match. Items whose data is not a JSONObject are left alone.
        for (int i = 0; i < this.items.size(); i++) {
            if (i > newPos) {
                MenuFoodModel menuFoodModel = this.items.get(i);
                if (menuFoodModel.data instanceof JSONObject) {
                    JSONObject json = (JSONObject) menuFoodModel.data;
                    json.put("_cellIndex_", Integer.valueOf(json.getIntValue("_cellIndex_") + 1));
                }
            }
        }
        return newPos;
    }

    public int replaceItem(MenuFoodModel oldItem, MenuFoodModel newItem) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24410")) {
            return ((Integer) ipChange.ipc$dispatch("24410", new Object[]{this, oldItem, newItem})).intValue();
        }
        // indexOf matches by equals; the returned value is that index, or -1 when oldItem is not
        // in the list.
        int result = this.items.indexOf(oldItem);
        if (result > 0) {
            this.items.remove(result);
            this.items.add(result, newItem);
        }
        return result;
    }

    private Context getContext() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24312")) {
            return (Context) ipChange.ipc$dispatch("24312", new Object[]{this});
        } else if (this.context == null) {
            return BaseApplication.get();
        } else {
            return this.context;
        }
    }

    @Override
    public int getCount2() {
        IpChange ipChange = $ipChange;
        // A null list counts as 0, which also makes getItem return null for every position.
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24342")) ? this.items != null ? this.items.size() : 0 : ((Integer) ipChange.ipc$dispatch("24342", new Object[]{this})).intValue();
    }

    @Override
    public String getItemType(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24350")) {
            return (String) ipChange.ipc$dispatch("24350", new Object[]{this, Integer.valueOf(position)});
        }
        String type = getItemKey(position);
        if (TextUtils.isEmpty(type)) {
            return VIEW_TYPE_TEXT;
        }
        // Gives the first row a type string formed from this adapter's toString, so it does not
        // share a view type with the same item type in other sections.
        if (position == 0) {
            return toString() + "-0";
        }
        return type;
    }

    @Override
    public String getItemKey(int position) {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24347")) ? getItem(position).type : (String) ipChange.ipc$dispatch("24347", new Object[]{this, Integer.valueOf(position)});
    }

    @NonNull
    public ViewHolderWrapper buildViewHolder(String viewType, ViewGroup parent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24404")) {
            return (ViewHolderWrapper) ipChange.ipc$dispatch("24404", new Object[]{this, viewType, parent});
        }
        LogUtil.setTag("");
        View view;
        MistViewHolder mistHolder;
        // Compared by reference against the constant; getItemType returns that same constant for
        // items with an empty type.
        if (viewType == VIEW_TYPE_TEXT) {
            TextView textView = new TextView(getContext());
            view = textView;
            textView.setTextSize(1, 20.0F);
            // setTextSize unit 1 is dp, so the text is 20dp, and the minimum height is 200 pixels.
            view.setMinimumHeight(200);
            mistHolder = new MistViewHolder(view);
        } else {
            // The FrameLayout is the holder's itemView, so the render methods can later replace
            // its child without replacing the holder.
            MistContainerView mistView = new MistContainerView(getContext());
            FrameLayout layout = new FrameLayout(getContext());
            layout.addView(mistView);
            mistHolder = new MistViewHolder(layout, mistView);
            view = layout;
        }
        ViewHolderWrapper viewHolderWrapper = new ViewHolderWrapper(view, mistHolder);
        LogUtil.init();
        return viewHolderWrapper;
    }

    public void bindMistHolder(ViewHolderWrapper holder, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24427")) {
            RecyclerView.ViewHolder innerHolder = holder.viewHolder;
            MenuFoodModel item = getItem(position);
            // Renders into the holder's MistContainerView when it has one, otherwise into the
            // holder's root view.
            renderItem(innerHolder, innerHolder instanceof MistViewHolder ? ((MistViewHolder) innerHolder).getContainerView() : innerHolder.itemView, item, position);
            return;
        }
        ipChange.ipc$dispatch("24427", new Object[]{this, holder, Integer.valueOf(position)});
    }

    public void setPageKey(String pageKey) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24424")) {
            this.pageKey = pageKey;
        } else {
            ipChange.ipc$dispatch("24424", new Object[]{this, pageKey});
        }
    }

    public void setExpanded(boolean expanded) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24415")) {
            this.expanded = expanded;
        } else {
            ipChange.ipc$dispatch("24415", new Object[]{this, Boolean.valueOf(expanded)});
        }
    }

    public boolean isExpanded() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24398")) ? this.expanded : ((Boolean) ipChange.ipc$dispatch("24398", new Object[]{this})).booleanValue();
    }

    public void renderItem(@NonNull RecyclerView.ViewHolder holder, View itemView, MenuFoodModel item, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24273")) {
            ipChange.ipc$dispatch("24273", new Object[]{this, holder, itemView, item, Integer.valueOf(position)});
            return;
        }
        // Rows of the text type only show a position label and never reach Mist rendering.
        if (getItemType(position) == VIEW_TYPE_TEXT) {
            bindDebugText(itemView, position);
            return;
        }
        try {
            // Items with a template take the renderCellView path, which manages caching and
            // placeholders itself; everything below is for items without one.
            if (item.templatePO != null) {
                renderCellView(holder, item, position);
                return;
            }
            // Only a distinct view that is not attached anywhere is moved in. A View can have one
            // parent, so an attached one would make addView throw; the existing children are
            // cleared first.
            if (!(itemView == null || itemView == holder.itemView || itemView.getParent() != null)) {
                ViewGroup container = (ViewGroup) holder.itemView;
                container.removeAllViews();
                container.addView(itemView);
            }
        } catch (Throwable t2) {
            t2.printStackTrace();
        }
        // fetchMistItem fills item.mistItem from menuHost; if it stays null, the view only gets
        // default layout params.
        item.fetchMistItem(this.menuHost, position);
        if (item.mistItem != null) {
            LogUtil.setTag("");
            item.mistItem.renderConvertView(getContext(), null, itemView);
            LogUtil.init();
            applyHighlight(item, item.mistItem);
            applyMessage(item, item.mistItem);
            applyPriceUpdate(item, item.mistItem);
        } else {
            // With no MistItem and no layout params, the view gets MATCH_PARENT width and 0
            // height, so nothing visible is drawn.
            ensureLayoutParams(itemView);
        }
        Object data = item.data;
        // Visibility is reset on every bind because recycled views may still carry GONE from an
        // earlier folded item.
        if (data instanceof JSONObject) {
            boolean keyFold = ((JSONObject) data).getBooleanValue("fold");
            if (!isExpanded() && keyFold) {
                itemView.setVisibility(8);
            } else {
                itemView.setVisibility(0);
            }
        }
    }

    public void renderCellView(@NonNull RecyclerView.ViewHolder holder, MenuFoodModel item, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24141")) {
            ipChange.ipc$dispatch("24141", new Object[]{this, holder, item, Integer.valueOf(position)});
            return;
        }
        ViewGroup container = (ViewGroup) holder.itemView;
        View reuseView = container.getChildAt(0);
        // Hidden items are drawn as an EmptySectionView placeholder instead of their template, and
        // their position is recorded as hidden for preloading.
        if (item.hidden) {
            PreloadTracker.recordPosition(position, true);
            // An existing placeholder is kept as it is, so rebinding a hidden item does not
            // rebuild it.
            if (reuseView instanceof EmptySectionView) {
                LogUtil.error("WMShopMist", "render_empty1  empty   " + item.templatePO.name + "   ");
                return;
            }
            // The height in pixels is 100000 for disabled items and 300 otherwise, with
            // MATCH_PARENT width.
            int height = item.disabled ? 100000 : 300;
            FrameLayout view = new EmptySectionView(getContext());
            view.setLayoutParams(new FrameLayout.LayoutParams(-1, height));
            container.removeAllViews();
            container.addView(view);
            LogUtil.error("WMShopMist", "render_empty2  empty   " + item.templatePO.name + "   ");
            return;
        }
        PreloadTracker.recordPosition(position, false);
        // Reuse the view cached on the item while it still belongs to the same MistItem
        if (item.renderResult != null && (item.mistItem == null || item.renderResult.item == item.mistItem)) {
            // The cached view is reused only while it was rendered for the item's current
            // MistItem, or while the item has no MistItem. If it is already the container's first
            // child, there is nothing to do.
            if (reuseView != null && item.renderResult.view == reuseView) {
                LogUtil.error("WMShopMist", "render_reused1  food   " + item.templatePO.name + "   ");
                return;
            }
            LogUtil.error("WMShopMist", "render_reused2  food   " + item.templatePO.name);
            // The cached view may still sit in another recycled container, and it must be detached
            // before addView or the add would throw.
            ViewParent parent = item.renderResult.view.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(item.renderResult.view);
            }
            container.removeAllViews();
            // The tag marks the view as belonging to an item's cached render result, so a later
            // new render for another item will not draw into it.
            item.renderResult.view.setTag(R.id.tag_reused_view, true);
            container.addView(item.renderResult.view, 0);
            reuseView = item.renderResult.view;
            // Restores the MistItem that produced the cached view, so the pending actions below
            // run on the matching item.
            item.mistItem = item.renderResult.item;
        } else {
            LogUtil.error("WMShopMist", "render_new  food   " + item.templatePO.name + "   ");
            // A render result that no longer matches is cleared and dropped before a fresh render.
            if (!(item.renderResult == null || item.renderResult.item == null)) {
                item.renderResult.item.clear();
            }
            item.renderResult = null;
            if (item.mistItem == null) {
                // The SettingsController flag is passed to buildMistItem when the item has no
                // MistItem yet.
                boolean enabled = BaseApplication.getInstance(SettingsController.class).isEnabled();
                item.mistItem = MenuFoodModel.buildMistItem(getContext(), item, enabled);
            }
            if (item.mistItem != null) {
                // An untagged MistContainerView already in the container is drawn into directly.
                // Anything else, such as a placeholder or a tagged cached view, is replaced by a
                // new MistContainerView.
                if (reuseView != null && reuseView instanceof MistContainerView && reuseView.getTag(R.id.tag_reused_view) == null) {
                    LogUtil.error("WMShopMist", "drawView2 " + reuseView + " tag_reused_view   " + reuseView.getTag(R.id.tag_reused_view) + "   ");
                } else {
                    if (reuseView != null) {
                        LogUtil.error("WMShopMist", "drawView1 " + reuseView + " tag_reused_view   " + reuseView.getTag(R.id.tag_reused_view) + "   ");
                    }
                    reuseView = new MistContainerView(getContext());
                    container.removeAllViews();
                    container.addView(reuseView, 0);
                }
                // Rendering into a reused MistContainerView lets Mist convert the existing view
                // rather than inflate a new one.
                item.mistItem.renderConvertView(getContext(), null, reuseView);
            }
        }
        // The one-shot updates run after the render so they act on the view just bound.
        if (item.mistItem != null) {
            LogUtil.init();
            applyHighlight(item, item.mistItem);
            applyMessage(item, item.mistItem);
            applyPriceUpdate(item, item.mistItem);
        } else if (reuseView != null) {
            ensureLayoutParams(reuseView);
        }
        // The fold check runs only when a view exists, and it is applied to the cell view rather
        // than to the holder's container.
        if (reuseView != null) {
            Object data = item.data;
            if (data instanceof JSONObject) {
                boolean keyFold = ((JSONObject) data).getBooleanValue("fold");
                if (!isExpanded() && keyFold) {
                    reuseView.setVisibility(8);
                } else {
                    reuseView.setVisibility(0);
                }
            }
        }
    }

    /**
     * Re-renders an item's existing MistItem from its current data without a rebind. It is a no-op
     * when the item or its MistItem is null.
     */
    public void refreshItem(MenuFoodModel item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24425")) {
            if (item != null) {
                MistItem mistItem = item.mistItem;
                if (mistItem != null) {
                    mistItem.updateData(item.data);
                    // The same nanoTime stamp is passed to buildDisplayNode and renderConvertView,
                    // so both work on one build pass.
                    long timestamp = System.nanoTime();
                    mistItem.buildDisplayNode(timestamp);
                    LogUtil.setTag("");
                    mistItem.renderConvertView(mistItem.getMistContext().context, timestamp);
                    LogUtil.init();
                    return;
                }
            }
        } else {
            ipChange.ipc$dispatch("24425", new Object[]{this, item});
        }
    }

    /**
     * Runs updateHandPrice with the item's extras once, then clears the flag so later binds do not
     * repeat it.
     */
    private void applyPriceUpdate(MenuFoodModel item, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24303")) {
            if (item != null && item.handPricePending) {
                mistItem.runAction("updateHandPrice", item.extras);
                item.handPricePending = false;
            }
        } else {
            ipChange.ipc$dispatch("24303", new Object[]{this, item, mistItem});
        }
    }

    /**
     * Pushes the item's highlighted state to the MistItem once per pending request, then clears
     * the request.
     */
    private void applyHighlight(MenuFoodModel item, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24306")) {
            if (item != null && item.highlightPending) {
                setItemHighlighted(mistItem, item.highlighted);
                item.highlightPending = false;
            }
        } else {
            ipChange.ipc$dispatch("24306", new Object[]{this, item, mistItem});
        }
    }

    /**
     * Sends the pending message as {msg: pendingMsg}, then clears both the message and the flag,
     * so each message is sent once.
     */
    private void applyMessage(MenuFoodModel item, MistItem mistItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24299")) {
            if (item != null && item.msgPending) {
                mistItem.runAction("setMsg", Collections.singletonMap("msg", item.pendingMsg));
                item.pendingMsg = null;
                item.msgPending = false;
            }
        } else {
            ipChange.ipc$dispatch("24299", new Object[]{this, item, mistItem});
        }
    }

    private void setItemHighlighted(MistItem mistItem, boolean isHighlighted) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24377")) {
            if (mistItem != null) {
                mistItem.runAction("setHighlighted", Collections.singletonMap("highlighted", Boolean.valueOf(isHighlighted)));
            }
        } else {
            ipChange.ipc$dispatch("24377", new Object[]{this, mistItem, Boolean.valueOf(isHighlighted)});
        }
    }

    /**
     * Used only by text-type rows, whose itemView is the TextView created in buildViewHolder.
     */
    private void bindDebugText(View itemView, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24289")) {
            ipChange.ipc$dispatch("24289", new Object[]{this, itemView, Integer.valueOf(position)});
        } else if (itemView instanceof TextView) {
            ((TextView) itemView).setText("food item - " + position);
        }
    }

    /**
     * Existing layout params are kept; a view without any gets MATCH_PARENT width and 0 height.
     */
    protected void ensureLayoutParams(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24372")) {
            ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(-1, 0);
            }
            view.setLayoutParams(layoutParams);
            return;
        }
        ipChange.ipc$dispatch("24372", new Object[]{this, view});
    }

    /**
     * Returns null for positions at or past the count instead of throwing. Negative positions
     * still reach List.get.
     */
    private MenuFoodModel getItem(int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24337")) {
            return (MenuFoodModel) ipChange.ipc$dispatch("24337", new Object[]{this, Integer.valueOf(position)});
        } else if (position >= getCount2()) {
            return null;
        } else {
            return this.items.get(position);
        }
    }

    public List<MenuFoodModel> getItems() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24357")) ? this.items : (List) ipChange.ipc$dispatch("24357", new Object[]{this});
    }

    @Override
    public CellSpec getCellSpec(int sectionPosition) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24365")) {
            return (CellSpec) ipChange.ipc$dispatch("24365", new Object[]{this, Integer.valueOf(sectionPosition)});
        }
        MenuFoodModel item = getItem(sectionPosition);
        if (item == null || !item.isSpecialFloor()) {
            return null;
        }
        // PinMode.SELF with ScopeType.SECTION pins the item within its own section. The callback
        // keeps this position's item, so hover events refer to that item.
        CellSpec spec = new CellSpec(PinMode.SELF, ScopeType.SECTION, 0);
        spec.setOwner(new HoverCallback() {
            private static transient IpChange $ipChange;

            @Override
            public void onHoverStatus(HoverStatus status) {
                IpChange ipChange = $ipChange;
                if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24433")) {
                    ShopMenuAdapter.this.handleHover(status == HoverStatus.HOVER, item);
                } else {
                    ipChange.ipc$dispatch("24433", new Object[]{this, status});
                }
            }
        });
        return spec;
    }

    /**
     * On hover it records the item's storeId and groupId for the activity. On unhover it clears
     * the hover only if those same ids are still recorded, so a newer hover is not erased.
     */
    private void handleHover(boolean isHover, MenuFoodModel item) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24401")) {
            try {
                // item.data must be a Map and context a FragmentActivity. A failing cast is caught
                // below and only printed, so the hover state stays unchanged.
                String storeId = (String) ((Map) item.data).get("storeId");
                String moduleId = (String) ((Map) item.data).get("groupId");
                if (isHover) {
                    MistValueHelper.putHover(storeId, moduleId, (FragmentActivity) this.context);
                } else {
                    MistValueHelper.clearHoverIfEquals(storeId, moduleId, (FragmentActivity) this.context);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            ipChange.ipc$dispatch("24401", new Object[]{this, Boolean.valueOf(isHover), item});
        }
    }

    public List<MenuFoodModel> getItemList() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24360")) ? this.items : (List) ipChange.ipc$dispatch("24360", new Object[]{this});
    }

    public String getSelectedSectionId() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24330")) ? this.selectedSectionId : (String) ipChange.ipc$dispatch("24330", new Object[]{this});
    }

    public void setSelectedSectionId(String selectedSectionId) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24413")) {
            this.selectedSectionId = selectedSectionId;
        } else {
            ipChange.ipc$dispatch("24413", new Object[]{this, selectedSectionId});
        }
    }

    /**
     * Returns null for a null or empty list, a non-positive itemSize, or a cellIndex outside the
     * list. Otherwise it returns the removed items in reverse list order.
     */
    public List<MenuFoodModel> removeItems(int cellIndex, int itemSize) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24406")) {
            return (List) ipChange.ipc$dispatch("24406", new Object[]{this, Integer.valueOf(cellIndex), Integer.valueOf(itemSize)});
        } else if (this.items == null || this.items.size() == 0 || itemSize <= 0 || cellIndex < 0 || cellIndex > this.items.size() - 1) {
            return null;
        } else {
            // Clamps the range to the list end. For example, with 10 items, cellIndex 7 and
            // itemSize 5, 12 > 9, so itemSize becomes 2 and lastRemoveIndex is 9.
            int maxLastIndex = this.items.size() - 1;
            if (itemSize + cellIndex > maxLastIndex) {
                itemSize = maxLastIndex - cellIndex;
            }
            // The removed range runs from cellIndex to lastRemoveIndex inclusive. Later items have
            // _cellIndex_ lowered by itemSize, and walking downward keeps the lower indices valid
            // while removing.
            int lastRemoveIndex = cellIndex + itemSize;
            List<MenuFoodModel> removeFoods = new ArrayList<>();
            // Walk backwards: shift the cell index of items after the removed range, remove the rest
            for (int i = maxLastIndex; i >= cellIndex; i--) {
                if (i > lastRemoveIndex) {
                    MenuFoodModel menuFoodModel = this.items.get(i);
                    if (menuFoodModel.data instanceof JSONObject) {
                        JSONObject json = (JSONObject) menuFoodModel.data;
                        json.put("_cellIndex_", Integer.valueOf(json.getIntValue("_cellIndex_") - itemSize));
                    }
                } else {
                    removeFoods.add(this.items.get(i));
                    this.items.remove(i);
                }
            }
            return removeFoods;
        }
    }

    /**
     * Inserts foods just after pos. pos -1 inserts at the front, and any pos at or beyond the last
     * index appends. It returns false for pos below -1 or a null or empty list.
     */
    public boolean addItems(int pos, List<MenuFoodModel> foods) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && AndroidInstantRuntime.support(ipChange, "24388")) {
            return ((Boolean) ipChange.ipc$dispatch("24388", new Object[]{this, Integer.valueOf(pos), foods})).booleanValue();
        } else if (pos < -1 || foods == null || foods.isEmpty()) {
            return false;
        } else {
            // Unlike insertCell, this does not adjust _cellIndex_ in the shifted items.
            int newPos = pos + 1;
            if (newPos >= this.items.size()) {
                return this.items.addAll(foods);
            }
            return this.items.addAll(newPos, foods);
        }
    }

    public MenuFoodModel getSelectedItem() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24334")) ? this.selectedItem : (MenuFoodModel) ipChange.ipc$dispatch("24334", new Object[]{this});
    }

    public boolean hasSelectedItem() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24370")) ? this.selectedItem != null : ((Boolean) ipChange.ipc$dispatch("24370", new Object[]{this})).booleanValue();
    }

    public void setSelectedItem(MenuFoodModel selectedItem) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24417")) {
            this.selectedItem = selectedItem;
        } else {
            ipChange.ipc$dispatch("24417", new Object[]{this, selectedItem});
        }
    }

    public List getExtraItems() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24362")) ? this.extraItems : (List) ipChange.ipc$dispatch("24362", new Object[]{this});
    }

    public void setExtraItems(List extraItems) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !AndroidInstantRuntime.support(ipChange, "24422")) {
            this.extraItems = extraItems;
        } else {
            ipChange.ipc$dispatch("24422", new Object[]{this, extraItems});
        }
    }
}
