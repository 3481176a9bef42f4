/*
 * Renders one rating card for an order's delivery: updateView fills the rider's avatar, name, tag
 * and arrival time from the order's rider rating and may preset the vote from the order's default
 * points. Picking a vote swaps in the tag set for that vote, shows a tip on a down vote, may open
 * the comment field, records a tracking click and posts change events for the surrounding screen.
 * Clicking the comment tag opens or collapses the comment field through updateThirdSubView.
 * mRating and mOrderRating are shared by the listeners, the time dialog and the getters, and stay
 * null until updateView receives an order with a rider rating. The public getters read the vote,
 * selected tags and comment back out when the rating is submitted.
 */
package me.ele.order.ui.rate.old;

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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import butterknife.BindView;
import butterknife.ButterKnife;
import me.ele.base.EventBus2;
import me.ele.base.image.ImageLoader;
import me.ele.base.image.ImageRequest;
import me.ele.base.ui.StableAlertDialogBuilder;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.DisplayUtils2;
import me.ele.KeyboardUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TextViewUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTrackUtil;
import me.ele.order.R;
import me.ele.order.biz.api.OrderRateApi;
import me.ele.order.biz.model.rating.OrderRating;
import me.ele.order.biz.model.rating.RiderRating;
import me.ele.order.event.CoinChangeEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.rider.RiderTagsViewGroup;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;
import me.ele.order.utils.LayoutTransitions;
import me.ele.order.widget.WheelView;

public class RiderItemView extends OrderRateCardView {

    /**
     * Length in milliseconds of the height-collapse animation in removeThirdSubView.
     */
    private static final int DURATION = 300;
    /**
     * Whole order rating stored by updateView; the listeners read its shop id for tracking and its
     * activity status and default points to decide on a CoinChangeEvent.
     */
    private OrderRating mOrderRating;

    @BindView(2131299880)
    ImageView riderAvatar;
    @BindView(2131299885)
    TextView riderName;
    @BindView(2131296688)
    TextView arriveTime;
    @BindView(2131299889)
    TextView riderTag;
    @BindView(2131299887)
    LinearLayout riderRateContainer;
    @BindView(2131302009)
    VoteGroupView voteGroupView;
    @BindView(2131300608)
    RiderTagsViewGroup tagsViewGroup;
    @BindView(2131296650)
    TextView anonymousHint;
    @BindView(2131297250)
    CommentInputField commentInputField;
    @BindView(2131297583)
    TextView downVoteTips;
    @BindView(2131301100)
    TextView timeChanger;


    /**
     * Stays true until the comment field is first opened, so the delayed ScrollEvent is posted at
     * most once per view.
     */
    private boolean isInitial = true;

    /**
     * Rider part of the rating, set only together with mOrderRating in updateView; the vote
     * listener skips the tag update and the time dialog returns early while it is null.
     */
    private RiderRating mRating;

    public RiderItemView(Context context) {
        this(context, null);
    }

