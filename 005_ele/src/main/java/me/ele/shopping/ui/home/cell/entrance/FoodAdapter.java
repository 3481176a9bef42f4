/*
 * Feeds a RecyclerView one row per food item. Every holder shares the entrance and click listener
 * that the adapter received at creation. onBindViewHolder passes the item and its position to the
 * holder. The holder loads the image, sets the discount badge, name and price line, and installs a
 * click handler that opens a link and reports the click through the listener.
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
import me.ele.StringUtils2;
import me.ele.UrlRouter3;
import me.ele.base.ViewInjector;
import me.ele.base.image.ImageLoader;
import me.ele.component.widget.SpanTextView;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.Entrance;
import me.ele.shopping.biz.model.FoodItem;

class FoodAdapter extends RecyclerView.Adapter<FoodAdapter.FoodVH> {

    private List<FoodItem> items;
    private Entrance entrance;
    private FoodView.FoodClickListener foodClickListener;

    FoodAdapter(List<FoodItem> items, Entrance entrance, FoodView.FoodClickListener foodClickListener) {
        this.items = items;
        this.entrance = entrance;
        this.foodClickListener = foodClickListener;
    }

    @Override
    public FoodVH onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View itemView = inflater.inflate(R.layout.sp_entrance_food_item, parent, false);
        return new FoodVH(itemView, entrance, foodClickListener);
    }

    @Override
    public void onBindViewHolder(FoodVH holder, int position) {
        holder.bind(items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return CollectionUtils.size(items);
    }

    class FoodVH extends RecyclerView.ViewHolder {

        @BindView(R.id.logo)
        protected FoodImageView logoView;
        @BindView(R.id.cart_list_view)
        protected TextView foodNameView;
        @BindView(R.id.cart_error_container)
        protected SpanTextView priceView;

        private View itemView;
        private Entrance entrance;
        private FoodView.FoodClickListener foodClickListener;

        FoodVH(View itemView, Entrance entrance, FoodView.FoodClickListener foodClickListener) {
            super(itemView);
            this.itemView = itemView;
            this.entrance = entrance;
            this.foodClickListener = foodClickListener;
            ViewInjector.injectFromSource(this, itemView);
        }

        /**
         * Recycled holders are bound again, so the click listener is replaced each time and
         * captures the current item and position.
         */
        private void bind(final FoodItem item, final int index) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 优先处理食物级别的跳转
                    if (!TextUtils.isEmpty(item.getLink())) {
                        UrlRouter3.open(v.getContext(), item.getLink());
                    } else {
                        // Items without a link of their own fall back to the entrance's url.
                        UrlRouter3.open(v.getContext(), entrance.getUrl());
                    }

                    // The listener is called after navigation has started, with the shop id, the
                    // item id and the row position.
                    foodClickListener.onFoodClick(item.getShopId(), item.getId(), index);

                    // Tracking errors are printed and swallowed so that a failed click report does
                    // not escape the click handler.
                    try {
                        ClickTracker.trackClick(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
            ImageLoader.getInstance().load(item.getImageUrl()).placeholder(R.drawable.sp_shopping_default_food_big).into(logoView);
            if (item.getDiscount() > 0) {
                // The discount is multiplied by ten before display: 0.85 becomes 8.5, which
                // FoodImageView draws as 8.5 followed by 折.
                logoView.setDiscount(item.getDiscount() * 10);
            }
            foodNameView.setText(item.getName());
            // The price line is built from four pieces. First a 10-size currency sign and a
            // 14-size formatted price in the same orange, then a 4 dp gap, then the formatted
            // original price in grey at size 10, struck through. reset drops the pieces from an
            // earlier bind, and commit applies the new ones.
            priceView.reset()
                    .addPiece(SpanTextView.newPiece("\u00A5")
                            .textColor(0xFFFF6000)
                            .textStyle(1)
                            .textSize(10))
                    .addPiece(SpanTextView.newPiece(StringUtils2.formatPrice(item.getPrice()))
                            .textColor(0xFFFF6000)
                            .textStyle(1)
                            .textSize(14))
                    .addPiece(SpanTextView.newEmptyPiece()
                            .asSpace(true)
                            .spaceWidth(DisplayUtils.dp2px(4.0F)))
                    .addPiece(SpanTextView.newPiece(StringUtils2.formatOriginPrice(item.getOriginPrice()))
                            .textColor(0xFF999999)
                            .textSize(10)
                            .strikeThrough())
                    .commit();
        }
    }
}
