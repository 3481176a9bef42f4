/*
 * Shows a bottom-sheet dialog of one to five scrolling columns (year, month, day, hour, minute)
 * and reports the picked value as a formatted string. DatePickerBuilder fills in the pattern, the
 * bound and initial date strings, the labels and the listeners. onCreateDialog then inflates the
 * layout, initView wires the buttons, and init parses the dates, clamps the initial one into the
 * bounds and runs the one CreateViewStrategy whose key equals the pattern. Each column comes from
 * createMyPickerView, which stores its view, adapter and builder in fields and installs a scroll
 * handler. The handlers keep each column's selected item in shared fields and swap later columns'
 * lists at range edges, and the confirm handler reads the selections back to build the result.
 */
package com.alibaba.triver.basic.picker.tb;

import android.app.Dialog;
import android.app.DialogFragment;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.triver.basic.picker.library.adapter.DatePickerAdapter;
import com.alibaba.triver.basic.picker.library.view.DatePickerView;
import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;

import me.ele.R;

public class DatePicker extends DialogFragment {
    /**
     * Checked at the top of most methods here: when AndroidInstantRuntime reports support for a
     * method's id, the call and its arguments go to this object and the local body is skipped.
     */
    private static transient IpChange $ipChange;
    /**
     * Column numbers 1 to 5 stand for year, month, day, hour and minute; the code passes the same
     * values as literals to createMyPickerView and geneTBPickerDataList.
     */
    private static final int DAY_MODE = 3;
    /**
     * Serves both as the SimpleDateFormat pattern in parseDate and as the key that selects the
     * hour-and-minute layout; the key lookup uses String.equals, so a caller's pattern must match
     * it exactly.
     */
    private static final String HOUR_MINUTE = "HH:mm:ss";
    private static final int HOUR_MODE = 4;
    private static final int MINUTE_MODE = 5;
    private static final int MONTH_MODE = 2;
    /**
     * With this year-only pattern parseDate reads just the year, so parsed bounds fall on January
     * 1 of their years at midnight.
     */
    private static final String YEAR = "yyyy";
    private static final int YEAR_MODE = 1;
    private static final String YEAR_MONTH = "yyyy-MM";
    private static final String YEAR_MONTH_DAY = "yyyy-MM-dd";
    /**
     * Only this key builds all five columns; the string the confirm handler composes for it stops
     * at minutes.
     */
    private static final String YEAR_MONTH_DAY_HOUR_MINUTE = "yyyy-MM-dd HH:mm:ss";
    private ImageView cancel;
    private String cancelText;
    private TextView confirm;
    /**
     * Receives the result of both buttons and of a confirm that finds a needed column missing; it
     * may stay null, and each call site checks for that.
     */
    private OnConfirmListener confirmListener;
    private String confirmText;
    private LinearLayout container;
    /**
     * Initial value as a raw string in the picker's pattern; init parses it and falls back to the
     * current moment when it is empty or unparsable.
     */
    private String currentDate;
    /**
     * Besides being notified, this field gates the scroll handlers: each handler body runs only
     * when it is non-null, so column narrowing and the recorded selections depend on it being set.
     */
    private OnDataChangedListener dataChangedListener;
    /**
     * Builders are kept after the first build so the scroll handlers can give a column a new data
     * list and build a fresh adapter for the same view.
     */
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> daybuilder;
    /**
     * Upper bound as a raw string; when empty or unparsable init uses the moment it runs.
     */
    private String endDate;
    private String format;
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> hourBuilder;
    /**
     * Current adapter of each column; replaced each time a scroll handler rebuilds that column.
     */
    private DatePickerAdapter mScrollDayPickerAdapter;
    /**
     * Null until createMyPickerView builds that column; the confirm and scroll handlers use null
     * here to tell which columns the active layout has.
     */
    private DatePickerView mScrollDayPickerView;
    private DatePickerAdapter mScrollHourPickerAdapter;
    private DatePickerView mScrollHourPickerView;
    private DatePickerAdapter mScrollMinPickerAdapter;
    private DatePickerView mScrollMinPickerView;
    private DatePickerAdapter mScrollMonthPickerAdapter;
    private DatePickerView mScrollMonthPickerView;
    private DatePickerAdapter mScrollYearPickerAdapter;
    private DatePickerView mScrollYearPickerView;
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> minBuilder;
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> monthBuilder;
    /**
     * Start positions of the five columns, written by geneTBPickerDataList when an item's text
     * equals the initial value's text; when nothing matches they keep their previous value, 0 at
     * first.
     */
    private int selectedFiveIndex;
    private int selectedFourIndex;
    private int selectedOneIndex;
    private int selectedThreeIndex;
    private int selectedTwoIndex;
    /**
     * Lower bound as a raw string; when empty or unparsable init uses 1990-01-01 00:00:00.
     */
    private String startDate;
    private TextView title;
    private String titleText;
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> yearBuilder;
    /**
     * Bounds and initial value set by init; after clamping, beginDate may be the very same object
     * as minDate or maxDate.
     */
    private Calendar minDate = null;
    private Calendar maxDate = null;
    private Calendar beginDate = null;
    /**
     * Item currently centred in each column, first seeded from the start position and then updated
     * by the scroll handlers; id is the item's position in the column's current list, text its
     * label.
     */
    private TBPickerData yearDate = null;
    private TBPickerData monthDate = null;
    private TBPickerData dayDate = null;
    private TBPickerData hourDate = null;
    private TBPickerData minuteDate = null;
    /**
     * monthSign, hourSign and minSign are true while the dependent column shows its full list and
     * false once it was cut at a range edge, so the full list is rebuilt only when leaving an
     * edge.
     */
    private boolean yearSign = true;
    private boolean monthSign = true;
    private boolean daySign = true;
    private boolean hourSign = true;
    private boolean minSign = true;
    /**
     * Column number of the latest createMyPickerView call; it picks the set of column fields in
     * which the new view is stored.
     */
    private int mode = 1;
    /**
     * Pattern-to-strategy pairs, filled in init and searched in insertion order for the first
     * exact key match.
     */
    private List<CreateViewContext> algs = new ArrayList();

    /**
     * Builds the columns for one pattern and places them in the dialog, reading the shared bounds
     * and start indices.
     */
    public interface CreateViewStrategy {
        void createMyView();
    }

    /**
     * success is true only from the confirm button with all needed columns present; date is then
     * the composed string, or null when the pattern matches none of the keys.
     */
    public interface OnConfirmListener {
        void onConfirmClick(boolean success, String date);
    }

