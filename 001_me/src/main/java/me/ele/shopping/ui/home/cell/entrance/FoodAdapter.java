/*
 * A RecyclerView adapter that lists FoodItem2 entries for one entrance. Each row shows an image
 * with an optional discount badge, the food name, and the price beside a struck-through original
 * price. The adapter hands the same entrance and listener to every holder. A tap routes to the
 * food's own link, or to the entrance URL when that link is empty, and then reports the click to
 * the listener and to ClickTracker. onCreateViewHolder and onBindViewHolder simply delegate to
 * createHolder and bindHolder.
 */
package me.ele.shopping.ui.home.cell.entrance;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.shopping.biz.model.Entrance;
import me.ele.SchemeRouter;
import me.ele.shopping.biz.model.FoodItem2;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;

class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodVH> {

    /**
     * The list passed in is stored by reference, so later changes to it show up in getItemCount
     * and binding.
     */
    private List<FoodItem2> items;
    private Entrance entrance;
    private FoodView.OnFoodClickListener clickListener;

    FoodAdapter(List<FoodItem2> items, Entrance entrance, FoodView.OnFoodClickListener clickListener) {
        this.items = items;
        this.entrance = entrance;
        this.clickListener = clickListener;
    }

    public FoodVH createHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only to resolve layout params.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sp_entrance_food_item, parent, false);
        return new FoodVH(view, entrance, clickListener);
    }

    public void bindHolder(FoodVH vh, int position) {
        // The adapter position is passed on so the click callback can report which row was tapped.
        vh.bindData(items.get(position), position);
    }

    @Override
    public FoodVH onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(FoodVH holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    class FoodVH extends RecyclerView.ViewHolder {
        @BindView(R.id.map_view)
        protected FoodImageView logoView;
        @BindView(me.ele.R.id.third_party_login_title_for_show)
        protected TextView foodNameView;
        @BindView(me.ele.R.id.three)
        protected SpanTextView priceView;
        private Entrance entrance;
        private FoodView.OnFoodClickListener clickListener;
        private View rootView;

        FoodVH(View itemView, Entrance entrance, FoodView.OnFoodClickListener clickListener) {
            super(itemView);
            this.rootView = itemView;
            this.entrance = entrance;
            this.clickListener = clickListener;
            ViewInjector.inject(this, itemView);
        }

        private void bindData(final FoodItem2 food, final int position) {
            // Each bind installs a new listener that replaces the old one, so a recycled holder
            // reports the food and position from its latest bind.
            rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The food's own link takes precedence. TextUtils.isEmpty is true for both
                    // null and empty strings, and either case falls back to the entrance URL.
                    if (!TextUtils.isEmpty(food.getLink())) {
                        SchemeRouter.route(view.getContext(), food.getLink());
                    } else {
                        SchemeRouter.route(view.getContext(), entrance.getUrl());
                    }
                    // The listener is called only after routing has started, and it must be
                    // non-null because there is no check here.
                    clickListener.onFoodClick(food.getShopId(), food.getId(), position);
                    // An exception from click tracking is printed and not rethrown, so routing and
                    // the listener callback above still count as done.
                    try {
                        ClickTracker.trackClick(view, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageLoader.getInstance().load(food.getImageUrl()).placeholder(R.drawable.sp_shopping_default_food_big).into(logoView);
            // The discount is multiplied by ten for display: 0.85 becomes 8.5 and shows as "8.5折".
            // For zero or negative discounts setDiscount is not called on this bind.
            if (food.getDiscount() > 0) {
                logoView.setDiscount(food.getDiscount() * 10D);
            }
            foodNameView.setText(food.getName());
            // reset clears the previous row's pieces. The new ones are a 10sp currency sign and a
            // 14sp price, both orange and bold, then a 4dp spacer, then the original price in grey
            // at 10sp with a strike-through.
            priceView.reset()
                    .append(SpanTextView.newPiece("¥").textColor(0xffff6000).textStyle(1).textSize(10))
                    .append(SpanTextView.newPiece(StringUtils.formatPrice(food.getPrice())).textColor(0xffff6000).textStyle(1).textSize(14))
                    .append(SpanTextView.newPiece().space(true).width(DisplayUtils.dp2px(4f)))
                    .append(SpanTextView.newPiece(StringUtils.formatOriginPrice(food.getOriginPrice())).textColor(0xff999999).textSize(10).strikeThrough())
                    .apply();
        }
    }
}
