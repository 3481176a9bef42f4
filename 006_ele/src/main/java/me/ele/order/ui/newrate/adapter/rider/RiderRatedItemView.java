/*
 * Shows an already submitted delivery rating as a read-only card. It is not a View: the
 * constructor inflates the card without attaching it, and getView hands the root to the caller.
 * bindRating stores the order's DeliveryRating and then fills the rider header, the rate-level
 * face and text, and the quoted tag list with the user's comment, in that order. Levels below 4,
 * exactly 4 and above 4 map to three styles, and a missing rating is shown as level 4.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.RateableOrder;

public class RiderRatedItemView {

    @BindView(R.id.rider_avatar)
    ImageView riderAvatar;

    @BindView(R.id.anonymous_hint)
    TextView anonymousHint;

    @BindView(R.id.rider_name)
    TextView riderName;

    @BindView(R.id.rider_tag)
    TextView riderTag;

    @BindView(R.id.arrive_time)
    TextView arriveTime;

    @BindView(R.id.rate_content)
    LinearLayout rateContentContainer;

    @BindView(R.id.rate_level_icon)
    ImageView rateLevelIcon;

    @BindView(R.id.rate_level_text)
    TextView rateLevelText;

    @BindView(R.id.rate_extra_tag)
    TextView rateExtraTag;

    @BindView(R.id.dot_dash_divider)
    View dotDashDivider;

    @BindView(R.id.user_rate_text)
    TextView userRateText;

    /**
     * Inflated against parent so its layout params resolve, but with attachToRoot false, so the
     * caller must add it.
     */
    private View rootView;
    private DeliveryRating ratingInfo;

    public RiderRatedItemView(ViewGroup parent) {
        rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_rider_rated_item_layout, parent, false);
        ViewInjector.inject(this, rootView);
    }

    public View getView() {
        return rootView;
    }

    /**
     * Has no null checks: the order, its delivery rating and its order details must all be
     * present. ratingInfo is set first because all three helpers read it, and the arrival text
     * comes from the order, not the rating.
     */
    public void bindRating(RateableOrder rateableOrder) {
        this.ratingInfo = rateableOrder.getDeliveryRating();
        bindRiderInfo(rateableOrder.getOrder().getArriveTime());
        bindRateLevel();
        bindExtraTags();
    }

    private void bindExtraTags() {
        List<DeliveryRating.RatingTagItem> tags = ratingInfo.getRatedTags();
        int rateLevel = ratingInfo.getRateLevel();

        // Uses the same fallback as bindRateLevel, so the tag color matches the face that is
        // shown.
        if (ratingInfo.getRating() == null) {
            rateLevel = 4;
        }
        if (rateLevel < 4) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#899fbc"));
        } else if (rateLevel == 4) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ffaa0c"));
        } else {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ff731c"));
        }
        if (!CollectionUtils.isEmpty(tags)) {
            rateExtraTag.setVisibility(View.VISIBLE);
            StringBuilder builder = new StringBuilder();
            // Available line width is the screen width less 70 dp; for example, 1080 px minus 210
            // px at density 3 gives 870 px.
            final int maxWidth = DisplayUtils.getScreenWidth() - DisplayUtils.dp2pxRounded(70);
            // Holds the text of the current line only and is measured to decide where lines break;
            // it resets after each newline.
            String segment = "";
            for (int i = 0; i < tags.size(); i++) {
                DeliveryRating.RatingTagItem item = tags.get(i);
                // Tags with empty names are skipped and add no separator.
                if (StringUtils.isEmpty(item.getName())) {
                    continue;
                }
                // start a new line when the current one would get wider than the available width
                if (rateExtraTag.getPaint().measureText(segment + item.getName()) > maxWidth) {
                    // Drops one character of the two-space separator before the newline. For
                    // example, if tags A and B are too wide together, the result is the quoted A,
                    // one space, a newline, then the quoted B.
                    builder.replace(builder.length() - 1, builder.length(), "");
                    builder.append("\n");
                    segment = "";
                }
                builder.append("“").append(item.getName()).append("”");
                segment = segment + "“" + item.getName() + "”";
                // No separator is added after the final tag.
                if (i == tags.size() - 1) {
                    break;
                }
                builder.append("  ");
            }
            rateExtraTag.setText(builder);
            // If every name was empty, nothing was appended, so the view is hidden again.
            if (builder.length() < 1) {
                rateExtraTag.setVisibility(View.GONE);
            }
        } else {
            rateExtraTag.setVisibility(View.GONE);
        }

        String content = ratingInfo.getComment();
        // An empty comment hides both the text and the divider. A non-empty comment shows the text
        // and leaves the divider as the layout set it.
        if (StringUtils.isEmpty(content)) {
            userRateText.setVisibility(View.GONE);
            dotDashDivider.setVisibility(View.GONE);
        } else {
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setText(content);
        }

    }

    private void bindRateLevel() {
        // The level block is hidden only for merchant delivery without a rating. Rider delivery
        // without a rating still shows the level-4 face.
        if (ratingInfo.getRating() == null && !ratingInfo.isRiderDeliver()) {
            rateContentContainer.setVisibility(View.GONE);
        } else {
            int rateLevel = ratingInfo.getRateLevel();
            if (ratingInfo.getRating() == null) {
                rateLevel = 4;
            }
            // For example, level 3 takes the first style and level 5 the third.
            if (rateLevel < 4) {
                rateLevelIcon.setImageResource(R.drawable.od_icon_selected_dislike_face);
                rateLevelText.setTextColor(ColorUtils.parseColor("#899fbc"));
                rateLevelText.setText("吐槽");
            } else if (rateLevel == 4) {
                rateLevelIcon.setImageResource(R.drawable.od_icon_selected_ok_face);
                rateLevelText.setTextColor(ColorUtils.parseColor("#ffaa0c"));
                rateLevelText.setText("满意");
            } else {
                rateLevelIcon.setImageResource(R.drawable.od_icon_selected_like_face);
                rateLevelText.setTextColor(ColorUtils.parseColor("#ff731c"));
                rateLevelText.setText("超赞");
            }
        }
    }

    private void bindRiderInfo(String rateTime) {
        // rateTime is the order's arrival-time text, and name holds the rider tag.
        String name = ratingInfo.getRiderTag();

        if (ratingInfo.isRiderDeliver()) {
            riderName.setText(ratingInfo.getRiderName());
            riderAvatar.setImageResource(R.drawable.od_logo_fengniao_deliver);
        } else {
            riderAvatar.setImageResource(R.drawable.od_logo_merchant_deliver);
            riderName.setText("商家配送");
            // The anonymity hint is hidden only for merchant delivery; for a rider it keeps the
            // visibility set by the layout.
            anonymousHint.setVisibility(View.GONE);
        }

        if (!StringUtils.isEmpty(name) && ratingInfo.isRiderDeliver()) {
            riderTag.setVisibility(View.VISIBLE);
            riderTag.setText(name);
        } else {
            riderTag.setVisibility(View.GONE);
        }


        // Arrival time is shown only when the rating has time options and the order's text is
        // non-empty.
        if (CollectionUtils.isEmpty(ratingInfo.getTimeOptions())) {
            arriveTime.setVisibility(View.GONE);
        } else {
            if (StringUtils.isEmpty(rateTime)) {
                arriveTime.setVisibility(View.GONE);
            } else {
                arriveTime.setVisibility(View.VISIBLE);
                arriveTime.setText(rateTime);
            }
        }
    }
}