    /**
     * text and id are those of the newly centred item; only the year and month handlers call it,
     * and isFirst is the flag given to createMyPickerView for that column.
     */
    public interface OnDataChangedListener {
        void onDataChanged(boolean isFirst, String text, int id);
    }

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173048")) {
            ipChange.ipc$dispatch("173048", new Object[]{this, bundle});
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173051")) {
            return (Dialog) ipChange.ipc$dispatch("173051", new Object[]{this, bundle});
        }
        // The dialog is built by hand from the layout; its window is then anchored to the bottom
        // edge.
        Dialog dialog = new Dialog(getActivity(), R.style.TbBottomDialog);
        // Feature 1 is Window.FEATURE_NO_TITLE, which has to be requested before setContentView or
        // the platform throws.
        dialog.requestWindowFeature(1);
        dialog.setContentView(R.layout.view_tb_date_picker_dialog);
        // The column container is looked up here, before init runs, because every strategy adds
        // its views into it.
        this.container = (LinearLayout) dialog.findViewById(R.id.triver_tb_date_picker_list_container);
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            // 80 is Gravity.BOTTOM, and -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the sheet
            // spans the screen width and takes its content's height; ColorDrawable(0) replaces the
            // window background with a transparent one.
            attributes.gravity = 80;
            attributes.width = -1;
            attributes.height = -2;
            window.setAttributes(attributes);
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // A back press can close the dialog without either button handler running, so the confirm
        // listener gets no call in that case.
        dialog.setCancelable(true);
        // initView binds the buttons, then init fills the container; both read fields the builder
        // set, so setter calls made after this point are not seen by this dialog.
        initView(dialog);
        init();
        return dialog;
    }

    private void initView(Dialog dialog) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173045")) {
            ipChange.ipc$dispatch("173045", new Object[]{this, dialog});
            return;
        }
        this.title = dialog.findViewById(R.id.triver_tb_date_picker_title);
        this.confirm = dialog.findViewById(R.id.triver_tb_date_picker_button);
        this.cancel = dialog.findViewById(R.id.triver_tb_date_picker_close_button);
        // A null titleText or confirmText is passed straight to setText, which shows an empty
        // label.
        TextView titleView = this.title;
        if (titleView != null) {
            titleView.setText(this.titleText);
        }
        TextView confirmView = this.confirm;
        if (confirmView != null) {
            confirmView.setText(this.confirmText);
        }
        // Builds the result from the selected items of the columns the pattern uses; each pattern
        // needs its own set of column views, and when one is missing the listener gets (false,
        // null) and the dialog closes.
        this.confirm.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                TBPickerData yearData;
                TBPickerData monthData;
                TBPickerData dayData;
                TBPickerData hourData;
                TBPickerData minuteData;
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "172930")) {
                    ipChange.ipc$dispatch("172930", new Object[]{this, view});
                    return;
                }
                // Stays null for a pattern that matches no key, which is still reported as a
                // success.
                String result = null;
                if (DatePicker.YEAR_MONTH_DAY_HOUR_MINUTE.equals(DatePicker.this.format)) {
                    // The full pattern needs all five columns; a column is absent when its list
                    // was empty and createMyPickerView skipped it.
                    if (DatePicker.this.mScrollYearPickerView == null || DatePicker.this.mScrollMonthPickerView == null || DatePicker.this.mScrollDayPickerView == null || DatePicker.this.mScrollHourPickerView == null || DatePicker.this.mScrollMinPickerView == null) {
                        if (DatePicker.this.confirmListener != null) {
                            DatePicker.this.confirmListener.onConfirmClick(false, null);
                        }
                        DatePicker.this.dismiss();
                        return;
                    }
                    // Selections are read from the views themselves here, not from yearDate and
                    // the other tracking fields.
                    yearData = DatePicker.this.mScrollYearPickerView.getSelectedData();
                    monthData = DatePicker.this.mScrollMonthPickerView.getSelectedData();
                    dayData = DatePicker.this.mScrollDayPickerView.getSelectedData();
                    hourData = DatePicker.this.mScrollHourPickerView.getSelectedData();
                    minuteData = DatePicker.this.mScrollMinPickerView.getSelectedData();
                } else if (DatePicker.YEAR_MONTH_DAY.equals(DatePicker.this.format)) {
                    if (DatePicker.this.mScrollYearPickerView == null || DatePicker.this.mScrollMonthPickerView == null || DatePicker.this.mScrollDayPickerView == null) {
                        if (DatePicker.this.confirmListener != null) {
                            DatePicker.this.confirmListener.onConfirmClick(false, null);
                        }
                        DatePicker.this.dismiss();
                        return;
                    }
                    yearData = DatePicker.this.mScrollYearPickerView.getSelectedData();
                    monthData = DatePicker.this.mScrollMonthPickerView.getSelectedData();
                    dayData = DatePicker.this.mScrollDayPickerView.getSelectedData();
                    hourData = null;
                    minuteData = null;
                } else if (DatePicker.YEAR_MONTH.equals(DatePicker.this.format)) {
                    if (DatePicker.this.mScrollYearPickerView == null || DatePicker.this.mScrollMonthPickerView == null) {
                        if (DatePicker.this.confirmListener != null) {
                            DatePicker.this.confirmListener.onConfirmClick(false, null);
                        }
                        DatePicker.this.dismiss();
                        return;
                    }
                    yearData = DatePicker.this.mScrollYearPickerView.getSelectedData();
                    monthData = DatePicker.this.mScrollMonthPickerView.getSelectedData();
                    dayData = null;
                    hourData = null;
                    minuteData = null;
                } else if (DatePicker.YEAR.equals(DatePicker.this.format)) {
                    if (DatePicker.this.mScrollYearPickerView == null) {
                        if (DatePicker.this.confirmListener != null) {
                            DatePicker.this.confirmListener.onConfirmClick(false, null);
                        }
                        DatePicker.this.dismiss();
                        return;
                    }
                    yearData = DatePicker.this.mScrollYearPickerView.getSelectedData();
                    monthData = null;
                    dayData = null;
                    hourData = null;
                    minuteData = null;
                } else if (DatePicker.HOUR_MINUTE.equals(DatePicker.this.format)) {
                    if (DatePicker.this.mScrollHourPickerView == null || DatePicker.this.mScrollMinPickerView == null) {
                        if (DatePicker.this.confirmListener != null) {
                            DatePicker.this.confirmListener.onConfirmClick(false, null);
                        }
                        DatePicker.this.dismiss();
                        return;
                    }
                    hourData = DatePicker.this.mScrollHourPickerView.getSelectedData();
                    minuteData = DatePicker.this.mScrollMinPickerView.getSelectedData();
                    yearData = null;
                    dayData = null;
                    monthData = null;
                } else {
                    yearData = null;
                    monthData = null;
                    dayData = null;
                    hourData = null;
                    minuteData = null;
                }
                // The first four characters of a year label are its digits, e.g. "2023年" gives
                // "2023".
                if (yearData != null) {
                    result = yearData.text.substring(0, 4);
                }
                if (monthData != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(result);
                    sb.append("-");
                    String monthText;
                    // Labels are a number plus one suffix character, so a length under 3 means one
                    // digit: "7月" gives "7", "12月" gives "12".
                    if (monthData.text.length() < 3) {
                        monthText = monthData.text.substring(0, 1);
                    } else {
                        monthText = monthData.text.substring(0, 2);
                    }
                    // A parse failure leaves 0, which is outside 1 to 9, so the text is then
                    // appended as it is.
                    int month = 0;
                    try {
                        month = Integer.parseInt(monthText);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only 1 to 9 get a leading zero: "7" becomes "07", giving "2023-07", while
                    // "12" stays "12".
                    if (month < 1 || month > 9) {
                        sb.append(monthText);
                    } else {
                        sb.append("0");
                        sb.append(monthText);
                    }
                    result = sb.toString();
                }
                if (dayData != null) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append(result);
                    sb2.append("-");
                    String dayText;
                    if (dayData.text.length() < 3) {
                        dayText = dayData.text.substring(0, 1);
                    } else {
                        dayText = dayData.text.substring(0, 2);
                    }
                    int day = 0;
                    try {
                        day = Integer.parseInt(dayText);
                    } catch (NumberFormatException e2) {
                        e2.printStackTrace();
                    }
                    // Unlike the month step this appends the parsed number: "15日" gives 15 and
                    // "2023-07-15", while "5日" gives "05".
                    if (day < 1 || day > 9) {
                        sb2.append(day);
                    } else {
                        sb2.append("0");
                        sb2.append(day);
                    }
                    result = sb2.toString();
                }
                if (hourData != null) {
                    String hourText;
                    // Hours use the same one-or-two-digit rule: "8时" gives "8", "23时" gives "23".
                    if (hourData.text.length() < 3) {
                        hourText = hourData.text.substring(0, 1);
                    } else {
                        hourText = hourData.text.substring(0, 2);
                    }
                    int hour = 0;
                    try {
                        hour = Integer.parseInt(hourText);
                    } catch (NumberFormatException e3) {
                        e3.printStackTrace();
                    }
                    // Without a year the hour starts the result; hour 0 is outside 1 to 9, so "0时"
                    // yields "0", while "8时" yields "08".
                    if (yearData == null) {
                        if (hour < 1 || hour > 9) {
                            result = hourText;
                        } else {
                            StringBuilder sb3 = new StringBuilder();
                            sb3.append("0");
                            sb3.append(hour);
                            result = sb3.toString();
                        }
                    } else {
                        // With a date, a space separates date and hour: "2023-07-15" and "8时" give
                        // "2023-07-15 08".
                        StringBuilder sb4 = new StringBuilder();
                        sb4.append(result);
                        sb4.append(" ");
                        if (hour < 1 || hour > 9) {
                            sb4.append(hourText);
                        } else {
                            sb4.append("0");
                            sb4.append(hour);
                        }
                        result = sb4.toString();
                    }
                }
                // Minutes follow a colon and are padded like the day: minute 5 turns "2023-07-15
                // 08" into "2023-07-15 08:05", while minute 0 is appended as "0".
                if (minuteData != null) {
                    StringBuilder sb5 = new StringBuilder();
                    sb5.append(result);
                    sb5.append(":");
                    String minuteText;
                    if (minuteData.text.length() < 3) {
                        minuteText = minuteData.text.substring(0, 1);
                    } else {
                        minuteText = minuteData.text.substring(0, 2);
                    }
                    int minute = 0;
                    try {
                        minute = Integer.parseInt(minuteText);
                    } catch (NumberFormatException e4) {
                        e4.printStackTrace();
                    }
                    if (minute < 1 || minute > 9) {
                        sb5.append(minute);
                    } else {
                        sb5.append("0");
                        sb5.append(minute);
                    }
                    result = sb5.toString();
                }
                // The listener is told before dismiss; with no listener the dialog just closes.
                if (DatePicker.this.confirmListener != null) {
                    DatePicker.this.confirmListener.onConfirmClick(true, result);
                }
                DatePicker.this.dismiss();
            }
        });
        // The close button reports failure with a single-space date rather than null, so a cancel
        // and a missing column arrive as different values.
        this.cancel.setOnClickListener(new View.OnClickListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onClick(View view) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "172741")) {
                    ipChange.ipc$dispatch("172741", new Object[]{this, view});
                    return;
                }
                if (DatePicker.this.confirmListener != null) {
                    DatePicker.this.confirmListener.onConfirmClick(false, " ");
                }
                DatePicker.this.dismiss();
            }
        });
    }

    /**
     * Turns the builder strings into Calendar bounds and a start value, then builds the columns;
     * it needs format, the three date strings and container, and runs from onCreateDialog.
     */
    private void init() {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173042")) {
            ipChange.ipc$dispatch("173042", new Object[]{this});
            return;
        }
        // Bounds are parsed with the picker's own pattern, so they must be written in it.
        this.minDate = parseDate(this.startDate, this.format);
        if (this.minDate == null) {
            this.minDate = Calendar.getInstance();
            // Calendar months are 0-based, so 0 is January: the default lower bound is 1990-01-01
            // 00:00:00, with the milliseconds left from getInstance().
            this.minDate.set(1990, 0, 1, 0, 0, 0);
        }
        this.maxDate = parseDate(this.endDate, this.format);
        if (this.maxDate == null) {
            // With no end string the upper bound is the moment init runs, so later dates cannot be
            // picked by default.
            this.maxDate = Calendar.getInstance();
        }
        Calendar start = this.minDate;
        // An inverted range, e.g. start 2025-01-01 and end 2024-01-01, skips everything below: no
        // column is built, and for any of the five keys confirm then reports (false, null). The
        // null checks cannot fail here, since both bounds were defaulted.
        if (start == null || this.maxDate == null || start.getTimeInMillis() <= this.maxDate.getTimeInMillis()) {
            // The start value uses the same pattern and falls back to the current moment.
            this.beginDate = parseDate(this.currentDate, this.format);
            if (this.beginDate == null) {
                this.beginDate = Calendar.getInstance();
            }
            // Clamps the start value into the range by comparing milliseconds; with bounds in 2020
            // and 2024 and a current date in 2030 it becomes maxDate itself, the same object and
            // not a copy.
            Calendar lowerBound = this.minDate;
            if (lowerBound != null && lowerBound.getTimeInMillis() > this.beginDate.getTimeInMillis()) {
                this.beginDate = this.minDate;
            }
            Calendar upperBound = this.maxDate;
            if (upperBound != null && this.beginDate.getTimeInMillis() > this.maxDate.getTimeInMillis()) {
                this.beginDate = this.maxDate;
            }
            // Keys are compared with equals and are all different, so at most one pair matches and
            // their order does not change the result.
            this.algs.add(new CreateViewContext(YEAR, new CreateYearView()));
            this.algs.add(new CreateViewContext(YEAR_MONTH, new CreateYearMonthView()));
            this.algs.add(new CreateViewContext(YEAR_MONTH_DAY_HOUR_MINUTE, new CreateYearMonthDayHourMinView()));
            this.algs.add(new CreateViewContext(YEAR_MONTH_DAY, new CreateYearMonthDayView()));
            this.algs.add(new CreateViewContext(HOUR_MINUTE, new CreateHourMinView()));
            // The first pair whose key equals format supplies the strategy; with no match
            // createViewStrategy stays null and the container stays empty.
            CreateViewStrategy createViewStrategy = null;
            Iterator<CreateViewContext> it = this.algs.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                CreateViewContext next = it.next();
                if (next.options(this.format)) {
                    createViewStrategy = next.getCreateView();
                    break;
                }
            }
            if (createViewStrategy != null) {
                createViewStrategy.createMyView();
            }
        }
    }

    /**
     * Year-only layout: one column appended straight to the container rather than put into a
     * numbered slot, so the slots are neither filled nor hidden.
     */
    public class CreateYearView implements CreateViewStrategy {
        private static transient IpChange $ipChange;

        public CreateYearView() {
        }

        @Override
        public void createMyView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173269")) {
                ipChange.ipc$dispatch("173269", new Object[]{this});
                return;
            }
            // The list has to be built before createMyPickerView reads selectedOneIndex, because
            // building it is what sets that index.
            List convertYearStringToMyData = DatePicker.this.convertYearStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            DatePicker datePicker = DatePicker.this;
            datePicker.createMyPickerView(true, convertYearStringToMyData, datePicker.selectedOneIndex, 1);
            if (DatePicker.this.container != null) {
                DatePicker.this.container.addView(DatePicker.this.mScrollYearPickerView);
            }
        }
    }

    /**
     * Creates one column view with its own adapter and stores them by mode: 1 year, 2 month, 3
     * day, 4 hour, 5 minute. A null or empty list returns with nothing built, leaving that
     * column's fields null. selectedIndex must lie inside the list, since list.get(selectedIndex)
     * seeds the column's selected item.
     */
    private void createMyPickerView(boolean isFirst, List<TBPickerData> list, int selectedIndex, int mode) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172999")) {
            ipChange.ipc$dispatch("172999", new Object[]{this, Boolean.valueOf(isFirst), list, Integer.valueOf(selectedIndex), Integer.valueOf(mode)});
        } else if (list != null && !list.isEmpty()) {
            // The field is set first because the checks below compare it rather than the
            // parameter; a value outside 1 to 5 builds a view that is stored nowhere.
            this.mode = mode;
            DatePickerView datePickerView = new DatePickerView(getActivity());
            datePickerView.setTbPicker(true);
            datePickerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> builder = new DatePickerAdapter.DatePickerAdapterBuilder<>(getActivity());
            // The click listener does nothing beyond the redirect check, so a tap on the selected
            // item has no effect.
            builder.setDataList(list).selectedItemOffset(1).visibleItemNumber(4).setDivideLineColor("#EFD9D0").setItemViewProvider(new TBViewProvider()).setOnClickListener(new DatePickerAdapter.OnClickListener() {
                private static transient IpChange $ipChange;

                @Override
                public void onSelectedItemClicked(View view) {
                    IpChange ipChange = $ipChange;
                    if (AndroidInstantRuntime.support(ipChange, "172801")) {
                        ipChange.ipc$dispatch("172801", new Object[]{this, view});
                    }
                }
            });
            DatePickerAdapter build = builder.build();
            datePickerView.setAdapter(build);
            // Fill the slot, then scroll the list so the start item is the first visible position.
            datePickerView.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
            ((LinearLayoutManager) datePickerView.getLayoutManager()).scrollToPositionWithOffset(selectedIndex, 0);
            // Each branch keeps the view, adapter and builder for later rebuilds, installs the
            // scroll handler on the builder, and seeds the selected-item field so confirm and the
            // handlers have a value before any scroll.
            if (this.mode == 1) {
                this.mScrollYearPickerView = datePickerView;
                this.mScrollYearPickerAdapter = build;
                this.yearBuilder = builder;
                // Only the year handler gets the list, as it needs its size to recognise the last
                // year.
                setYearScrolledHandle(isFirst, list);
                this.yearDate = list.get(selectedIndex);
            }
            if (this.mode == 2) {
                this.mScrollMonthPickerView = datePickerView;
                this.mScrollMonthPickerAdapter = build;
                this.monthBuilder = builder;
                setMonthScrolledHandle(isFirst);
                this.monthDate = list.get(selectedIndex);
            }
            if (this.mode == 3) {
                this.mScrollDayPickerView = datePickerView;
                this.mScrollDayPickerAdapter = build;
                this.daybuilder = builder;
                setDayScrolledHandle(isFirst);
                this.dayDate = list.get(selectedIndex);
            }
            if (this.mode == 4) {
                this.mScrollHourPickerView = datePickerView;
                this.mScrollHourPickerAdapter = build;
                this.hourBuilder = builder;
                setHourScrolledHandle(isFirst);
                this.hourDate = list.get(selectedIndex);
            }
            if (this.mode == 5) {
                this.mScrollMinPickerView = datePickerView;
                this.mScrollMinPickerAdapter = build;
                this.minBuilder = builder;
                setMinScrolledHandle(isFirst);
                this.minuteDate = list.get(selectedIndex);
            }
        }
    }

    /**
     * Narrows the month column at the ends of the year range and refreshes the day column after
     * every year change; the month and day fields are read when a scroll arrives, not when the
     * handler is installed.
     */
    private void setYearScrolledHandle(boolean isFirst, List<TBPickerData> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173087")) {
            ipChange.ipc$dispatch("173087", new Object[]{this, Boolean.valueOf(isFirst), list});
            return;
        }
        this.yearBuilder.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            private static transient IpChange $ipChange;
            // Last centred view; a repeat callback for the same view is ignored, so the month and
            // day lists are rebuilt only when the centred year changes.
            View itemView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173117")) {
                    ipChange.ipc$dispatch("173117", new Object[]{this, view, Boolean.valueOf(selected)});
                } else if (selected) {
                    View lastView = this.itemView;
                    if (lastView != view) {
                        this.itemView = view;
                        if (DatePicker.this.dataChangedListener != null) {
                            try {
                                // The item data travels as the view's tag; a missing tag or a
                                // wrong type ends in the catch below, leaving the steps after the
                                // failing one undone.
                                TBPickerData tag = (TBPickerData) view.getTag();
                                DatePicker.this.dataChangedListener.onDataChanged(isFirst, tag.text, tag.id);
                                DatePicker.this.yearDate = tag;
                                // Ids are list positions, so id 0 is minDate's year and the last
                                // id maxDate's year. With bounds 2020-03-10 and 2024-08-20, 2020
                                // gives months 3 to 12, 2024 gives 1 to 8, and 2022 gives 1 to 12.
                                if (tag.id == 0) {
                                    DatePicker.this.monthSign = false;
                                    List startMonthDate = DatePicker.this.getStartMonthDate(DatePicker.this.minDate);
                                    DatePicker.this.monthBuilder.setDataList(startMonthDate);
                                    // The month view keeps its instance; only a new adapter is
                                    // built from the same builder with the new list.
                                    DatePicker.this.mScrollMonthPickerAdapter = DatePicker.this.monthBuilder.build();
                                    DatePicker.this.mScrollMonthPickerView.setAdapter(DatePicker.this.mScrollMonthPickerAdapter);
                                } else if (tag.id == list.size() - 1) {
                                    DatePicker.this.monthSign = false;
                                    List endMonthDate = DatePicker.this.getEndMonthDate(DatePicker.this.maxDate);
                                    DatePicker.this.monthBuilder.setDataList(endMonthDate);
                                    DatePicker.this.mScrollMonthPickerAdapter = DatePicker.this.monthBuilder.build();
                                    DatePicker.this.mScrollMonthPickerView.setAdapter(DatePicker.this.mScrollMonthPickerAdapter);
                                } else if (!DatePicker.this.monthSign) {
                                    DatePicker.this.monthSign = true;
                                    // Rebuilding through geneTBPickerDataList also rewrites
                                    // selectedTwoIndex.
                                    List convertMonthStringToMyData = DatePicker.this.convertMonthStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
                                    DatePicker.this.monthBuilder.setDataList(convertMonthStringToMyData);
                                    DatePicker.this.mScrollMonthPickerAdapter = DatePicker.this.monthBuilder.build();
                                    DatePicker.this.mScrollMonthPickerView.setAdapter(DatePicker.this.mScrollMonthPickerAdapter);
                                }
                                // Days are recomputed from the chosen year and the month item last
                                // recorded by the month column, so switching to a leap year turns
                                // February's 28 days into 29.
                                if (!(DatePicker.this.mScrollDayPickerView == null || DatePicker.this.yearDate == null || DatePicker.this.monthDate == null)) {
                                    List myDaysByYearMonth = DatePicker.this.getMyDaysByYearMonth(DatePicker.this.yearDate, DatePicker.this.monthDate);
                                    DatePicker.this.daybuilder.setDataList(myDaysByYearMonth);
                                    DatePicker.this.mScrollDayPickerAdapter = DatePicker.this.daybuilder.build();
                                    DatePicker.this.mScrollDayPickerView.setAdapter(DatePicker.this.mScrollDayPickerAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Rebuilds the day column for the new month and clips it to the bounds in the first month of
     * the minimum year and in maxDate's month.
     */
    private void setMonthScrolledHandle(boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173078")) {
            ipChange.ipc$dispatch("173078", new Object[]{this, Boolean.valueOf(isFirst)});
            return;
        }
        this.monthBuilder.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            private static transient IpChange $ipChange;
            View itemView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "172854")) {
                    ipChange.ipc$dispatch("172854", new Object[]{this, view, Boolean.valueOf(selected)});
                } else if (selected) {
                    View lastView = this.itemView;
                    if (lastView != view) {
                        this.itemView = view;
                        if (DatePicker.this.dataChangedListener != null) {
                            try {
                                TBPickerData tag = (TBPickerData) view.getTag();
                                DatePicker.this.dataChangedListener.onDataChanged(isFirst, tag.text, tag.id);
                                DatePicker.this.monthDate = tag;
                                // The day column exists only in the layouts with days; in the
                                // year-and-month layout the month is just recorded.
                                if (DatePicker.this.mScrollDayPickerView != null && DatePicker.this.yearDate != null && DatePicker.this.monthDate != null) {
                                    // Starts from the full month; a branch below may replace the
                                    // list before the one adapter is built from it.
                                    List myDaysByYearMonth = DatePicker.this.getMyDaysByYearMonth(DatePicker.this.yearDate, DatePicker.this.monthDate);
                                    DatePicker.this.daybuilder.setDataList(myDaysByYearMonth);
                                    // Labels are decoded as in the confirm handler: four year
                                    // digits, then one or two month digits.
                                    String yearText = DatePicker.this.yearDate.text.substring(0, 4);
                                    int year = Integer.valueOf(yearText);
                                    String monthText = DatePicker.this.monthDate.text.length() < 3 ? DatePicker.this.monthDate.text.substring(0, 1) : DatePicker.this.monthDate.text.substring(0, 2);
                                    int month = Integer.valueOf(monthText);
                                    // Both ids 0 means the first year and, as that year's month
                                    // list starts at minDate's month, minDate's month itself; with
                                    // minDate 2020-03-10, March 2020 gives days 10 to 31.
                                    if (DatePicker.this.yearDate.id == 0 && DatePicker.this.monthDate.id == 0) {
                                        List<TBPickerData> startDayDate = DatePicker.this.getStartDayDate(DatePicker.this.minDate);
                                        DatePicker.this.daybuilder.setDataList(startDayDate);
                                    } else if (year == DatePicker.this.maxDate.get(1) && month == DatePicker.this.maxDate.get(2) + 1) {
                                        List<TBPickerData> endDayDate = DatePicker.this.getEndDayDate(DatePicker.this.maxDate);
                                        DatePicker.this.daybuilder.setDataList(endDayDate);
                                    }
                                    DatePicker.this.mScrollDayPickerAdapter = DatePicker.this.daybuilder.build();
                                    DatePicker.this.mScrollDayPickerView.setAdapter(DatePicker.this.mScrollDayPickerAdapter);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clips the hour column on the first and last day of the range and restores the full 24 hours
     * otherwise; unlike the year and month handlers it does not call the data-changed listener,
     * though it still needs one to be set.
     */
    private void setDayScrolledHandle(boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173055")) {
            ipChange.ipc$dispatch("173055", new Object[]{this, Boolean.valueOf(isFirst)});
            return;
        }
        this.daybuilder.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            private static transient IpChange $ipChange;
            View itemView = null;

            @Override
            public void onScrolled(View view, boolean selected) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173284")) {
                    ipChange.ipc$dispatch("173284", new Object[]{this, view, Boolean.valueOf(selected)});
                } else if (selected) {
                    View lastView = this.itemView;
                    if (lastView != view) {
                        this.itemView = view;
                        if (DatePicker.this.dataChangedListener != null) {
                            try {
                                TBPickerData tag = (TBPickerData) view.getTag();
                                DatePicker.this.dayDate = tag;
                                // Only the full layout has an hour column here; in the
                                // year-month-day layout the day is just recorded.
                                if (DatePicker.this.mScrollHourPickerView != null && DatePicker.this.yearDate != null && DatePicker.this.monthDate != null && DatePicker.this.dayDate != null) {
                                    String yearText = DatePicker.this.yearDate.text.substring(0, 4);
                                    int year = Integer.valueOf(yearText);
                                    String monthText = DatePicker.this.monthDate.text.length() < 3 ? DatePicker.this.monthDate.text.substring(0, 1) : DatePicker.this.monthDate.text.substring(0, 2);
                                    int month = Integer.valueOf(monthText);
                                    String dayText = DatePicker.this.dayDate.text.length() < 3 ? DatePicker.this.dayDate.text.substring(0, 1) : DatePicker.this.dayDate.text.substring(0, 2);
                                    int day = Integer.valueOf(dayText);
                                    DatePicker.this.minDate.get(2);
                                    // All three ids 0 means minDate's day, so hours start at
                                    // minDate's hour: hour 10 gives 10 to 23.
                                    if (DatePicker.this.yearDate.id == 0 && DatePicker.this.monthDate.id == 0 && DatePicker.this.dayDate.id == 0) {
                                        DatePicker.this.hourSign = false;
                                        List<TBPickerData> startHourDate = DatePicker.this.getStartHourDate(DatePicker.this.minDate);
                                        DatePicker.this.hourBuilder.setDataList(startHourDate);
                                        DatePicker.this.mScrollHourPickerAdapter = DatePicker.this.hourBuilder.build();
                                        DatePicker.this.mScrollHourPickerView.setAdapter(DatePicker.this.mScrollHourPickerAdapter);
                                    } else if (year == DatePicker.this.maxDate.get(1) && month == DatePicker.this.maxDate.get(2) + 1 && day == DatePicker.this.maxDate.get(5)) {
                                        DatePicker.this.hourSign = false;
                                        List<TBPickerData> endHourDate = DatePicker.this.getEndHourDate(DatePicker.this.maxDate);
                                        DatePicker.this.hourBuilder.setDataList(endHourDate);
                                        DatePicker.this.mScrollHourPickerAdapter = DatePicker.this.hourBuilder.build();
                                        DatePicker.this.mScrollHourPickerView.setAdapter(DatePicker.this.mScrollHourPickerAdapter);
                                    } else if (!DatePicker.this.hourSign) {
                                        DatePicker.this.hourSign = true;
                                        List convertHourStringToMyData = DatePicker.this.convertHourStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
                                        DatePicker.this.hourBuilder.setDataList(convertHourStringToMyData);
                                        DatePicker.this.mScrollHourPickerAdapter = DatePicker.this.hourBuilder.build();
                                        DatePicker.this.mScrollHourPickerView.setAdapter(DatePicker.this.mScrollHourPickerAdapter);
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Clips the minute column at the boundary hours; there is no last-view check, so every
     * selected callback on an edge hour rebuilds the minute list again.
     */
    private void setHourScrolledHandle(boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173063")) {
            ipChange.ipc$dispatch("173063", new Object[]{this, Boolean.valueOf(isFirst)});
            return;
        }
        this.hourBuilder.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(View view, boolean selected) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173223")) {
                    ipChange.ipc$dispatch("173223", new Object[]{this, view, Boolean.valueOf(selected)});
                } else if (selected && DatePicker.this.dataChangedListener != null) {
                    try {
                        TBPickerData tag = (TBPickerData) view.getTag();
                        DatePicker.this.hourDate = tag;
                        // No day column means the hour-and-minute layout, whose hour list already
                        // runs from minDate's hour to maxDate's hour; there id 0 is the first hour
                        // and maxDate's hour the last.
                        if (DatePicker.this.mScrollDayPickerView == null) {
                            if (!(DatePicker.this.mScrollMinPickerView == null || DatePicker.this.hourDate == null)) {
                                String hourText = DatePicker.this.hourDate.text.length() < 3 ? DatePicker.this.hourDate.text.substring(0, 1) : DatePicker.this.hourDate.text.substring(0, 2);
                                int hour = Integer.valueOf(hourText);
                                // With minDate 09:30 and maxDate 18:45, hour 9 gives minutes 30 to
                                // 59, hour 18 gives 0 to 45, and any other hour the full 0 to 59.
                                if (DatePicker.this.hourDate.id == 0) {
                                    DatePicker.this.minSign = false;
                                    List startMinuteDate = DatePicker.this.getStartMinuteDate(DatePicker.this.minDate);
                                    DatePicker.this.minBuilder.setDataList(startMinuteDate);
                                    DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                    DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                                } else if (hour == DatePicker.this.maxDate.get(11)) {
                                    DatePicker.this.minSign = false;
                                    List endMinuteDate = DatePicker.this.getEndMinuteDate(DatePicker.this.maxDate);
                                    DatePicker.this.minBuilder.setDataList(endMinuteDate);
                                    DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                    DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                                } else if (!DatePicker.this.minSign) {
                                    DatePicker.this.minSign = true;
                                    List convertMinStringToMyData = DatePicker.this.convertMinStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
                                    DatePicker.this.minBuilder.setDataList(convertMinStringToMyData);
                                    DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                    DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                                }
                            }
                        } else if (!(DatePicker.this.mScrollMinPickerView == null || DatePicker.this.yearDate == null || DatePicker.this.monthDate == null || DatePicker.this.dayDate == null || DatePicker.this.hourDate == null)) {
                            String hourText = DatePicker.this.hourDate.text.length() < 3 ? DatePicker.this.hourDate.text.substring(0, 1) : DatePicker.this.hourDate.text.substring(0, 2);
                            String yearText = DatePicker.this.yearDate.text.substring(0, 4);
                            int year = Integer.valueOf(yearText);
                            String monthText = DatePicker.this.monthDate.text.length() < 3 ? DatePicker.this.monthDate.text.substring(0, 1) : DatePicker.this.monthDate.text.substring(0, 2);
                            int month = Integer.valueOf(monthText);
                            String dayText = DatePicker.this.dayDate.text.length() < 3 ? DatePicker.this.dayDate.text.substring(0, 1) : DatePicker.this.dayDate.text.substring(0, 2);
                            int day = Integer.valueOf(dayText);
                            int hour = Integer.valueOf(hourText);
                            // In the full layout the end check needs year, month, day and hour all
                            // to equal maxDate's, while the start check relies on every column
                            // showing its first item.
                            boolean isMaxHour = year == DatePicker.this.maxDate.get(1) && month == DatePicker.this.maxDate.get(2) + 1 && day == DatePicker.this.maxDate.get(5) && hour == DatePicker.this.maxDate.get(11);
                            if (DatePicker.this.yearDate.id == 0 && DatePicker.this.monthDate.id == 0 && DatePicker.this.dayDate.id == 0 && DatePicker.this.hourDate.id == 0) {
                                DatePicker.this.minSign = false;
                                List startMinuteDate = DatePicker.this.getStartMinuteDate(DatePicker.this.minDate);
                                DatePicker.this.minBuilder.setDataList(startMinuteDate);
                                DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                            } else if (isMaxHour) {
                                DatePicker.this.minSign = false;
                                List endMinuteDate = DatePicker.this.getEndMinuteDate(DatePicker.this.maxDate);
                                DatePicker.this.minBuilder.setDataList(endMinuteDate);
                                DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                            } else if (!DatePicker.this.minSign) {
                                DatePicker.this.minSign = true;
                                List convertMinStringToMyData = DatePicker.this.convertMinStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
                                DatePicker.this.minBuilder.setDataList(convertMinStringToMyData);
                                DatePicker.this.mScrollMinPickerAdapter = DatePicker.this.minBuilder.build();
                                DatePicker.this.mScrollMinPickerView.setAdapter(DatePicker.this.mScrollMinPickerAdapter);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Only records the centred minute for later reads; no column depends on it.
     */
    private void setMinScrolledHandle(boolean isFirst) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173068")) {
            ipChange.ipc$dispatch("173068", new Object[]{this, Boolean.valueOf(isFirst)});
            return;
        }
        this.minBuilder.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            private static transient IpChange $ipChange;

            @Override
            public void onScrolled(View view, boolean selected) {
                IpChange ipChange = $ipChange;
                if (AndroidInstantRuntime.support(ipChange, "173252")) {
                    ipChange.ipc$dispatch("173252", new Object[]{this, view, Boolean.valueOf(selected)});
                } else if (selected && DatePicker.this.dataChangedListener != null) {
                    try {
                        DatePicker.this.minuteDate = (TBPickerData) view.getTag();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Months from the given date's month through December, labelled with 月: March (get(2) = 2)
     * gives 3 to 12 with ids 0 to 9. A null date gives an empty list.
     */
    private List<TBPickerData> getStartMonthDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173040")) {
            return (List) ipChange.ipc$dispatch("173040", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = calendar.get(2) + 1; i <= 12; i++) {
                arrayList.add(i + "月");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Months from January through the given date's month: August gives 1 to 8.
     */
    private List<TBPickerData> getEndMonthDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173022")) {
            return (List) ipChange.ipc$dispatch("173022", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            int lastMonth = calendar.get(2) + 1;
            for (int i = 1; i <= lastMonth; i++) {
                arrayList.add(i + "月");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Days from the given date's day to the end of its month: for 2024-02-10 the last day works
     * out as 29, giving 10 to 29; for a December date month index 12 rolls into January of the
     * next year, so day 0 is still the 31st.
     */
    private List<TBPickerData> getStartDayDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173029")) {
            return (List) ipChange.ipc$dispatch("173029", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            Calendar instance = Calendar.getInstance();
            // day 0 of the following month is the last day of this month
            instance.set(calendar.get(1), calendar.get(2) + 1, 0);
            int lastDay = instance.get(5);
            ArrayList arrayList = new ArrayList();
            for (int i = calendar.get(5); i <= lastDay; i++) {
                arrayList.add(i + "日");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Days 1 through the given date's day: the 20th gives 1 to 20.
     */
    private List<TBPickerData> getEndDayDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173015")) {
            return (List) ipChange.ipc$dispatch("173015", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            int lastDay = calendar.get(5);
            ArrayList arrayList = new ArrayList();
            for (int i = 1; i <= lastDay; i++) {
                arrayList.add(i + "日");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Hours from the given HOUR_OF_DAY through 23.
     */
    private List<TBPickerData> getStartHourDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173035")) {
            return (List) ipChange.ipc$dispatch("173035", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = calendar.get(11); i <= 23; i++) {
                arrayList.add(i + "时");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Hours 0 through the given hour; hour 0 gives a single item.
     */
    private List<TBPickerData> getEndHourDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173016")) {
            return (List) ipChange.ipc$dispatch("173016", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            int lastHour = calendar.get(11);
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i <= lastHour; i++) {
                arrayList.add(i + "时");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Minutes from the given minute through 59.
     */
    private List<TBPickerData> getStartMinuteDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173038")) {
            return (List) ipChange.ipc$dispatch("173038", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            for (int i = calendar.get(12); i <= 59; i++) {
                arrayList.add(i + "分");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Minutes 0 through the given minute.
     */
    private List<TBPickerData> getEndMinuteDate(Calendar calendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173020")) {
            return (List) ipChange.ipc$dispatch("173020", new Object[]{this, calendar});
        } else if (calendar == null) {
            return new ArrayList();
        } else {
            int lastMinute = calendar.get(12);
            ArrayList arrayList = new ArrayList();
            for (int i = 0; i <= lastMinute; i++) {
                arrayList.add(i + "分");
            }
            return generateTBPickerDataList(arrayList);
        }
    }

    /**
     * Wraps labels as TBPickerData whose ids are their list positions, the ids the handlers test
     * for 0 and the last index. Unlike geneTBPickerDataList it records no start position, so the
     * edge lists built in the handlers leave the selected-index fields alone.
     */
    private List<TBPickerData> generateTBPickerDataList(List<String> list) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173012")) {
            return (List) ipChange.ipc$dispatch("173012", new Object[]{this, list});
        }
        ArrayList arrayList = new ArrayList(list.size());
        int i = 0;
        for (String text : list) {
            TBPickerData data = new TBPickerData();
            data.id = i;
            data.text = text;
            arrayList.add(data);
            i++;
        }
        return arrayList;
    }

    /**
     * Full list of days for the month named by the two labels, ids from 0: "2024年" with "2月" gives
     * 29 items, "2023年" gives 28. Non-numeric label text throws NumberFormatException, which the
     * calling handlers catch.
     */
    private List<TBPickerData> getMyDaysByYearMonth(TBPickerData yearData, TBPickerData monthData) {
        IpChange ipChange = $ipChange;
        int i = 0;
        if (AndroidInstantRuntime.support(ipChange, "173026")) {
            return (List) ipChange.ipc$dispatch("173026", new Object[]{this, yearData, monthData});
        }
        String yearText = yearData.text.substring(0, 4);
        int year = Integer.valueOf(yearText);
        String monthText = monthData.text.length() < 3 ? monthData.text.substring(0, 1) : monthData.text.substring(0, 2);
        int month = Integer.valueOf(monthText);
        Calendar instance = Calendar.getInstance();
        // month is 1-based here, so day 0 of index "month" is the last day of the chosen month
        instance.set(year, month, 0);
        int lastDay = instance.get(5);
        ArrayList<String> arrayList = new ArrayList<>();
        for (int day = 1; day <= lastDay; day++) {
            arrayList.add(day + "日");
        }
        ArrayList arrayList2 = new ArrayList(arrayList.size());
        for (String text : arrayList) {
            TBPickerData data = new TBPickerData();
            data.id = i;
            data.text = text;
            arrayList2.add(data);
            i++;
        }
        return arrayList2;
    }

    /**
     * Fluent setup that writes straight into one DatePicker created with the builder; build
     * returns that same instance each time, so one builder configures a single dialog. The fields
     * are read in onCreateDialog, so setters count only when called before the dialog is created.
     */
    public static class DatePickerBuilder {
        private static transient IpChange $ipChange;
        private DatePicker mDatePicker = new DatePicker();

        public DatePickerBuilder setFormat(String format) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172894")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172894", new Object[]{this, format});
            }
            this.mDatePicker.format = format;
            return this;
        }

        public DatePickerBuilder setStartDate(String startDate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172903")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172903", new Object[]{this, startDate});
            }
            this.mDatePicker.startDate = startDate;
            return this;
        }

        public DatePickerBuilder setEndDate(String endDate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172889")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172889", new Object[]{this, endDate});
            }
            this.mDatePicker.endDate = endDate;
            return this;
        }

        public DatePickerBuilder setCurrentDate(String currentDate) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172877")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172877", new Object[]{this, currentDate});
            }
            this.mDatePicker.currentDate = currentDate;
            return this;
        }

        public DatePickerBuilder setTitleText(String titleText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172909")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172909", new Object[]{this, titleText});
            }
            this.mDatePicker.titleText = titleText;
            return this;
        }

        public DatePickerBuilder setConfirmText(String confirmText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172872")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172872", new Object[]{this, confirmText});
            }
            this.mDatePicker.confirmText = confirmText;
            return this;
        }

        public DatePickerBuilder setCancelText(String cancelText) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172869")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172869", new Object[]{this, cancelText});
            }
            this.mDatePicker.cancelText = cancelText;
            return this;
        }

        public DatePickerBuilder setDataChangedListener(OnDataChangedListener onDataChangedListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172883")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172883", new Object[]{this, onDataChangedListener});
            }
            this.mDatePicker.dataChangedListener = onDataChangedListener;
            return this;
        }

        public DatePickerBuilder setConfirmListener(OnConfirmListener onConfirmListener) {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172871")) {
                return (DatePickerBuilder) ipChange.ipc$dispatch("172871", new Object[]{this, onConfirmListener});
            }
            this.mDatePicker.confirmListener = onConfirmListener;
            return this;
        }

        public DatePicker build() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172867")) {
                return (DatePicker) ipChange.ipc$dispatch("172867", new Object[]{this});
            }
            return this.mDatePicker;
        }
    }

    /**
     * All years from the lower bound's year to the upper's, labelled with 年, and the start index
     * at the current year: 2020 to 2024 with 2022 gives 5 items and selectedOneIndex 2. With both
     * bounds present the current calendar must be non-null.
     */
    private List<TBPickerData> convertYearStringToMyData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172994")) {
            return (List) ipChange.ipc$dispatch("172994", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            int startYear = startCalendar.get(1);
            int endYear = endCalendar.get(1);
            String selectedText = currentCalendar.get(1) + "年";
            for (int year = startYear; year <= endYear; year++) {
                arrayList.add(year + "年");
            }
            return geneTBPickerDataList(1, arrayList, selectedText);
        }
    }

    /**
     * Twelve months whatever the bounds, with the start index at the current month: July (get(2) =
     * 6) gives "7月" at index 6.
     */
    private List<TBPickerData> convertMonthStringToMyData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172988")) {
            return (List) ipChange.ipc$dispatch("172988", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            startCalendar.get(2);
            endCalendar.get(2);
            String selectedText = (currentCalendar.get(2) + 1) + "月";
            for (int month = 1; month <= 12; month++) {
                arrayList.add(month + "月");
            }
            return geneTBPickerDataList(2, arrayList, selectedText);
        }
    }

    /**
     * Every day of the start value's month, not clipped to the bounds; day 0 of the following
     * month index gives the last day, so February 2023 gives 28 items.
     */
    private List<TBPickerData> convertDayStringToMyData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172953")) {
            return (List) ipChange.ipc$dispatch("172953", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            String selectedText = currentCalendar.get(5) + "日";
            Calendar instance = Calendar.getInstance();
            instance.set(currentCalendar.get(1), currentCalendar.get(2) + 1, 0);
            int lastDay = instance.get(5);
            for (int day = 1; day <= lastDay; day++) {
                arrayList.add(day + "日");
            }
            return geneTBPickerDataList(3, arrayList, selectedText);
        }
    }

    /**
     * All 24 hours, with the start index at the current hour.
     */
    private List<TBPickerData> convertHourStringToMyData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172971")) {
            return (List) ipChange.ipc$dispatch("172971", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            String selectedText = currentCalendar.get(11) + "时";
            ArrayList arrayList = new ArrayList();
            for (int hour = 0; hour < 24; hour++) {
                arrayList.add(hour + "时");
            }
            return geneTBPickerDataList(4, arrayList, selectedText);
        }
    }

    /**
     * Hours from the lower bound's hour to the upper's, used by the hour-and-minute layout; with
     * no bound strings that is 0, from the 1990 default, to the hour when init ran. A start hour
     * later than the end hour gives an empty list, and then no hour column is built.
     */
    private List<TBPickerData> convertHourStringToData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172966")) {
            return (List) ipChange.ipc$dispatch("172966", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            int startHour = startCalendar.get(11);
            int endHour = endCalendar.get(11);
            String selectedText = currentCalendar.get(11) + "时";
            for (int hour = startHour; hour <= endHour; hour++) {
                arrayList.add(hour + "时");
            }
            return geneTBPickerDataList(4, arrayList, selectedText);
        }
    }

    /**
     * All 60 minutes, with the start index at the current minute.
     */
    private List<TBPickerData> convertMinStringToMyData(Calendar startCalendar, Calendar endCalendar, Calendar currentCalendar) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "172981")) {
            return (List) ipChange.ipc$dispatch("172981", new Object[]{this, startCalendar, endCalendar, currentCalendar});
        } else if (startCalendar == null || endCalendar == null) {
            return new ArrayList();
        } else {
            ArrayList arrayList = new ArrayList();
            startCalendar.get(12);
            endCalendar.get(12);
            String selectedText = currentCalendar.get(12) + "分";
            for (int minute = 0; minute <= 59; minute++) {
                arrayList.add(minute + "分");
            }
            return geneTBPickerDataList(5, arrayList, selectedText);
        }
    }

    /**
     * Wraps labels with position ids and, when a label equals selectedText exactly, writes that
     * position into the start-index field for mode; labels are unique, so at most one matches. A
     * later call from a scroll handler overwrites the same field.
     */
    private List<TBPickerData> geneTBPickerDataList(int mode, List<String> list, String selectedText) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173008")) {
            return (List) ipChange.ipc$dispatch("173008", new Object[]{this, Integer.valueOf(mode), list, selectedText});
        }
        ArrayList arrayList = new ArrayList(list.size());
        int index = 0;
        for (String text : list) {
            TBPickerData data = new TBPickerData();
            if (selectedText.equals(text)) {
                if (mode == 1) {
                    this.selectedOneIndex = index;
                } else if (mode == 2) {
                    this.selectedTwoIndex = index;
                } else if (mode == 3) {
                    this.selectedThreeIndex = index;
                } else if (mode == 4) {
                    this.selectedFourIndex = index;
                } else if (mode == 5) {
                    this.selectedFiveIndex = index;
                }
            }
            data.id = index;
            data.text = text;
            arrayList.add(data);
            index++;
        }
        return arrayList;
    }

    /**
     * Returns a new Calendar set to the parsed time, or null for an empty date, an empty pattern
     * or a ParseException, and null makes init use its default. SimpleDateFormat uses the default
     * locale and time zone, is lenient by default, and parse(String) may stop before the end of
     * the text, so "2024-05-01x" still parses with yyyy-MM-dd.
     */
    private Calendar parseDate(String date, String pattern) {
        IpChange ipChange = $ipChange;
        if (AndroidInstantRuntime.support(ipChange, "173053")) {
            return (Calendar) ipChange.ipc$dispatch("173053", new Object[]{this, date, pattern});
        }
        if (TextUtils.isEmpty(date) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        // A new formatter per call, so no SimpleDateFormat instance is shared between calls.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Calendar instance = Calendar.getInstance();
        try {
            instance.setTime(simpleDateFormat.parse(date));
            return instance;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Pairs a pattern key with the strategy that builds its columns.
     */
    public static class CreateViewContext {
        private static transient IpChange $ipChange;
        private CreateViewStrategy createView;
        private String type;

        public CreateViewContext(String type, CreateViewStrategy createView) {
            this.type = type;
            this.createView = createView;
        }

        /**
         * Exact, case-sensitive comparison; a null format matches no key.
         */
        public boolean options(String format) {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "173162") ? ((Boolean) ipChange.ipc$dispatch("173162", new Object[]{this, format})).booleanValue() : this.type.equals(format);
        }

        public CreateViewStrategy getCreateView() {
            IpChange ipChange = $ipChange;
            return AndroidInstantRuntime.support(ipChange, "173155") ? (CreateViewStrategy) ipChange.ipc$dispatch("173155", new Object[]{this}) : this.createView;
        }
    }

    /**
     * Year and month columns in slots 1 and 2, with slots 3 to 5 hidden.
     */
    public class CreateYearMonthView implements CreateViewStrategy {
        private static transient IpChange $ipChange;

        public CreateYearMonthView() {
        }

        @Override
        public void createMyView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "172823")) {
                ipChange.ipc$dispatch("172823", new Object[]{this});
                return;
            }
            // Both lists are built before either column, so the start indices are set when
            // createMyPickerView reads them; the year column is built first and is the only one
            // with isFirst true.
            List convertYearStringToMyData = DatePicker.this.convertYearStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertMonthStringToMyData = DatePicker.this.convertMonthStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            DatePicker datePicker = DatePicker.this;
            datePicker.createMyPickerView(true, convertYearStringToMyData, datePicker.selectedOneIndex, 1);
            DatePicker datePicker2 = DatePicker.this;
            datePicker2.createMyPickerView(false, convertMonthStringToMyData, datePicker2.selectedTwoIndex, 2);
            // Visibility 8 is View.GONE; the slot lookups assume the layout holds all five
            // FrameLayout ids.
            if (DatePicker.this.container != null) {
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_3)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_4)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_5)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(DatePicker.this.mScrollYearPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(DatePicker.this.mScrollMonthPickerView);
            }
        }
    }

    /**
     * Year, month and day columns in slots 1 to 3, with slots 4 and 5 hidden; the day list is the
     * full month of the start value, so the bounds apply to days only after the month handler
     * narrows them.
     */
    public class CreateYearMonthDayView implements CreateViewStrategy {
        private static transient IpChange $ipChange;

        public CreateYearMonthDayView() {
        }

        @Override
        public void createMyView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173112")) {
                ipChange.ipc$dispatch("173112", new Object[]{this});
                return;
            }
            List convertYearStringToMyData = DatePicker.this.convertYearStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertMonthStringToMyData = DatePicker.this.convertMonthStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertDayStringToMyData = DatePicker.this.convertDayStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            DatePicker datePicker = DatePicker.this;
            datePicker.createMyPickerView(true, convertYearStringToMyData, datePicker.selectedOneIndex, 1);
            DatePicker datePicker2 = DatePicker.this;
            datePicker2.createMyPickerView(false, convertMonthStringToMyData, datePicker2.selectedTwoIndex, 2);
            DatePicker datePicker3 = DatePicker.this;
            datePicker3.createMyPickerView(false, convertDayStringToMyData, datePicker3.selectedThreeIndex, 3);
            // Slots 1 to 3 receive the columns in year, month, day order, and the two unused slots
            // are collapsed.
            if (DatePicker.this.container != null) {
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_4)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_5)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(DatePicker.this.mScrollYearPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(DatePicker.this.mScrollMonthPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_3)).addView(DatePicker.this.mScrollDayPickerView);
            }
        }
    }

    /**
     * All five columns, one per slot, none hidden; the hour and minute lists start full, 0 to 23
     * and 0 to 59, and are narrowed only after a scroll reaches an edge day or hour.
     */
    public class CreateYearMonthDayHourMinView implements CreateViewStrategy {
        private static transient IpChange $ipChange;

        public CreateYearMonthDayHourMinView() {
        }

        @Override
        public void createMyView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173189")) {
                ipChange.ipc$dispatch("173189", new Object[]{this});
                return;
            }
            // All five lists are built up front, setting all five start indices, then the columns
            // in year-to-minute order, so each handler finds the earlier columns' selections
            // already seeded.
            List convertYearStringToMyData = DatePicker.this.convertYearStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertMonthStringToMyData = DatePicker.this.convertMonthStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertDayStringToMyData = DatePicker.this.convertDayStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertHourStringToMyData = DatePicker.this.convertHourStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertMinStringToMyData = DatePicker.this.convertMinStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            DatePicker datePicker = DatePicker.this;
            datePicker.createMyPickerView(true, convertYearStringToMyData, datePicker.selectedOneIndex, 1);
            DatePicker datePicker2 = DatePicker.this;
            datePicker2.createMyPickerView(false, convertMonthStringToMyData, datePicker2.selectedTwoIndex, 2);
            DatePicker datePicker3 = DatePicker.this;
            datePicker3.createMyPickerView(false, convertDayStringToMyData, datePicker3.selectedThreeIndex, 3);
            DatePicker datePicker4 = DatePicker.this;
            datePicker4.createMyPickerView(false, convertHourStringToMyData, datePicker4.selectedFourIndex, 4);
            DatePicker datePicker5 = DatePicker.this;
            datePicker5.createMyPickerView(false, convertMinStringToMyData, datePicker5.selectedFiveIndex, 5);
            if (DatePicker.this.container != null) {
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(DatePicker.this.mScrollYearPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(DatePicker.this.mScrollMonthPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_3)).addView(DatePicker.this.mScrollDayPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_4)).addView(DatePicker.this.mScrollHourPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_5)).addView(DatePicker.this.mScrollMinPickerView);
            }
        }
    }

    /**
     * Hour and minute columns in slots 1 and 2, with slots 3 to 5 hidden; the hour list is bounded
     * by the range's hours, the minute list is full, and neither column has isFirst set.
     */
    public class CreateHourMinView implements CreateViewStrategy {
        private static transient IpChange $ipChange;

        public CreateHourMinView() {
        }

        @Override
        public void createMyView() {
            IpChange ipChange = $ipChange;
            if (AndroidInstantRuntime.support(ipChange, "173246")) {
                ipChange.ipc$dispatch("173246", new Object[]{this});
                return;
            }
            // Uses convertHourStringToData rather than the full-day variant, so only hours between
            // the bounds can be picked.
            List convertHourStringToData = DatePicker.this.convertHourStringToData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            List convertMinStringToMyData = DatePicker.this.convertMinStringToMyData(DatePicker.this.minDate, DatePicker.this.maxDate, DatePicker.this.beginDate);
            DatePicker datePicker = DatePicker.this;
            datePicker.createMyPickerView(false, convertHourStringToData, datePicker.selectedFourIndex, 4);
            DatePicker datePicker2 = DatePicker.this;
            datePicker2.createMyPickerView(false, convertMinStringToMyData, datePicker2.selectedFiveIndex, 5);
            // Hour goes into slot 1 and minute into slot 2, the slots that year and month use in
            // the other layouts.
            if (DatePicker.this.container != null) {
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_3)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_4)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_5)).setVisibility(8);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(DatePicker.this.mScrollHourPickerView);
                ((FrameLayout) DatePicker.this.container.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(DatePicker.this.mScrollMinPickerView);
            }
        }
    }
}
