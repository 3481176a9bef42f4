/*
 * Adapts a shared list of MenuFoodModel entries into list cells: it picks a view type per row,
 * builds a placeholder TextView or a Mist container, and binds each row. The list is held by
 * reference, so insertCell and replaceCell change the caller's list directly. While binding,
 * one-shot flags on a model trigger a single action on its MistItem and are then cleared. The
 * expanded state and each row's "fold" field decide whether a row is shown. getLayout makes normal
 * floors sticky section headers, and their hover changes are reported through MistStoreUtils.
 */
package me.ele.shopdetailv2.menu.agent;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONObject;
import com.lorrezo.android.mist.flex.MistItem;
import com.lorrezo.android.mist.flex.node.container.MistContainerView;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.android.agent.core.cell.CellAdapter;
import me.ele.android.agent.core.cell.ReservedCell;
import me.ele.android.agent.core.item.LayoutListener;
import me.ele.android.agent.core.item.LayoutProvider;
import me.ele.android.agent.core.item.PinMode;
import me.ele.android.agent.core.item.ScopeType;
import me.ele.android.agent.core.item.StickyOption;
import me.ele.android.agent.core.layout.HoverLayoutHelper;
import me.ele.base.BaseApplication;
import me.ele.component.magex.agent.MistViewHolder2;
import me.ele.shopdetailv2.menu.MenuCategoryModel;
import me.ele.shopdetailv2.menu.MenuFoodModel;
import me.ele.shopdetailv2.menu.MistItemFactory;
import me.ele.shopdetailv2.menu.MistViewHolder;
import me.ele.shopdetailv2.utils.MistStoreUtils;

public class MenuCellAgent implements CellAdapter<MistViewHolder2>, ReservedCell, LayoutProvider {

    /**
     * Compared with == in createViewHolder and bindCell, so a type only counts as placeholder when
     * it is this same constant, as getCellType returns it.
     */
    static final String TYPE_PLACEHOLDER = "0";
    MenuCategoryModel menuCallback;
    private MistItemFactory menuPresenter;
    private String currentCategory;
    private List<MenuFoodModel> cells;
    private boolean expanded;
    private Map<String, String> cellTypes = new HashMap<>();
    private Context context;


    public MenuCellAgent(List<MenuFoodModel> cells, Context context) {
        cellTypes.put("_blank_", TYPE_PLACEHOLDER);
        this.cells = cells;
        this.context = context;
    }

    public MenuCategoryModel getMenuCallback() {
        return menuCallback;
    }

    public void setMenuCallback(MenuCategoryModel menuCallback) {
        this.menuCallback = menuCallback;
    }

    public void setMenuPresenter(MistItemFactory menuPresenter) {
        this.menuPresenter = menuPresenter;
    }

    /**
     * 插入菜品
     *
     * @param pos  插入位置
     * @return 插入后该缓存cell在整个cell缓存列表的的index, if <0 insert failed.
     */
    public int insertCell(int pos, MenuFoodModel cell) {
        // Example: with five cells, pos 2 puts the new cell at index 3, right after position 2.
        // pos 4 or any larger value fails the index < size test, so the cell is appended and its
        // index 5 is returned.
        if (pos < 0 || cell == null) {
            return -1;
        }
        int index = pos + 1;
        if (index < cells.size()) {
            cells.add(index, cell);
        } else {
            index = cells.size();
            cells.add(cell);
        }
        return index;
    }


    /**
     * After the insert, every later cell whose data is a JSONObject has its "_cellIndex_" raised
     * by one to account for the shift. A missing key reads as 0 and becomes 1.
     */
    public int insertCellAndReindex(int pos, MenuFoodModel cell) {
        int index = insertCell(pos, cell);

        for (int i = 0; i < cells.size(); i++) {
            if (i > index) {
                Object data = cells.get(i).data;
                if (data instanceof JSONObject) {
                    JSONObject foodData = (JSONObject) data;
                    foodData.put("_cellIndex_", foodData.getIntValue("_cellIndex_") + 1);
                }
            }
        }

        return index;
    }

    public int replaceCell(MenuFoodModel cell, MenuFoodModel newCell) {
        // The cell is replaced only when indexOf finds it past position 0. The raw indexOf result
        // is returned either way, so -1 means it was not found.
        int index = cells.indexOf(cell);
        if (index > 0) {
            cells.remove(index);
            cells.add(index, newCell);
        }

        return index;
    }

    private Context getContext() {
        // Without a given context, the application context is used for creating views.
        if (context == null) {
            return BaseApplication.get();
        }
        return context;
    }

    @Override
    public int getCount() {
        return cells != null ? cells.size() : 0;
    }

    @Override
    public String getCellType(int position) {
        String cellId = getCellId(position);

        // A cell with an empty type string is drawn as a placeholder.
        if (TextUtils.isEmpty(cellId)) {
            return TYPE_PLACEHOLDER;
        }

        // The first row gets its own type, made from this agent's toString() plus "-0". Its views
        // are then not shared with later rows that have the same type string. Example: position 0
        // with type "food" gets "<agent>-0", while position 3 with type "food" stays "food".
        if (position == 0) {
            return toString() + "-0";
        }

        return cellId;
    }

    @Override
    public String getCellId(int position) {
        return getCell(position).type;
    }


    @NonNull
    public MistViewHolder2 createViewHolder(String viewType, ViewGroup parent) {
        View view;
        MistViewHolder holder;
        // Placeholders are a TextView with 20dip text and a minimum height of 200 pixels. Other
        // rows get a MistContainerView wrapped in a FrameLayout, and the inner holder keeps a
        // reference to the container.
        if (viewType == TYPE_PLACEHOLDER) {
            TextView tv = new TextView(getContext());
            tv.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 20);
            tv.setMinimumHeight(200);
            view = tv;
            holder = new MistViewHolder(view);
        } else {
            MistContainerView containerView = new MistContainerView(getContext());
            FrameLayout frameLayout = new FrameLayout(getContext());
            frameLayout.addView(containerView);
            view = frameLayout;
            holder = new MistViewHolder(frameLayout, containerView);
        }

