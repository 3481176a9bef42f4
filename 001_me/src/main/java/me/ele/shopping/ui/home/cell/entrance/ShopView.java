/*
 * Builds a restaurant module: a title header plus one row of four shop cells, taken from the first
 * entrance of a group. bindData requires at least four shops and reports an exposure event with
 * their ids. It wires the header click to the entrance URL, then rebuilds the rows, binding each
 * cell through the static ShopVH.bind. A cell click routes to the shop link or the entrance URL,
 * then calls back into bindData's callback, which tracks the cell's title, shop id and position.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.ClickTracker;
import me.ele.ColorUtils;
import me.ele.CollectionUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.EntranceGroup;
import me.ele.EventTracker;
import me.ele.base.utils.PageTrackInfo;
import me.ele.ResourceUtils2;
import me.ele.SchemeRouter;
import me.ele.shopping.biz.model.Shop2;
import me.ele.ShopInfo2;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.shopping.R;

public class ShopView extends LinearLayout {
    /**
     * Sets both the minimum shop count and the cells per row; cellViewIds must hold one id per
     * column.
     */
    private static final int COLUMN_COUNT = 4;

    @BindView(R.id.camera_controller_view)
    protected View titleRootView;

    @BindView(me.ele.R.id.flavor_filter_wheel1)
    protected TextView titleView;

    @BindView(me.ele.R.id.message_list)
    protected TextView moreView;

    @BindView(me.ele.R.id.timeline_list)
    protected LinearLayout contentView;

    private EntranceGroup entranceGroup;

    private Paint paint;
    /**
     * Cell ids are indexed by column as j % COLUMN_COUNT, so they must match the cells inside
     * sp_entrance_shop_row.
     */
    private int[] cellViewIds = {R.id.one, R.id.two, R.id.three, R.id.four};

    public ShopView(Context context) {
        super(context);
        setOrientation(VERTICAL);

        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setColor(ResourceUtils2.getColor(R.color.color_f2));

        inflate(context, R.layout.sp_entrance_shop_root, this);
        ViewInjector.inject(this, this);
    }

    /**
     * Returns false, without changing any view, when the group is empty or its first entrance has
     * fewer than four shops. Otherwise it fills the module and returns true.
     */
    public boolean bindData(final EntranceGroup entranceGroup) {
        final List<Entrance> entrances = entranceGroup.getEntrances();
        if (CollectionUtils.isEmpty(entrances)) {
            return false;
        }

        final Entrance entrance = entrances.get(0);
        List<ShopInfo2> shops = entrance.getShops();
        if (CollectionUtils.size(shops) < COLUMN_COUNT) {
            return false;
        }

        // Only the first four shops are shown; subList gives a view over the entrance's list, not
        // a copy.
        shops = shops.subList(0, COLUMN_COUNT);
        this.entranceGroup = entranceGroup;

        Map<String, Object> parameters = new HashMap<>();
        List<String> resIds = new ArrayList<>(shops.size());
        for (Shop2 shop : shops) {
            resIds.add(shop.getId());
        }
        parameters.put("restaurant_ids", resIds);
        parameters.put("title", entranceGroup.getTitle());
        EventTracker.track(this, 3638, parameters);

        TitleClickBuilder.with(titleRootView).titleView(titleView)
                .title(entranceGroup.getTitle())
                .titleImageHash(entranceGroup.getTitleImageHash())
                .moreView(moreView).onClick(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first entrance's URL, the same entrance whose shops fill the cells.
                SchemeRouter.route(getContext(), entrances.get(0).getUrl());
                EventTracker.track(v, 3640, "title", entranceGroup.getTitle());
                try {
                    ClickTracker.trackClick(v, this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).apply();

        // Clearing first keeps a rebind from stacking new rows under old ones.
        contentView.removeAllViews();
        final List<ShopInfo2> shops1 = shops;
        final EntranceGroup group = entranceGroup;
        // Ceiling division: with exactly four shops, (4 + 3) / 4 = 1 row.
        int rowCount = (shops1.size() + COLUMN_COUNT - 1) / COLUMN_COUNT;
        for (int i = 0; i < rowCount; i++) {
            // Inflating against this with attachToRoot false only supplies layout params; the row
            // is then added to contentView instead.
            View rowView = LayoutInflater.from(getContext()).inflate(R.layout.sp_entrance_shop_row, this, false);
            contentView.addView(rowView);

            // Covers shops i * 4 up to the lesser of the list end and (i + 1) * 4, so a short last
            // row would bind only its leading cells.
            for (int j = i * COLUMN_COUNT; j < Math.min(shops1.size(), (i + 1) * COLUMN_COUNT); j++) {
                final ShopInfo2 shopInfo = shops1.get(j);
                final View cellView = rowView.findViewById(cellViewIds[j % COLUMN_COUNT]);
                // This is the shop's 0-based index across all rows, reported as sort_index.
                final int position = j;
                ShopVH.bind(cellView, shopInfo, entrance, new ShopClickCallback() {
                    @Override
                    public void onShopClicked() {
                        Map<String, Object> cellParam = new HashMap<>();
                        cellParam.put("title", group.getTitle());
                        cellParam.put("restaurant_id", shopInfo.getId());
                        cellParam.put("sort_index", position);
                        EventTracker.track(cellView, 3639, cellParam);
                    }
                });
            }
        }
        return true;
    }

    static class ShopVH {
        @BindView(me.ele.R.id.third_party_login_title_for_show)
        protected TextView nameView;

        @BindView(me.ele.R.id.pay_alipay_nopass_view)
        protected TextView desView;

        @BindView(R.id.map_view)
        protected ImageView logoView;

        /**
         * Creates and injects a fresh holder for each call. The description view's background must
         * be a GradientDrawable, or the stroke cast throws.
         */
        static void bind(View view, final ShopInfo2 shopInfo, final Entrance entrance, final ShopClickCallback
                callback) {
            ShopVH vh = new ShopVH();
            ViewInjector.inject(vh, view);
            view.setVisibility(View.VISIBLE);
            vh.nameView.setText(shopInfo.getName());

            vh.desView.setText(shopInfo.getRecommendReason());
            vh.desView.setTextColor(ColorUtils.parseColor(shopInfo.getReasonColor()));
            ((GradientDrawable) vh.desView.getBackground()).setStroke(1, ColorUtils.parseColor(shopInfo.getReasonBgColor()));
            ImageLoader.create().url(shopInfo.getImageUrl()).placeholder(R.drawable.sp_shop_logo_default).into(vh.logoView);
            // A non-empty shop link wins, and an empty one falls back to the entrance URL.
            // Navigation runs before the tracking callback.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!TextUtils.isEmpty(shopInfo.getLink())) {
                        SchemeRouter.route(v.getContext(), shopInfo.getLink());
                    } else {
                        SchemeRouter.route(v.getContext(), entrance.getUrl());
                    }
                    callback.onShopClicked();

                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            // Tags the cell with page tracking info built from a fixed module label and the
            // entrance title.
            view.setTag(R.id.page_view_key, PageTrackInfo.of("餐厅模块", entrance.getTitle()));
        }
    }

    /**
     * Lets the static bind report clicks, while bindData supplies the title, shop id and position
     * to track.
     */
    interface ShopClickCallback {
        void onShopClicked();
    }
}
