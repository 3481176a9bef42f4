/*
 * Runs the overall rating dialog for service, delivery time and the rider. bind picks one of four
 * rate modes from what RateInfo reports as rateable, then sets the layout, spacer, next-button
 * state and section visibility for that mode. The listener objects receive this presenter, and
 * flags such as riderRated, serviceRated and subMode, together with selectedLabels, are read here
 * by updateNextEnabled and buildRating. validateComment checks that a delivery time is chosen and
 * the comment is acceptable, and buildRating assembles the RateRequest from the current widgets.
 * Before bind, rateMode matches no case, so updateNextEnabled changes nothing.
 */
package me.ele.order.ui.rate.presenters;

import android.graphics.Typeface;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.InjectView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.Analytics;
import me.ele.CommentRating;
import me.ele.DisplayUtils;
import me.ele.R;
import me.ele.RateInfo;
import me.ele.RateRequest;
import me.ele.RiderLabel;
import me.ele.RiderRating;
import me.ele.StringUtils;
import me.ele.order.ui.rate.CommentValidator;
import me.ele.order.ui.widget.FlowLayout;
import me.ele.order.ui.widget.FlowLayoutParams;
import me.ele.order.ui.widget.RuleScrollView;
import me.ele.order.widget.RatingBarCompat;

public class RiderDialogPresenter extends BasePresenter {
    /**
     * Compared with the selected time from deliverTimePresenter; equality means no delivery time
     * has been chosen.
     */
    public static final int NO_DELIVER_TIME = Integer.MAX_VALUE;
    // Steps of the combined mode
    public static final int STEP_SERVICE = 1;
    public static final int STEP_RIDER = 2;
    // Rating modes, chosen in bind()
    public static final int MODE_BOTH = 1;
    public static final int MODE_FOOD_ONLY = 2;
    public static final int MODE_RIDER_ONLY = 3;
    public static final int MODE_NONE = 4;

    @InjectView(R.id.rider_pager_content)
    protected RuleScrollView pagerContent;

    @InjectView(R.id.rider_evaluation_content)
    protected LinearLayout riderEvaluationContent;

    @InjectView(R.id.delivery_time_content)
    protected LinearLayout deliveryTimeContent;

    @InjectView(R.id.rider_labels_content)
    protected LinearLayout riderLabelsContent;

    @InjectView(R.id.next_content)
    protected FrameLayout nextContent;

    @InjectView(R.id.title_content)
    protected FrameLayout titleContent;

    @InjectView(R.id.overall_evaluation)
    protected RatingBarCompat overallEvalution;

    @InjectView(R.id.rider_evaluation)
    protected RatingBarCompat riderEvaluation;

    @InjectView(R.id.point_title)
    protected TextView pointTitle;

    @InjectView(R.id.point)
    protected TextView point;

    @InjectView(R.id.restaurant_name)
    protected TextView name;

    @InjectView(R.id.created_at)
    protected TextView createdAt;

    @InjectView(R.id.comment_input)
    protected EditText commentInput;

    @InjectView(R.id.comment_input_area)
    protected FrameLayout commentInputArea;

    @InjectView(R.id.rider_labels)
    protected FlowLayout riderLabels;

    @InjectView(R.id.go_next)
    protected Button next;

    @InjectView(R.id.focus_holder)
    protected View focusHolder;

    /**
     * Maps star levels 1 to 5 to hint strings; filled once by initHints.
     */
    SparseArray<String> hintTexts;

    /**
     * Stays Integer.MAX_VALUE until bind selects MODE_BOTH, and bind changes it only in that mode.
     */
    int subMode = Integer.MAX_VALUE;
    /**
     * Integer.MAX_VALUE matches none of the MODE constants, so updateLayout takes its default
     * branch until bind sets a real mode.
     */
    private int rateMode = Integer.MAX_VALUE;
    private DeliverTimeViewPresenter deliverTimePresenter;
    private String orderId;
    /**
     * Cleared on every showLabels call, and sent as-is inside the RiderRating built by
     * buildRating.
     */
    List<RiderLabel> selectedLabels;
    /**
     * Horizontal padding for label, more and collapse chips: 10dp in pixels.
     */
    private int padding = DisplayUtils.dpToPx(10);
    int scrollOffset = 0;
    /**
     * Field initializers run after super(view) returns, so getContext() already works here. This
     * single spacer is moved around by setSpacerHeight.
     */
    private View spacerView = new View(getContext());

