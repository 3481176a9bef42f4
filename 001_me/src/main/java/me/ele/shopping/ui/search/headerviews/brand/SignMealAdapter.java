/*
 * Supplies the horizontal list of signature meals from its own list of Food2, showing each
 * position as a card with image, price and name. replaceMeals swaps the whole list and redraws it.
 * Each bind sets the card's tap target to the meal's scheme and records a view event with the
 * card's position. A tap records a click event with that same position.
 */
package me.ele.shopping.ui.search.headerviews.brand;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.component.widget.BaseViewHolder;
import me.ele.order.listener.ViewClickListener;
import me.ele.ResourceUtils;
import me.ele.TrackUtils;
import me.ele.Router2;
import me.ele.shopping.biz.model.Food2;
import me.ele.shopping.utils.PriceFormatter;

class SignMealAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * The adapter owns this list; replaceMeals copies the caller's elements into it.
     */
    private List<Food2> meals = new ArrayList<>();

    public void replaceMeals(List<Food2> newMeals) {
        this.meals.clear();
        this.meals.addAll(newMeals);
        // Refreshes the whole list, since the new meals may differ in count and order.
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return SearchSignMealViewHolder.create(parent);
    }

    /**
     * Every holder comes from onCreateViewHolder, so the cast holds, and position indexes meals
     * directly.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((SearchSignMealViewHolder) holder).bindItem(meals.get(position), position);
    }

    @Override
    public int getItemCount() {
        return meals.size();
    }

    static class SearchSignMealViewHolder extends BaseViewHolder {
        static SearchSignMealViewHolder create(ViewGroup parent) {
            // Inflated with attachToRoot false, because RecyclerView attaches the card itself.
            return new SearchSignMealViewHolder(LayoutInflater.from(parent.getContext()).inflate(2130969343, parent, false));
        }

        @BindView(2131821005)
        protected AppDraweeView vLogo;
        @BindView(2131821428)
        protected TextView vPrice;
        @BindView(2131821237)
        protected TextView vName;

        void bindItem(final Food2 food, final int position) {
            // Every card requests its image at the same dimension-resource size.
            vLogo.setImageURL(ImageUrlBuilder.from(food.getImageUrl()).size(ResourceUtils.getDimenPixel(2131427624)));
            vPrice.setText(PriceFormatter.format(food, 14, 18));
            vName.setText(food.getName());
            // The position is captured at bind time, so a tap reports the index the card had when
            // it was last bound.
            itemView.setOnClickListener(new ViewClickListener() {
                @Override
                public void onViewClick(View view) {
                    Router2.open(view.getContext(), food.getScheme()).go();
                    TrackUtils.track(view, 105206, "sort_index", position);
                }
            });
            // Runs on every bind, so a card scrolled away and back records its view event again.
            TrackUtils.track(itemView, 105205, "sort_index", position);
        }

        public SearchSignMealViewHolder(View itemView) {
            super(itemView);
        }
    }
}
