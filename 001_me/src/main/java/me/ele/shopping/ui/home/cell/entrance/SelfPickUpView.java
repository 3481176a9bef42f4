/*
 * Shows a home-page cell with a shop-count label and a horizontal list of pickup shops. Data
 * arrives either as a CellModel through update() or as raw JSON through cellInited(), which parses
 * the "items" array. Both paths feed updateInternal(), which reads only the first SelfPickUpInfo.
 * It records an exposure event, fills and wires the count label, and installs a fresh adapter over
 * that item's shops. canShow() lets callers check beforehand that the first item exists and is
 * valid.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.DebouncedClickListener;
import me.ele.base.utils.DensityUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.component.magex.CellContext;
import me.ele.component.magex.CellView;
import me.ele.eleadapter.business.utils.TouchUtils;
import me.ele.homepage.utils.JsonUtils;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.legomodel.CellModel;
import me.ele.shopping.biz.model.SelfPickUpInfo;
import me.ele.shopping.widget.SpaceItemDecoration;

public class SelfPickUpView extends LinearLayout implements CellView {

    public TextView vShopCount;
    public RecyclerView recyclerView;

    /**
     * Converted from 12dp once, when the class loads, and used as the container's bottom padding.
     */
    public static final int PADDING = DensityUtils.dp2px(12.0f);

    public SelfPickUpView(Context context) {
        this(context, null, 0);
    }

    public SelfPickUpView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelfPickUpView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflating with this view as the root attaches the layout's children directly inside this
        // LinearLayout, so the returned view can be searched for the label and the list.
        View view = inflate(getContext(), R.layout.sp_entrance_self_pick_up_container, this);
        vShopCount = (TextView) view.findViewById(R.id.self_pick_up_shop_count);
        recyclerView = (RecyclerView) view.findViewById(R.id.self_pick_up_recycler_view);
        setOrientation(VERTICAL);
        setPadding(0, 0, 0, PADDING);
    }

    /**
     * Only the first transformed item's validity is checked; later items do not affect the result.
     */
    public static boolean canShow(CellModel<SelfPickUpInfo> cellModel) {
        List<SelfPickUpInfo> items = cellModel.transformItems(SelfPickUpInfo.class);
        return ListUtils.isNotEmpty(items) && items.get(0).isValid();
    }

    public void update(CellModel<SelfPickUpInfo> cellModel) {
        updateInternal(cellModel.transformItems(SelfPickUpInfo.class));
    }

    /**
     * Expects at least one element, because get(0) on an empty list throws
     * IndexOutOfBoundsException; every element after the first is ignored.
     */
    private void updateInternal(List<SelfPickUpInfo> items) {
        SelfPickUpInfo model = items.get(0);
        List<SelfPickUpInfo.Content.Shop> entries = model.getShops();
        Map<String, String> sense = new HashMap<>();
        // The exposure parameters carry the model's restaurant id string and a fixed is_shop flag
        // of "1".
        sense.put("restaurant_ids", model.getRestaurantIds());
        sense.put("is_shop", "1");
        // The exposure is reported with spm c "takeShop" and spm d "1", and the same provider
        // pattern is used again for the click below.
        SpmTracker.trackExposure(this, "Exposure-Show_TakeShop", sense, new SpmTracker.SpmProvider() {
            @Override
            public String getSpmc() {
                return "takeShop";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
        vShopCount.setText(model.getShopCountText());
        // The label is small, so its tap area is widened by 10 through TouchUtils before the click
        // listener is set.
        TouchUtils.expandTouchArea(vShopCount, 10);
        vShopCount.setOnClickListener(new DebouncedClickListener() {

            @Override
            public void onSingleClick(View view) {
                // Each click builds a new parameter map and records "Button-Click_TakeCount" with
                // spm c "count" before routing.
                Map<String, String> sense = new HashMap<>();
                sense.put("gandalf_id", "105882");
                SpmTracker.trackClick(view, "Button-Click_TakeCount", sense, new SpmTracker.SpmProvider() {

                    @Override
                    public String getSpmc() {
                        return "count";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                // Opens the pickup page through the router, using the scheme URL and this view's
                // context.
                UrlRouter.from(getContext(), "shopapp://pickup").open();
            }
        });
        // The layout manager scrolls horizontally with no reversed order, and the decoration keeps
        // a 4dp gap between shop items.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        SpaceItemDecoration decoration = new SpaceItemDecoration(DensityUtils.dp2px(4f));
        // Each update creates a new adapter over the current shop list, which replaces the one the
        // RecyclerView held before.
        SelfPickUpAdapter adapter = new SelfPickUpAdapter(entries);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // With nested scrolling turned off, scrolls in this horizontal list are not passed to an
        // enclosing nested-scrolling parent.
        recyclerView.setNestedScrollingEnabled(false);
    }

    /**
     * This is an inner class rather than a static one so that it can call the enclosing view's
     * getContext() when it creates item views.
     */
    public class SelfPickUpAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        public List<SelfPickUpInfo.Content.Shop> items;

        public SelfPickUpAdapter(@NonNull List<SelfPickUpInfo.Content.Shop> list) {
            this.items = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            SelfPickUpItemView itemView = new SelfPickUpItemView(getContext());
            // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps each new
            // SelfPickUpItemView.
            return new RecyclerView.ViewHolder(itemView) {

            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            SelfPickUpInfo.Content.Shop item = items.get(position);
            // A null entry is skipped, and the recycled holder keeps whatever content it showed
            // before.
            if (item != null) {
                ((SelfPickUpItemView) holder.itemView).updateView(item, position);
            }
        }

        @Override
        public int getItemCount() {
            return ListUtils.size(items);
        }
    }

    @Override
    public void cellInited(JSONObject data, CellContext cell) {
        // The TypeToken keeps the List<SelfPickUpInfo> element type for parsing, and the parsed
        // list goes straight to updateInternal().
        List<SelfPickUpInfo> items = JsonUtils.parseList(data.getJSONArray("items"), new TypeToken<List<SelfPickUpInfo>>() {
        });
        updateInternal(items);

    }

    @Override
    public void postBindView(JSONObject data) {

    }


    @Override
    public void postUnBindView(JSONObject data) {

    }
}
