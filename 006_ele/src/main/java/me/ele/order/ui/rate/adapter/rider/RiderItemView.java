/*
 * Shows a delivery rating card that the user can edit, built as a vertical LinearLayout that
 * inflates its layout and injects its child views in the constructor. bindRating fills in the
 * rider details and the first set of tags, and stores the DeliveryRating in the rating field; the
 * vote listener, the arrival-time picker and getTimeSpent read that field later. A vote change
 * refreshes the comment hint and the tags, and selecting or clearing the comment tag shows or
 * collapses the comment input; both paths post events on EventBus2. At submit time
 * getDeliveryRating packs the vote point, the selected labels and the comment text into a
 * RiderRating, and isRateComplete, isVoteUnset and getSelectedTagNum report the card's state.
 */
package me.ele.order.ui.rate.adapter.rider;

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

import me.ele.CollectionUtils;
import me.ele.DisplayUtils;
import me.ele.SafeClickListener;
import me.ele.StringUtils2;
import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.ViewUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.base.ui.DialogBuilder;
import me.ele.order.R;
import me.ele.order.biz.api.RatingApi;
import me.ele.order.biz.model.rating.DeliveryRating;
import me.ele.order.biz.model.rating.OrderRatingDetail;
import me.ele.order.event.CoinToolBarEvent;
import me.ele.order.event.EmptyInputEvent;
import me.ele.order.event.CommentInputHeightEvent;
import me.ele.order.ui.rate.adapter.extra.CoinToolBarViewHolder;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;
import me.ele.order.utils.OrderUrls;
import me.ele.order.utils.TransitionUtils;
import me.ele.order.widget.WheelView;

public class RiderItemView extends LinearLayout {

    /**
     * Milliseconds used twice: as the length of the collapse animation and as the delay before the
     * comment input's height is read the first time it is shown.
     */
    private static final int ANIMATION_DURATION = 300;
    /**
     * Horizontal margin of the shown comment input, converted from 12dp to pixels once when the
     * class loads.
     */
    private static final int MARGIN = DisplayUtils.dp2px(12.0f);

    @BindView(R.id.menu)
    CommentInputField commentInputField;

    @BindView(R.id.message_list)
    ImageView riderAvatar;

    @BindView(R.id.input_bar)
    TextView riderName;

    @BindView(R.id.btn_confirm)
    TextView arriveTime;

    @BindView(R.id.panel_holder)
    TextView riderTag;

    @BindView(R.id.input_holder)
    LinearLayout riderRateContainer;

    @BindView(R.id.input_area)
    VoteGroupView voteGroupView;

    @BindView(R.id.anonymous_hint)
    TextView anonymousHint;

    @BindView(R.id.tags_view_group)
    RiderTagsViewGroup tagsViewGroup;

    /**
     * Null until bindRating succeeds; the vote listener and showArriveTimePicker check for null,
     * but getTimeSpent reads it directly.
     */
    private DeliveryRating rating;
    /**
     * Makes sure CommentInputHeightEvent is posted only on the first showCommentInput call that
     * actually reveals the field.
     */
    private boolean firstCommentShow = true;

    public RiderItemView(Context context) {
        this(context, null);
    }

    public RiderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // inflate attaches the layout to this view, and injection has to come next because every
        // listener set below uses the bound fields.
        inflate(context, R.layout.od_item_rider_rate_card, this);
        ViewInjector.inject(this);
        voteGroupView.setOnChangeListener(new VoteGroupView.OnVoteChangeListener() {
            @Override
            public void onVoteChanged(VoteGroupView.VoteState state) {
                // update tag and commentView
                commentInputField.updateHint(state.getPoint());
                // Tags are only revealed once a rating is bound, because the labels for the new
                // vote come from rating.getLabelsByVote.
                if (rating != null) {
                    tagsViewGroup.setVisibility(VISIBLE);
                    tagsViewGroup.setTags(rating.getLabelsByVote(state), state);
                }
                // Both events go out on every vote change, before any text has been typed.
                EventBus2.getInstance().post(new EmptyInputEvent());

                EventBus2.getInstance().post(new CoinToolBarEvent(CoinToolBarViewHolder.CoinSource.RIDER, true));
            }
        });

        // Starts with the tag group hidden whenever OrderUrls.isCancelAllowed() returns false; a
        // later vote change makes it visible again once a rating is bound.
        if (!OrderUrls.isCancelAllowed()) {
            tagsViewGroup.setVisibility(GONE);
        }

