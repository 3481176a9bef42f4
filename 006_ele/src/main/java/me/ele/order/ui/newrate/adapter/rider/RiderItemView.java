/*
 * Shows a delivery rating card for one order and collects the user's vote, rider tags and optional
 * comment for submission. The constructor inflates the card into this LinearLayout, injects the
 * view fields and wires the listeners. A vote change updates the comment hint, replaces the tags
 * to match the new vote and posts ActionChangedEvent; selecting or clearing the comment tag shows
 * or hides the comment field. bindRating stores the order's DeliveryRating, which later vote
 * changes, the arrival-time dialog and getTimeSpent read. getDeliveryRating and isRateValid read
 * the live vote, tags and comment field, so whether the comment field is visible decides whether
 * its text counts.
 */
package me.ele.order.ui.newrate.adapter.rider;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.List;

import me.ele.ActivityUtils;
import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.base.utils.OnSingleClickListener;
import me.ele.ResourceUtils;
import me.ele.StringUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.EventBusHolder;
import me.ele.base.ViewInjector;
import me.ele.base.ui.AlertDialogBuilder;
import me.ele.order.R;
import me.ele.order.biz.api.RateApi;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.RateableOrder;
import me.ele.order.event.ActionChangedEvent;
import me.ele.order.event.CommentInputHeightEvent;
import me.ele.order.ui.newrate.adapter.view.CommentInputField;
import me.ele.order.ui.newrate.adapter.view.VoteGroupView;
import me.ele.order.ui.rate.RateTextValidator;
import me.ele.order.utils.LayoutTransitions;
import me.ele.order.widget.WheelView;

public class RiderItemView extends LinearLayout {

    /**
     * Horizontal margin of the comment field in pixels, 12 dp converted once when the class loads.
     * showCommentInput reapplies it because the collapse animation replaces the layout params with
     * ones that have no margins.
     */
    private static final int MARGIN;
    /**
     * In milliseconds. Used both as the length of the collapse animation and as the delay before
     * the first comment-field height is reported.
     */
    private static final int ANIMATION_DURATION = 300;

    static {
        MARGIN = DisplayUtils.dp2px(12);
    }

    @BindView(R.id.app_icon)
    ImageView riderAvatar;

    @BindView(R.id.rider_name)
    TextView riderName;

    @BindView(R.id.tv_time)
    TextView arriveTime;

    @BindView(R.id.tv_sub_title)
    TextView riderTag;

    @BindView(R.id.push_big_pic_default_Content)
    LinearLayout riderRateContainer;

    @BindView(R.id.throw_loading_progress)
    TextView title;

    @BindView(R.id.push_big_defaultView)
    VoteGroupView voteGroupView;

    @BindView(R.id.push_big_notification_icon)
    RiderTagsViewGroup tagsViewGroup;

    @BindView(R.id.image_view)
    TextView anonymousHint;

    @BindView(R.id.push_big_notification_icon2)
    CommentInputField commentInputField;

    /**
     * Set to false after the first showCommentInput, so CommentInputHeightEvent is posted once per
     * view instance, not each time the field reopens.
     */
    private boolean firstCommentShow = true;

    /**
     * Null until bindRating receives a non-null rating. The vote listener and the time dialog
     * check for null; getTimeSpent does not.
     */
    private DeliveryRating ratingInfo;

    public RiderItemView(Context context) {
        this(context, null);
    }

    /**
     * Forces a vertical, full-width, wrap-content card, then inflates the card layout into this
     * view. Injection must follow inflation because the bound views are children of the inflated
     * layout, and the listeners below need those fields filled.
     */
    public RiderItemView(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        inflate(context, R.layout.od_item_rider_rate_card, this);
        ViewInjector.inject(this);

        voteGroupView.setOnChangeListener(new VoteGroupView.VoteChangeListener() {
            @Override
            public void onVoteChanged(VoteGroupView.VoteState state) {
                commentInputField.updateHint(state.getPoint());
                // Before bindRating there is no rating to take tags from, so only the hint
                // changes, and the event is still posted.
                if (ratingInfo != null) {
                    tagsViewGroup.setTags(ratingInfo.getTagsByVoteState(state), state);
                }
                EventBusHolder.getInstance().post(new ActionChangedEvent());
            }
        });

        tagsViewGroup.setOnCommentTagClickListener(new RiderTagsViewGroup.OnCommentTagClickListener() {
            @Override
            public void onCommentTagClick(boolean selected) {
                // Selecting reveals the comment field at once; clearing posts ActionChangedEvent
                // and then animates the field away.
                if (selected) {
                    showCommentInput();
                } else {
                    EventBusHolder.getInstance().post(new ActionChangedEvent());
                    hideCommentInput();
                }
            }
        });

        // Animates visibility and size changes of the children inside the rate container.
        riderRateContainer.setLayoutTransition(LayoutTransitions.create());
    }