    public RiderDialogPresenter(@NonNull View view) {
        super(view);
        initViews();
    }

    /**
     * selectedLabels is created before anything else, and the pager starts non-touchable. The
     * delivery time presenter is built on the injected deliveryTimeContent, so injection must
     * already have happened in super(view).
     */
    private void initViews() {
        selectedLabels = new ArrayList<RiderLabel>();
        initHints();
        initTitle();
        setPagerTouchable(false);
        deliverTimePresenter = new DeliverTimeViewPresenter(deliveryTimeContent, true);
        deliverTimePresenter.setListener(new DeliverTimeListener(this));
        next.setOnClickListener(new RiderNextClickListener(this));
    }

    /**
     * These three flags start false and are read by updateNextEnabled; nothing in this class
     * assigns them.
     */
    boolean riderRated;
    boolean serviceRated;
    boolean hasDeliverTime;

    /**
     * The rider section shows only in MODE_RIDER_ONLY, and the delivery time section only in
     * MODE_FOOD_ONLY or MODE_BOTH; MODE_NONE hides both.
     */
    private void updateVisibility() {
        riderEvaluationContent.setVisibility(rateMode == MODE_RIDER_ONLY ? View.VISIBLE : View.GONE);
        if (rateMode == MODE_FOOD_ONLY || rateMode == MODE_BOTH) {
            deliveryTimeContent.setVisibility(View.VISIBLE);
        } else {
            deliveryTimeContent.setVisibility(View.GONE);
        }
    }

    /**
     * Enables next according to mode: rider only needs riderRated, none always enables, and food
     * only needs serviceRated. In both mode, the service step needs serviceRated and the rider
     * step needs serviceRated and riderRated. Any other subMode or rateMode leaves the button as
     * it was.
     */
    final void updateNextEnabled() {
        switch (rateMode) {
            case MODE_RIDER_ONLY:
                next.setEnabled(riderRated);
                break;
            case MODE_NONE:
                next.setEnabled(true);
                break;
            case MODE_BOTH:
                if (subMode == STEP_SERVICE) {
                    next.setEnabled(serviceRated);
                } else if (subMode == STEP_RIDER) {
                    next.setEnabled(serviceRated && riderRated);
                }
                break;
            case MODE_FOOD_ONLY:
                next.setEnabled(serviceRated);
                break;
        }
    }

