/*
 * Builds one rated-food row with media thumbnails and like and dislike tag lines, and opens a
 * viewer when a thumbnail is tapped. The constructor inflates the layout and binds the views. bind
 * fills the images from the chosen media list, splits the tags into like and dislike text, and
 * hides the whole row when no section has content. bind also stores mediaList, which onClick reads
 * through the list index that each thumbnail carries as its tag, so bind must run before a tap can
 * open anything.
 */
package me.ele.order.ui.rate.adapter.food;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.naivetoast.NaiveToast;
import me.ele.order.R;
import me.ele.order.R2;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.MediaVideo;
import me.ele.order.biz.model.rating.RatingMedia;
import me.ele.order.biz.model.rating.RatingTag;
import me.ele.order.ui.rate.adapter.shop.TextJoiner;
import me.ele.order.ui.rate.adapter.view.ImageGroupView;
import me.ele.order.ui.rate.picture.DisplayPictureActivity;
import me.ele.order.utils.RatingMediaUtils;

public class FoodRatedItemView implements View.OnClickListener {
    @BindView(R2.id.food_like_item_container)
    public LinearLayout foodLikeItemContainer;
    @BindView(R2.id.food_like_item)
    public TextView foodLikeItem;
    @BindView(R2.id.food_dislike_item_container)
    public LinearLayout foodDislikeItemContainer;
    @BindView(R2.id.food_dislike_item)
    public TextView foodDislikeItem;

    @BindView(R2.id.eo_rating_image_group)
    public ImageGroupView imageGroupView;
    /**
     * Set by bind and shared with onClick; the indices stored on the image cells refer to this
     * list.
     */
    private List<RatingMedia> mediaList;

    private View itemView;

    public FoodRatedItemView(ViewGroup parent) {
        // Inflated against parent so that it gets margin layout params, without being attached to
        // it.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.eo_rating_food_rated_item_layout, parent, false);
        ViewInjector.inject(this, itemView);
    }

    public View getItemView() {
        return itemView;
    }

