/*
 * A three-column wheel picker for a day, a period within that day, and a booking time within that
 * period. init turns a fastjson array into DateItem, Period and BookTime objects, fills the three
 * wheels and restores a saved selection given as three indices. Changing an outer wheel refills
 * the wheels to its right and resets them to position 0. Every selection change reports the
 * current indices [label, period, time] to the registered listener. The wheel listeners read
 * mLabelTimeList, so init must run before any selection is handled.
 */
package me.ele.shopdetailv2.mist.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.accessibility.AccessibilityEvent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.utils.CollectionUtils2;
import me.ele.wm.ui.loopview.LoopView;
import me.ele.wm.ui.loopview.OnItemSelectedListener;

/**
 * 时间选择器
 *
 */

public class WMLooperView extends FrameLayout {
    public static final String TAG = "WMLooperView";
    private LoopView mLabel;
    private LoopView mPeriod;
    private LoopView mTime;
    private OnTimeSelectedListener mOnTimeSelectedListener;
    /**
     * Parsed data set by init; its index positions match the label wheel's rows.
     */
    private List<DateItem> mLabelTimeList;

    public WMLooperView(@NonNull Context context) {
        this(context, null);
    }

    public WMLooperView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public WMLooperView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        inflate(context, R.layout.spd2_looper_view, this);
        mLabel = findViewById(R.id.label);
        mPeriod = findViewById(R.id.period);
        mTime = findViewById(R.id.time);

        initLooperView(mLabel);
        initLooperView(mPeriod);
        initLooperView(mTime);

        // A new day refills the period wheel from that day and the time wheel from its first
        // period, then reports [index, 0, 0].
        mLabel.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // Both inner wheels go back to the top, so the zeros reported below match what is
                // shown.
                mPeriod.setCurrentPosition(0);
                mTime.setCurrentPosition(0);
                // A null result is replaced with an empty list, so the wheel is cleared instead of
                // keeping the previous day's entries.
                List<String> periods = getPeriodStringList(index);
                if (CollectionUtils2.isCollectionNotEmpty(periods)) {
                    mPeriod.setItems(periods);
                } else {
                    mPeriod.setItems(new ArrayList<String>());
                }

