/*
 * Renders a home-page block of four shops taken from the first entrance of an EntranceGroup: a
 * title row that opens the entrance link, then a row of shop cells that each open a shop or
 * entrance link. The constructor inflates the root layout and injects the view fields, and bind
 * must run after that. bind reports an exposure event, rebuilds the content rows and returns
 * whether the block can be shown. ShopVH fills one cell and, through ClickCallback, lets bind send
 * the click event that needs the group and the shop's position.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.PageTrackParams;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.shopping.biz.model.Shop2;
import me.ele.shopping.biz.model.ShopEntry;

public class ShopView extends LinearLayout {
    /**
     * Number of shop cells per row; bind also uses it as both the minimum and the exact number of
     * shops shown.
     */
    private static final int columnCount = 4;

    @BindView(R.id.activeCount)
    protected View titleRootView;
    @BindView(R.id.transition_layout_save)
    protected TextView titleView;
    @BindView(R.id.iv_zone_right)
    protected TextView moreView;
    @BindView(R.id.fill_space_view)
    protected LinearLayout contentView;
    /**
     * Cell ids inside one row layout, indexed by position modulo columnCount, so the array length
     * must match columnCount.
     */
    private int[] cellIds = {R.id.sp_one, R.id.sp_two, R.id.sp_three, R.id.sp_four};
    private Paint paint;
    /**
     * Only written by bind, and only after the entrance and shop-count checks pass.
     */
    private EntranceGroup currentModel;

    public ShopView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils.getColor(R.color.color_f2));
        inflate(context, R.layout.sp_entrance_shop_root, this);
        ViewInjector.bind(this, this);
    }

    /**
     * Returns false and changes no views when the group has no entrances or its first entrance has
     * fewer than four shops; otherwise binds everything and returns true.
     */
    public boolean bind(final EntranceGroup model) {
        final List<Entrance> entranceList = model.getEntrances();

        if (CollectionUtils.isEmpty(entranceList)) {
            return false;
        }

        final Entrance entrance = entranceList.get(0);
        List<ShopEntry> entries = entrance.getShops();

        if (CollectionUtils.size(entries) < columnCount) {
            return false;
        }
        // subList is a view over the entrance's list rather than a copy, so the cells show the
        // first four shops in their original order.
        List<ShopEntry> shops = entries.subList(0, columnCount);

        currentModel = model;
        HashMap<String, Object> properties = new HashMap<>();
        // Collects the four shop ids for the exposure event sent below together with the group
        // title.
        List idList = new ArrayList<>(shops.size());
        for (Shop2 shop : shops) {
            idList.add(shop.getId());
        }
        properties.put("restaurant_ids", idList);
        properties.put("title", model.getTitle());
        TrackUtils.trackEvent(this, 3638, properties);

        EntranceItemBinder.create(titleRootView)
                .setTitleView(titleView)
                .setTitle(model.getTitle())
                .setImageUrl(model.getTitleImageHash())
                .setActionView(moreView)
                .setClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The title click always opens the first entrance's url, the same entrance
                        // the shops came from.
                        UrlRouter3.open(getContext(), entranceList.get(0).getUrl());

                        TrackUtils.trackEvent(v, 3640, "title", model.getTitle());
                        // Errors from the click tracker are caught and printed, so navigation
                        // already started above still goes through.
                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                })
                .bind();

        // Drops rows from an earlier bind, so rebinding this view does not stack rows.
        contentView.removeAllViews();
        // Ceiling division by the column count: with exactly four shops, (4 + 3) / 4 = 1 row.
        int line = (shops.size() + columnCount - 1) / columnCount;
        for (int i = 0; i < line; i++) {
            View layout;
            layout = LayoutInflater.from(getContext())
                    .inflate(R.layout.sp_entrance_shop_row, this, false);
            contentView.addView(layout);

            // k covers the shops of row i; for row 0 with four shops, k runs from 0 to 3 and picks
            // cellIds[0] to cellIds[3].
            for (int k = i * columnCount; k < Math.min(shops.size(), (i + 1) * columnCount); k++) {
                final ShopEntry shopEntry = shops.get(k);
                // Final copy, so the callback reports the shop's zero-based position.
                final int sortIndex = k;
                final View shopItemView = layout.findViewById(cellIds[k % columnCount]);
                ShopVH.bindItem(shopItemView, shopEntry, entrance, new ClickCallback() {
                    @Override
                    public void onItemClick() {
                        HashMap<String, Object> param = new HashMap<>();
                        param.put("title", model.getTitle());
                        param.put("restaurant_id", shopEntry.getId());
                        param.put("sort_index", sortIndex);
                        param.put("rank_id", model.getRankId());
                        TrackUtils.trackEvent(shopItemView, 3639, param);
                    }
                });
            }
        }

        return true;
    }

    /**
     * Lets a cell's click handler call back into bind's code for the event that needs the group
     * title, the rank id and the position.
     */
    interface ClickCallback {
        void onItemClick();
    }

    static class ShopVH {
        @BindView(R.id.cart_list_view)
        protected TextView nameView;
        @BindView(R.id.des)
        protected TextView desView;
        @BindView(R.id.logo)
        protected AppDraweeView logoView;

        /**
         * Creates a fresh holder on each call, shows the cell, fills its text, colors and logo,
         * and sets a click listener and a page-tracking tag on the cell view.
         */
        static void bindItem(View view, final ShopEntry shopEntry, final Entrance entrance,
                             final ClickCallback callback) {
            ShopVH holder = new ShopVH();
            ViewInjector.bind(holder, view);
            view.setVisibility(VISIBLE);

            holder.nameView.setText(shopEntry.getName());
            holder.desView.setText(shopEntry.getRecommendReason());
            holder.desView.setTextColor(ColorUtils.parseColor(shopEntry.getReasonColor()));
            // The description's background must be a GradientDrawable, or the cast throws
            // ClassCastException; its 1 px stroke takes the reason background color.
            GradientDrawable gradientDrawable = (GradientDrawable) holder.desView.getBackground();
            gradientDrawable.setStroke(1, ColorUtils.parseColor(shopEntry.getReasonBgColor()));

            // The logo goes through a Fresco controller, with the image url sized to 60 by
            // ImageUrlBuilder.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setUri(ImageUrlBuilder.from(shopEntry.getImageUrl())
                            .size(60)
                            .toUrl())
                    .build();
            holder.logoView.setController(draweeController);

            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A shop's own link wins; when it is null or empty, the click falls back to
                    // the entrance url.
                    if (!TextUtils.isEmpty(shopEntry.getLink())) {
                        UrlRouter3.open(v.getContext(), shopEntry.getLink());
                    } else {
                        UrlRouter3.open(v.getContext(), entrance.getUrl());
                    }
                    // The item event is sent after navigation starts, and only then does the
                    // generic click tracker run.
                    callback.onItemClick();
                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            // Tags the cell with page-tracking params built from a fixed module label and the
            // entrance title.
            view.setTag(R.id.page_view_key, PageTrackParams.create("餐厅模块", entrance.getTitle()));
        }
    }
}
