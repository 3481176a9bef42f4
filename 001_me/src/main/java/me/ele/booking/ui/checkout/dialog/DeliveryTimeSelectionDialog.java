/*
 * Shows a bottom-sheet dialog where the user picks a delivery day and then a time slot in that
 * day. The constructor inflates and binds the layout. onCreate then asks the provider for data: it
 * either fetches days through bookingBiz or binds the days the provider already holds.
 * showDeliveryTimes preselects a day and a time and fills two lists whose adapters share the
 * dialog's selectedDay field. Tapping a time calls the listener, posts an EventBus event, sets
 * timeSelected and dismisses. Dismissing without a pick sends cancel tracking. setProvider must be
 * called before the dialog is first created, because onCreate reads the provider only once.
 */
package me.ele.booking.ui.checkout.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.base.EventBus;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.DeviceUtils;
import me.ele.base.utils.DialogUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.ScreenUtils;
import me.ele.base.utils.SingleClickListener;
import me.ele.base.utils.StringUtils;
import me.ele.base.utils.TrackUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.R;
import me.ele.booking.R2;
import me.ele.booking.biz.api.BizCallback;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.component.widget.SpanTextView;

public class DeliveryTimeSelectionDialog extends BottomSheetDialog {

    /**
     * Filled by ViewInjector.inject in setupView; loadDeliveryTimes uses it, so injection has
     * already run by the time any fetch can start.
     */
    @Inject
    public BookingBiz bookingBiz;

    private DayAdapter dayAdapter;

    private TimeAdapter timeAdapter;

    /**
     * The day whose times are listed, set by showDeliveryTimes or a day tap; dismiss clears its
     * selected flag so the shared model object does not keep the mark.
     */
    private DeliveryDay selectedDay;

    /**
     * Copied from the provider in showDeliveryTimes; until then it is null and time taps skip the
     * callback.
     */
    private TimeSelectionListener listener;

    private DeliveryTimeProvider provider;

    /**
     * Loaded lazily by startLoadingAnimation and reused; setupView starts it during construction,
     * so hideLoading always has an animation to cancel.
     */
    private Animation loadingAnimation;

    @BindView(R2.id.rv_days)
    public RecyclerView mDayRecyclerView;

    @BindView(R2.id.iv_exception_icon)
    public ImageView mExceptionBk;

    @BindView(R2.id.tv_exception_text)
    public TextView mExceptionText;

    @BindView(R2.id.bar_loading_bk)
    public View mLoadingBk;

    @BindView(R2.id.iv_loading_time)
    public ImageView mLoadingTime;

    @BindView(R2.id.v_retry_bk)
    public View mRetryBk;

    @BindView(R2.id.tv_retry)
    public TextView mRetryButton;

    @BindView(R2.id.rv_times)
    public RecyclerView mTimeRecyclerView;

    @BindView(R2.id.tv_title)
    public TextView title;

    /**
     * Set only by a time-row tap; dismiss reads it to decide whether to send cancel tracking.
     */
    private boolean timeSelected = false;

    private String restaurantId;

    /**
     * 0 selects the delivery title and the formatted text for an empty delivery time; any other
     * value selects the booking title. Tracking sends it plus one.
     */
    private int type;

    /**
     * View setup runs in the constructor, so the bound views exist before setProvider or onCreate
     * can touch them.
     */
    public DeliveryTimeSelectionDialog(Context context, String restaurantId, int type) {
        super(context);
        this.restaurantId = restaurantId;
        this.type = type;
        // The extra window flag is added only when DeviceUtils reports translucent-status support.
        if (DeviceUtils.supportsTranslucentStatus()) {
            this.getWindow().addFlags(67108864);
        }
        this.setupView(type);
    }

