/*
 * Shows a horizontal strip of category tabs built from the JSON of a Magex cell, with exactly one
 * tab drawn in the selected style. postBindView reads the "items" array, marks the first entry
 * selected when it has no "selected" key, converts the array to CategoryItem objects and passes
 * them to the adapter along with the source JSON. A tap in the adapter moves the selection and
 * writes the items list back into that JSON under "items". It then redraws the old and new rows
 * and calls back into this view. call() then publishes the tapped category to the cell's
 * DataCenter under "shop_list_tab_changed", so cellInited must have run before any tap.
 */
package me.ele.shopping.ui.shops.cate3;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.me.ele.android.datacenter.DataCenter;

import java.util.List;

import me.ele.base.image.ImageLoader;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ViewUtils2;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.MagexCellView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.CategoryInfo;
import me.ele.shopping.biz.model.CategoryItem;

import rx.functions.Action1;

public class CategoryRecyclerView extends RecyclerView implements MagexCellView, Action1<CategoryItem> {

    /**
     * Created once per view; the same adapter is reused across every bind.
     */
    private CategoryItemAdapter adapter = new CategoryItemAdapter();
    private CellContext magexPage;
    private DataCenter mDataCenter;
    /**
     * Kept so the adapter can write the selection back into the JSON the cell was bound with.
     */
    private JSONObject sourceData;

    public CategoryRecyclerView(@NonNull Context context) {
        this(context, null);
    }

    public CategoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CategoryRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Routes adapter taps to call() on this view.
        adapter.setCallback(this);

