/*
 * Builds one row of a rider rating list: the constructor inflates the row layout and binds its
 * views, then bind fills them from the rider RatingDetail inside a FoodRating. bind stores that
 * detail in the rating field, then calls bindRiderInfo, bindLevel and bindTags in turn, and all
 * three read the field. bindLevel and bindTags map the level to the same three color tiers, and
 * both treat a missing rating result as level 4.
 */
package me.ele.order.ui.rate.adapter.rider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.base.ViewInjector;
import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.StringUtils;
import me.ele.order.R;
import me.ele.order.biz.model.rating.FoodRating;
import me.ele.order.biz.model.rating.RatingDetail;

public class RiderRatedItemView {

    /**
     * These view fields are filled by ViewInjector.inject in the constructor and are null before
     * it runs.
     */
    @BindView(R.id.rider_avatar)
    public ImageView riderAvatar;
    @BindView(R.id.rider_name)
    public TextView riderName;
    @BindView(R.id.rider_tag)
    public TextView riderTag;
    @BindView(R.id.anonymous_hint)
    public TextView anonymousHint;
    @BindView(R.id.rate_level_icon)
    public ImageView rateLevelIcon;
    @BindView(R.id.rate_level_text)
    public TextView rateLevelText;
    @BindView(R.id.rate_COntent_container)
    public LinearLayout rateContentContainer;
    @BindView(R.id.arrive_time)
    public TextView arriveTime;
    @BindView(R.id.rate_extra_tag)
    public TextView rateExtraTag;
    @BindView(R.id.dot_dash_divider)
    public View dotDashDivider;
    @BindView(R.id.user_rate_text)
    public TextView userRateText;
    private View itemView;
    /**
     * Set by bind and read by every private bind method, so those methods rely on bind having
     * assigned it first.
     */
    private RatingDetail rating;

    public RiderRatedItemView(ViewGroup parent) {
        // Passing false for attachToRoot uses the parent only for layout params, so the caller
        // must add getItemView() to a container itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_rider_rated_item, parent, false);
        ViewInjector.inject(this, itemView);
    }

    public View getItemView() {
        return itemView;
    }

    /**
     * foodRating, its rider rating and its order info are all dereferenced here, so none may be
     * null.
     */
    public void bind(FoodRating foodRating) {
        this.rating = foodRating.getRiderRating();
        bindRiderInfo(foodRating.getOrderInfo().getArriveTime());
        bindLevel();
        bindTags();
    }

