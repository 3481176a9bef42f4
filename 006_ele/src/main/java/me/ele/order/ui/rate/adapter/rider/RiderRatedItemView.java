/*
 * Shows a delivery rating that has already been submitted, in read-only form. The class is not a
 * View: its constructor inflates the layout without attaching it, injects the fields, and getView
 * hands the root to the caller to add. bindData takes the DeliveryRating from the detail and then
 * runs bindRiderInfo, bindRateLevel and bindRateTags, which all read the rating field. A point
 * below 4, equal to 4 or above 4 picks one of three tiers, used both for the face icon and for the
 * colour of the tag text. A rating with no getRiderRated value is treated as a 4.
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

import me.ele.CollectionUtils;
import me.ele.ColorUtils;
import me.ele.DisplayUtils;
import me.ele.StringUtils2;
import me.ele.base.ViewInjector;
import me.ele.order.R;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;

public class RiderRatedItemView {

    private View itemView;
    private DeliveryRating rating;

    @BindView(R.id.message_list)
    ImageView riderAvatar;

    @BindView(R.id.anonymous_hint)
    TextView anonymousHint;

    @BindView(R.id.input_bar)
    TextView riderName;


    @BindView(R.id.panel_holder)
    TextView riderTag;

    @BindView(R.id.btn_confirm)
    TextView arriveTime;


    @BindView(R.id.btn_send)
    LinearLayout rateContentContainer;

    @BindView(R.id.push_big_text_notification_area)
    ImageView rateLevelIcon;

    @BindView(R.id.read_indicator)
    TextView rateLevelText;


    @BindView(R.id.push_big_bigtext_defaultView)
    TextView rateExtraTag;

    @BindView(R.id.listView)
    View dotDashDivider;

    @BindView(R.id.audio_indicator)
    TextView userRateText;


    public RiderRatedItemView(ViewGroup parent) {
        // attachToRoot is false, so the parent only supplies layout params and the caller must add
        // getView itself.
        itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.od_rider_rated_item_layout, parent, false);
        ViewInjector.injectInto(this, itemView);
    }

    public View getView() {
        return itemView;
    }


    /**
     * The detail, its delivery rating and its order rating must all be non-null, because nothing
     * here checks them. The helpers run after rating is set because each of them reads it.
     */
    public void bindData(OrderRatingDetail ratingDetail) {
        rating = ratingDetail.getDeliveryRating();
        bindRiderInfo(ratingDetail.getOrderRating().getTimeSpentText());
        bindRateLevel();
        bindRateTags();

    }

    private void bindRateTags() {

        // The text colour is chosen from the point before the labels are checked, so the colour is
        // set even when the tag view ends up hidden.
        List<DeliveryRating.RatingLabel> labels = rating.getRiderRatedLabels();
        int point = rating.getRiderRating();
        if (rating.getRiderRated() == null) {
            point = 4;
        }

        if (point < 4) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#899fbc"));
        } else if (point == 4) {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ffaa0c"));
        } else {
            rateExtraTag.setTextColor(ColorUtils.parseColor("#ff731c"));
        }

        if (CollectionUtils.isEmpty(labels)) {
            rateExtraTag.setVisibility(View.GONE);

        } else {
            rateExtraTag.setVisibility(View.VISIBLE);

            StringBuilder stringBuilder = new StringBuilder();
            String line = "";
            // A row of labels may be as wide as the screen minus 70dp.
            int actualLineWidth = DisplayUtils.getScreenWidth() - DisplayUtils.toPixelSize(70.0f);
            // Each non-blank label is added in quotes, with two spaces between labels. line
            // measures the current row, holding its quoted labels but not the spaces.
            for (int i = 0; i < labels.size(); i++) {
                DeliveryRating.RatingLabel label = labels.get(i);

                if (StringUtils2.isBlank(label.getLabelText())) {
                    continue;
                }

                // start a new line when the quoted label would overflow the current one
                if (rateExtraTag.getPaint().measureText(line + label.getLabelText()) > actualLineWidth) {
                    // When the next label would overflow, one of the two trailing spaces is
                    // removed and a newline starts a new row. For labels A and B where B
                    // overflows, the text becomes “A”, one space, a newline, then “B”.
                    stringBuilder.replace(stringBuilder.length() - 1, stringBuilder.length(), "");
                    line = "";
                    stringBuilder.append("\n");
                }

                stringBuilder.append("“").append(label.getLabelText()).append("”");
                line = line + "“" + label.getLabelText() + "”";

                // No separator is added after the last label in the list.
                if (i == labels.size() - 1) {
                    break;
                }

                stringBuilder.append("  ");
                line += "";
            }

            rateExtraTag.setText(stringBuilder);

            // If every label was blank, the builder stays empty and the tag view is hidden after
            // all.
            if (stringBuilder.length() < 1) {
                rateExtraTag.setVisibility(View.GONE);
            }
        }


        // A blank comment hides both the comment text and the divider above it.
        String textReply = rating.getRiderRatingText();
        if (StringUtils2.isBlank(textReply)) {
            userRateText.setVisibility(View.GONE);
            dotDashDivider.setVisibility(View.GONE);

        } else {
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setVisibility(View.VISIBLE);
            userRateText.setText(textReply);
        }
    }

    /**
     * The whole rating block is hidden only when there is no rated value and the delivery was not
     * made by a rider.
     */
    private void bindRateLevel() {


        if (rating.getRiderRated() == null && !rating.isRiderDelivery()) {
            rateContentContainer.setVisibility(View.GONE);
        } else {
            int point = rating.getRiderRating();
            if (rating.getRiderRated() == null) {
                point = 4;
            }
            if (point < 4) {
                rateLevelIcon.setImageResource(R.drawable.od_icon_selected_dislike_face);
                rateLevelText.setTextColor(ColorUtils.parseColor("#899fbc"));
                rateLevelText.setText("吐槽");
            } else if (point == 4) {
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

    /**
     * A merchant delivery hides the anonymity hint, and the delivery tag appears only for a rider
     * delivery with a non-blank description.
     */
    private void bindRiderInfo(String timeSpentText) {
        String desc = rating.getDeliveryDesc();

        if (rating.isRiderDelivery()) {
            riderName.setText(rating.getRiderName());
            riderAvatar.setImageResource(R.drawable.od_logo_fengniao_deliver);
        } else {
            riderAvatar.setImageResource(R.drawable.od_logo_merchant_deliver);
            riderName.setText("商家配送");
            anonymousHint.setVisibility(View.GONE);
        }


        if (StringUtils2.isBlank(desc) || !rating.isRiderDelivery()) {
            riderTag.setVisibility(View.GONE);
        } else {
            riderTag.setVisibility(View.VISIBLE);
            riderTag.setText(desc);
        }

        // The arrival row stays hidden when the rating has no delivery times or when timeSpentText
        // is blank. The first case returns early.
        if (CollectionUtils.isEmpty(rating.getDeliverTimes())) {
            arriveTime.setVisibility(View.GONE);
            return;
        }
        if (StringUtils2.isBlank(timeSpentText)) {
            arriveTime.setVisibility(View.GONE);
        } else {
            arriveTime.setVisibility(View.VISIBLE);
            arriveTime.setText(timeSpentText);
        }
    }
}