        setAdapter(adapter);
        setNestedScrollingEnabled(false);
        setBackgroundColor(Color.WHITE);

        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // With zero change duration, the two notifyItemChanged calls per tap swap styles instantly
        // instead of cross-fading.
        getItemAnimator().setChangeDuration(0);
    }

    @Override
    public void cellInited(JSONObject data, CellContext magexPage) {
        this.magexPage = magexPage;
        // call() depends on this DataCenter, which stays null until cellInited runs.
        mDataCenter = this.magexPage.getDataCenter();
    }

    @Override
    public void postUnBindView(JSONObject data) {

    }

    @Override
    public void call(CategoryItem category) {
        // The callback passes the tapped item and is never null from the click path, but a null
        // guard keeps direct calls harmless.
        if (category != null) {
            mDataCenter.putSerializable("shop_list_tab_changed", category.category, false);
        }
    }

    @Override
    public void postBindView(JSONObject data) {
        if (data == null) {
            return;
        }

        sourceData = data;

        JSONArray items = data.getJSONArray("items");

        if (items != null && !items.isEmpty()) {
            // Select the first item by default
            JSONObject firstItem = items.getJSONObject(0);
            // The default applies only when the key is absent, so a first item sent with
            // "selected" false stays unselected.
            if (!firstItem.containsKey("selected")) {
                firstItem.put("selected", true);
            }
        }

        // A missing "items" array leaves the adapter untouched.
        if (items != null) {
            update(items.toJavaList(CategoryItem.class));
        }
    }

    public void update(List<CategoryItem> items) {
        // An empty list is ignored, so the previous tabs stay on screen.
        if (!CollectionUtils2.isEmpty(items)) {
            adapter.setData(items, sourceData);
        }
    }

    public static class CategoryItemAdapter extends RecyclerView.Adapter<CategoryItemAdapter.CategoryViewHolder> {

        private List<CategoryItem> items;
        private JSONObject data;
        // True when every item has an icon; only then are icons shown
        private boolean allHaveIcons;

        private Action1<CategoryItem> callback;

        private CategoryItemAdapter() {
        }

        private void updateIconFlag() {
            // A null or empty list leaves the flag at its previous value.
            if (!CollectionUtils2.isEmpty(items)) {

                for (CategoryItem item : items) {
                    if (TextUtils.isEmpty(item.category.icon)) {
                        allHaveIcons = false;
                        return;
                    }
                }
                allHaveIcons = true;
            }
        }

        public void setData(List<CategoryItem> categoryItems, JSONObject data) {
            this.items = categoryItems;
            this.data = data;
            updateIconFlag();
        }

        public void setCallback(Action1<CategoryItem> callback) {
            this.callback = callback;
        }

        @Override
        public CategoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.sf_category_recycler_view_item, parent, false);
            return new CategoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(@NonNull CategoryViewHolder holder, final int position) {

            // The listener captures this bind's position, and a new one replaces it on every
            // rebind.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Falls back to index 0 when no item is selected. Example: item 2 is selected
                    // and item 4 is tapped, so item 2 is cleared, item 4 is set, and rows 2 and 4
                    // are redrawn. Tapping the selected item clears and resets it, and the
                    // callback still fires.
                    int selectedPosition = 0;
                    for (int index = 0; index < items.size(); index++) {
                        if (items.get(index).isSelected()) {
                            selectedPosition = index;
                            break;
                        }
                    }

                    items.get(selectedPosition).setSelected(false);
                    CategoryItem item = items.get(position);
                    item.setSelected(true);

                    // The source JSON is updated before the redraw and the callback.
                    syncItems();

                    notifyItemChanged(selectedPosition);
                    notifyItemChanged(position);
                    if (callback != null) {
                        callback.call(item);
                    }
                }
            });

            holder.bind(items.get(position), allHaveIcons);
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.size(items);
        }

        // Writes the selection state back into the source JSON
        private void syncItems() {
            // Relies on setData having supplied the JSON; the list of CategoryItem objects
            // replaces the original "items" array.
            data.put("items", items);
        }

        public static class CategoryViewHolder extends RecyclerView.ViewHolder {
            private FrameLayout container;
            private ImageView iconView;
            private TextView titleView;
            private View dividerView;

            private CategoryViewHolder(@NonNull View itemView) {
                super(itemView);
                this.container = (FrameLayout) itemView.findViewById(R.id.icon_container);
                this.iconView = (ImageView) itemView.findViewById(R.id.icon);
                this.titleView = (TextView) itemView.findViewById(R.id.title);
                this.dividerView = itemView.findViewById(R.id.divider);
            }

            public void bind(CategoryItem item, boolean allHaveIcons) {
                CategoryInfo category = item.category;

                titleView.setText(category.getTitle());

                // A fresh style object is built for each bind, chosen only by the item's selected
                // flag.
                Style style = getStyle(item.isSelected());

                // Icons appear only when every item has one, so rows never mix icon and text-only
                // layouts.
                if (allHaveIcons) {
                    ImageLoader.load(category.getIcon()).into(iconView);
                    iconView.setScaleY(style.getScale());
                    iconView.setScaleX(style.getScale());
                    container.setVisibility(VISIBLE);
                    me.ele.base.utils.ViewUtils.setBackground(container, style.getBackground());
                } else {
                    // GONE removes the icon's space entirely, so text-only tabs shrink to their
                    // title.
                    container.setVisibility(GONE);
                }

                titleView.setTypeface(style.getTypeface());
                titleView.setTextColor(style.getTextColor());

                // Normal tabs use INVISIBLE rather than GONE, so the divider's space is kept and
                // the tab width stays the same when selection changes.
                dividerView.setVisibility(style.getDividerVisibility());
            }

            /**
             * The two styles differ in icon scale, title weight and colour, divider visibility and
             * the arrow drawable behind the icon.
             */
            private Style getStyle(boolean selected) {
                return selected ? new SelectedStyle() : new NormalStyle();
            }

            private interface Style {
                float getScale();

                Typeface getTypeface();

                int getTextColor();

                int getDividerVisibility();

                Drawable getBackground();
            }

            public static class NormalStyle implements Style {
                private NormalStyle() {
                }

                @Override
                public float getScale() {
                    return 1F;
                }

                @Override
                public Typeface getTypeface() {
                    return Typeface.DEFAULT;
                }

                @Override
                public int getTextColor() {
                    return Color.BLACK;
                }

                @Override
                public int getDividerVisibility() {
                    return INVISIBLE;
                }

                @Override
                public Drawable getBackground() {
                    return ResourceUtils.getDrawable(R.drawable.ic_arrow_square_down);
                }
            }

            public static class SelectedStyle implements Style {
                private SelectedStyle() {
                }

                @Override
                public float getScale() {
                    // The selected icon is drawn 1.5 times its normal size in both axes, around
                    // the view's pivot.
                    return 1.5F;
                }

                @Override
                public Typeface getTypeface() {
                    return Typeface.DEFAULT_BOLD;
                }

                @Override
                public int getTextColor() {
                    return 0xFF6F2907;
                }

                @Override
                public int getDividerVisibility() {
                    return VISIBLE;
                }

                @Override
                public Drawable getBackground() {
                    // Selected tabs use the up-arrow background, and normal tabs use the
                    // down-arrow background.
                    return ResourceUtils.getDrawable(R.drawable.ic_arrow_square_up);
                }
            }
        }
    }
}