    /**
     * Both sections are always 80dp high; the modes differ only in top margins and spacer height.
     * Rider only gives the rider section a 30dp margin and a 150dp spacer; none uses no margins
     * and a 255dp spacer. Food only and both give the delivery time a 30dp margin and a 150dp
     * spacer; an unset mode uses 0.
     */
    private void updateLayout() {
        switch (rateMode) {
            case MODE_RIDER_ONLY: {
                int topMargin = DisplayUtils.dpToPx(30);
                int height = DisplayUtils.dpToPx(150);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                params.topMargin = 0;
                deliveryTimeContent.setLayoutParams(params);
                LinearLayout.LayoutParams riderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                riderParams.topMargin = topMargin;
                riderEvaluationContent.setLayoutParams(riderParams);
                setSpacerHeight(height);
            }
            break;
            case MODE_NONE: {
                // No top margin is applied here; only the 255dp spacer pushes content.
                int topMargin = 0;
                int height = DisplayUtils.dpToPx(255);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                params.topMargin = 0;
                deliveryTimeContent.setLayoutParams(params);
                LinearLayout.LayoutParams riderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                riderParams.topMargin = topMargin;
                riderEvaluationContent.setLayoutParams(riderParams);
                setSpacerHeight(height);
            }
            break;
            case MODE_FOOD_ONLY: {
                int topMargin = DisplayUtils.dpToPx(30);
                int height = DisplayUtils.dpToPx(150);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                params.topMargin = topMargin;
                deliveryTimeContent.setLayoutParams(params);
                LinearLayout.LayoutParams riderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                riderParams.topMargin = 0;
                riderEvaluationContent.setLayoutParams(riderParams);
                setSpacerHeight(height);
            }
            break;
            case MODE_BOTH: {
                int topMargin = DisplayUtils.dpToPx(30);
                int height = DisplayUtils.dpToPx(150);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                params.topMargin = topMargin;
                deliveryTimeContent.setLayoutParams(params);
                LinearLayout.LayoutParams riderParams =
                        new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                riderParams.topMargin = 0;
                riderEvaluationContent.setLayoutParams(riderParams);
                setSpacerHeight(height);
            }
            break;
            default: {
                int topMargin = 0;
                int height = 0;
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                params.topMargin = topMargin;
                deliveryTimeContent.setLayoutParams(params);
                LinearLayout.LayoutParams riderParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.dpToPx(80));
                riderParams.topMargin = topMargin;
                riderEvaluationContent.setLayoutParams(riderParams);
                setSpacerHeight(height);
            }
            break;
        }
    }

    /**
     * Stars 1 to 3 map to the low hint and 4 to 5 to the high hint; any other key returns null
     * from SparseArray.get.
     */
    private void initHints() {
        hintTexts = new SparseArray<String>();
        String low = getString(R.string.hint_service_rate_low);
        String high = getString(R.string.hint_service_rate_high);
        hintTexts.put(1, low);
        hintTexts.put(2, low);
        hintTexts.put(3, low);
        hintTexts.put(4, high);
        hintTexts.put(5, high);
    }

    private void initTitle() {
        View title = view.findViewById(R.id.title);
        TextView textView = (TextView) title.findViewById(R.id.rate_dialog_title);
        textView.setText("总体评价");
    }

    /**
     * With 0 points, the point title is hidden and the point view shows a centered 14sp prompt
     * with a 70dp bottom margin in normal weight; this assumes the point view sits in a
     * RelativeLayout. Otherwise the number is shown with a styled suffix.
     */
    private void showPoints(RateInfo rateInfo) {
        if (rateInfo.getPoints() == 0) {
            pointTitle.setVisibility(View.GONE);
            point.setText("评价一下\n上笔订单吧");
            point.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3));
            point.setTextSize(14);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) point.getLayoutParams();
            layoutParams.bottomMargin = DisplayUtils.dpToPx(70);
            point.setGravity(Gravity.CENTER);
            point.setLayoutParams(layoutParams);
            point.setTypeface(null, Typeface.NORMAL);
        } else {
            SpannableString spannableString = new SpannableString(rateInfo.getPoints() + "积分");
            // The suffix is two characters long, so index marks its start: 15 points gives a
            // length of 4 and an index of 2, which styles characters 2 to 3.
            int index = spannableString.length() - 2;
            spannableString.setSpan(
                    new ForegroundColorSpan(ContextCompat.getColor(getContext(), R.color.color_9)), index, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The true flag makes 12 a dp size rather than pixels.
            spannableString.setSpan(new AbsoluteSizeSpan(12, true), index, spannableString.length(),
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            point.setText(spannableString);
        }
    }

    private void initOverallRating() {
        overallEvalution.setOnRatingChangedListener(new OverallRatingListener(this));
    }

    private boolean canRateFood(RateInfo rateInfo) {
        return rateInfo.isFoodRateable();
    }

    private boolean canRateRider(RateInfo rateInfo) {
        return rateInfo.isRiderRateable();
    }

    /**
     * Both rateable is checked first in bind, so it takes precedence over either single mode.
     */
    private boolean canRateBoth(RateInfo rateInfo) {
        return canRateFood(rateInfo) && canRateRider(rateInfo);
    }

    private void initRiderEvaluation(RateInfo rateInfo) {
        riderEvaluation.setOnRatingChangedListener(new RiderRatingListener(this, rateInfo));
    }

    /**
     * Each call clears the label views, the flow items and the selected labels, so selections
     * never carry over between levels. In both mode the label area is forced to 159dp and the
     * spacer to 66dp before the empty check, so that happens even with no labels. Labels are
     * looked up by the level as a string: level 3 uses key "3".
     */
    private void showLabels(Map<String, List<RiderLabel>> labelMap, int level) {
        riderLabels.removeAllViews();
        riderLabels.removeAllItems();
        selectedLabels.clear();
        if (rateMode == MODE_BOTH) {
            ViewGroup.LayoutParams layoutParams = riderLabels.getLayoutParams();
            layoutParams.height = DisplayUtils.dpToPx(159);
            riderLabels.setLayoutParams(layoutParams);
            setSpacerHeight(DisplayUtils.dpToPx(66));
        }
        if (labelMap == null || labelMap.isEmpty()) {
            return;
        }
        List<RiderLabel> labels = labelMap.get(String.valueOf(level));
        // The labels container is shown whenever the map is non-empty, even if this level has no
        // entry.
        riderLabelsContent.setVisibility(View.VISIBLE);
        if (labels != null && !labels.isEmpty()) {
            for (RiderLabel label : labels) {
                riderLabels.addView(createLabelView(label));
            }
            // Folding behind a more chip is applied only in rider-only mode.
            if (rateMode == MODE_RIDER_ONLY) {
                setupLabelFolding();
            }
        }
    }

    final void setupLabelFolding() {
        // The more chip is placed through putView at position 2, with LabelsMoreListener handling
        // it.
        riderLabels.putView(2, createMoreView(), new LabelsMoreListener(this));
    }

    /**
     * An empty StateListDrawable as the button hides the check mark, so only the selector
     * background shows the checked state. The tag keeps the label, and the listener receives both
     * the box and the label. -2 is WRAP_CONTENT for the width, and the height is 26dp.
     */
    private CheckBox createLabelView(final RiderLabel label) {
        CheckBox checkBox = new CheckBox(getContext());
        checkBox.setText(label.getName());
        checkBox.setTag(label);
        FlowLayoutParams flowLayoutParams = new FlowLayoutParams(-2, DisplayUtils.dpToPx(26));
        checkBox.setGravity(Gravity.CENTER);
        checkBox.setPadding(padding, 0, padding, 0);
        checkBox.setTextSize(13);
        checkBox.setLayoutParams(flowLayoutParams);
        checkBox.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6));
        checkBox.setButtonDrawable(new StateListDrawable());
        checkBox.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_check_box_rider_labels));
        checkBox.setOnCheckedChangeListener(new LabelCheckListener(this, checkBox, label));
        return checkBox;
    }

    private TextView createMoreView() {
        TextView more = new TextView(getContext());
        more.setText("更多");
        FlowLayoutParams flowLayoutParams = new FlowLayoutParams(-2, DisplayUtils.dpToPx(26));
        more.setGravity(Gravity.CENTER);
        more.setPadding(padding, 0, padding, 0);
        more.setLayoutParams(flowLayoutParams);
        more.setTextSize(13);
        more.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6));
        more.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_check_box_rider_labels));
        more.setOnClickListener(new MoreClickListener(this));
        return more;
    }

    /**
     * Built with the same chip style as the more view; its listener receives the collapse view
     * itself.
     */
    final TextView createCollapseView() {
        TextView collapse = new TextView(getContext());
        collapse.setText("收起");
        FlowLayoutParams flowLayoutParams = new FlowLayoutParams(-2, DisplayUtils.dpToPx(26));
        collapse.setGravity(Gravity.CENTER);
        collapse.setPadding(padding, 0, padding, 0);
        collapse.setLayoutParams(flowLayoutParams);
        collapse.setTextSize(13);
        collapse.setTextColor(ContextCompat.getColor(getContext(), R.color.color_6));
        collapse.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), R.drawable.selector_check_box_rider_labels));
        collapse.setOnClickListener(new CollapseClickListener(this, collapse));
        return collapse;
    }

    /**
     * Sends analytics event 2004 with type 0 for a rider rating and 1 otherwise.
     */
    private void trackRating(boolean isRateRider) {
        Map<String, Object> params = new HashMap<String, Object>();
        if (isRateRider) {
            params.put("type", 0);
        } else {
            params.put("type", 1);
        }
        Analytics.track(view, 2004, params);
    }

    /**
     * The spacer is detached from any current parent before being added, because addView throws on
     * a view that already has a parent. Each call therefore moves the single spacer to the end of
     * rider_scroll_content instead of adding another one.
     */
    private void setSpacerHeight(int height) {
        spacerView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        if (spacerView.getParent() != null) {
            ((ViewGroup) spacerView.getParent()).removeView(spacerView);
        }
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.rider_scroll_content);
        layout.addView(spacerView);
    }

    /**
     * A null or empty delivery time or rider name leaves that title as the layout set it.
     */
    private void showTitles(RateInfo rateInfo) {
        if (!StringUtils.isEmpty(rateInfo.getDeliverTime())) {
            View title = view.findViewById(R.id.time_title);
            TextView textView = (TextView) title.findViewById(R.id.rate_dialog_title);
            textView.setText("送达时间·" + rateInfo.getDeliverTime());
        }
        if (!StringUtils.isEmpty(rateInfo.getRiderName())) {
            View title = view.findViewById(R.id.rider_title);
            TextView textView = (TextView) title.findViewById(R.id.rate_dialog_title);
            textView.setText("评价骑手·" + rateInfo.getRiderName());
        }
    }

    /**
     * 基本判断及非法情况反馈
     *
     * @return true为信息完整
     */
    final boolean validateComment() {
        // A missing time blocks only when the time picker is available; otherwise the comment
        // check runs. When the time check fails, the comment area's activated state is not
        // touched.
        if (deliverTimePresenter.isAvailable() && deliverTimePresenter.getSelectedTime() == NO_DELIVER_TIME) {
            Toast.makeText(getContext(), R.string.order_rate_error_no_deliver, Toast.LENGTH_SHORT).show();
            return false;
        } else {
            boolean commentFine = CommentValidator.isValid(commentInput.getText().toString());
            if (!commentFine) {
                Toast.makeText(getContext(), R.string.order_rate_error_text_less, Toast.LENGTH_SHORT).show();
                // Activated marks the comment area in its error state; a later valid comment
                // clears it.
                commentInputArea.setActivated(true);
                return false;
            } else {
                commentInputArea.setActivated(false);
                return true;
            }
        }
    }

    /**
     * Without a chosen time the comment rating is built without a time argument; otherwise the
     * selected time is included. A rider rating, with empty text and the current selected labels,
     * is added only in rider-only or both mode.
     */
    final RateRequest buildRating() {
        RateRequest request = new RateRequest();
        CommentRating commentRating = deliverTimePresenter.getSelectedTime() == NO_DELIVER_TIME ? new CommentRating(
                overallEvalution.getRating(), commentInput.getText().toString()) : new CommentRating(overallEvalution.getRating(),
                commentInput.getText().toString(),
                deliverTimePresenter
                        .getSelectedTime());
        request.setCommentRating(commentRating);
        if (rateMode == MODE_RIDER_ONLY || rateMode == MODE_BOTH) {
            RiderRating riderRating = new RiderRating(riderEvaluation.getRating(), "",
                    selectedLabels);
            request.setRiderRating(riderRating);
        }
        return request;
    }

    /**
     * Mode precedence is both, then food only, then rider only, then none; subMode is reset only
     * for both. Layout, button state and visibility must follow the mode assignment because all
     * three switch on rateMode. getRestaurant() must not return null. Each call registers fresh
     * rating listeners.
     */
    public void bind(RateInfo rateInfo, String orderId) {
        if (canRateBoth(rateInfo)) {
            rateMode = MODE_BOTH;
            subMode = STEP_SERVICE;
        } else if (canRateFood(rateInfo)) {
            rateMode = MODE_FOOD_ONLY;
        } else if (canRateRider(rateInfo)) {
            rateMode = MODE_RIDER_ONLY;
        } else {
            rateMode = MODE_NONE;
        }
        updateLayout();
        updateNextEnabled();
        updateVisibility();
        this.orderId = orderId;
        name.setText(rateInfo.getRestaurant().getName());
        deliverTimePresenter.bind(orderId, rateInfo);
        showTitles(rateInfo);
        createdAt.setText(rateInfo.getCreatedAt());
        showPoints(rateInfo);
        initOverallRating();
        initRiderEvaluation(rateInfo);
    }

    private void setPagerTouchable(boolean touchable) {
        // Each call replaces the previous touch listener with one carrying the new flag.
        pagerContent.setOnTouchListener(new PagerTouchListener(this, touchable));
    }

    /**
     * Null until setCallback is called.
     */
    RateCallback callback;

    public void setCallback(RateCallback callback) {
        this.callback = callback;
    }
}
