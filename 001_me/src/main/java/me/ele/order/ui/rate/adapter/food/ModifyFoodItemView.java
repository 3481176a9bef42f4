/*
 * Shows the same like/dislike row per food item, but for editing an existing rating. update seeds
 * each post rating with the stored point and content and preselects the matching icon. Each tap
 * changes a point, then onContentChanged compares every post rating with its original FoodRating.
 * That comparison tags each post rating MODIFY or ORIGIN, and an event is posted on EventBus2 only
 * when the overall modified state flips. Row i, foodPostRating entry i and foodRatings entry i
 * must stay aligned; update ensures this by building all three in one loop.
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

import me.ele.base.EventBus2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.event.FoodRateUnmodifiedEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.shop.RateContentListener;

@Deprecated
public class ModifyFoodItemView extends OrderRateCardView implements View.OnClickListener, RateContentListener {

    /**
     * When AndroidInstantRuntime supports a method's key, the call is routed through this
     * dispatcher and the body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Like sets 5, dislike sets 2, and clearing a selection sets 4. The like and dislike values
     * also decide which icon update preselects.
     */
    private static final int DISLIKE_POINT = 2;
    private static final int DEFAULT_POINT = 4;
    private static final int LIKE_POINT = 5;
    protected LinearLayout foodItemContainer;
    protected TextView title;
    /**
     * Last modified state announced on the event bus. onContentChanged posts only when this flips,
     * so listeners get one event per transition rather than one per tap.
     */
    private boolean mFoodRateContentModified = false;
    private List<OrderRateApi.ModifyRatingGroup.FoodPostRating> foodPostRating;
    private String shopId;
    private List<FoodRating> foodRatings;

    static {
        ReportUtil.addClassCallTime(-1063376220);
        ReportUtil.addClassCallTime(-1201612728);
        ReportUtil.addClassCallTime(-1666027391);
    }

    /**
     * Binds the container and the title by id; the constructor calls it after inflation so update
     * can use both.
     */
    void initButterKnife_ModifyFoodItemView(View view) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "302186483")) {
            change.ipc$dispatch("302186483", new Object[]{this, view});
            return;
        }
        foodItemContainer = (LinearLayout) view.findViewById(2131297974);
        title = (TextView) view.findViewById(2131301134);
    }

    public ModifyFoodItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The card layout must be inflated into this view before the binding call can find its
        // children.
        inflate(context, R.layout.layout_modify_rating_two_point_card, this);
        initButterKnife_ModifyFoodItemView(this);
    }

    public ModifyFoodItemView(Context context) {
        this(context, null);
    }

    /**
     * Seeds each post rating from the stored rating, so a row the user never touches compares
     * equal in isFoodModified and is tagged ORIGIN.
     */
    public void update(String shopId, List<FoodRating> foodRatings, boolean isGoods) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-19660759")) {
            change.ipc$dispatch("-19660759", new Object[]{this, shopId, foodRatings, isGoods});
            return;
        }

        this.foodRatings = foodRatings;

        foodPostRating = new ArrayList<>(foodRatings.size());
        for (FoodRating foodRating : foodRatings) {

            OrderRateApi.ModifyRatingGroup.FoodPostRating postRating = new OrderRateApi.ModifyRatingGroup
                    .FoodPostRating(foodRating.getRatingId());
            postRating.setPoint(foodRating.getPoint());
            // Content is looked up by the stored point, so the text matches the score the row
            // starts with.
            postRating.setRatingContent(foodRating.getRatingContent(foodRating.getPoint()));

            View view = initFoodItemView(foodRating.getName());
            foodItemContainer.addView(view);

            // Only 5 and 2 preselect an icon; any other score, such as 4, leaves both icons
            // unselected. For example, a stored 2 shows dislike selected, and a tap on dislike
            // then clears it and sets the point to 4.
            int score = postRating.getPoint();
            if (LIKE_POINT == score) {
                ImageView tvLike = (ImageView) view.findViewById(R.id.tv_like);
                ImageView tvDislike = (ImageView) view.findViewById(R.id.tv_dislike);
                tvLike.setSelected(true);
                tvDislike.setSelected(false);
            } else if (DISLIKE_POINT == score) {
                ImageView tvLike = (ImageView) view.findViewById(R.id.tv_like);
                ImageView tvDislike = (ImageView) view.findViewById(R.id.tv_dislike);
                tvLike.setSelected(false);
                tvDislike.setSelected(true);
            }
            // Added right after its row, keeping index i the same in the container and in this
            // list.
            foodPostRating.add(postRating);

        }
        this.shopId = shopId;
        // isGoods picks which of two words fills the placeholder in the title.
        title.setText(String.format("有没有不错或者较差的%s？", isGoods ? "商品" : "食物"));

    }

    /**
     * The row is inflated with the container's layout params but left unattached for update to
     * add. Both icons route to this view's onClick.
     */
    private View initFoodItemView(String foodName) {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-1822679553")) {
            return (View) change.ipc$dispatch("-1822679553", new Object[]{this, foodName});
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
        if (AndroidInstantRuntime.support(change, "1035495082")) {
            change.ipc$dispatch("1035495082", new Object[]{this, view});
            return;
        }
        // The tapped icon's parent is its row, and the row's position in the container indexes
        // both foodPostRating and foodRatings.
        View foodItemView = (View) view.getParent();
        int index = foodItemContainer.indexOfChild(foodItemView);
        OrderRateApi.ModifyRatingGroup.FoodPostRating postRating = foodPostRating.get(index);
        ImageView tvLike = (ImageView) foodItemView.findViewById(R.id.tv_like);
        ImageView tvDislike = (ImageView) foodItemView.findViewById(R.id.tv_dislike);
        Map<String, String> params = new HashMap<>();
        // Like toggles while clearing dislike: unselected to selected sets 5, and selected back to
        // unselected sets 4. Any other id takes the dislike branch, which does the same with 2.
        if (view.getId() == R.id.tv_like) {
            tvDislike.setSelected(false);
            tvLike.setSelected(!tvLike.isSelected());
            postRating.setPoint(tvLike.isSelected() ? LIKE_POINT : DEFAULT_POINT);
            Map<String, Object> status = new HashMap<>();
            // status marks which icon was tapped, type whether it ended selected, and state
            // repeats that flag as a string.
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
        // 内容改变之后的动作
        onContentChanged();

        // 增加埋点
        params.put("shop_id", shopId);
        // By this point onContentChanged has run with the new point, so any modified or unmodified
        // event is posted before the click tracking. The shop id is sent under both shop and
        // restaurant keys.
        params.put("restaurant_id", shopId);
        // A failure while reading the food rating is printed and swallowed, so the click is still
        // reported, just without sku and item ids.
        try {
            FoodRating foodRating = foodRatings.get(index);
            params.put("sku_id", String.valueOf(foodRating.getSkuId()));
            params.put("item_id", String.valueOf(foodRating.getSkuId()));
        } catch (Throwable th) {
            th.printStackTrace();
        }
        // Sent for every tap, whether it selected an icon or cleared one.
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

    /**
     * Returns the live list. Its action tags were set by isFoodModified on these same objects, so
     * they match the most recent tap.
     */
    public List<OrderRateApi.ModifyRatingGroup.FoodPostRating> getFoodPostRating() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "565434503")) {
            return (List) change.ipc$dispatch("565434503", new Object[]{this});
        }
        return foodPostRating;
    }

    /**
     * Runs after every tap, and also serves as the RateContentListener callback. Example: the
     * first tap that moves a point off its stored value posts FoodRateModifiedEvent; further
     * changes post nothing; tapping back until every point matches posts FoodRateUnmodifiedEvent
     * once.
     */
    @Override
    public void onContentChanged() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "68993983")) {
            change.ipc$dispatch("68993983", new Object[]{this});
            return;
        }
        if (isFoodModified()) {
            if (!mFoodRateContentModified) {
                mFoodRateContentModified = true;
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        } else {
            if (mFoodRateContentModified) {
                mFoodRateContentModified = false;
                EventBus2.getInstance().post(new FoodRateUnmodifiedEvent());
            }
        }
    }

    /**
     * Besides answering, it tags every post rating with an action, so calling it changes the
     * objects getFoodPostRating returns.
     */
    private boolean isFoodModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "183393676")) {
            return (Boolean) change.ipc$dispatch("183393676", new Object[]{this});
        }
        // Walks both lists in step. A point that differs from the stored one marks MODIFY and
        // makes the result true; an equal point marks ORIGIN. A null entry on either side is
        // skipped and counts as unchanged.
        if (foodRatings != null && foodPostRating != null && foodPostRating.size() == foodRatings.size()) {
            boolean isModified = false;
            for (int i = 0, size = foodPostRating.size(); i < size; i++) {
                OrderRateApi.ModifyRatingGroup.FoodPostRating postRating = foodPostRating.get(i);
                FoodRating foodRating = foodRatings.get(i);
                if (postRating != null && foodRating != null) {
                    if (postRating.getPoint() != foodRating.getPoint()) {
                        isModified = true;
                        postRating.setAction(OrderRateApi.RatingAction.MODIFY.getText());
                    } else {
                        postRating.setAction(OrderRateApi.RatingAction.ORIGIN.getText());
                    }
                }
            }
            return isModified;
        } else {
            // If a list is missing or the sizes differ, any list being present counts as modified,
            // and only both being null counts as unmodified.
            return foodRatings != null || foodPostRating != null;
        }
    }

    /**
     * Returns the last state announced by onContentChanged without recomputing it, so it stays
     * false until a tap has run that method.
     */
    public boolean isFoodRateContentModified() {
        IpChange change = $ipChange;
        if (AndroidInstantRuntime.support(change, "-525157413")) {
            return (Boolean) change.ipc$dispatch("-525157413", new Object[]{this});
        }
        return mFoodRateContentModified;
    }
}
