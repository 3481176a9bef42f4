/*
 * Bottom-sheet picker for a delivery time, with one list of days and one list of time slots for
 * the chosen day. bindData marks the day and slot matching a given delivery-time string, or falls
 * back to the first day that has slots, and scrolls both lists near them. Selection state lives in
 * the model objects' selected flags and in selectedDay, which bindData, the day rows' click
 * handler and dismiss() all share. Tapping a different slot posts a DeliveryTimeEvent on EventBus2
 * and closes. Closing without such a tap sends tracking event 212 with the restaurant id.
 */
package me.ele.booking.ui.checkout.dialog;

import android.content.Context;
import android.support.design.widget.BottomSheetBehavior;
import android.support.design.widget.BottomSheetDialog;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import me.ele.ClickTracker;
import me.ele.CollectionUtils;
import me.ele.DeviceUtils;
import me.ele.DisplayUtils;
import me.ele.ResourceUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.ActivityUtils;
import me.ele.base.EventBus2;
import me.ele.base.ViewInjector;
import me.ele.booking.R;
import me.ele.booking.biz.model.DeliveryDay;
import me.ele.booking.biz.model.DeliveryTime;
import me.ele.booking.ui.checkout.view.DeliveryTimeView;
import me.ele.component.widget.BaseViewHolder;
import me.ele.component.widget.DrawableDividerDecoration;
import me.ele.component.widget.SpanTextView;

public class DeliveryTimeSelectionDialog extends BottomSheetDialog {

    /**
     * Read only in dismiss(), as the tracking property.
     */
    private String restaurantId;

    @BindView(R.id.cart_tip_icon_view)
    protected RecyclerView mDayRecyclerView;
    @BindView(R.id.cart_tip_view)
    protected RecyclerView mTimeRecyclerView;

    private DayAdapter dayAdapter;
    private TimeAdapter timeAdapter;
    /**
     * The day currently highlighted. Its selected flag is set on the DeliveryDay itself, so the
     * same objects reused in a later bindData keep whatever flags are left on them.
     */
    private DeliveryDay selectedDay;
    /**
     * Becomes true only when a slot that was not already selected is tapped. dismiss() reads it to
     * skip the 212 event.
     */
    private boolean userSelected = false;