    /**
     * Inflates the card layout into this view and binds the fields before wiring listeners,
     * because each listener touches bound views.
     */
    public RiderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.ele_order_item_rate_rider, this);
        ButterKnife.bind(this);
        commentInputField.setCommentInputCallback(new CommentInputField.CommentInputCallback() {
            @Override
            public void onFocusChanged(boolean isFocus) {
            }
        });
        // Runs on every vote change; the order of steps matters because the keyboard choice below
        // depends on whether the down-vote branch has just opened the comment field.
        voteGroupView.setOnChangeListener(new VoteGroupView.OnVoteChangeListener() {
            @Override
            public void onVoteChanged(VoteGroupView.VoteState voteState, View selectedView) {

                Map<String, String> params = new HashMap<String, String>();

                // Any failure while reading the shop, including a null mOrderRating before
                // updateView, is swallowed, and the click is still tracked with whatever entries
                // were added before the failure, possibly none.
                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                    params.put("riderscore", String.valueOf(voteState.getPoint()));
                } catch (Throwable throwable) {
                }
                UTTrackerUtil.trackClick("Page_comment_riderscore", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "riderscore";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });

                commentInputField.updateView(voteState.getPoint(), false);
                // Tags appear only after updateView has supplied a rating; the list shown is the
                // one the rating gives for the new vote state.
                if (mRating != null) {
                    tagsViewGroup.setVisibility(VISIBLE);
                    tagsViewGroup.updateView(mRating.getTags(voteState), voteState);

                }
                if (voteState == VoteGroupView.VoteState.DOWN_VOTE) {
                    downVoteTips.setVisibility(VISIBLE);
                } else {
                    downVoteTips.setVisibility(GONE);
                }
                // A down vote marks the comment tag selected and opens the comment field; other
                // votes leave an already open field as it is.
                if (voteState == VoteGroupView.VoteState.DOWN_VOTE) {
                    tagsViewGroup.setCommentTagOnSelected(true);
                    updateThirdSubView(true);
                }
                // Checked after the down-vote branch, so a field just opened gets the keyboard and
                // a hidden field has it dismissed.
                if (commentInputField.getVisibility() == VISIBLE) {
                    KeyboardUtils.showKeyboard(getContext(), commentInputField.getEditText());
                } else {
                    KeyboardUtils.hideKeyboard(getContext(), commentInputField.getEditText());
                }
                EventBus2.getDefault().post(new FoodRateModifiedEvent());
                commentInputField.setOrderRating(mOrderRating);
                // Same gate as the preset in updateView: the activity status is absent or not
                // closed, and default points exist.
                if (mOrderRating != null && (mOrderRating.getActivityStatus() == null || (mOrderRating.getActivityStatus() != null && !mOrderRating.getActivityStatus().isClosed())) && mOrderRating.getDefaultPoints() != null) {
                    EventBus2.getDefault().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.RIDER, true));
                }
            }
        });

        // Hidden until the first vote, since the tag list depends on the vote state.
        tagsViewGroup.setVisibility(GONE);
        tagsViewGroup.setOnCommentTagSelectChangedListener(new RiderTagsViewGroup.OnCommentTagSelectChangedListener() {
            @Override
            public void onTagSelectChanged(RiderRating.RatingTag tag, boolean isSelect) {
                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                    params.put("tag_id", tag.getId());
                    params.put("state", isSelect ? "1" : "0");
                } catch (Throwable throwable) {
                }
                UTTrackerUtil.trackClick("Page_comment_ridertag", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "ridertag";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });
        // The comment tag toggles the free-text field: true opens it, false collapses it, and then
        // the click is tracked.
        tagsViewGroup.setOnCommentTagClickListener(new RiderTagsViewGroup.OnCommentTagClickListener() {
            @Override
            public void onCommentTagClick(boolean isTagSelected) {
                updateThirdSubView(isTagSelected);

                Map<String, String> params = new HashMap<String, String>();

                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                } catch (Throwable throwable) {
                }
                UTTrackerUtil.trackClick("Page_comment_writereview", params, new UTTrackerUtil.SpmProvider() {
                    @Override
                    public String getSpmc() {
                        return "writereview";
                    }

                    @Override
                    public String getSpmd() {
                        return "1";
                    }
                });
            }
        });

        // Lets the container animate the comment field appearing and disappearing.
        riderRateContainer.setLayoutTransition(LayoutTransitions.create());

    }

    /**
     * The event is posted right away; when collapsing, removeThirdSubView posts a second one once
     * its animation ends.
     */
    private void updateThirdSubView(boolean isTagSelected) {
        if (isTagSelected) {
            addThirdSubView();
        } else {
            removeThirdSubView();
        }
        EventBus2.getDefault().post(new FoodRateModifiedEvent());
    }

    /**
     * Returns without changing anything when the order or its rider rating is null, so the card
     * keeps whatever it showed before.
     */
    public void updateView(OrderRating orderRating) {
        if (orderRating == null) {
            return;
        }
        RiderRating rating = orderRating.getRiderRating();
        if (rating == null) {
            return;
        }
        this.mRating = rating;
        this.mOrderRating = orderRating;

        // The placeholder drawable is picked by isRiderDelivery, the same flag that picks the name
        // and hint text below.
        ImageLoader.load(ImageRequest.create(mRating.getAvatar()).setSize(42))
                .placeholder(mRating.isRiderDelivery() ? R.drawable.ele_order_rider_default_male : R.drawable.ele_order_rider_default_femail)
                .into(riderAvatar);

        // When delivery is not by a rider, a fixed label replaces the rider's name, the anonymity
        // hint is empty and the rider tag is hidden.
        riderName.setText(rating.isRiderDelivery() ? rating.getName() : "商家配送");
        anonymousHint.setText(rating.isRiderDelivery() ? "已对骑士匿名" : "");
        riderTag.setVisibility(rating.isRiderDelivery() ? VISIBLE : GONE);
        riderTag.setText(rating.getRiderTag());

        // The arrival time and the control that changes it are shown or hidden together.
        arriveTime.setVisibility(rating.hasArriveTime() ? VISIBLE : GONE);
        timeChanger.setVisibility(rating.hasArriveTime() ? VISIBLE : GONE);
        arriveTime.setText(rating.getArriveTimeText());

        TextViewUtils.applyInsets(arriveTime, 0, 0, DisplayUtils2.dp2px(150f), DisplayUtils2.dp2px(16f));

        // A new click listener replaces the old one on each updateView; any exception from
        // building the dialog is caught and printed instead of reaching the click handler.
        timeChanger.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                try {
                    showSelectTimeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Tags are refreshed for the vote state currently held, even though the group stays hidden
        // until a vote is made.
        tagsViewGroup.updateView(rating.getTags(voteGroupView.getVoteState()), voteGroupView.getVoteState());
        // Preset the rider vote from the order's default points
        if (mOrderRating != null && (mOrderRating.getActivityStatus() == null || (mOrderRating.getActivityStatus() != null && !mOrderRating.getActivityStatus().isClosed())) && mOrderRating.getDefaultPoints() != null) {
            // The default points list is indexed by the RIDER ordinal; for example, if that
            // ordinal were 1 and the list held a single entry, the index check would fail and no
            // vote would be preset.
            List<Integer> point = orderRating.getDefaultPoints();
            int index = ExtraRateGroup.ExtraRateType.RIDER.ordinal();
            if (index < point.size()) {
                voteGroupView.setPoint(point.get(index));
            }
        }
    }

    /**
     * Does nothing if the field is already on screen; isShown also needs every ancestor to be
     * visible.
     */
    private void addThirdSubView() {
        if (commentInputField.isShown()) {
            return;
        }
        commentInputField.setVisibility(VISIBLE);
        if (isInitial) {
            isInitial = false;
            // The height is read 300 ms later rather than now, because a view just switched from
            // GONE has not been measured yet and would report 0.
            commentInputField.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EventBus2.getDefault().post(new ScrollEvent(commentInputField.getHeight()));
                }
            }, 300);

        }

        // Restores width and height because the collapse animation leaves the height at 0; without
        // this, reopening would show an empty field.
        ViewGroup.LayoutParams params = commentInputField.getLayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        commentInputField.setLayoutParams(params);
        KeyboardUtils.showKeyboard(getContext(), commentInputField.getEditText());
    }

    /**
     * Does nothing if the field is not on screen; otherwise it collapses the field's height and
     * fades it out, then hides it.
     */
    private void removeThirdSubView() {
        if (!commentInputField.isShown()) {
            return;
        }
        // Height runs from its current value down to 0 and alpha follows the ratio; for example,
        // with initialHeight 200, a value of 100 gives alpha 0.5. The guard avoids dividing by
        // zero when the field has no height.
        final int initialHeight = commentInputField.getHeight();
        ValueAnimator valueAnimator = ValueAnimator.ofInt(initialHeight, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams params = commentInputField.getLayoutParams();
                params.height = (Integer) animation.getAnimatedValue();
                commentInputField.setLayoutParams(params);
                if (initialHeight > 0) {
                    commentInputField.setAlpha(((Integer) animation.getAnimatedValue()) / (float) initialHeight);
                }

            }
        });
        // Visibility becomes GONE only after the animation finishes, so isShown stays true while
        // it runs.
        valueAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                commentInputField.setVisibility(GONE);
                EventBus2.getDefault().post(new FoodRateModifiedEvent());
            }
        });
        valueAnimator.setDuration(DURATION);
        valueAnimator.start();
        // The keyboard is hidden immediately, not at the end of the animation.
        KeyboardUtils.hideKeyboard(getContext(), commentInputField.getEditText());
    }

    /**
     * Opens a wheel picker over the rider rating's arrival-time options. The label follows the
     * wheel as it moves, but the rating itself changes only when the positive button is pressed.
     */
    private void showSelectTimeDialog() {
        if (mRating == null) {
            return;
        }
        int selectedIndex = mRating.getSelectedTimeIndex();
        final Activity activity = ActivityUtils.getActivity(this);
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.ele_order_item_select_time_wheel_dialog, null);
        final List<RiderRating.ArriveTimeOption> options = mRating.getTimeOptions();
        final TextView timeText = (TextView) dialogView.findViewById(R.id.selected_time_text);
        // Assumes the stored index is within the options list, as the get call needs.
        timeText.setText(options.get(selectedIndex).getText());

        final WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view);
        wheelView.setValues(options, selectedIndex);

        StableAlertDialogBuilder dialog = new StableAlertDialogBuilder(activity);
        dialog.setCustomView(dialogView, false).setPositiveText(R.string.ele_order_ok).setOnPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                ViewTrackUtil.trackView(dialogView, 2006);
                int newSelection = wheelView.getSelection();
                // Stores the chosen index, refreshes the arrival text shown on the card from the
                // rating, and then tracks the chosen option's value.
                mRating.setSelectedTimeIndex(newSelection);
                arriveTime.setText(mRating.getArriveTimeText());
                ViewTrackUtil.trackEvent(activity, 1111, "time", String.valueOf(options.get(newSelection).getValue()));
            }
        }).showDialog();

        // Attached after the dialog is shown; it only updates the preview label inside the dialog.
        wheelView.setOnSelectionChangedListener(new WheelView.OnSelectionChangedListener() {

            @Override
            public void onSelectionChanged(WheelView view, int newSelection) {
                timeText.setText(options.get(newSelection).getText());
            }
        });

    }


    /**
     * Builds the delivery part of the submission. Labels are set only when at least one is
     * selected, the score comes from the current vote, and a comment is included only while the
     * field is shown and not blank, so text typed and then collapsed is dropped.
     */
    public OrderRateApi.RatingRequest.DeliveryRatingParams getDeliveryRating() throws Exception {
        OrderRateApi.RatingRequest.DeliveryRatingParams deliveryRatingParams = new OrderRateApi.RatingRequest.DeliveryRatingParams();
        if (CollectionUtils.isNotEmpty(tagsViewGroup.getSelectedLabel())) {
            deliveryRatingParams.setLabels(tagsViewGroup.getSelectedLabel());
        }
        deliveryRatingParams.setScore(voteGroupView.getVoteState().getPoint());

        String comment = commentInputField.getText();
        if (commentInputField.isShown() && StringUtils.isNotBlank(comment)) {
            deliveryRatingParams.setComment(comment);
        }
        return deliveryRatingParams;
    }

    /**
     * Returns 0 when the tag group reports no label list.
     */
    public int getSelectedTagNum() {
        return tagsViewGroup.getSelectedLabel() != null ? tagsViewGroup.getSelectedLabel().size() : 0;
    }

    /**
     * Reads the value from mRating, so updateView must have stored a rating first.
     */
    public int getTimeSpent() {
        return mRating.getTimeSpent();
    }

    /**
     * True on a down vote with no tag selected and no usable comment, meaning the field is hidden
     * or its text is blank.
     */
    public boolean shouldShowCommentForDownVote() {
        return voteGroupView.getVoteState().equals(VoteGroupView.VoteState.DOWN_VOTE) && CollectionUtils.isEmpty(tagsViewGroup.getSelectedLabel()) && (!commentInputField.isShown() || (commentInputField.isShown() && StringUtils.isBlank(commentInputField.getText())));

    }

    /**
     * True while no vote has been made, whether the vote state is null or NONE.
     */
    public boolean shouldRateDelivery() {
        return voteGroupView.getVoteState() == null || voteGroupView.getVoteState() == VoteGroupView.VoteState.NONE;
    }
}