    public void setProvider(DeliveryTimeProvider provider) {
        this.provider = provider;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // With no provider, nothing is bound and both lists stay empty; a book-only provider
        // triggers a network fetch, otherwise the provider's own days are bound directly.
        super.onCreate(savedInstanceState);
        if (this.provider != null) {
            if (this.provider.isBookOnly()) {
                this.loadDeliveryTimes();
            } else {
                this.bindDays(this.provider.getDays());
            }
        }
    }

    /**
     * Makes the loading overlay visible and restarts the spinner on the same animation object.
     */
    private void showLoading() {
        this.mLoadingBk.setVisibility(View.VISIBLE);
        this.startLoadingAnimation();
    }

    private void hideLoading() {
        this.mLoadingBk.setVisibility(View.GONE);
        this.loadingAnimation.cancel();
    }

    /**
     * Shows the warning icon and a visible retry button, so the user can run loadDeliveryTimes
     * again.
     */
    private void showNetworkError() {
        this.mRetryBk.setVisibility(View.VISIBLE);
        this.mExceptionBk.setBackgroundResource(R.drawable.takeout_icon_exception_warnning);
        this.mExceptionText.setText("网络出了点小意外");
        this.mRetryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Uses the same area as the network error, but with the empty icon and the retry button
     * hidden, so this state offers no retry.
     */
    private void showUnsupportedTime() {
        this.mRetryBk.setVisibility(View.VISIBLE);
        this.mExceptionBk.setBackgroundResource(R.drawable.takeout_icon_exception_empty);
        this.mExceptionText.setText("本单不支持选择其它时间");
        this.mRetryButton.setVisibility(View.GONE);
    }

    private void hideRetry() {
        this.mRetryBk.setVisibility(View.GONE);
    }

    /**
     * Clears any earlier error view and shows loading before the request, so a retry tap resets
     * the screen. The callback sends success to onDaysLoaded, failure code 2038 to the
     * unsupported-time view, and any other code to the network-error view.
     */
    private void loadDeliveryTimes() {
        this.hideRetry();
        this.showLoading();
        BizCallback<List<DeliveryDay>> callback = new BizCallback<List<DeliveryDay>>() {
            @Override
            public void onSuccess(List<DeliveryDay> days) {
                onDaysLoaded(days);
            }

            @Override
            public void onFailure(int code, String message) {
                if (code == 2038) {
                    onTimeUnsupported();
                } else {
                    onLoadFailed();
                }
            }
        };
        CheckoutInfo info = this.provider.getCheckoutInfo();
        // Without checkout info no request is made and the dialog closes itself.
        if (info != null) {
            this.bookingBiz.bookTimes(info.getServerCartId(), info.getShopId(), info.getCartSign(), callback);
        } else {
            DialogUtils.dismiss(this);
        }
    }

    private void onDaysLoaded(List<DeliveryDay> days) {
        // Both overlays are hidden before binding so that the lists become visible.
        this.hideLoading();
        this.hideRetry();
        this.bindDays(days);
    }

    /**
     * Reads the scheduled time and the book-only flag from the checkout info, not from
     * provider.isBookOnly. If there is no provider or no info, the days are not bound and nothing
     * is reported.
     */
    private void bindDays(List<DeliveryDay> days) {
        if (this.provider != null) {
            CheckoutInfo info = this.provider.getCheckoutInfo();
            if (info != null) {
                this.showDeliveryTimes(info.getDeliveryScheduledTime(), days, info.isBookOnly(), this.provider.getListener());
            }
        }
    }

    private void onLoadFailed() {
        this.hideLoading();
        this.showNetworkError();
    }

    private void onTimeUnsupported() {
        this.hideLoading();
        this.showUnsupportedTime();
    }

    @Override
    public void dismiss() {
        // The parent dismiss runs first; after it, the day flag is reset and tracking may fire.
        super.dismiss();
        if (this.selectedDay != null) {
            this.selectedDay.setSelected(false);
        }
        // Cancel tracking fires only when the dialog closes without a time tap; biz_type is type
        // plus one, so type 0 sends "1".
        if (!this.timeSelected) {
            TrackUtils.trackEvent(ContextUtils.getActivity(this.getContext()), 212, "restaurant_id", this.restaurantId);
            Map<String, String> params = new HashMap<>(3);
            params.put("restaurant_id", this.restaurantId);
            params.put("biz_type", String.valueOf(this.type + 1));
            UTTrackerUtil.trackClick("Button-timechoose_cancel", params, new UTTrackerUtil.SpmProvider() {
                @Override
                public String getSpmc() {
                    return "timechoose_cancel";
                }

                @Override
                public String getSpmd() {
                    return "1";
                }
            });
        }
    }

    private void setupView(int type) {
        // Binding and injection must follow setContentView, because the @BindView fields are
        // looked up in the inflated layout.
        this.setContentView(R.layout.takeout_time_selection_dialog);
        ViewInjector.bind(this);
        ViewInjector.inject((Object) this);
        // Sets the sheet's collapsed height to 398dp converted to pixels.
        BottomSheetBehavior.from(this.findViewById(R.id.design_bottom_sheet)).setPeekHeight(ScreenUtils.dp2px(398f));
        if (type == 0) {
            this.title.setText(R.string.takeout_delivery);
        } else {
            this.title.setText(R.string.takeout_public_book_time);
        }
        this.bindRetryClick();
        // Starting the spinner here guarantees loadingAnimation is non-null before any hideLoading
        // call.
        this.startLoadingAnimation();
    }

    private void bindRetryClick() {
        this.mRetryButton.setOnClickListener(new SingleClickListener() {
            @Override
            public void onSingleClick(View view) {
                // Retry re-runs the whole fetch, including hiding the error view and showing
                // loading again.
                DeliveryTimeSelectionDialog.this.loadDeliveryTimes();
            }
        });
    }

    private void startLoadingAnimation() {
        // The animation is created once and restarted on each call.
        if (this.loadingAnimation == null) {
            this.loadingAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.takeout_loading);
        }
        this.mLoadingTime.startAnimation(this.loadingAnimation);
    }