        // Selecting the comment tag reveals the input. Clearing it posts EmptyInputEvent first and
        // then animates the input away.
        tagsViewGroup.setOnCommentTagClickListener(new RiderTagsViewGroup.OnCommentTagClickListener() {
            @Override
            public void onTagSelected(boolean selected) {
                if (selected) {
                    showCommentInput();
                } else {
                    EventBus2.getInstance().post(new EmptyInputEvent());
                    hideCommentInput();
                }
            }
        });

        // The fade transition animates children of the rate container as they are added, removed
        // or change visibility. The comment input appearing in showCommentInput relies on it.
        riderRateContainer.setLayoutTransition(TransitionUtils.createFadeTransition());
    }

    /**
     * Returns without changing anything when the detail or its delivery rating is null, so any
     * earlier binding stays on screen.
     */
    public void bindRating(OrderRatingDetail ratingDetail) {
        if (ratingDetail == null) {
            return;
        }

        DeliveryRating deliveryRating = ratingDetail.getDeliveryRating();
        if (deliveryRating == null) {
            return;
        }
        this.rating = deliveryRating;

        if (rating.isDeliveredByPlatform()) {
            riderAvatar.setImageResource(R.drawable.od_logo_fengniao_deliver);
        } else {
            riderAvatar.setImageResource(R.drawable.od_logo_merchant_deliver);
        }

        // A platform delivery shows the rider's name, the anonymity hint and the delivery tag. Any
        // other delivery shows a fixed merchant label, an empty hint and no tag.
        riderName.setText(deliveryRating.isDeliveredByPlatform() ? deliveryRating.getRiderName() : "商家配送");
        anonymousHint.setText(deliveryRating.isDeliveredByPlatform() ? "已对骑手匿名" : "");
        riderTag.setVisibility(deliveryRating.isDeliveredByPlatform() ? VISIBLE : GONE);
        riderTag.setText(deliveryRating.getDeliveryDesc());

        // The arrival row appears only when the time spent can be rated; its text is the currently
        // selected delivery time.
        arriveTime.setVisibility(deliveryRating.isTimeSpentRateable() ? VISIBLE : GONE);
        arriveTime.setText(deliveryRating.getSelectedDeliverText());
        // Makes the small arrival label easier to tap by enlarging its touch area with 150dp and
        // 16dp extents.
        ViewUtils.expandTouchArea(arriveTime, 0, 0, DisplayUtils.dp2px(150.0f), DisplayUtils.dp2px(16.0f));
        arriveTime.setOnClickListener(new SafeClickListener() {
            @Override
            public void onSafeClick(View v) {
                showArriveTimePicker();
            }
        });

        // The first tags use the vote already held by voteGroupView, which can still be unset at
        // this point.
        tagsViewGroup.setTags(deliveryRating.getLabelsByVote(voteGroupView.getVoteState()), voteGroupView
            .getVoteState());

    }

    /**
     * Does nothing if the field is already shown. Otherwise it makes the field visible and then
     * replaces its layout params.
     */
    private void showCommentInput() {
        if (commentInputField.isShown()) {
            return;
        }
        commentInputField.setVisibility(View.VISIBLE);

        if (firstCommentShow) {
            firstCommentShow = false;
            // The height is read after ANIMATION_DURATION because getHeight is 0 until the newly
            // visible field has been laid out.
            commentInputField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus2.getInstance().post(new CommentInputHeightEvent(commentInputField.getHeight()));
                }
            }, ANIMATION_DURATION);
        }

        // New WRAP_CONTENT params with margins are required, because hideCommentInput leaves the
        // field with a fixed height of 0 and no margins.
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
            LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(MARGIN, 0, MARGIN, DisplayUtils.dp2px(16.0f));
        commentInputField.setLayoutParams(layoutParams);
    }

    /**
     * Shrinks the field's height from its current value to 0 while fading it out in proportion,
     * then hides it. For example, with a starting height of 120, the frame at 60 sets alpha to
     * 60/120 = 0.5.
     */
    private void hideCommentInput() {
        if (commentInputField.isShown()) {
            final int height = commentInputField.getHeight();
            ValueAnimator valueAnimator = ValueAnimator.ofInt(height, 0);

            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Each frame sets new params with only width and height, so the margins from
                    // showCommentInput are dropped during the collapse.
                    LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                        (int) animation.getAnimatedValue());
                    commentInputField.setLayoutParams(layoutParams);
                    commentInputField.setAlpha((float) (int) animation.getAnimatedValue() / height);
                }
            });
            valueAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    // Hiding the field at the end makes isShown false, so getDeliveryRating stops
                    // sending its text and isRateComplete treats it as hidden.
                    commentInputField.setVisibility(View.GONE);
                }
            });
            valueAnimator.setDuration(ANIMATION_DURATION);
            valueAnimator.start();
        }
    }

    /**
     * Opens a dialog with a wheel of delivery times that starts at the current choice. Nothing
     * happens if no rating is bound.
     */
    private void showArriveTimePicker() {
        if (rating == null) {
            return;
        }

        final int deliverTimeIndex = rating.getSelectedDeliverTimeIndex();

        final Activity activity = ActivityUtils.getActivity(this);

        final View view = LayoutInflater.from(activity).inflate(R.layout.od_dialog_deliver_time, null);

        final List<DeliveryRating.DeliverTime> deliverTimes = rating.getDeliverTimes();

        final TextView title = (TextView) view.findViewById(R.id.title);
        // getSelectedDeliverTimeIndex must be a valid index into getDeliverTimes; the title starts
        // with that entry's description.
        title.setText(deliverTimes.get(deliverTimeIndex).getDeliveryTimeDescription());

        final WheelView wheelView = (WheelView) view.findViewById(R.id.wheel_view);
        wheelView.setItems(deliverTimes, deliverTimeIndex);

        // OK writes the wheel's selection back into rating, refreshes the arrival label and
        // records tracking for the click and the chosen time spent.
        new DialogBuilder(activity).customView(view, false).positiveText(R.string.ok).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                TrackUtils.trackClick(view, 2006);
                int selected = wheelView.getSelection();
                rating.selectDeliverTime(selected);
                arriveTime.setText(rating.getSelectedDeliverText());
                TrackUtils.trackEvent(activity, 1111, "time", String.valueOf(deliverTimes.get(selected).getDeliverSpent()));
            }
        }).show();

        // Keeps the title in step with the wheel while the user scrolls, before anything is
        // confirmed.
        wheelView.setOnSelectionChangedListener(new WheelView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(WheelView wheelView, int index) {
                title.setText(deliverTimes.get(index).getDeliveryTimeDescription());
            }
        });
    }


    /**
     * Labels are set only when at least one is selected. The comment text is sent only while the
     * field is shown and not blank, so text typed before the field collapsed is left out.
     */
    public RatingApi.RatingPayload.RiderRating getDeliveryRating() throws Exception {
        RatingApi.RatingPayload.RiderRating riderRating = new RatingApi.RatingPayload.RiderRating();
        if (CollectionUtils.isNotEmpty(tagsViewGroup.getSelectedLabel())) {
            riderRating.setLabels(tagsViewGroup.getSelectedLabel());
        }
        riderRating.setRiderRating(voteGroupView.getVoteState().getPoint());


        String ratingText = commentInputField.getText();

        if (commentInputField.isShown() && StringUtils2.isNotBlank(ratingText)) {
            riderRating.setRiderRatingText(ratingText);
        }

        return riderRating;
    }

    /**
     * Counts the selected labels, returning 0 when the tag group gives back null.
     */
    public int getSelectedTagNum() {
        return tagsViewGroup.getSelectedLabel() == null ? 0 : tagsViewGroup.getSelectedLabel().size();
    }

    /**
     * Needs a rating from bindRating, because the rating field is read without a null check.
     */
    public int getTimeSpent() {
        return rating.getSelectedDeliverSpent();
    }

    /**
     * True only when the vote is DOWN_VOTE, no label is selected, and the comment field is either
     * hidden or holds only blank text.
     */
    public boolean isRateComplete() {
        return voteGroupView.getVoteState().equals(VoteGroupView.VoteState.DOWN_VOTE)
            && CollectionUtils.isEmpty(tagsViewGroup.getSelectedLabel())
            && (!commentInputField.isShown() || (commentInputField.isShown() && StringUtils2.isBlank(commentInputField.getText())));
    }

    /**
     * Treats both a null vote state and NONE as having no vote.
     */
    public boolean isVoteUnset() {
        return voteGroupView.getVoteState() == null
                || voteGroupView.getVoteState() == VoteGroupView.VoteState.NONE;
    }
}
