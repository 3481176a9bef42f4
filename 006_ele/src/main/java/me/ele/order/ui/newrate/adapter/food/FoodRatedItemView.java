/*
 * Renders an already rated order: its pictures as image cells, and its food tags as one line of
 * liked names and one line of disliked names. The constructor inflates the layout and binds the
 * views. bind then fills them from a RateableOrder and hides each part that has nothing to show.
 * Picture cells carry their list index as a tag, which onClick uses to start
 * DisplayPictureActivity with that picture's URL and description.
 */
package me.ele.order.ui.newrate.adapter.food;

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
import me.ele.order.biz.model.rating.FoodTag;
import me.ele.order.biz.model.rating.PictureRating;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.ui.rate.mvp.ImageRatingPresenter;
import me.ele.order.ui.rate.picture.DisplayPictureActivity;
import me.ele.order.ui.rate.view.ImageGroupView;

public class FoodRatedItemView implements View.OnClickListener {

    private View rootView;
    private List<PictureRating> ratingImages;


    @BindView(R.id.getui_notification_L_right_icon)
    protected ImageGroupView imageGroupView;
    @BindView(R.id.hms_message_text)
    protected LinearLayout foodLikeItemContainer;
    @BindView(R.id.hms_progress_text)
    protected TextView foodLikeItem;
    @BindView(R.id.hms_progress_bar)
    protected LinearLayout foodDislikeItemContainer;
    @BindView(R.id.download_info_progress)
    protected TextView foodDislikeItem;

    public FoodRatedItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_food_rated_item_layout, parent, false);
        ViewInjector.inject(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    public void bind(RateableOrder order) {
        // When the root has not been measured yet, it is measured now at the screen width minus
        // its side margins, exactly, with unbounded height. This needs the layout params to be
        // MarginLayoutParams.
        if (rootView.getMeasuredWidth() <= 0) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) rootView.getLayoutParams();
            rootView.measure(View.MeasureSpec.makeMeasureSpec(DisplayUtils.getScreenWidth() - layoutParams.rightMargin - layoutParams.leftMargin, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }
        //rate images
        ratingImages = order.getPictures();
        if (!CollectionUtils.isNotEmpty(ratingImages)) {
            imageGroupView.setVisibility(View.GONE);
        } else {
            imageGroupView.setVisibility(View.VISIBLE);
            for (int i = 0; i < ratingImages.size(); i++) {
                PictureRating ratingImage = ratingImages.get(i);
                // formatDescription joins the description with '、'; the index tag lets onClick
                // find the same PictureRating.
                ImageGroupView.ImageCell imageCell = imageGroupView.addImageCell(ratingImage.getUrl(), ImageRatingPresenter.formatDescription(ratingImage.getDescription(), '、'), 0);
                imageCell.setTag(i);
                imageCell.setOnClickListener(this);
            }
        }

        //food tag
        List<FoodTag> foodTags = order.getFoodTags();
        if (CollectionUtils.isEmpty(foodTags)) {
            foodLikeItemContainer.setVisibility(View.GONE);
            foodDislikeItemContainer.setVisibility(View.GONE);
        } else {
            StringBuilder likes = new StringBuilder();
            StringBuilder dislikes = new StringBuilder();
            for (FoodTag foodTag : foodTags) {
                // Type 5 counts as liked and types 1 and 2 as disliked; other types are skipped.
                // Each name is followed by a comma, e.g. "A,B,".
                switch (foodTag.getType()) {
                    case 5:
                        likes.append(foodTag.getName()).append(",");
                        break;
                    case 1:
                    case 2:
                        dislikes.append(foodTag.getName()).append(",");
                        break;
                }
            }
            // Pads each line so its text sits in a band 24sp tall. If 24sp is 72px and the
            // measured height is 48px, pd is (72 - 48) / 2 = 12 on top and on bottom. measure(0,
            // 0) asks for an unspecified size in both directions.
            float pl = DisplayUtils.spToPx(24);
            foodLikeItem.measure(0, 0);
            int measuredHeight = foodLikeItem.getMeasuredHeight();
            int pd = (int) ((pl - measuredHeight) / 2.0f);
            if (dislikes.length() > 0) {
                // Drops the trailing comma, turning "A,B," into "A,B".
                dislikes.replace(dislikes.length() - 1, dislikes.length(), "");
                foodDislikeItem.setPadding(0, pd, 0, pd);
                foodDislikeItem.setText(dislikes);
            } else {
                foodDislikeItemContainer.setVisibility(View.GONE);
            }
            if (likes.length() > 0) {
                likes.replace(likes.length() - 1, likes.length(), "");
                foodLikeItem.setPadding(0, pd, 0, pd);
                foodLikeItem.setText(likes);
                // Adds a 3dp gap above the dislike line only when a like line sits above it.
                foodDislikeItemContainer.setPadding(0, DisplayUtils.dpToPx(3), 0, 0);
            } else {
                foodLikeItemContainer.setVisibility(View.GONE);
            }

            // The whole card is hidden only when the images and both lines are gone, and this
            // check runs only when the order has food tags.
            if (foodLikeItemContainer.getVisibility() == View.GONE && foodDislikeItemContainer.getVisibility() == View.GONE && imageGroupView.getVisibility() == View.GONE) {
                rootView.setVisibility(View.GONE);
            }
        }

    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Cells without an index tag only get click tracking.
        if (tag != null && !CollectionUtils.isEmpty(ratingImages)) {
            int index = (Integer) tag;
            PictureRating ratingImage = ratingImages.get(index);
            DisplayPictureActivity.start(v.getContext(),
                    ratingImage.getUrl(), ImageRatingPresenter.formatDescription(ratingImage.getDescription(), '、'));
        }
        try {
            ClickTracker.trackClick(v, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