    public void showDeliveryTimes(String scheduledTime, List<DeliveryDay> days, boolean bookOnly, TimeSelectionListener listener) {
        this.listener = listener;
        this.dayAdapter = new DayAdapter(days);
        // The time adapter starts with the first day's list (or an empty list when there are no
        // days); the list is replaced below once a day is chosen.
        this.timeAdapter = new TimeAdapter(days.size() > 0 ? days.get(0).getTimeList() : new ArrayList<DeliveryTime>());

        // Preselect the scheduled time; otherwise fall back to the first day that has times.
        DeliveryTime firstTime = null;
        DeliveryDay firstDay = null;
        int dayPosition = 0;
        int timePosition = 0;
        // The labelled break leaves both loops at the first time whose deliveryTime equals
        // scheduledTime. In book-only mode a match is never taken, so the scan only records the
        // first time it finds. Example: days A [10:00, 10:30] and B [11:00] with scheduled "11:00"
        // give dayPosition 1, timePosition 0, and both B and 11:00 selected.
        Iterator<DeliveryDay> dayIterator = days.iterator();
        search:
        while (dayIterator.hasNext()) {
            DeliveryDay day = dayIterator.next();
            Iterator<DeliveryTime> timeIterator = day.getTimeList().iterator();
            while (timeIterator.hasNext()) {
                DeliveryTime time = timeIterator.next();
                if (firstTime == null) {
                    firstTime = time;
                    firstDay = day;
                }
                if (StringUtils.isEqual(scheduledTime, time.getDeliveryTime()) && !bookOnly) {
                    timePosition = day.getTimeList().indexOf(time);
                    dayPosition = days.indexOf(day);
                    this.selectedDay = day;
                    day.setSelected(true);
                    time.setSelected(true);
                    break search;
                }
            }
        }

        // Fallback when nothing matched: firstDay is the first day with at least one time, so
        // get(0) on its list is in range. In book-only mode only the day is marked and no time is
        // checked.
        if (this.selectedDay == null && firstDay != null) {
            this.selectedDay = firstDay;
            this.selectedDay.setSelected(true);
            if (!bookOnly) {
                ((DeliveryTime) this.selectedDay.getTimeList().get(0)).setSelected(true);
            }
        }

        this.mDayRecyclerView.setAdapter(this.dayAdapter);
        // Scrolls so the chosen row sits two rows below the top where possible; dayPosition 5
        // scrolls to 3, while positions 0 to 2 scroll to 0.
        this.mDayRecyclerView.getLayoutManager().scrollToPosition(dayPosition > 2 ? dayPosition - 2 : 0);
        // If no day has any time, selectedDay stays null and the time list becomes null, which
        // getItemCount counts through CollectionUtils2.size.
        this.timeAdapter.setTimes(this.selectedDay != null ? this.selectedDay.getTimeList() : null);
        this.mTimeRecyclerView.setAdapter(this.timeAdapter);
        this.mTimeRecyclerView.getLayoutManager().scrollToPosition(timePosition > 2 ? timePosition - 2 : 0);
        this.mTimeRecyclerView.addItemDecoration(new DividerItemDecoration(this.getContext(), R.drawable.takeout_divider_here_line_large));
    }

