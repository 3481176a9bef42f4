/*
 * Renders one row per rated food item, each with a like and a dislike icon, and keeps a parallel
 * list of post ratings whose points follow the icon taps. update builds the rows and that list in
 * a single loop, so child i of foodItemContainer lines up with entry i of both foodPostRating and
 * foodRatings. onClick relies on that alignment to find which entry to change and which item to
 * report in tracking. getFoodPostRating hands the list out for submission and returns null until
 * update has run.
 */
package me.ele.order.ui.rate.adapter.food;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.ui.rate.OrderRateCardView;

@Deprecated
public class FoodItemView extends OrderRateCardView implements View.OnClickListener {

    /**
     * Checked at the top of each method: when AndroidInstantRuntime reports support for the
     * method's key, the call goes through this dispatcher and the method's own body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Points written into a post rating: like sets 5, dislike sets 2, and clearing either
     * selection falls back to 4.
     */
    private static final int DISLIKE_POINT = 2;
    private static final int DEFAULT_POINT = 4;
    private static final int LIKE_POINT = 5;
    protected LinearLayout foodItemContainer;
    protected TextView title;

    private List<OrderRateApi.RatingRequest.FoodPostRating> foodPostRating;
    private String shopId;
    private List<FoodRating> foodRatings;

    static {
        ReportUtil.addClassCallTime(319040458);
        ReportUtil.addClassCallTime(-1201612728);
    }

    /**
     * Binds the container and the title by id. The constructor calls it right after inflating the
     * card, so both fields exist before update touches them.
     */
    void initButterKnife_FoodItemView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-657188941")) {
            change.ipc$dispatch("-657188941", new Object[]{this, view});
            return;
        }
        foodItemContainer = (LinearLayout) view.findViewById(2131297974);
        title = (TextView) view.findViewById(2131301134);
    }

    public FoodItemView(Context context) {
        this(context, null);
    }

    public FoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The card layout must be inflated into this view before binding, or findViewById would
        // find nothing.
        inflate(context, R.layout.layout_rating_two_point_card, this);
        initButterKnife_FoodItemView(this);
    }

    /**
     * Old rows are removed first so repeated calls do not stack rows. The post-rating list is
     * rebuilt from scratch, which drops any selections the user had made. A null foodRatings
     * throws at size().
     */
    public void update(String shopId, List<FoodRating> foodRatings, boolean isGoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "766123331")) {
            change.ipc$dispatch("766123331", new Object[]{this, shopId, foodRatings, isGoods});
            return;
        }
        if (foodItemContainer != null) {
            foodItemContainer.removeAllViews();
        }

        this.foodRatings = foodRatings;

        foodPostRating = new ArrayList<>(foodRatings.size());
        for (FoodRating foodRating : foodRatings) {

            // Only the rating id is given here and no point is set, so a row keeps whatever point
            // the constructor leaves until it is tapped.
            foodPostRating.add(new OrderRateApi.RatingRequest.FoodPostRating(foodRating.getRatingId()));

            foodItemContainer.addView(initFoodItemView(foodRating.getName()));

        }
        this.shopId = shopId;
        // isGoods picks which of two words fills the placeholder in the title.
        this.title.setText(String.format("有没有不错或者较差的%s？", isGoods ? "商品" : "食物"));
    }

    /**
     * The row is inflated against the container for layout params but not attached; update adds
     * it. Both icons share this view's onClick, which tells them apart by id.
     */
    private View initFoodItemView(String foodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-896750427")) {
            return (View) change.ipc$dispatch("-896750427", new Object[]{this, foodName});
        }
        View foodItemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_rating_two_point_item,
                foodItemContainer, false);
        TextView tvFoodName = (TextView) foodItemView.findViewById(R.id.tv_name);
        ImageView tvLike = (ImageView) foodItemView.findViewById(R.id.tv_like);
        ImageView tvDislike = (ImageView) foodItemView.findViewById(R.id.tv_dislike);
        tvDislike.setOnClickListener(this);
        tvLike.setOnClickListener(this);
        tvFoodName.setText(foodName);
        return foodItemView;
    }

    @Override
    public void onClick(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-2083325744")) {
            change.ipc$dispatch("-2083325744", new Object[]{this, view});
            return;
        }
        // The icons are direct children of a row, so the row's position in the container is the
        // index into foodPostRating and foodRatings. A view outside the container gives -1, and
        // the bounds check skips it.
        View foodItemView = (View) view.getParent();
        int index = foodItemContainer.indexOfChild(foodItemView);
        int size = foodPostRating.size();
        if (index >= 0 && index < size) {
            OrderRateApi.RatingRequest.FoodPostRating postRating = foodPostRating.get(index);
            ImageView tvLike = (ImageView) foodItemView.findViewById(R.id.tv_like);
            ImageView tvDislike = (ImageView) foodItemView.findViewById(R.id.tv_dislike);
            Map<String, String> params = new HashMap<>();
            // Tapping like clears dislike and toggles like. From unselected, like becomes selected
            // with point 5; a second tap unselects it and sets 4. Any other id takes the dislike
            // branch, which mirrors this with point 2.
            if (view.getId() == R.id.tv_like) {
                tvDislike.setSelected(false);
                tvLike.setSelected(!tvLike.isSelected());
                postRating.setPoint(tvLike.isSelected() ? LIKE_POINT : DEFAULT_POINT);
                Map<String, Object> status = new HashMap<>();
                // status marks which icon was tapped (2 for like, 0 for dislike), and type records
                // whether that icon ended up selected. params state carries the same flag as a
                // string.
                status.put("status", 2);
                status.put("type", tvLike.isSelected() ? 1 : 0);
                params.put("state", tvLike.isSelected() ? "1" : "0");
                ViewTrackUtil.track(view, 3957, status);
            } else {
                tvLike.setSelected(false);
                tvDislike.setSelected(!tvDislike.isSelected());
                postRating.setPoint(tvDislike.isSelected() ? DISLIKE_POINT : DEFAULT_POINT);
                Map<String, Object> status = new HashMap<>();
                status.put("status", 0);
                status.put("type", tvDislike.isSelected() ? 1 : 0);
                params.put("state", tvDislike.isSelected() ? "1" : "0");
                ViewTrackUtil.track(view, 3957, status);
            }
            // 增加埋点
            params.put("shop_id", shopId);
            // The shop id is sent under both shop and restaurant keys, and the sku id under both
            // sku and item keys.
            params.put("restaurant_id", shopId);
            // A failure while reading the food rating is printed and swallowed, so the click is
            // still sent, just without sku and item ids.
            try {
                FoodRating foodRating = foodRatings.get(index);
                params.put("sku_id", String.valueOf(foodRating.getSkuId()));
                params.put("item_id", String.valueOf(foodRating.getSkuId()));
            } catch (Throwable th) {
                th.printStackTrace();
            }
            // Sent for every in-range tap, whether it selected an icon or cleared one.
            UTTrackerUtil.trackClick("Page_comment_skulike", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "skulike";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    /**
     * Returns the live list rather than a copy, so its points reflect the current selections.
     */
    public List<OrderRateApi.RatingRequest.FoodPostRating> getFoodPostRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "340112941")) {
            return (List) change.ipc$dispatch("340112941", new Object[]{this});
        }
        return foodPostRating;
    }
}