    /**
     * Returns without any change if the order or its rating is null, leaving an earlier binding in
     * place.
     */
    public void bindRating(final RateableOrder rateableOrder) {
        if (rateableOrder == null) {
            return;
        }
        DeliveryRating ratingInfo = rateableOrder.getDeliveryRating();
        if (ratingInfo == null) {
            return;
        }
        this.ratingInfo = ratingInfo;
        // Platform delivery shows the platform logo, the rider name, an anonymity hint and the
        // rider tag. Otherwise the card shows a merchant logo, a fixed merchant label, an empty
        // hint and a hidden tag.
        if (this.ratingInfo.isDeliveredByPlatform()) {
            riderAvatar.setImageResource(R.drawable.od_logo_fengniao_deliver);
        } else {
            riderAvatar.setImageResource(R.drawable.od_logo_merchant_deliver);
        }
        riderName.setText(ratingInfo.isDeliveredByPlatform() ? ratingInfo.getRiderName() : "商家配送");
        anonymousHint.setText(ratingInfo.isDeliveredByPlatform() ? "已对骑手匿名" : "");
        riderTag.setVisibility(ratingInfo.isDeliveredByPlatform() ? VISIBLE : GONE);
        riderTag.setText(ratingInfo.getRiderTag());
        arriveTime.setVisibility(ratingInfo.isShowArriveTime() ? VISIBLE : GONE);
        arriveTime.setText(ratingInfo.getArriveTimeText());
        // Enlarges the tap area of the short arrival-time text. Each bind installs a new click
        // listener in place of the old one.
        ViewUtils.expandTouchArea(arriveTime, 0, 0, DisplayUtils.dp2px(150), DisplayUtils.dp2px(16));
        arriveTime.setOnClickListener(new OnSingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                showDeliverTimeDialog();
            }
        });
        // Tags are picked for the current vote, so rebinding after a vote keeps the tag set in
        // step with that vote.
        tagsViewGroup.setTags(ratingInfo.getTagsByVoteState(voteGroupView.getVoteState()), voteGroupView.getVoteState());
    }

    private void showCommentInput() {
        // Does nothing if the field is already shown. isShown is also false when an ancestor is
        // hidden.
        if (!commentInputField.isShown()) {
            commentInputField.setVisibility(VISIBLE);

            // The height is read after ANIMATION_DURATION rather than at once, because the view
            // was just made visible and may not have been laid out yet.
            if (firstCommentShow) {
                commentInputField.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        EventBusHolder.getInstance().post(new CommentInputHeightEvent(commentInputField.getHeight()));
                    }
                }, ANIMATION_DURATION);
                firstCommentShow = false;
            }

            // Restores wrap-content height with 12 dp side margins and a 16 dp bottom margin.
            // Without this, a field collapsed earlier by hideCommentInput would reappear at the 0
            // height set by its last animation frame.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(MARGIN, 0, MARGIN, DisplayUtils.dp2px(16));
            commentInputField.setLayoutParams(layoutParams);
        }
    }

    /**
     * Returns if the field is not shown. Otherwise it shrinks the field from its current height to
     * 0 over ANIMATION_DURATION, fading the alpha in proportion.
     */
    private void hideCommentInput() {
        if (!commentInputField.isShown()) {
            return;
        }

        final int height = commentInputField.getHeight();
        ValueAnimator animator = ValueAnimator.ofInt(height, 0);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Each frame installs fresh layout params with the animated height and no margins.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) animation.getAnimatedValue());
                commentInputField.setLayoutParams(layoutParams);
                // Alpha is the remaining share of the starting height; for example, 50 of 200 px
                // gives 0.25.
                commentInputField.setAlpha((int) animation.getAnimatedValue() / (float) height);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The field becomes GONE only after the animation ends, so isShown stays true
                // during the collapse and getDeliveryRating still reads the comment until then.
                commentInputField.setVisibility(GONE);
            }
        });
        animator.setDuration(ANIMATION_DURATION);
        animator.start();
    }

    /**
     * Returns before bindRating. The stored selected index must be a valid position in
     * getTimeOptions, because the list is indexed directly.
     */
    private void showDeliverTimeDialog() {
        if (ratingInfo == null) {
            return;
        }
        final int selectedIndex = ratingInfo.getSelectedTimeIndex();
        final Activity activity = ActivityUtils.getActivity(this);
        // Inflated without a parent because the dialog hosts it as its custom view.
        final View contentView = LayoutInflater.from(activity).inflate(R.layout.od_dialog_deliver_time, null);

        final List<DeliveryRating.RatingTagOption> timeOptions = ratingInfo.getTimeOptions();

        final TextView title = (TextView) contentView.findViewById(R.id.title);
        // The title starts at the stored option and then follows the wheel through the listener
        // set below.
        title.setText(timeOptions.get(selectedIndex).getText());

        final WheelView wheelView = (WheelView) contentView.findViewById(R.id.wheel_view);
        wheelView.setData(timeOptions, selectedIndex);

        new AlertDialogBuilder(activity)
                .customView(contentView, false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        TrackUtils.trackEvent(contentView, 2006);

                        int selection = wheelView.getSelection();
                        ratingInfo.setSelectedTimeIndex(selection);
                        arriveTime.setText(ratingInfo.getArriveTimeText());
                        TrackUtils.trackEvent(activity, 1111, "time", String.valueOf(timeOptions.get(selection).getValue()));
                    }
                })
                .show();

        // Attached after show; it only updates the dialog title, never the rating.
        wheelView.setOnSelectionChangedListener(new WheelView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(WheelView view, int selection) {
                title.setText(timeOptions.get(selection).getText());
            }
        });
    }

    /**
     * Labels are set only when some are selected, and the point always comes from the vote state.
     * The comment counts only while the field is shown and non-empty. Text that fails
     * RateTextValidator marks the field activated, scrolls to it and throws with a resource
     * message the caller can display.
     */
    public RateApi.OrderRateRequest.DeliveryRatingRequest getDeliveryRating() throws Exception {
        RateApi.OrderRateRequest.DeliveryRatingRequest deliveryRating = new RateApi.OrderRateRequest.DeliveryRatingRequest();
        if (CollectionUtils.isNotEmpty(tagsViewGroup.getSelectedLabel())) {
            deliveryRating.setLabels(tagsViewGroup.getSelectedLabel());
        }
        deliveryRating.setPoint(voteGroupView.getVoteState().getPoint());
        String commentText = commentInputField.getText();
        if (commentInputField.isShown() && StringUtils.isNotEmpty(commentText)) {
            if (!RateTextValidator.isValid(commentText)) {
                commentInputField.setActivated(true);
                commentInputField.scrollToInput();
                throw new Exception(ResourceUtils.getString(R.string.od_order_rate_error_text_less));
            } else {
                deliveryRating.setComment(commentText);
            }
        }
        return deliveryRating;
    }

    public int getSelectedTagNum() {
        // Returns 0 when the tag group gives null.
        return tagsViewGroup.getSelectedLabel() == null ? 0 : tagsViewGroup.getSelectedLabel().size();
    }

    public int getTimeSpent() {
        // Needs bindRating first, because ratingInfo is read without a null check.
        return ratingInfo.getTimeSpent();
    }

    public boolean isRateValid() {
        // True only for a down vote with no selected tags and a comment field that is hidden or
        // empty; for example, a down vote with one tag returns false.
        return voteGroupView.getVoteState().equals(VoteGroupView.VoteState.DOWN_VOTE)
                && CollectionUtils.isEmpty(tagsViewGroup.getSelectedLabel())
                && (!commentInputField.isShown() || (commentInputField.isShown() && StringUtils.isEmpty(commentInputField.getText())));
    }
}