    public DeliveryTimeSelectionDialog(Context context, String restaurantId) {
        super(context);
        this.restaurantId = restaurantId;
        if (DeviceUtils.isTablet()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        initViews();
    }

    @Override
    public void dismiss() {
        super.dismiss();
        if (selectedDay != null) {
            selectedDay.setSelected(false);
        }
        if(!userSelected) {
            TrackUtils.track(ActivityUtils.getActivity(getContext()), 212, "restaurant_id", restaurantId);
        }
    }

    private void initViews() {
        setContentView(R.layout.bk_dialog_delivery_time_selection);
        ViewInjector.inject(this);

        // Sets how much of the sheet is visible before the user drags it: 398dp, converted to
        // pixels.
        BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet)).setPeekHeight(DisplayUtils.dp(398));
    }

    /**
     * deliveryTime and days must be non-null, because equals() is called on deliveryTime and days
     * is iterated. Each call adds another divider decoration to the time list.
     */
    public void bindData(String deliveryTime, List<DeliveryDay> days, boolean selectFirst) {
        dayAdapter = new DayAdapter(days);
        // This first list is a placeholder. setTimes further down replaces it with the selected
        // day's slots before the adapter is attached.
        timeAdapter = new TimeAdapter(days.size() > 0 ? days.get(0).getTimeList() : new ArrayList<DeliveryTime>());
        int dayIndex = 0;
        int timeIndex = 0;
        DeliveryTime firstTime = null;
        DeliveryDay firstDay = null;
        boolean find = false;
        // The scan looks for the first slot whose deliveryTime equals the argument, recording the
        // first slot seen as a fallback. Example: days [D0 with no slots, D1 with slots t0 and t1]
        // and a match on t1 give dayIndex 1, timeIndex 1 and firstDay D1.
        for (DeliveryDay day : days) {
            for (DeliveryTime time : day.getTimeList()) {

                if (firstTime == null) {
                    firstTime = time;
                    firstDay = day;
                }

                if (deliveryTime.equals(time.getDeliveryTime())) {
                    timeIndex = day.getTimeList().indexOf(time);
                    dayIndex = days.indexOf(day);
                    selectedDay = day;
                    selectedDay.setSelected(true);
                    time.setSelected(true);
                    find = true;
                    // This break leaves only the inner loop. The find flag checked below stops the
                    // outer loop.
                    break;
                }
            }

            if (find) {
                break;
            }
        }

        // Fall back to the first day that has delivery times
        if (selectedDay == null) {
            // firstDay is set only together with a slot, so its list has at least one entry and
            // get(0) cannot fail. When selectFirst is true, the day is highlighted but no slot is
            // marked.
            if (firstDay != null) {
                selectedDay = firstDay;
                selectedDay.setSelected(true);
                if (!selectFirst) {
                    selectedDay.getTimeList().get(0).setSelected(true);
                }
            }
        }

        mDayRecyclerView.setAdapter(dayAdapter);
        // Scrolling two rows above the target keeps a little context visible. For example, index 5
        // scrolls to 3, and indexes 0 to 2 scroll to 0. On the fallback path both indexes stay 0.
        mDayRecyclerView.getLayoutManager().scrollToPosition(dayIndex > 2 ? dayIndex - 2 : 0);
        // selectedDay is null only when no day has any slot.
        timeAdapter.setTimes(selectedDay == null ? null : selectedDay.getTimeList());
        mTimeRecyclerView.setAdapter(timeAdapter);
        mTimeRecyclerView.getLayoutManager().scrollToPosition(timeIndex > 2 ? timeIndex - 2 : 0);
        mTimeRecyclerView.addItemDecoration(
            new DrawableDividerDecoration(getContext(),
                R.drawable.bk_linear_layout_divider_one_px_eee));
    }

    class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DeliveryDay> days;

        public DayAdapter(List<DeliveryDay> daysParam) {
            days = daysParam;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Day rows are built in code: a centred 50dp-tall TextView whose colours bind() later
            // overwrites.
            TextView tv = new TextView(parent.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(
                RecyclerView.LayoutParams.MATCH_PARENT, DisplayUtils.dp(50));
            tv.setGravity(Gravity.CENTER);
            tv.setLayoutParams(params);
            tv.setBackgroundResource(R.color.color_f2);
            tv.setTextSize(13);
            tv.setTextColor(ResourceUtils.getColor(R.color.black));

            return new DayViewHolder(tv);
        }

        @Override
        public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
            ((DayViewHolder) holder).bind(days.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the click happens, rather than captured at bind
                    // time, so the handler uses the row's current position.
                    DeliveryDay day = days.get(holder.getAdapterPosition());
                    if (!day.isSelected()) {
                        // selectedDay is reassigned only when a day was already selected. The
                        // clicked day's flag is set either way.
                        if (selectedDay != null) {
                            selectedDay.setSelected(false);
                            selectedDay = day;
                        }
                        day.setSelected(true);
                        timeAdapter.setTimes(day.getTimeList());
                        // Both lists refresh fully, so the previous day loses its highlight and
                        // the new day's slots appear.
                        timeAdapter.notifyDataSetChanged();
                        dayAdapter.notifyDataSetChanged();
                    }

                    try {
                        ClickTracker.track(v, this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            });
        }

        @Override
        public int getItemCount() {
            return days.size();
        }

        public class DayViewHolder extends BaseViewHolder {

            private TextView dayText;

            public DayViewHolder(TextView textView) {
                super(textView);
                dayText = textView;
            }

            public void bind(DeliveryDay day) {
                dayText.setText(day.getDate());

                // Selected day: white background, black text. Other days: color_f2 background,
                // color_9 text.
                if (day.isSelected()) {
                    dayText.setBackgroundColor(ResourceUtils.getColor(R.color.white));
                    dayText.setTextColor(ResourceUtils.getColor(R.color.black));
                } else {
                    dayText.setBackgroundColor(ResourceUtils.getColor(R.color.color_f2));
                    dayText.setTextColor(ResourceUtils.getColor(R.color.color_9));
                }
            }
        }
    }

    class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DeliveryTime> times;

        public TimeAdapter(List<DeliveryTime> timesParam) {
            times = timesParam;
        }

        /**
         * This does not notify observers. Callers either call notifyDataSetChanged afterwards, as
         * the day click does, or set the list before attaching the adapter, as bindData does.
         */
        public void setTimes(List<DeliveryTime> timesParam) {
            times = timesParam;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.bk_item_time_delivery_time, parent, false);

            return new TimeViewHolder(v);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ((TimeViewHolder) holder).bind(times.get(position));
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(times);
        }

        public class TimeViewHolder extends BaseViewHolder {

            protected DeliveryTime time;

            protected SpanTextView contentView;

            protected CheckBox statusView;

            protected TextView tipView;

            public TimeViewHolder(View itemView) {
                super(itemView);

                contentView = (SpanTextView) itemView.findViewById(R.id.content);
                statusView = (CheckBox) itemView.findViewById(R.id.status);
                tipView = (TextView) itemView.findViewById(R.id.tip);

                // The listener is created once per holder and reads the time field that the latest
                // bind() stored, so recycled rows act on their current slot.
                itemView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Tapping the slot that is already selected just closes the sheet, leaving
                        // userSelected false, so dismiss() still tracks 212.
                        if (time.isSelected()) {
                            DeliveryTimeSelectionDialog.this.dismiss();
                        } else {
                            EventBus2.getDefault().post(new DeliveryTimeView.DeliveryTimeEvent(time.getDeliveryTime()));
                            // This is set before dismiss() runs, because dismiss() checks it to
                            // decide whether to track.
                            userSelected = true;
                            DeliveryTimeSelectionDialog.this.dismiss();
                        }

                        try {
                            ClickTracker.track(v, this);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            public void bind(DeliveryTime timeParam) {
                this.time = timeParam;

                contentView.clearPieces();
                // An empty deliveryTime marks the as-soon-as-possible slot. It shows a formatted
                // string containing deliverMoment, while other slots show deliverMoment alone.
                contentView.addPiece(SpanTextView.newPiece(
                    StringUtils2.isEmpty(timeParam.getDeliveryTime()) ? String.format(ResourceUtils.getString(R.string.bk_send_asap_reach_time),
                        timeParam.getDeliverMoment()) : timeParam.getDeliverMoment())
                    .textSize(13)
                    .textColor(ResourceUtils.getColor(R.color.color_3)));
                if (StringUtils2.isNotEmpty(timeParam.getDeliveryFeeHint())) {
                    // The fee hint is appended in full-width parentheses, in smaller grey text.
                    contentView.addPiece(SpanTextView.newPiece("（" + timeParam.getDeliveryFeeHint() + "）").textSize(11).textColor(ResourceUtils.getColor(R.color.color_999)));
                }
                if (StringUtils2.isEmpty(timeParam.getPromotionTip())) {
                    tipView.setVisibility(View.GONE);
                } else {
                    tipView.setVisibility(View.VISIBLE);
                    tipView.setText(timeParam.getPromotionTip());
                }
                contentView.setText(timeParam.getDeliverMoment());

                // INVISIBLE keeps the checkbox's space, so selected and unselected rows line up.
                statusView.setVisibility(timeParam.isSelected() ? View.VISIBLE : View.INVISIBLE);
                contentView.display();
            }
        }
    }
}
