/*
 * Shows one editable row for each food that has no rating yet and turns those rows back into a
 * rating request. bind sets the button label from the points and rebuilds the sheet. Each row
 * keeps its FoodViewHolder as the view tag, and buildRating reads the tags back to collect ratings
 * and check them. super(view) must have filled next before the constructor attaches the click
 * listener.
 */
package me.ele.order.ui.rate.presenters;

import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.List;

import me.ele.DisplayUtils;
import me.ele.FoodItem;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.R;
import me.ele.RateInfo;
import me.ele.RateRequest;
import me.ele.order.ui.rate.RateException;

public class FoodDialogPresenter extends BasePresenter {
    RateInfo rateInfo;

    @InjectView(R.id.unrated_food_sheet)
    protected LinearLayout unratedFoodSheet;

    @InjectView(R.id.commit)
    protected Button next;

    @InjectView(R.id.focus_holder)
    protected View focusHolder;

    public FoodDialogPresenter(@NonNull View view) {
        super(view);
        next.setOnClickListener(new FoodNextClickListener(this));
    }

    public void bind(RateInfo rateInfo) {
        this.rateInfo = rateInfo;
        // With 0 points the label is the plain text; with 5 points it becomes the prefix, the
        // number 5, and the points suffix.
        if (rateInfo.getPoints() == 0) {
            next.setText("提交评价");
        } else {
            next.setText("提交评价得" + rateInfo.getPoints() + "积分");
        }
        showFoods(rateInfo.getFoods(), rateInfo.isFoodEditable());
    }

    private void showFoods(List<FoodItem> foods, boolean editable) {
        // The sheet is cleared first so a repeated bind does not stack duplicate rows; null or
        // empty foods leave it empty.
        unratedFoodSheet.removeAllViews();
        if (foods == null || foods.isEmpty()) {
            return;
        }

        // A single params object with a 10dp bottom margin is shared by every row.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.bottomMargin = DisplayUtils.dpToPx(10);
        for (FoodItem foodItem : foods) {
            // Foods that already carry a rating get no row.
            if (foodItem.getRating() == null) {
                View view = getInflater().inflate(R.layout.view_food_rate_item, unratedFoodSheet, false);
                FoodViewHolder holder = new FoodViewHolder(view);
                // The holder is stored as the tag because buildRating casts each child's tag back
                // to FoodViewHolder.
                view.setTag(holder);
                holder.bind(foodItem, editable);
                unratedFoodSheet.addView(view, params);
            }
        }
    }


    /**
     * Collects the non-null rating of every row; rows without a rating are skipped and do not
     * affect validity. If any collected row is invalid, RateException is thrown after the list has
     * been set on a request that is then discarded. Example: rows rated r1, none, r3 with r3
     * invalid give [r1, r3], then the exception.
     */
    private RateRequest buildRating() throws RateException {
        RateRequest request = new RateRequest();
        List<FoodRating> foodRatings = new ArrayList<FoodRating>();
        boolean isFoodRatingValid = true;
        FoodViewHolder viewHolder;
        for (int i = 0; i < unratedFoodSheet.getChildCount(); i++) {
            viewHolder = (FoodViewHolder) unratedFoodSheet.getChildAt(i).getTag();
            if (viewHolder.getRating() != null) {
                foodRatings.add(viewHolder.getRating());
            } else {
                continue;
            }
            // Short-circuit: once one row is invalid, isValid is not called on later rows.
            isFoodRatingValid = isFoodRatingValid && viewHolder.isValid();
        }
        request.setFoodRatings(foodRatings);
        if (!isFoodRatingValid) {
            throw new RateException();
        }
        return request;
    }
}