    private void bindTags() {
        List<RatingDetail.RatingTag> tags = rating.getTags();
        int level = rating.getLevel();

        // 没有评分时按满意(4)显示
        if (rating.getRatingResult() == null) {
            level = 4;
        }

        // Levels 1 and 2 get the first color, 3 and 4 the second, and 5 or more the third; with no
        // rating result the level becomes 4 and takes the second color.
        if (level < 3) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#899fbc"));
        } else if (level <= 4) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ffaa0c"));
        } else {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ff731c"));
        }

        if (!CollectionUtils2.isEmpty(tags)) {
            //评价Tag
            rateExtraTag.setVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // Pixel width allowed for one line of tags: the screen width minus 70dp.
            int maxWidth = ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(70f);
            for (int i = 0; i < tags.size(); i++) {
                RatingDetail.RatingTag ratingTag = tags.get(i);

                if (!StringUtils.isEmpty(ratingTag.getText())) {
                    // Measures the current line plus the next tag text, without its quotes,
                    // against maxWidth; when it is too wide, the last character of the built text
                    // is dropped and a line break is added before the tag. For example, tags A and
                    // B that do not fit together give “A”, a space, a line break, then “B”.
                    if (rateExtraTag.getPaint().measureText(line + ratingTag.getText()) > maxWidth) {
                        if (stringBuilder.length() > 0) {
                            stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                        }
                        line = "";
                        stringBuilder.append("\n");
                    }
                    stringBuilder.append("“").append(ratingTag.getText()).append("”");
                    line += ("“" + ratingTag.getText() + "”");

                    // The break keeps a separator from being added after the final tag.
                    if (i == tags.size() - 1) {
                        break;
                    }
                    stringBuilder.append("  ");
                    line += "";
                }
            }
            rateExtraTag.setText(stringBuilder);

            // If every tag text is empty, nothing is appended, so the tag view is hidden even
            // though the list was not empty.
            if (stringBuilder.length() < 1) {
                rateExtraTag.setVisibility(View.GONE);
            }
        } else {
            rateExtraTag.setVisibility(View.GONE);
        }

        // 用户评价
        String userRate = rating.getComment();
        // An empty or null comment hides both the comment text and the divider above it.
        if (StringUtils.isEmpty(userRate)) {
            userRateText.setVisibility(View.GONE);
            dotDashDivider.setVisibility(View.GONE);
        } else {
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setText(userRate);
        }
    }

    private void bindLevel() {
        // The level area is hidden only for shop delivery with no rating result; rider delivery
        // without a result still shows the level 4 look.
        if (rating.getRatingResult() == null && !rating.isRiderDelivery()) {
            rateContentContainer.setVisibility(View.GONE);
        } else {
            int level = rating.getLevel();
            // 没有评分时按满意(4)显示
            if (rating.getRatingResult() == null) {
                level = 4;
            }

            // A level outside 1 to 5 matches no case, so the icon and text keep whatever they
            // showed before.
            switch (level) {
                case 1:
                    rateLevelIcon.setImageResource(R.drawable.od_btn_rating_bad);
                    rateLevelText.setTextColor(ColorUtils.parseColor("#899fbc"));
                    rateLevelText.setText("非常差");
                    break;
                case 2:
                    rateLevelIcon.setImageResource(R.drawable.od_btn_rating_bad);
                    rateLevelText.setTextColor(ColorUtils.parseColor("#899fbc"));
                    rateLevelText.setText("吐槽");
                    break;
                case 3:
                    rateLevelIcon.setImageResource(R.drawable.od_btn_rating_ok);
                    rateLevelText.setTextColor(ColorUtils.parseColor("#ffaa0c"));
                    rateLevelText.setText("一般");
                    break;
                case 4:
                    rateLevelIcon.setImageResource(R.drawable.od_btn_rating_ok);
                    rateLevelText.setTextColor(ColorUtils.parseColor("#ffaa0c"));
                    rateLevelText.setText("满意");
                    break;
                case 5:
                    rateLevelIcon.setImageResource(R.drawable.od_btn_rating_great);
                    rateLevelText.setTextColor(ColorUtils.parseColor("#ff731c"));
                    rateLevelText.setText("超赞");
                    break;
            }
        }
    }

    private void bindRiderInfo(String arriveTimeStr) {
        String riderTagStr = rating.getRiderTag();

        // Only the shop-delivery branch hides the anonymous hint; the rider branch leaves its
        // visibility as it is.
        if (rating.isRiderDelivery()) {
            //骑手配送
            riderName.setText(rating.getRiderName());
            riderAvatar.setImageResource(R.drawable.od_rating_rider_avatar);
        } else {
            riderAvatar.setImageResource(R.drawable.od_rating_shop_delivery);
            riderName.setText("商家配送");
            anonymousHint.setVisibility(View.GONE);
        }

        // The rider tag needs both rider delivery and a non-empty tag string.
        if (!StringUtils.isEmpty(riderTagStr) && rating.isRiderDelivery()) {
            riderTag.setVisibility(View.VISIBLE);
            riderTag.setText(riderTagStr);
        } else {
            riderTag.setVisibility(View.GONE);
        }

        // The arrival time shows only when the rating has rate items and the passed time string is
        // not empty.
        if (CollectionUtils2.isEmpty(rating.getRateItems())) {
            arriveTime.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(arriveTimeStr)) {
                arriveTime.setVisibility(View.GONE);
            } else {
                arriveTime.setVisibility(View.VISIBLE);
                arriveTime.setText(arriveTimeStr);
            }
        }
    }
}