        return new MistViewHolder2(view, holder);
    }

    public void bindViewHolder(MistViewHolder2 holder, int position) {
        RecyclerView.ViewHolder vh = holder.holder;
        MenuFoodModel cell = getCell(position);
        // Mist holders are bound through their container view, and other holders through their
        // item view.
        bindCell(vh, vh instanceof MistViewHolder ? ((MistViewHolder) vh).getContainerView() : vh.itemView, cell, position);
    }

    public void setCurrentCategory(String currentCategory) {
        this.currentCategory = currentCategory;
    }

    public void setExpanded(boolean b) {
        this.expanded = b;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void bindCell(@NonNull RecyclerView.ViewHolder holder, View convertView, MenuFoodModel cell, int position) {
        // Placeholder rows only get a debug label with their position and skip all Mist rendering
        // and folding.
        if (getCellType(position) == TYPE_PLACEHOLDER) {
            //占位
            setPlaceholderText(convertView, position);
            return;
        }

        // The Mist item is made on first bind and kept on the model, so one-shot actions can run
        // right after rendering.
        cell.getOrCreateItem(menuPresenter, position);
        if (cell.item != null) {
            cell.item.renderConvertView(getContext(), null, convertView);
            applyPendingHighlight(cell, cell.item);
            applyMessage(cell, cell.item);
            applyHandPrice(cell, cell.item);
        } else {
            // A row with no Mist item still gets layout params, so the parent can lay it out.
            fixLayoutParams(convertView);
        }

        //跟据配置设置折叠
        if (cell.data instanceof JSONObject) {
            // Visibility is set in both branches because views are recycled; a row hidden while
            // folded must be shown again after expanding. Rows whose data is not a JSONObject keep
            // whatever visibility the view had.
            boolean fold = ((JSONObject) cell.data).getBooleanValue("fold");
            if (!isExpanded() && fold) {
                convertView.setVisibility(View.GONE);
            } else {
                convertView.setVisibility(View.VISIBLE);
            }
        }
    }

    private void applyHandPrice(MenuFoodModel cell, MistItem item) {
        if (cell == null) {
            return;
        }
        // hidden acts as a pending flag: the hand-price update runs once with the cell's extra
        // fields, then the flag is cleared so later binds skip it.
        if (cell.hidden) {
            item.runAction("updateHandPrice", cell.extraFields);
            cell.hidden = false;
        }
    }

    private void applyPendingHighlight(MenuFoodModel cell, MistItem item) {
        if (cell == null) {
            return;
        }
        // A pending anchor highlights the item, with the cell's sticky value as the highlighted
        // state, and is then cleared.
        if (cell.anchored) {
            setItemHighlighted(item, cell.sticky);
            cell.anchored = false;
        }
    }

    private void applyMessage(MenuFoodModel cell, MistItem item) {
        if (cell == null) {
            return;
        }

        // The pending tag is sent once as "msg", then the tag and flag are both reset.
        if (cell.selected) {
            item.runAction("setMsg", Collections.singletonMap("msg", cell.tag));
            cell.tag = null;
            cell.selected = false;
        }
    }

    private void setItemHighlighted(MistItem item, boolean sticky) {
        if (item != null) {
            item.runAction("setHighlighted", Collections.singletonMap("highlighted", sticky));
        }
    }

    private void setPlaceholderText(View convertView, int position) {
        if (convertView instanceof TextView) {
            ((TextView) convertView).setText("food item - " + position);
        }
    }


    protected void fixLayoutParams(View convertView) {
        ViewGroup.LayoutParams params = convertView.getLayoutParams();
        // Existing params are set back unchanged; without any, the view gets match-parent width
        // (-1) and zero height.
        if (params == null) {
            params = new ViewGroup.LayoutParams(-1, 0);
        }
        convertView.setLayoutParams(params);
    }


    private MenuFoodModel getCell(int position) {
        // Positions at or past the count give null instead of throwing.
        if (position >= getCount()) {
            return null;
        }
        return cells.get(position);
    }

    public List<MenuFoodModel> getCells() {
        return cells;
    }

    @Override
    public StickyOption getLayout(int i) {
        MenuFoodModel cell = getCell(i);
        // Only normal floors pin themselves within their own section at offset 0; other rows get
        // no sticky option.
        if (cell != null && cell.isNormalFloor()) { //组头吸顶
            StickyOption stickyOption = new StickyOption(PinMode.SELF, ScopeType.SECTION, 0);
            stickyOption.setListener(new LayoutListener() {
                @Override
                public void onLayoutChanged(HoverLayoutHelper.HoverStatus hoverStatus) {
                    // Entering HOVER marks the group as hovered, and any other status removes it.
                    boolean selected = hoverStatus == HoverLayoutHelper.HoverStatus.HOVER;
                    setGroupSelected(selected, cell);
                }
            });
            return stickyOption;
        }

        return null;
    }

    private void setGroupSelected(boolean selected, MenuFoodModel cell) {
        // The casts assume Map data with String ids and a FragmentActivity context; any exception
        // is caught and printed, so a bad cell only skips the hover update.
        try {
            String storeId = (String) ((Map) cell.data).get("storeId");
            String groupId = (String) ((Map) cell.data).get("groupId");
            if (selected) {
                MistStoreUtils.putHover(storeId, groupId, (FragmentActivity) context);
            } else {
                MistStoreUtils.removeHoverIfMatch(storeId, groupId, (FragmentActivity) context);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