    public void bind(FoodRating rating) {
        // If the row has not been measured yet, it is measured at screen width minus its
        // horizontal margins with unbounded height, so it has a width before content is added.
        if (itemView.getMeasuredWidth() <= 0) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) itemView.getLayoutParams();
            itemView.measure(View.MeasureSpec.makeMeasureSpec(ScreenUtils.getScreenWidth() - params.rightMargin - params.leftMargin, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        }

        // The preview flag picks which list is used here, and onClick branches on the same flag.
        if (RatingMediaUtils.isMediaPreviewEnabled()) {
            mediaList = RatingMediaUtils.getMediaList(rating);
        } else {
            mediaList = rating.getMediaList();
        }
        if (CollectionUtils2.isNotEmpty(mediaList)) {
            imageGroupView.setVisibility(View.VISIBLE);
            // Cells are added from last to first, but each cell's tag is its index in mediaList,
            // so taps still map to the right item.
            for (int i = mediaList.size() - 1; i >= 0; i--) {
                RatingMedia media = mediaList.get(i);
                if (media != null) {
                    // The media labels are joined with '、' into one caption.
                    ImageGroupView.ImageCell imageCell = imageGroupView.addImage(media.getUrl(), TextJoiner.join(media.getLabels(), '、'), 0);
                    if (imageCell != null) {
                        imageCell.setTag(i);
                        imageCell.setOnClickListener(this);
                        if (media.isVideo()) {
                            imageCell.showVideo();
                        }
                    }
                }
            }
        } else {
            imageGroupView.setVisibility(View.GONE);
        }

        List<RatingTag> tags = rating.getTags();
        // 评价标签
        if (CollectionUtils2.isEmpty(tags)) {
            foodLikeItemContainer.setVisibility(View.GONE);
            foodDislikeItemContainer.setVisibility(View.GONE);
        } else {
            StringBuilder likes = new StringBuilder();
            StringBuilder dislikes = new StringBuilder();
            for (RatingTag tag : tags) {
                // Types 1 and 2 go to dislikes and type 5 to likes; other types are dropped. For
                // example, tags A(5), B(1), C(5) give likes "A,C" and dislikes "B".
                switch (tag.getType()) {
                    case 1:
                    case 2:
                        dislikes.append(tag.getName()).append(",");
                        break;
                    case 5:
                        likes.append(tag.getName()).append(",");
                        break;
                }
            }

            // The vertical padding is half the gap between 24dp and the measured text height, so a
            // shorter line is padded up to 24dp; with 24dp at 72px and a 48px line, that is 12px
            // top and bottom.
            float minHeight = ScreenUtils.dp2pxFloat(24.0F);
            foodLikeItem.measure(0, 0);
            int padding = (int) ((minHeight - foodLikeItem.getMeasuredHeight()) / 2.0F);
            // 不喜欢的点
            if (dislikes.length() > 0) {
                foodDislikeItemContainer.setVisibility(View.VISIBLE);
                // Drops the trailing comma left by the loop.
                dislikes.replace(dislikes.length() - 1, dislikes.length(), "");
                foodDislikeItem.setPadding(0, padding, 0, padding);
                foodDislikeItem.setText(dislikes);
            } else {
                foodDislikeItemContainer.setVisibility(View.GONE);
            }

            // 喜欢的点
            if (likes.length() > 0) {
                foodLikeItemContainer.setVisibility(View.VISIBLE);
                likes.replace(likes.length() - 1, likes.length(), "");
                foodLikeItem.setPadding(0, padding, 0, padding);
                foodLikeItem.setText(likes);

                // Whenever likes are shown, the dislike container also gets 3dp of top padding.
                foodDislikeItemContainer.setPadding(0, ScreenUtils.dp2px(3.0F), 0, 0);
            } else {
                foodLikeItemContainer.setVisibility(View.GONE);
            }
        }

        // The row is hidden only when images, likes and dislikes are all hidden.
        if (foodLikeItemContainer.getVisibility() == View.GONE && foodDislikeItemContainer.getVisibility() == View.GONE && imageGroupView.getVisibility() == View.GONE) {
            itemView.setVisibility(View.GONE);
        } else {
            itemView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // The tag is the list index set in bind, and it is checked against the current list size
        // before use.
        if (tag != null && !CollectionUtils2.isEmpty(mediaList)) {
            int index = (int) tag;
            int imageCount = mediaList.size();
            if (index >= 0 && index < imageCount) {
                RatingMedia media = mediaList.get(index);
                if (media != null) {
                    // With preview on, a video with no URL but a review tip only shows that tip
                    // for 1500 ms. A tapped image opens the single-picture screen when every item
                    // is an image. Anything else opens the media preview at the tapped URL, which
                    // needs the view's context to be an Activity.
                    if (RatingMediaUtils.isMediaPreviewEnabled()) {
                        if (media.isVideo()) {
                            MediaVideo video = media.getVideo();
                            if (StringUtils.isEmpty(video.getVideoUrl()) && StringUtils.isNotEmpty(video.getInReviewTips())) {
                                NaiveToast.makeText(video.getInReviewTips(), 1500).show();
                                return;
                            }
                        } else {
                            if (RatingMediaUtils.isAllImages(mediaList)) {
                                DisplayPictureActivity.start(v.getContext(), media.getUrl(), TextJoiner.join(media.getLabels(), '、'));
                                return;
                            }
                        }
                        RatingMediaUtils.openMediaPreview((Activity) v.getContext(), mediaList, media.getUrl());
                    } else {
                        // With preview off, every tap opens the single-picture screen with the
                        // joined labels as its caption.
                        DisplayPictureActivity.start(v.getContext(), media.getUrl(), TextJoiner.join(media.getLabels(), '、'));
                    }
                }
            }
        }
    }
}
