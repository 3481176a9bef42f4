/*
 * Shows the delivery part of an order rating card and turns the user's choices there into delivery
 * rating parameters. updateView copies rider data from an OrderRating into the views and keeps
 * both ratings in fields that the vote listener, the time dialog and getTimeSpent read later, so
 * it has to run first. A vote change drives tracking, the tag group, the down-vote tips, the
 * comment field, the keyboard and EventBus2 events. The comment field is shown directly but
 * collapsed with a height and alpha animation. getDeliveryRating and the query methods read the
 * current widget state when the rating is submitted.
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

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import me.ele.order.event.CoinPopupEvent;
import me.ele.order.event.FoodRateModifiedEvent;
import me.ele.order.event.ScrollEvent;
import me.ele.order.ui.rate.OrderRateCardView;
import me.ele.order.ui.rate.adapter.extra.CoinType2;
import me.ele.order.ui.rate.adapter.extra.ExtraRateGroup;
import me.ele.order.ui.rate.adapter.view.CommentInputField;
import me.ele.order.ui.rate.adapter.view.VoteGroupView;
import me.ele.order.utils.LayoutTransitions;
import me.ele.order.utils.RatingUtils;
import me.ele.order.widget.WheelView;

public class RiderItemView extends OrderRateCardView {

    /**
     * Milliseconds, used both as the delay before the first scroll event and as the length of the
     * collapse animation.
     */
    private static final int DURATION = 300;
    /**
     * Cleared the first time the comment field is shown, so the scroll request is posted only once
     * for this view.
     */
    private boolean isInitial = true;

    ImageView riderAvatar;
    TextView riderName;
    TextView arriveTime;
    TextView riderTag;
    LinearLayout riderRateContainer;
    VoteGroupView voteGroupView;
    RiderTagsViewGroup tagsViewGroup;
    TextView anonymousHint;
    CommentInputField commentInputField;
    TextView downVoteTips;
    TextView timeChanger;

    /**
     * Set together with mOrderRating in updateView, and only when the order has a rider rating;
     * until then both are null.
     */
    private RiderRating mRating; // 配送评价
    private OrderRating mOrderRating;

    private boolean hasShowCoinPopup = false;

    /**
     * Binds every view field by id and must run after the layout is inflated into this view, as
     * the constructor does.
     */
    void initButterKnife_RiderItemView(View view) {
        riderAvatar = (ImageView) view.findViewById(R.id.rider_avatar);
        riderName = (TextView) view.findViewById(R.id.rider_name);
        arriveTime = (TextView) view.findViewById(R.id.arrive_time);
        riderTag = (TextView) view.findViewById(R.id.rider_tag);
        riderRateContainer = (LinearLayout) view.findViewById(R.id.rider_rate_container);
        voteGroupView = (VoteGroupView) view.findViewById(R.id.vote_group_view);
        tagsViewGroup = (RiderTagsViewGroup) view.findViewById(R.id.tags_view_group);
        anonymousHint = (TextView) view.findViewById(R.id.anonymous_hint);
        commentInputField = (CommentInputField) view.findViewById(R.id.comment_input_field);
        downVoteTips = (TextView) view.findViewById(R.id.down_vote_tips);
        timeChanger = (TextView) view.findViewById(R.id.time_changer);
    }

    public RiderItemView(Context context) {
        this(context, null);
    }

    public RiderItemView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);

        // The layout is inflated into this view itself, so the finds below search its children.
        inflate(context, R.layout.au_order_rate_rider_item_view, this);
        initButterKnife_RiderItemView(this);

        commentInputField.setCommentInputCallback(new CommentInputField.CommentInputCallback() {
            @Override
            public void onInputFocusChanged(boolean hasFocus) {

            }
        });

        voteGroupView.setOnChangeListener(new VoteGroupView.OnVoteChangeListener() {
            @Override
            public void onVoteChanged(VoteGroupView.VoteState voteState, View voteView) {

                // Parameters are filled inside a try block so that a null order rating or shop
                // still sends the click event, with whatever entries were added before the
                // failure; shop_id and restaurant_id carry the same id.
                Map<String, String> params = new HashMap<>();
                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                    params.put("riderscore", String.valueOf(voteState.getPoint()));
                } catch (Throwable ignore) {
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

                // The comment field is given the new point before any visibility change below.
                commentInputField.updateView(voteState.getPoint(), false);

                // Tags appear only after the first vote, because the constructor hides the group;
                // they are refilled for the new vote state.
                if (mRating != null) {
                    tagsViewGroup.setVisibility(View.VISIBLE);
                    tagsViewGroup.updateView(
                            mRating.getTags(voteState),
                            voteState);
                }

                // Tips show only for a down vote on an order with a rider; any other vote hides
                // them.
                if (voteState == VoteGroupView.VoteState.DOWN_VOTE) {
                    RiderRating riderRating = mOrderRating.getRiderRating();
                    if (riderRating != null && riderRating.hasRider()) {
                        downVoteTips.setVisibility(VISIBLE);
                    }
                } else {
                    downVoteTips.setVisibility(GONE);
                }
                // A down vote selects the comment tag and opens the comment field, so the
                // visibility check below then shows the keyboard.
                if (voteState == VoteGroupView.VoteState.DOWN_VOTE) {
                    tagsViewGroup.setCommentTagOnSelected(true);
                    updateThirdSubView(true);
                }

                // For other votes the field keeps its earlier state, so the keyboard follows
                // whatever the field showed before.
                if (commentInputField.getVisibility() == VISIBLE) {
                    KeyboardUtils.showSoftInput(getContext(), commentInputField.getEditText());
                } else {
                    KeyboardUtils.hideSoftInput(getContext(), commentInputField.getEditText());
                }
                EventBus2.getInstance().post(new FoodRateModifiedEvent());

                commentInputField.setOrderRating(mOrderRating);

                // The rider coin change is posted when the extra rating is missing or not yet
                // submitted and the extra rate points exist.
                if (mOrderRating != null
                        && (mOrderRating.getExtraRating() == null || mOrderRating.getExtraRating() != null && !mOrderRating.getExtraRating().isSubmitted())
                        && mOrderRating.getExtraRatePoints() != null) {
                    EventBus2.getInstance().post(new CoinChangeEvent<>(ExtraRateGroup.ExtraRateType.RIDER, true));
                }
                if (mOrderRating != null && mOrderRating.getDeliveryCoinInfo() != null
                        && mOrderRating.getDeliveryCoinInfo().isAvailable() && RatingUtils.canRateDelivery(mOrderRating)) {
                    EventBus2.getInstance().post(new CoinChangeEvent<>(CoinType2.DELIVERY, true));

                    // Returning here only skips the popup, since it is the last step of the
                    // listener.
                    if (mOrderRating.getDeliveryCoinInfo().getReward() == null) {
                        return;
                    }
                    int value = mOrderRating.getDeliveryCoinInfo().getReward().getCoinAmount();
                    // hasShowCoinPopup limits the popup to once per view, even if the user votes
                    // again.
                    if (value > 0 && !hasShowCoinPopup) {
                        hasShowCoinPopup = true;
                        int[] location = new int[2];
                        voteView.getLocationOnScreen(location);
                        // The popup is anchored at the horizontal centre of the tapped vote view's
                        // top edge; for example, a view at x 100 and 80 px wide gives x 140.
                        EventBus2.getInstance().post(new CoinPopupEvent(value, location[0] + voteView.getWidth() / 2, location[1]));
                    }
                }

            }

        });

        // Hidden until a vote is cast; the vote listener makes the group visible.
        tagsViewGroup.setVisibility(View.GONE);
        tagsViewGroup.setOnCommentTagSelectChangedListener(new RiderTagsViewGroup.OnCommentTagSelectChangedListener() {
            @Override
            public void onTagSelectChanged(RiderRating.RatingTag tag, boolean isSelected) {

                Map<String, String> params = new HashMap<>();
                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                    params.put("tag_id", tag.getId());
                    params.put("state", isSelected ? "1" : "0");
                } catch (Throwable ignore) {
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

        tagsViewGroup.setOnCommentTagClickListener(new RiderTagsViewGroup.OnCommentTagClickListener() {
            @Override
            public void onCommentTagClick(boolean isSelected) {
                // Toggling the comment tag opens or collapses the comment field before the click
                // is tracked.
                updateThirdSubView(isSelected);

                Map<String, String> params = new HashMap<>();
                try {
                    params.put("shop_id", mOrderRating.getShop().getId());
                    params.put("restaurant_id", mOrderRating.getShop().getId());
                } catch (Throwable ignore) {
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

        // Lets the container animate the comment field and other children as their visibility
        // changes.
        riderRateContainer.setLayoutTransition(LayoutTransitions.create());
    }

    /**
     * The modified event is posted at once, so a collapse posts it again when its animation ends.
     */
    private void updateThirdSubView(boolean show) {
        if (show) {
            addThirdSubView();
        } else {
            removeThirdSubView();
        }
        EventBus2.getInstance().post(new FoodRateModifiedEvent());
    }

    /**
     * Returns early without touching fields or views when there is no order rating or no rider
     * rating, so earlier data stays in place.
     */
    public void updateView(OrderRating orderRating) {

        if (orderRating == null) {
            return;
        }

        RiderRating rating = orderRating.getRiderRating();
        if (rating == null) {
            return;
        }
        mRating = rating;
        mOrderRating = orderRating;

        // The placeholder is the anonymous icon when a rider exists and the default icon
        // otherwise.
        ImageLoader.load(ImageRequest.create(mRating.getAvatarUrl())
                .size(42))
                .placeholder(mRating.hasRider() ? R.drawable.ic_rider_anonymous : R.drawable.ic_rider_default).into(riderAvatar);
        // Without a rider, the name is replaced by a fixed merchant-delivery label and the
        // anonymity hint is blank.
        riderName.setText(rating.hasRider() ? rating.getRiderName() : "商家配送");
        anonymousHint.setText(rating.hasRider() ? "已对骑士匿名" : "");

        riderTag.setVisibility(View.GONE);

        // The arrival time and its changer are shown only when the time is editable.
        arriveTime.setVisibility(rating.isArriveTimeEditable() ? View.VISIBLE : View.GONE);
        timeChanger.setVisibility(rating.isArriveTimeEditable() ? View.VISIBLE : View.GONE);
        arriveTime.setText(rating.getArriveTimeText());

        // Enlarges the arrival time's touch area with fixed dp margins so the small text is easier
        // to tap.
        TextViewUtils.expandTouchArea(arriveTime, 0, 0, DisplayUtils2.dp2px(150.0F), DisplayUtils2.dp2px(16.0F));

        timeChanger.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View v) {
                // Any exception while building the dialog, such as a selected index outside the
                // options list, is printed instead of crashing.
                try {
                    showSelectTimeDialog();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Uses the vote state the widget already holds, so a rebind keeps tags consistent with an
        // existing vote.
        tagsViewGroup.updateView(
                rating.getTags(voteGroupView.getVoteState()),
                voteGroupView.getVoteState());

        // Restores a saved rider point from the extra rate points, indexed by the RIDER type's
        // ordinal; with ordinal 1 and points [5, 3], the point becomes 3, while a list of one
        // entry is skipped.
        if (mOrderRating != null
                && (mOrderRating.getExtraRating() == null || mOrderRating.getExtraRating() != null && !mOrderRating.getExtraRating().isSubmitted())
                && mOrderRating.getExtraRatePoints() != null) {
            List<Integer> val = orderRating.getExtraRatePoints();
            int idx = ExtraRateGroup.ExtraRateType.RIDER.ordinal();
            if (idx < val.size()) {
                voteGroupView.setPoint(val.get(idx));
            }
        }
    }

    /**
     * Does nothing if the field is already shown, so repeated calls neither scroll again nor reset
     * its size.
     */
    private void addThirdSubView() {
        if (!commentInputField.isShown()) {
            commentInputField.setVisibility(VISIBLE);
            if (isInitial) {
                isInitial = false;
                // Delayed by DURATION so the field has been laid out and the scroll uses its real
                // height.
                commentInputField.postDelayed(() -> EventBus2.getInstance().post(new ScrollEvent(commentInputField.getHeight())), DURATION);
            }
            // Resets the size because removeThirdSubView leaves the height at 0; without this a
            // reopened field would stay collapsed.
            ViewGroup.LayoutParams lp = commentInputField.getLayoutParams();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            commentInputField.setLayoutParams(lp);
            KeyboardUtils.showSoftInput(getContext(), commentInputField.getEditText());
        }
    }


    /**
     * Does nothing if the field is not shown, which also covers a hidden parent, since isShown
     * checks ancestors.
     */
    private void removeThirdSubView() {

        if (!commentInputField.isShown()) {
            return;
        }

        final int measuredHeight = commentInputField.getHeight();

        // Animates the height from its current value to 0 over DURATION while fading the alpha in
        // step; at 200 px high, a value of 50 gives alpha 0.25.
        ValueAnimator anim = ValueAnimator.ofInt(measuredHeight, 0);
        anim.addUpdateListener(animation -> {

            ViewGroup.LayoutParams layoutParams = commentInputField.getLayoutParams();
            layoutParams.height = (Integer) animation.getAnimatedValue();
            commentInputField.setLayoutParams(layoutParams);

            // Skips the alpha update when the starting height is 0, avoiding a division by zero.
            if (measuredHeight > 0) {
                commentInputField.setAlpha((int) animation.getAnimatedValue() / (float) measuredHeight);
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {

                super.onAnimationEnd(animation);
                // The field becomes GONE only after the collapse, and the modified event is posted
                // again for the final layout.
                commentInputField.setVisibility(GONE);
                EventBus2.getInstance().post(new FoodRateModifiedEvent());
            }
        });
        anim.setDuration(DURATION);

        anim.start();
        // The keyboard is hidden when the collapse starts, not when it ends.
        KeyboardUtils.hideSoftInput(getContext(), commentInputField.getEditText());
    }

    private void showSelectTimeDialog() {
        if (mRating == null) {
            return;
        }
        // The same index selects the preview label and the wheel's starting position, so it must
        // be inside the options list.
        int selectedIndex = mRating.getSelectedTimeIndex();
        Activity activity = ActivityUtils.getActivity(RiderItemView.this);
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.au_order_rate_arrive_time_dialog, null);
        List<RiderRating.ArriveTimeOption> timeOptions = mRating.getArriveTimeOptions();
        final TextView timeView = (TextView) dialogView.findViewById(R.id.time_view);
        timeView.setText(timeOptions.get(selectedIndex).getText());
        final WheelView wheelView = (WheelView) dialogView.findViewById(R.id.wheel_view);
        wheelView.setValues(timeOptions, selectedIndex);

        new StableAlertDialogBuilder(activity)
                .customView(dialogView, false)
                .positiveText(R.string.ok)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // On confirm, the wheel's selection is stored in the rating and the
                        // arrival text is re-read from it; cancelling leaves the rating unchanged.
                        ViewTrackUtil.trackView(dialogView, 2006);
                        int selection = wheelView.getSelection();
                        mRating.setSelectedTimeIndex(selection);
                        arriveTime.setText(mRating.getArriveTimeText());
                        ViewTrackUtil.trackEvent(activity, 1111, "time", String.valueOf(timeOptions.get(selection).getValue()));
                    }
                })
                .show();
        // Set after show(); it only updates the preview label while the wheel moves, and the
        // rating changes only on confirm.
        wheelView.setOnSelectionChangedListener(new WheelView.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(WheelView wv, int position) {
                timeView.setText(timeOptions.get(position).getText());
            }
        });
    }

    /**
     * Tags are set only when some are selected and the point always comes from the vote state;
     * comment text is sent only when the field is shown and not blank, so text left in a collapsed
     * field is dropped.
     */
    public OrderRateApi.RatingRequest.DeliveryRatingParams getDeliveryRating() throws Exception {

        OrderRateApi.RatingRequest.DeliveryRatingParams param = new OrderRateApi.RatingRequest.DeliveryRatingParams();

        if (CollectionUtils.isNotEmpty(tagsViewGroup.getSelectedLabel())) {
            param.setTags(tagsViewGroup.getSelectedLabel());
        }

        int point = voteGroupView.getVoteState().getPoint();
        param.setPoint(point);
        String comment = commentInputField.getText();
        if (commentInputField.isShown() && StringUtils.isNotBlank(comment)) {
            param.setComment(comment);
        }
        return param;
    }

    /**
     * Returns 0 when the tag group reports no selection list.
     */
    public int getSelectedTagNum() {
        return tagsViewGroup.getSelectedLabel() != null ? tagsViewGroup.getSelectedLabel().size() : 0;
    }

    /**
     * Requires updateView to have stored a rider rating first; otherwise mRating is null.
     */
    public int getTimeSpent() {
        return mRating.getTimeSpent();
    }

    /**
     * True for a down vote with no tag selected and no comment, meaning the field is hidden or its
     * text is blank.
     */
    public boolean shouldShowCommentForDownVote() {
        return voteGroupView.getVoteState().equals(VoteGroupView.VoteState.DOWN_VOTE)
                && CollectionUtils.isEmpty(tagsViewGroup.getSelectedLabel())
                && (!commentInputField.isShown() || commentInputField.isShown() && StringUtils.isBlank(commentInputField.getText()));
    }

    /**
     * True while no vote has been made, that is, when the state is null or NONE.
     */
    public boolean shouldRateDelivery() {
        boolean should = voteGroupView.getVoteState() == null || voteGroupView.getVoteState() == VoteGroupView.VoteState.NONE;
        return should;
    }

}