    /**
     * Supplies what onCreate needs. isBookOnly chooses between fetching and getDays;
     * getCheckoutInfo gives the cart fields for the fetch and the scheduled time and book-only
     * flag for binding.
     */
    public interface DeliveryTimeProvider {
        CheckoutInfo getCheckoutInfo();

        boolean isBookOnly();

        TimeSelectionListener getListener();

        List<DeliveryDay> getDays();
    }

    public interface TimeSelectionListener {
        /**
         * Receives the deliveryTime string of the tapped row.
         */
        void onTimeSelected(String deliveryTime);
    }

    /**
     * Posted on the EventBus for each time tap, carrying the same string the listener receives.
     */
    public static class DeliveryTimeSelectedEvent {
        private String deliveryTime;

        public DeliveryTimeSelectedEvent(String deliveryTime) {
            this.deliveryTime = deliveryTime;
        }
    }

    /**
     * Lists the times of one day; setTimes swaps the list, and the caller must notify the adapter
     * afterward.
     */
    public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DeliveryTime> times;

        public TimeAdapter(List<DeliveryTime> times) {
            this.times = times;
        }

        public void setTimes(List<DeliveryTime> times) {
            this.times = times;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.takeout_time_list_item, parent, false);
            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TimeViewHolder) holder).bind(this.times.get(position));
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.size(this.times);
        }

        /**
         * Keeps the bound item so the click handler reports the row currently shown, not the one
         * the holder was created for.
         */
        public class TimeViewHolder extends BaseViewHolder {
            public DeliveryTime item;
            public SpanTextView deliveryText;
            public CheckBox checkBox;
            public TextView promotionText;

            public TimeViewHolder(View view) {
                super(view);
                this.deliveryText = (SpanTextView) view.findViewById(R.id.text_delivery);
                this.checkBox = (CheckBox) view.findViewById(R.id.check_box);
                this.promotionText = (TextView) view.findViewById(R.id.text_promotion);
                // timeSelected must be set before dismiss, so that dismiss skips the cancel
                // tracking.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View clicked) {
                        if (listener != null) {
                            listener.onTimeSelected(TimeViewHolder.this.item.getDeliveryTime());
                        }
                        EventBus.getInstance().post(new DeliveryTimeSelectedEvent(TimeViewHolder.this.item.getDeliveryTime()));
                        timeSelected = true;
                        DeliveryTimeSelectionDialog.this.dismiss();
                    }
                });
            }

            public void bind(DeliveryTime time) {
                this.item = time;
                // Times not open for ordering get a disabled row and a lighter text colour.
                this.itemView.setEnabled(time.isAllowOrder());
                this.deliveryText.reset();
                // When deliveryTime is empty and type is 0, the moment is placed into a format
                // string resource; otherwise it is shown as is.
                boolean formatted = StringUtils.isEmpty(time.getDeliveryTime()) && DeliveryTimeSelectionDialog.this.type == 0;
                this.deliveryText.addPiece(SpanTextView.newPiece(formatted ? String.format(ResourceUtils.getString(R.string.takeout_delivery_3_days_ago), time.getDeliverMoment()) : time.getDeliverMoment()).textSize(13).textColor(ResourceUtils.getColor(time.isAllowOrder() ? R.color.text_black : R.color.text_black_light)));
                // A non-empty fee hint is appended in full-width brackets at a smaller size and
                // lighter colour.
                if (StringUtils.isNotEmpty(time.getDeliveryFeeHint())) {
                    this.deliveryText.addPiece(SpanTextView.newPiece("（" + time.getDeliveryFeeHint() + "）").textSize(11).textColor(ResourceUtils.getColor(R.color.text_black_light)));
                }
                if (StringUtils.isEmpty(time.getPromotionTip())) {
                    this.promotionText.setVisibility(View.GONE);
                } else {
                    this.promotionText.setVisibility(View.VISIBLE);
                    this.promotionText.setText(time.getPromotionTip());
                }
                this.deliveryText.setText(time.getDeliverMoment());
                // INVISIBLE rather than GONE keeps the row layout the same whether it is checked
                // or not.
                this.checkBox.setVisibility(!time.isSelected() ? View.INVISIBLE : View.VISIBLE);
                this.deliveryText.display();
            }
        }
    }

    /**
     * Shows one fixed-height row per day; a tap on an unselected day swaps the time adapter's list
     * to that day's times.
     */
    public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private List<DeliveryDay> days;

        public DayAdapter(List<DeliveryDay> days) {
            this.days = days;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Rows are built in code rather than inflated: a 50dp-high TextView with a white
            // background and orange text.
            TextView view = new TextView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(-1, ScreenUtils.dp2px(50f));
            view.setGravity(17);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.bg_white);
            view.setTextSize(13f);
            view.setTextColor(ResourceUtils.getColor(R.color.text_orange));
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((DayViewHolder) holder).bindDay(this.days.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition reads the holder's position at click time, not the
                    // position it had when bound; a tap on an already selected day does nothing.
                    DeliveryDay day = days.get(holder.getAdapterPosition());
                    if (!day.isSelected()) {
                        if (selectedDay != null) {
                            selectedDay.setSelectedDate(false);
                            selectedDay = day;
                        }
                        day.setSelected(true);
                        timeAdapter.setTimes(day.getTimeList());
                        // Both adapters are refreshed, so the new time list and the day highlights
                        // redraw together.
                        timeAdapter.notifyDataSetChanged();
                        dayAdapter.notifyDataSetChanged();
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return this.days.size();
        }

        public class DayViewHolder extends BaseViewHolder {
            private TextView dayText;

            public DayViewHolder(TextView dayText) {
                super(dayText);
                this.dayText = dayText;
            }

            /**
             * The selected day gets the lighter background and orange text; every other day gets a
             * white background and gray text.
             */
            public void bindDay(DeliveryDay day) {
                this.dayText.setText(day.getDate());
                if (day.isSelected()) {
                    this.dayText.setBackgroundColor(ResourceUtils.getColor(R.color.bg_white_lighter));
                    this.dayText.setTextColor(ResourceUtils.getColor(R.color.text_orange));
                } else {
                    this.dayText.setBackgroundColor(ResourceUtils.getColor(R.color.bg_white));
                    this.dayText.setTextColor(ResourceUtils.getColor(R.color.text_gray));
                }
            }
        }
    }
}