                List<String> bookings = getBookingStringList(index, 0);
                if (CollectionUtils2.isCollectionNotEmpty(bookings)) {
                    mTime.setItems(bookings);
                } else {
                    mTime.setItems(new ArrayList<String>());
                }
                int[] timeSelected = new int[3];
                timeSelected[0] = index;
                timeSelected[1] = 0;
                timeSelected[2] = 0;
                if (mOnTimeSelectedListener != null) {
                    mOnTimeSelectedListener.onTimeSelected(timeSelected);
                }
            }
        });

        mPeriod.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                mTime.setCurrentPosition(0);
                // The day still selected on the label wheel, paired with the new period, picks
                // which booking times are listed.
                List<String> bookings = getBookingStringList(mLabel.getSelectedItem(), index);
                int[] timeSelected = new int[3];
                timeSelected[0] = mLabel.getSelectedItem();
                timeSelected[1] = index;
                timeSelected[2] = 0;
                if (CollectionUtils2.isCollectionNotEmpty(bookings)) {
                    mTime.setItems(bookings);
                } else {
                    mTime.setItems(new ArrayList<String>());
                }

                if (mOnTimeSelectedListener != null) {
                    mOnTimeSelectedListener.onTimeSelected(timeSelected);
                }
            }
        });

        mTime.setListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(int index) {
                // A time change only reports; no other wheel is refilled.
                int[] timeSelected = new int[3];
                timeSelected[0] = mLabel.getSelectedItem();
                timeSelected[1] = mPeriod.getSelectedItem();
                timeSelected[2] = index;
                if (mOnTimeSelectedListener != null) {
                    mOnTimeSelectedListener.onTimeSelected(timeSelected);
                }
            }
        });
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener listener) {
        mOnTimeSelectedListener = listener;
    }

    /**
     * timeSelected must hold exactly three indices, or the call returns without touching the
     * wheels. For example, {1, 0, 2} with two days shows both days, the periods of day 1 and the
     * times of its period 0, with initial positions 1, 0 and 2.
     */
    public void init(JSONArray labelTimeList, int[] timeSelected) {
        if (timeSelected.length != 3) {
            return;
        }

        // Round-tripping through a JSON string binds the untyped array to DateItem using the
        // @JSONField names.
        mLabelTimeList = JSON.parseArray(JSON.toJSONString(labelTimeList), DateItem.class);

        List<String> labelsCenter = new ArrayList<>();
        for (DateItem data : mLabelTimeList) {
            // A showDate of "A" with a label of "B" gives the row text "A(B)".
            labelsCenter.add(data.showDate + "(" + data.label + ")");
        }

        List<String> periodsCenter = new ArrayList<>();
        List<String> bookingsCenter = new ArrayList<>();
        // An out-of-range day or period index leaves the inner lists empty instead of throwing.
        if (timeSelected[0] < mLabelTimeList.size()) {
            for (Period period : mLabelTimeList.get(timeSelected[0]).periods) {
                periodsCenter.add(period.period);
            }

            if (timeSelected[1] < mLabelTimeList.get(timeSelected[0]).periods.size()) {
                for (BookTime bookTime : mLabelTimeList.get(timeSelected[0]).periods.get(timeSelected[1]).bookTimes) {
                    bookingsCenter.add(bookTime.time);
                }
            }
        }

        // Only the label and period wheels can be hidden; the time wheel stays visible even when
        // empty.
        mLabel.setVisibility(hideItems(labelsCenter) ? GONE : VISIBLE);
        mPeriod.setVisibility(hideItems(periodsCenter) ? GONE : VISIBLE);
        mLabel.setItems(labelsCenter);
        mPeriod.setItems(periodsCenter);
        mTime.setItems(bookingsCenter);
        mLabel.setInitPosition(timeSelected[0]);
        mPeriod.setInitPosition(timeSelected[1]);
        mTime.setInitPosition(timeSelected[2]);
    }

    /**
     * Returns true for a null or empty list, or one whose every entry is null or empty; a single
     * non-empty string makes it false. For example, ["", "x"] gives false.
     */
    private boolean hideItems(List<String> items) {

        boolean result = true;
        if(CollectionUtils2.isCollectionNotEmpty(items)) {
            for(String item:items) {
                if(!TextUtils.isEmpty(item)) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Builds the period names of the day at selectedIndex, or returns null when the index is
     * greater than the list size.
     */
    private List<String> getPeriodStringList(int selectedIndex) {
        if (selectedIndex > mLabelTimeList.size()) {
            return null;
        }

        List<String> periodList = new ArrayList<>();
        for (Period period : mLabelTimeList.get(selectedIndex).periods) {
            periodList.add(period.period);
        }

        return periodList;
    }

    /**
     * Returns null when either index is past its list or the period has no bookTimes; callers
     * substitute an empty list. Only each BookTime's time string is shown.
     */
    private List<String> getBookingStringList(int labelSelect, int periodSelect) {
        if (labelSelect >= mLabelTimeList.size()) {
            return null;
        }

        List<Period> periods = mLabelTimeList.get(labelSelect).periods;
        if (periodSelect >= periods.size()) {
            return null;
        }

        List<String> bookingList = new ArrayList<>();
        if (CollectionUtils2.isCollectionEmpty(periods.get(periodSelect).bookTimes)) {
            return null;
        }

        for (BookTime booking : periods.get(periodSelect).bookTimes) {
            bookingList.add(booking.time);
        }

        return bookingList;
    }

    /**
     * Shared styling for every wheel: no wrap-around, text size 18, seven visible rows, a dark
     * centre colour and a light grey for the outer rows.
     */
    private void initLooperView(LoopView loopView) {
        loopView.setNotLoop();
        loopView.setTextSize(18);
        loopView.setItemsVisibleCount(7);
        loopView.setCenterTextColor(0xFF191919);
        loopView.setOuterTextColor(0xFFB8B8B8);
        loopView.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED);
    }

    /**
     * One selectable day, read from the JSON keys label, periods and showDate.
     */
    public static class DateItem implements Serializable {
        @JSONField(name = "label")
        public String label;
        @JSONField(name = "periods")
        public List<Period> periods;
        @JSONField(name = "showDate")
        public String showDate;
    }

    public static class Period implements Serializable {
        @JSONField(name = "bookTimes")
        public List<BookTime> bookTimes;
        @JSONField(name = "period")
        public String period;
    }

    /**
     * Only time is displayed by this view; the other fields are carried along from the JSON.
     */
    public static class BookTime implements Serializable {
        @JSONField(name = "bookTime")
        public String bookTime;
        @JSONField(name = "deliveryTime")
        public String deliveryTime;
        @JSONField(name = "label")
        public String label;
        @JSONField(name = "rightNow")
        public boolean rightNow;
        @JSONField(name = "time")
        public String time;
        @JSONField(name = "valid")
        public boolean valid;
    }

    /**
     * Receives a new three-element array per change: the day index, the period index within that
     * day, and the time index within that period.
     */
    public interface OnTimeSelectedListener {
        void onTimeSelected(int[] timeSelected);
    }
}
