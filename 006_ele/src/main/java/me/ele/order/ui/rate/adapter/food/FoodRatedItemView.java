package me.ele.order.ui.rate.adapter.food;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.biz.model.rating.RatingImage;
import me.ele.order.ui.rate.adapter.shop.RatingImagePresenter;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;
import me.ele.order.ui.rate.picture.DisplayPictureActivity;

/**
 * Shows an already submitted food review: a group of photos, a line of liked foods and a line of
 * disliked foods. bind fills these from an OrderRatingDetail, hiding any part that has no content.
 * Photo cells are tagged with their index so that onClick can open the matching image in
 * DisplayPictureActivity. The class is not a View itself; FoodRatedViewHolder wraps its root view.
 */
public class FoodRatedItemView implements View.OnClickListener {
    @BindView(R.id.getui_bigview_banner)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.getui_notification_headsup)
    protected LinearLayout foodLikeItemContainer;
    @BindView(R.id.getui_headsup_banner)
    protected TextView foodLikeItem;
    @BindView(R.id.getui_big_imageView_headsup2)
    protected LinearLayout foodDislikeItemContainer;
    @BindView(R.id.getui_icon_headsup)
    protected TextView foodDislikeItem;

    private View rootView;
    private List<RatingImage> images;

    public FoodRatedItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_food_rated_item_layout, parent, false);
        ViewInjector.inject(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(OrderRatingDetail data) {
        // If the root has not been measured yet, forces a pass at the screen width minus the
        // horizontal margins, with unconstrained height, so sizes exist while bind runs.
        if (rootView.getMeasuredWidth() <= 0) {
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            rootView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - lp.rightMargin - lp.leftMargin,
                    View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        this.images = data.getOrderImages();
        if (CollectionUtils.isNotEmpty(images)) {
            imageGroupView.setVisibility(View.VISIBLE);
            for (int i = 0; i < images.size(); i++) {
                RatingImage image = images.get(i);
                ImageGroupView.ImageCell cell = imageGroupView.addImageCell(image.getImageHash(),
                        RatingImagePresenter.join(image.getFoodNames(), '、'), 0);
                // The tag is the image's index in images, which onClick reads back.
                cell.setTag(i);
                cell.setOnClickListener(this);
            }
        } else {
            imageGroupView.setVisibility(View.GONE);
        }

        List<FoodRating> foodRatings = data.getFoodRatings();
        if (CollectionUtils.isEmpty(foodRatings)) {
            foodLikeItemContainer.setVisibility(View.GONE);
            foodDislikeItemContainer.setVisibility(View.GONE);
        } else {
            StringBuilder likeItem = new StringBuilder();
            StringBuilder dislikeItem = new StringBuilder();
            for (FoodRating foodRating : foodRatings) {
                int rating = foodRating.getRating();
                // Ratings 1 and 2 count as dislikes and 5 as a like; any other value is left out.
                // Example: A=5, B=1, C=3, D=5 gives likes "A,D" and dislikes "B".
                if (rating == 1 || rating == 2) {
                    dislikeItem.append(foodRating.getName()).append(",");
                } else if (rating == 5) {
                    likeItem.append(foodRating.getName()).append(",");
                }
            }
            float heightPerRow = DisplayUtils.dp2pxFloat(24f);
            // measure(0, 0) is unspecified in both directions, giving the text's natural height
            // for working out the padding.
            foodLikeItem.measure(0, 0);
            // Splits the space left in a 24dp row evenly above and below the text, so a single
            // line sits centred.
            int paddingV = (int) ((heightPerRow - foodLikeItem.getMeasuredHeight()) / 2);
            if (dislikeItem.length() > 0) {
                // Drops the trailing comma left by the loop.
                dislikeItem.replace(dislikeItem.length() - 1, dislikeItem.length(), "");
                foodDislikeItem.setPadding(0, paddingV, 0, paddingV);
                foodDislikeItem.setText(dislikeItem);
            } else {
                foodDislikeItemContainer.setVisibility(View.GONE);
            }
            if (likeItem.length() > 0) {
                likeItem.replace(likeItem.length() - 1, likeItem.length(), "");
                foodLikeItem.setPadding(0, paddingV, 0, paddingV);
                foodLikeItem.setText(likeItem);
                // When both lines show, this puts 3dp between the like line and the dislike line
                // below it.
                foodDislikeItemContainer.setPadding(0, DisplayUtils.dp2px(3f), 0, 0);
            } else {
                foodLikeItemContainer.setVisibility(View.GONE);
            }

            // Hides the whole card when the photos and both lines are all hidden.
            if (foodLikeItemContainer.getVisibility() == View.GONE &&
                    foodDislikeItemContainer.getVisibility() == View.GONE &&
                    imageGroupView.getVisibility() == View.GONE) {
                rootView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        if (tag != null && !CollectionUtils.isEmpty(this.images)) {
            // Unboxes the index set in bind; it is looked up only when there is a tag and images
            // is non-empty.
            int index = (int) tag;
            RatingImage image = this.images.get(index);
            DisplayPictureActivity.start(v.getContext(), image.getImageHash(), RatingImagePresenter.join(image.getFoodNames(), '、'));
        }

        // Tracking errors are caught so they cannot break the click.
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
