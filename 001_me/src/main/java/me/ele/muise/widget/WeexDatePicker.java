/*
 * Shows a bottom dialog of scrolling wheel columns for picking a year, a year and month, a date, a
 * date with time, or a time, and reports the choice as a string in the chosen pattern. A caller
 * fills a Builder, which writes straight into one picker's fields. onCreateDialog then binds the
 * title and buttons, and initPickers parses the start, end and selected strings, clamps the
 * selection into range and hands off to the ColumnLayout registered for the format. Each layout
 * builds labelled lists, records each preselected index in initialPositionN, and calls addColumn,
 * which stores the view, adapter and builder into slot N and attaches that slot's scroll handler.
 * The handlers keep selectedItemN current and narrow the next column's list at the range ends; on
 * confirm, each wheel's selection is turned back into a zero-padded string such as 2023-03-05
 * 07:30.
 */
package me.ele.muise.widget;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.alibaba.triver.basic.picker.library.adapter.DatePickerAdapter;
import com.alibaba.triver.basic.picker.library.view.DatePickerView;
import com.alibaba.triver.basic.picker.tb.TBPickerData;
import com.alibaba.triver.basic.picker.tb.TBViewProvider;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import me.ele.R;
import me.ele.base.utils.ColorUtils2;
import me.ele.base.utils.StringUtils2;

/**
 * Every setting is read only when the dialog is created, so a picker must be fully configured,
 * normally through Builder, before it is shown.
 */
public class WeexDatePicker extends DialogFragment {

    /**
     * The five patterns are used twice: as SimpleDateFormat patterns for the start, end and
     * selected strings, and as keys that choose both a ColumnLayout and a confirm branch by exact
     * string equality.
     */
    private static final String FORMAT_DATE_TIME_MINUTE = "yyyy-MM-dd HH:mm";
    private static final String FORMAT_YEAR_MONTH = "yyyy-MM";
    private static final String FORMAT_YEAR = "yyyy";
    /**
     * Slot numbers passed to addColumn. Each number owns one set of columnViewN, adapterN,
     * builderN, selectedItemN and initialPositionN. Time mode uses slots 4 and 5, even though it
     * places those wheels in the first two containers.
     */
    private static final int COLUMN_YEAR = 1;
    private static final int COLUMN_MONTH = 2;
    private static final int COLUMN_DAY = 3;
    private static final int COLUMN_HOUR = 4;
    private static final int COLUMN_MINUTE = 5;
    private static final String FORMAT_TIME = "HH:mm";
    private static final String FORMAT_DATE = "yyyy-MM-dd";
    /**
     * Parent of the numbered FrameLayout column containers. It is looked up in onCreateDialog
     * before bindViews and initPickers run, because both of them use it.
     */
    private LinearLayout containerLayout;
    private TextView titleView, confirmView;
    private ImageView closeView;
    /**
     * Wheel view per slot. A slot that its format never builds stays null, and confirm checks
     * exactly the slots that its format needs.
     */
    private DatePickerView columnView1, columnView2, columnView3, columnView4, columnView5;
    /**
     * Current adapter per slot. A scroll handler replaces it each time it swaps the data list of a
     * dependent column.
     */
    private DatePickerAdapter adapter1, adapter2, adapter3, adapter4, adapter5;
    /**
     * Kept per slot so a handler can set a new data list and build a fresh adapter with the same
     * divider color, offset, row count and view provider.
     */
    private DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> builder1, builder2, builder3, builder4, builder5;

    /**
     * The title and confirm texts are applied in bindViews, so they must be set before the dialog
     * is created.
     */
    private String titleText, confirmText, cancelText;
    /**
     * Serves both as the parse pattern for the three date strings and as the key compared with the
     * five constants.
     */
    private String format;
    /**
     * Raw input strings written in format. Empty or unparsable values fall back to defaults in
     * initPickers.
     */
    private String startDate, endDate, selectedDate;
    /**
     * Besides receiving year and month scroll events, this listener gates every cascading update:
     * each scroll handler does nothing at all while it is null.
     */
    private ScrollListener scrollListener;
    /**
     * Receives exactly one result for each way the dialog closes through its buttons or a cancel.
     */
    private ResultListener resultListener;
    /**
     * Resolved range and initial selection. After clamping, selectedCalendar can be the very same
     * object as minCalendar or maxCalendar.
     */
    private Calendar minCalendar = null, maxCalendar = null, selectedCalendar = null;
    /**
     * Index of the preselected entry per slot. The build helpers write it as a side effect and the
     * layouts read it right after, so a column's list must be built before its addColumn call.
     */
    private int initialPosition1, initialPosition2, initialPosition3, initialPosition4, initialPosition5;
    /**
     * Table from format to layout, filled in initPickers. Lookup stops at the first entry that
     * matches.
     */
    private final List<PickerMode> pickerModes = new ArrayList<>();
    /**
     * Applied to the dialog in onCreateDialog. With the default false, a touch outside the sheet
     * does not close it.
     */
    private boolean cancelOnTouchOutside = false;
    
    /**
     * Last settled selection per slot, seeded by addColumn and updated by the scroll handlers. The
     * cross-column rules read these fields, while confirm reads the wheels directly.
     */
    private TBPickerData selectedItem1 = null, selectedItem2 = null, selectedItem3 = null, selectedItem4 = null, selectedItem5 = null;
    /**
     * Each flag is false while its dependent column shows a list narrowed to the start or end of
     * the range. This lets the full list be restored once, when the parent column leaves that end,
     * instead of on every scroll.
     */
    private boolean monthResetFlag = true, hourResetFlag = true, minuteResetFlag = true;

    /**
     * Set by addColumn to the slot being built, then used to pick which slot fields receive the
     * new view.
     */
    private int currentColumn = 1;
    /**
     * The divider default is passed to every column builder. The container and button colors are
     * applied only when they are non-empty.
     */
    private String dividerColor = "#EFD9D0", containerColor, buttonColor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Works in a fixed order: content view, then the container lookup, then window setup, then
     * bindViews and initPickers, because the last two read containerLayout and the views inside
     * the content.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity(), R.style.TbBottomDialog);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_tb_date_picker_dialog);
        containerLayout = dialog.findViewById(R.id.triver_tb_date_picker_list_container);

        // 设置dialog从底部弹出并横向铺满
        Window window = dialog.getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            // The window itself takes the bottom position. Height follows the content, so the
            // sheet is only as tall as the wheels and the button row.
            params.gravity = Gravity.BOTTOM;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setAttributes(params);
            //去除原始背景
            window.setBackgroundDrawable(new ColorDrawable(0));
        }
        // A back press cancels the dialog, which reaches onCancel and reports failure with an
        // empty string. Outside touches cancel only when the Builder flag was set.
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);

        // bindViews runs before initPickers, so the buttons are wired even when initPickers
        // returns early and builds no columns.
        bindViews(dialog);
        initPickers();
        return dialog;
    }

    /**
     * Looks up the title, confirm and close views, applies the texts and the optional colors, and
     * wires the two buttons. Each button reports through resultListener and then dismisses.
     */
    private void bindViews(Dialog dialog) {
        titleView = dialog.findViewById(R.id.triver_tb_date_picker_title);
        confirmView = dialog.findViewById(R.id.triver_tb_date_picker_button);
        closeView = dialog.findViewById(R.id.triver_tb_date_picker_close_button);

        if (titleView != null) {
            titleView.setText(titleText);
        }
        if (confirmView != null) {
            confirmView.setText(confirmText);
            // The confirm button's background is cast to GradientDrawable and its fill replaced
            // with the parsed color, which keeps the drawable's shape.
            if (StringUtils2.isNotEmpty(buttonColor)) {
                ((GradientDrawable) confirmView.getBackground()).setColor(ColorUtils2.parseColor(buttonColor));
            }
        }

        // The container color also paints the confirm button's parent, so the button row matches
        // the wheel area.
        if (StringUtils2.isNotEmpty(containerColor) && containerLayout != null) {
            containerLayout.setBackgroundColor(ColorUtils2.parseColor(containerColor));

            if (confirmView != null) {
                ((ViewGroup) confirmView.getParent()).setBackgroundColor(ColorUtils2.parseColor(containerColor));
            }
        }

        // Builds the result from what each wheel reports through getSelectedData. The locals below
        // shadow the fields of the same names, so the values stored by the scroll handlers play no
        // part here.
        confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBPickerData selectedItem1 = null, selectedItem2 = null, selectedItem3 = null, selectedItem4 = null,
                        selectedItem5 = null;
                // 按当前格式拼接各列选中的值
                String row = null;
                // Maps the format string to a branch number. For a string that matches none of the
                // constants, formatCase stays -1, no branch runs, and row stays null.
                int formatCase = -1;
                switch (WeexDatePicker.this.format) {
                case FORMAT_YEAR:
                    formatCase = 3;
                    break;
                case FORMAT_YEAR_MONTH:
                    formatCase = 2;
                    break;
                case FORMAT_DATE:
                    formatCase = 1;
                    break;
                case FORMAT_DATE_TIME_MINUTE:
                    formatCase = 0;
                    break;
                case FORMAT_TIME:
                    formatCase = 4;
                    break;
                }
                // Each branch first checks that every wheel its format needs exists. If one is
                // missing, for example because initPickers returned early on a start after the
                // end, it reports failure with null and closes.
                switch (formatCase) {
                // Date with time reads all five wheels.
                case 0:
                    if (columnView1 == null || columnView2 == null || columnView3 == null || columnView4 == null || columnView5 == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, null);
                        }
                        dismiss();
                        return;
                    }
                    selectedItem1 = columnView1.getSelectedData();
                    selectedItem2 = columnView2.getSelectedData();
                    selectedItem3 = columnView3.getSelectedData();
                    selectedItem4 = columnView4.getSelectedData();
                    selectedItem5 = columnView5.getSelectedData();
                    break;
                case 1:
                    if (columnView1 == null || columnView2 == null || columnView3 == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, null);
                        }
                        dismiss();
                        return;
                    }
                    selectedItem1 = columnView1.getSelectedData();
                    selectedItem2 = columnView2.getSelectedData();
                    selectedItem3 = columnView3.getSelectedData();
                    break;
                case 2:
                    if (columnView1 == null || columnView2 == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, null);
                        }
                        dismiss();
                        return;
                    }
                    selectedItem1 = columnView1.getSelectedData();
                    selectedItem2 = columnView2.getSelectedData();
                    break;
                case 3:
                    if (columnView1 == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, null);
                        }
                        dismiss();
                        return;
                    }
                    selectedItem1 = columnView1.getSelectedData();
                    break;
                // Time format reads slots 4 and 5 only, so selectedItem1 stays null and row starts
                // at the hour.
                case 4:
                    if (columnView4 == null || columnView5 == null) {
                        if (resultListener != null) {
                            resultListener.onResult(false, null);
                        }
                        dismiss();
                        return;
                    }
                    selectedItem4 = columnView4.getSelectedData();
                    selectedItem5 = columnView5.getSelectedData();
                    break;
                }
                // Year labels look like 2023年, so the first four characters are the digits.
                if (selectedItem1 != null) {
                    row = selectedItem1.text.substring(0, 4);
                }
                // Month labels are 3月 or 12月; text shorter than three characters holds one digit.
                // Example: 3月 gives b = 3, which is padded to 03, so row becomes 2023-03.
                if (selectedItem2 != null) {
                    row += "-";
                    String b = "";
                    if (selectedItem2.text.length() < 3) {
                        b = selectedItem2.text.substring(0, 1);
                    } else {
                        b = selectedItem2.text.substring(0, 2);
                    }
                    int a = 0;
                    try {
                        a = Integer.parseInt(b);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Only 1 to 9 get a leading zero. Two-digit values and anything that failed to
                    // parse (left at 0) are appended as extracted.
                    if (a >= 1 && a <= 9) {
                        row += "0";
                        row += b;
                    } else {
                        row += b;
                    }
                }
                // Same extraction for the day, but here the parsed int is appended. Example: 5日
                // gives -05 and 17日 gives -17, so row becomes 2023-03-05.
                if (selectedItem3 != null) {
                    row += "-";
                    String b = "";
                    if (selectedItem3.text.length() < 3) {
                        b = selectedItem3.text.substring(0, 1);
                    } else {
                        b = selectedItem3.text.substring(0, 2);
                    }
                    int a = 0;
                    try {
                        a = Integer.parseInt(b);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (a >= 1 && a <= 9) {
                        row += "0";
                        row += a;
                    } else {
                        row += a;
                    }
                }
                // The hour joins with a space when a year exists; in time mode it starts row
                // instead. Example: 7时 gives 07 and 15时 gives 15.
                if (selectedItem4 != null) {
                    String b = "";
                    if (selectedItem4.text.length() < 3) {
                        b = selectedItem4.text.substring(0, 1);
                    } else {
                        b = selectedItem4.text.substring(0, 2);
                    }
                    int a = 0;
                    try {
                        a = Integer.parseInt(b);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // selectedItem1 being non-null tells date-with-time apart from time-only here.
                    if (selectedItem1 != null) {
                        row += " ";
                        if (a >= 1 && a <= 9) {
                            row += "0";
                            row += a;
                        } else {
                            row += b;
                        }
                    } else {
                        if (a >= 1 && a <= 9) {
                            row = "0" + a;
                        } else {
                            row = b;
                        }
                    }
                }
                // The minute follows a colon with the same padding: 5分 gives :05 and 30分 gives
                // :30. A full date-with-time result is therefore 2023-03-05 07:30, and a time-only
                // one is 07:30.
                if (selectedItem5 != null) {
                    row += ":";
                    String b = "";
                    if (selectedItem5.text.length() < 3) {
                        b = selectedItem5.text.substring(0, 1);
                    } else {
                        b = selectedItem5.text.substring(0, 2);
                    }
                    int a = 0;
                    try {
                        a = Integer.parseInt(b);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    if (a >= 1 && a <= 9) {
                        row += "0";
                        row += a;
                    } else {
                        row += a;
                    }
                }
                // Success always carries the assembled string, including the null row of an
                // unmatched format.
                if (resultListener != null) {
                    resultListener.onResult(true, row);
                }
                dismiss();
            }
        });
        // Reports failure with an empty string, unlike the null sent when wheels are missing.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (resultListener != null) {
                    resultListener.onResult(false, "");
                }
                dismiss();
            }
        });
    }

    /**
     * Resolves the range and the initial selection, then builds the columns through the layout
     * registered for the format.
     */
    private void initPickers() {

        // A missing or unparsable start falls back to 1990-01-01 00:00:00 in the default time
        // zone. The milliseconds keep whatever getInstance set, because set does not touch that
        // field.
        minCalendar = parseDate(startDate, format);
        if (minCalendar == null) {
            minCalendar = Calendar.getInstance();
            minCalendar.set(1990, 0, 1, 0, 0, 0);
        }

        // A missing or unparsable end means now.
        maxCalendar = parseDate(endDate, format);
        if (maxCalendar == null) {
            maxCalendar = Calendar.getInstance();
        }
        // An inverted range stops here. No column is built, so confirm later finds null wheels and
        // reports failure.
        if (minCalendar != null && minCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            return;
        }

        // The selection defaults to now and is clamped into the range. Example: start 2020-05-17
        // and selected 2019-01-01 make the selection the min object itself.
        selectedCalendar = parseDate(selectedDate, format);
        if (selectedCalendar == null) {
            selectedCalendar = Calendar.getInstance();
        }
        if (minCalendar != null && minCalendar.getTimeInMillis() > selectedCalendar.getTimeInMillis()) {
            selectedCalendar = minCalendar;
        }
        if (maxCalendar != null && selectedCalendar.getTimeInMillis() > maxCalendar.getTimeInMillis()) {
            selectedCalendar = maxCalendar;
        }

        // The five formats are distinct strings, so at most one entry can match a given format.
        pickerModes.add(new PickerMode(FORMAT_YEAR, new YearLayout()));
        pickerModes.add(new PickerMode(FORMAT_YEAR_MONTH, new MonthLayout()));
        pickerModes.add(new PickerMode(FORMAT_DATE_TIME_MINUTE, new DateTimeLayout()));
        pickerModes.add(new PickerMode(FORMAT_DATE, new DateLayout()));
        pickerModes.add(new PickerMode(FORMAT_TIME, new TimeLayout()));

        ColumnLayout columnLayout = null;
        for (PickerMode pickerMode : pickerModes) {
            if (pickerMode.matches(format)) {
                columnLayout = pickerMode.getLayout();
                break;
            }
        }
        // The chosen layout builds its lists and wheels and places them into containerLayout.
        columnLayout.layoutColumns();
    }

    /**
     * Fills all five slots. Every list is built before any addColumn call, because building sets
     * the initialPositionN values that addColumn reads; each wheel then goes into its own numbered
     * container.
     */
    public class DateTimeLayout implements ColumnLayout {

        @Override
        public void layoutColumns() {
            List<TBPickerData> yearData = buildYears(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> monthData = buildMonths(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> dayData = buildDays(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> hourData = buildHours(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> minuteData = buildMinutes(minCalendar, maxCalendar, selectedCalendar);
            // Only the year column is marked visible. The flag is used only when forwarding scroll
            // events to ScrollListener.onScroll.
            WeexDatePicker.this.addColumn(true, yearData, initialPosition1, 1);
            WeexDatePicker.this.addColumn(false, monthData, initialPosition2, 2);
            WeexDatePicker.this.addColumn(false, dayData, initialPosition3, 3);
            WeexDatePicker.this.addColumn(false, hourData, initialPosition4, 4);
            WeexDatePicker.this.addColumn(false, minuteData, initialPosition5, 5);
            if (WeexDatePicker.this.containerLayout != null) {
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(WeexDatePicker.this.columnView1);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(WeexDatePicker.this.columnView2);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_3)).addView(WeexDatePicker.this.columnView3);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_4)).addView(WeexDatePicker.this.columnView4);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_5)).addView(WeexDatePicker.this.columnView5);
            }
        }
    }

    /**
     * Builds slots 1 to 3 and hides containers 4 and 5, so the three wheels share the row.
     */
    public class DateLayout implements ColumnLayout {

        @Override
        public void layoutColumns() {
            List<TBPickerData> yearData = buildYears(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> monthData = buildMonths(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> dayData = buildDays(minCalendar, maxCalendar, selectedCalendar);
            WeexDatePicker.this.addColumn(true, yearData, initialPosition1, 1);
            WeexDatePicker.this.addColumn(false, monthData, initialPosition2, 2);
            WeexDatePicker.this.addColumn(false, dayData, initialPosition3, 3);
            if (WeexDatePicker.this.containerLayout != null) {
                WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_4).setVisibility(View.GONE);
                WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_5).setVisibility(View.GONE);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(WeexDatePicker.this.columnView1);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(WeexDatePicker.this.columnView2);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_3)).addView(WeexDatePicker.this.columnView3);
            }
        }
    }

    /**
     * Builds slots 1 and 2 and hides containers 3 to 5.
     */
    public class MonthLayout implements ColumnLayout {

        @Override
        public void layoutColumns() {
            List<TBPickerData> yearData = buildYears(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> monthData = buildMonths(minCalendar, maxCalendar, selectedCalendar);
            WeexDatePicker.this.addColumn(true, yearData, initialPosition1, 1);
            WeexDatePicker.this.addColumn(false, monthData, initialPosition2, 2);
            if (WeexDatePicker.this.containerLayout != null) {
                WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_3).setVisibility(View.GONE);
                WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_4).setVisibility(View.GONE);
                WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_5).setVisibility(View.GONE);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(WeexDatePicker.this.columnView1);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(WeexDatePicker.this.columnView2);
            }
        }
    }

    /**
     * Adds the single year wheel directly to containerLayout rather than to a numbered
     * sub-container, and hides none of the containers.
     */
    public class YearLayout implements ColumnLayout {

        @Override
        public void layoutColumns() {
            List<TBPickerData> yearData = buildYears(minCalendar, maxCalendar, selectedCalendar);
            WeexDatePicker.this.addColumn(true, yearData, initialPosition1, 1);
            if (WeexDatePicker.this.containerLayout != null) {
                WeexDatePicker.this.containerLayout.addView(WeexDatePicker.this.columnView1);
            }
        }
    }

    /**
     * Uses slots 4 and 5 with columnView3 left null, which is how confirm and the hour handler
     * recognise time-only mode. The two wheels go into containers 1 and 2, and containers 3 to 5
     * are hidden. Hours span only the min hour to the max hour: 08:00 to 18:30 gives 8时 to 18时, 11
     * entries.
     */
    public class TimeLayout implements ColumnLayout {

        @Override
        public void layoutColumns() {
            List<TBPickerData> hourData = buildHoursRange(minCalendar, maxCalendar, selectedCalendar);
            List<TBPickerData> minuteData = buildMinutes(minCalendar, maxCalendar, selectedCalendar);
            WeexDatePicker.this.addColumn(false, hourData, initialPosition4, 4);
            WeexDatePicker.this.addColumn(false, minuteData, initialPosition5, 5);
            if (WeexDatePicker.this.containerLayout != null) {
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_3)).setVisibility(View.GONE);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_4)).setVisibility(View.GONE);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_5)).setVisibility(View.GONE);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_1)).addView(WeexDatePicker.this.columnView4);
                ((FrameLayout)WeexDatePicker.this.containerLayout.findViewById(R.id.triver_tb_date_picker_list_container_2)).addView(WeexDatePicker.this.columnView5);
            }
        }
    }

    /**
     * A layout fills the slots for one format and attaches the resulting wheels to
     * containerLayout.
     */
    public interface ColumnLayout {
        void layoutColumns();
    }

    /**
     * Pairs a format string with its layout. matches uses exact, case-sensitive equality, and a
     * null argument never matches.
     */
    public static class PickerMode {
        private String format;
        private ColumnLayout layout;

        public PickerMode(String format, ColumnLayout layout) {
            this.format = format;
            this.layout = layout;
        }

        public boolean matches(String type) {
            return format.equals(type);
        }

        public ColumnLayout getLayout() {
            return layout;
        }
    }

    /**
     * Reached when the dialog is cancelled by back press or an allowed outside touch. It reports
     * failure with an empty string, the same as the close button.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (resultListener != null) {
            resultListener.onResult(false, "");
        }
    }

    /**
     * Creates one wheel for a slot. A null or empty list skips the slot entirely, leaving its view
     * null. The adapter shows four rows with a selected-item offset of 1, and the list is scrolled
     * so that the entry at initialPosition comes first with no pixel offset.
     */
    private void addColumn(boolean visible, List<TBPickerData> data, int initialPosition, final int column) {
        if (data == null || data.isEmpty()) {
            return;
        } else {
            // For column values 1 to 5, exactly one of the slot branches below runs.
            currentColumn = column;
        }
        DatePickerView view = new DatePickerView(getActivity());
        view.setTbPicker(true);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        DatePickerAdapter.DatePickerAdapterBuilder<TBPickerData> builder = new DatePickerAdapter.DatePickerAdapterBuilder<>(
                getActivity()).setDataList(data).selectedItemOffset(1).visibleItemNumber(4).setDivideLineColor(dividerColor).setItemViewProvider(new TBViewProvider()).setOnClickListener(new DatePickerAdapter.OnClickListener() {
            // Taps on the selected row do nothing.
            @Override
            public void onSelectedItemClicked(View clicked) {
            }
        });
        DatePickerAdapter adapter = builder.build();
        view.setAdapter(adapter);
        view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        ((LinearLayoutManager) view.getLayoutManager()).scrollToPositionWithOffset(initialPosition, 0);
        // builderN must be stored before its bind method runs, because each bind method sets its
        // listener on that field.
        if (currentColumn == 1) {
            columnView1 = view;
            adapter1 = adapter;
            builder1 = builder;
            bindYearScroll(visible, data);
            // Seeds selectedItem1 from the same index the wheel was scrolled to, so the
            // cross-column rules have values before the user scrolls.
            selectedItem1 = data.get(initialPosition);
        }
        if (currentColumn == 2) {
            columnView2 = view;
            adapter2 = adapter;
            builder2 = builder;
            bindMonthScroll(visible);
            selectedItem2 = data.get(initialPosition);
        }
        if (currentColumn == 3) {
            columnView3 = view;
            adapter3 = adapter;
            builder3 = builder;
            bindDayScroll(visible);
            selectedItem3 = data.get(initialPosition);
        }
        if (currentColumn == 4) {
            columnView4 = view;
            adapter4 = adapter;
            builder4 = builder;
            bindHourScroll(visible);
            selectedItem4 = data.get(initialPosition);
        }
        if (currentColumn == 5) {
            columnView5 = view;
            adapter5 = adapter;
            builder5 = builder;
            bindMinuteScroll(visible);
            selectedItem5 = data.get(initialPosition);
        }
    }

    /**
     * On each settled scroll to a new row, records the year and reshapes the month list. The first
     * year starts at min's month, the last year ends at max's month, and any other year restores
     * all twelve months once. Days are then rebuilt for the stored year and month. Example: range
     * 2020-05-17 to 2024-03-10; landing on 2020 gives 5月 to 12月, and landing on 2024 gives 1月 to
     * 3月.
     */
    private void bindYearScroll(final boolean visible, final List<TBPickerData> originalData) {
        builder1.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            // Ignores repeated stop events for the same row view.
            View lastView = null;

            @Override
            public void onScrolled(View view, boolean isScrollStop) {
                if (isScrollStop) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (scrollListener != null) {
                        try {
                            // Row views carry their TBPickerData as a tag; its id is the row's
                            // index in the current list.
                            TBPickerData data = (TBPickerData) view.getTag();
                            scrollListener.onScroll(visible, data.text, data.id);
                            selectedItem1 = data;
                            // The id check runs first, so a range within a single year, where
                            // index 0 is also the last index, takes the min branch.
                            if (data.id == 0) {
                                monthResetFlag = false;
                                List<TBPickerData> monthData = buildMonthsFrom(minCalendar);
                                builder2.setDataList(monthData);
                                adapter2 = builder2.build();
                                columnView2.setAdapter(adapter2);
                            } else if (data.id == originalData.size() - 1) {
                                monthResetFlag = false;
                                List<TBPickerData> monthData = buildMonthsUntil(maxCalendar);
                                builder2.setDataList(monthData);
                                adapter2 = builder2.build();
                                columnView2.setAdapter(adapter2);
                            } else {
                                if (!monthResetFlag) {
                                    monthResetFlag = true;
                                    List<TBPickerData> monthData = buildMonths(minCalendar, maxCalendar, selectedCalendar);
                                    builder2.setDataList(monthData);
                                    adapter2 = builder2.build();
                                    columnView2.setAdapter(adapter2);
                                }
                            }
                            // The day list uses selectedItem2 as stored, which the month-list swap
                            // above does not change.
                            if (columnView3 != null && selectedItem1 != null && selectedItem2 != null) {
                                List<TBPickerData> dayData = buildDaysOfMonth(selectedItem1, selectedItem2);
                                builder3.setDataList(dayData);
                                adapter3 = builder3.build();
                                columnView3.setAdapter(adapter3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Records the month and rebuilds the days: the whole month by default, from min's day when
     * year and month are both first entries, and up to max's day when the parsed year and month
     * equal max's. Example: min 2020-05-17, with 2020 and 5月 both at index 0, gives 17日 to 31日.
     */
    private void bindMonthScroll(final boolean visible) {
        builder2.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            View lastView = null;

            @Override
            public void onScrolled(View view, boolean isScrollStop) {
                if (isScrollStop) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (scrollListener != null) {
                        try {
                            TBPickerData data = (TBPickerData) view.getTag();
                            scrollListener.onScroll(visible, data.text, data.id);
                            selectedItem2 = data;
                            if (columnView3 != null && selectedItem1 != null && selectedItem2 != null) {
                                // This full-month list is set first and then replaced by one of
                                // the narrowed lists below when a range end applies.
                                List<TBPickerData> dayData = buildDaysOfMonth(selectedItem1, selectedItem2);
                                builder3.setDataList(dayData);
                                String a = selectedItem1.text.substring(0, 4);
                                String b = "";
                                if (selectedItem2.text.length() < 3) {
                                    b = selectedItem2.text.substring(0, 1);
                                } else {
                                    b = selectedItem2.text.substring(0, 2);
                                }
                                int c = Integer.valueOf(a);
                                int d = Integer.valueOf(b);
                                // The min case compares indexes rather than values, so month index
                                // 0 stands for min's month only while the year handler has
                                // narrowed the months to start there.
                                if (selectedItem1.id == 0 && selectedItem2.id == 0) {
                                    List<TBPickerData> dayDataFrom = buildDaysFrom(minCalendar);
                                    builder3.setDataList(dayDataFrom);
                                } else if (c == maxCalendar.get(Calendar.YEAR) && d == maxCalendar.get(Calendar.MONTH) + 1) {
                                    List<TBPickerData> dayDataUntil = buildDaysUntil(maxCalendar);
                                    builder3.setDataList(dayDataUntil);
                                }
                                adapter3 = builder3.build();
                                columnView3.setAdapter(adapter3);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Records the day and acts further only when an hour column exists, which is only in
     * date-with-time mode. Hours are narrowed to min's hour through 23 when year, month and day
     * are all first entries, to 0 through max's hour on max's date, and otherwise restored to 0
     * through 23 once. Example: max 2024-03-10 14:20 with 10日 of 2024/3 selected gives 0时 to 14时.
     * This handler does not call ScrollListener.onScroll.
     */
    private void bindDayScroll(final boolean visible) {
        builder3.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            View lastView = null;

            @Override
            public void onScrolled(View view, boolean isScrollStop) {
                if (isScrollStop) {
                    if (view == lastView) {
                        return;
                    }
                    lastView = view;
                    if (scrollListener != null) {
                        try {
                            TBPickerData data = (TBPickerData) view.getTag();
                            selectedItem3 = data;
                            if (columnView4 != null && selectedItem1 != null && selectedItem2 != null && selectedItem3 != null) {
                                String a = selectedItem1.text.substring(0, 4);
                                String b = "";
                                if (selectedItem2.text.length() < 3) {
                                    b = selectedItem2.text.substring(0, 1);
                                } else {
                                    b = selectedItem2.text.substring(0, 2);
                                }
                                String c = "";
                                if (selectedItem3.text.length() < 3) {
                                    c = selectedItem3.text.substring(0, 1);
                                } else {
                                    c = selectedItem3.text.substring(0, 2);
                                }
                                int d = Integer.valueOf(a);
                                int e = Integer.valueOf(b);
                                int f = Integer.valueOf(c);
                                minCalendar.get(Calendar.MONTH);
                                if (selectedItem1.id == 0 && selectedItem2.id == 0 && selectedItem3.id == 0) {
                                    hourResetFlag = false;
                                    List<TBPickerData> hourDataFrom = buildHoursFrom(minCalendar);
                                    builder4.setDataList(hourDataFrom);
                                    adapter4 = builder4.build();
                                    columnView4.setAdapter(adapter4);
                                } else if (d == maxCalendar.get(Calendar.YEAR) && e == maxCalendar.get(Calendar.MONTH) + 1 && f == maxCalendar.get(
                                        Calendar.DAY_OF_MONTH)) {
                                    hourResetFlag = false;
                                    List<TBPickerData> hourDataUntil = buildHoursUntil(maxCalendar);
                                    builder4.setDataList(hourDataUntil);
                                    adapter4 = builder4.build();
                                    columnView4.setAdapter(adapter4);
                                } else {
                                    if (!hourResetFlag) {
                                        hourResetFlag = true;
                                        List<TBPickerData> hoursData = buildHours(minCalendar, maxCalendar, selectedCalendar);
                                        builder4.setDataList(hoursData);
                                        adapter4 = builder4.build();
                                        columnView4.setAdapter(adapter4);
                                    }
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Has no lastView check, so every settled scroll runs again. A null columnView3 means
     * time-only mode; there, index 0 makes the minutes start at min's minute, and an hour equal to
     * max's hour caps them at max's minute. Example: 08:15 to 18:40 gives hours 8 to 18; 8时 then
     * gives 15分 to 59分, and 18时 gives 0分 to 40分.
     */
    private void bindHourScroll(final boolean visible) {
        builder4.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            @Override
            public void onScrolled(View view, boolean isScrollStop) {
                if (isScrollStop) {
                    if (scrollListener != null) {
                        try {
                            TBPickerData data = (TBPickerData) view.getTag();
                            selectedItem4 = data;
                            if (columnView3 == null) {
                                if (columnView5 != null && selectedItem4 != null) {
                                    // Hour labels are 7时 or 15时; the same length rule extracts one
                                    // or two digits.
                                    String a = selectedItem4.text.length() < 3 ? selectedItem4.text.substring(0, 1) : selectedItem4.text.substring(0, 2);
                                    int b = Integer.valueOf(a);
                                    if (selectedItem4.id == 0) {
                                        minuteResetFlag = false;
                                        List<TBPickerData> minuteDataFrom = buildMinutesFrom(minCalendar);
                                        builder5.setDataList(minuteDataFrom);
                                        adapter5 = builder5.build();
                                        columnView5.setAdapter(adapter5);
                                    } else if (b == maxCalendar.get(Calendar.HOUR_OF_DAY)) {
                                        minuteResetFlag = false;
                                        List<TBPickerData> minuteDataUntil = buildMinutesUntil(maxCalendar);
                                        builder5.setDataList(minuteDataUntil);
                                        adapter5 = builder5.build();
                                        columnView5.setAdapter(adapter5);
                                    } else {
                                        if (!minuteResetFlag) {
                                            minuteResetFlag = true;
                                            List<TBPickerData> minutesData = buildMinutes(minCalendar, maxCalendar, selectedCalendar);
                                            builder5.setDataList(minutesData);
                                            adapter5 = builder5.build();
                                            columnView5.setAdapter(adapter5);
                                        }
                                    }
                                }
                            } else {
                                // In date-with-time mode, narrowing the minutes needs all four
                                // earlier selections.
                                if (columnView5 != null && selectedItem1 != null && selectedItem2 != null && selectedItem3 != null && selectedItem4 != null) {
                                    String a = "";
                                    if (selectedItem4.text.length() < 3) {
                                        a = selectedItem4.text.substring(0, 1);
                                    } else {
                                        a = selectedItem4.text.substring(0, 2);
                                    }
                                    String b = selectedItem1.text.substring(0, 4);
                                    String c = "";
                                    if (selectedItem2.text.length() < 3) {
                                        c = selectedItem2.text.substring(0, 1);
                                    } else {
                                        c = selectedItem2.text.substring(0, 2);
                                    }
                                    String d = "";
                                    if (selectedItem3.text.length() < 3) {
                                        d = selectedItem3.text.substring(0, 1);
                                    } else {
                                        d = selectedItem3.text.substring(0, 2);
                                    }
                                    int e = Integer.valueOf(b);
                                    int f = Integer.valueOf(c);
                                    int g = Integer.valueOf(d);
                                    int h = Integer.valueOf(a);
                                    // True only when year, month, day and hour all equal max's,
                                    // compared by parsed value.
                                    boolean withInMax = false;
                                    if (e == maxCalendar.get(Calendar.YEAR) && f == maxCalendar.get(Calendar.MONTH) + 1 && g == maxCalendar.get(
                                            Calendar.DAY_OF_MONTH) && h == maxCalendar.get(Calendar.HOUR_OF_DAY)) {
                                        withInMax = true;
                                    }
                                    // The min case again relies on every index being 0, which
                                    // matches min only through the narrowed lists set by the
                                    // earlier handlers.
                                    if (selectedItem1.id == 0 && selectedItem2.id == 0 && selectedItem3.id == 0 && selectedItem4.id == 0) {
                                        minuteResetFlag = false;
                                        List<TBPickerData> minuteDataFrom = buildMinutesFrom(minCalendar);
                                        builder5.setDataList(minuteDataFrom);
                                        adapter5 = builder5.build();
                                        columnView5.setAdapter(adapter5);
                                    } else if (withInMax) {
                                        minuteResetFlag = false;
                                        List<TBPickerData> minuteDataUntil = buildMinutesUntil(maxCalendar);
                                        builder5.setDataList(minuteDataUntil);
                                        adapter5 = builder5.build();
                                        columnView5.setAdapter(adapter5);
                                    } else {
                                        if (!minuteResetFlag) {
                                            minuteResetFlag = true;
                                            List<TBPickerData> minutesData = buildMinutes(minCalendar, maxCalendar, selectedCalendar);
                                            builder5.setDataList(minutesData);
                                            adapter5 = builder5.build();
                                            columnView5.setAdapter(adapter5);
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Only records the minute; no other column depends on it.
     */
    private void bindMinuteScroll(final boolean visible) {
        builder5.setOnScrolledListener(new DatePickerAdapter.OnScrollListener() {
            @Override
            public void onScrolled(View view, boolean isScrollStop) {
                if (isScrollStop) {
                    if (scrollListener != null) {
                        try {
                            TBPickerData data = (TBPickerData) view.getTag();
                            selectedItem5 = data;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
    }

    /**
     * Labels from min's month through 12. Example: min in May gives 5月 to 12月, 8 entries, with ids
     * restarting at 0.
     */
    private List<TBPickerData> buildMonthsFrom(Calendar min) {
        if (min == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        int firstMonth = min.get(Calendar.MONTH) + 1;
        for (int m = firstMonth; m <= Calendar.DECEMBER + 1; m++) {
            tempData.add(m + "月");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from 1月 through max's month. Example: max in March gives 1月, 2月 and 3月.
     */
    private List<TBPickerData> buildMonthsUntil(Calendar max) {
        if (max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        int lastMonth = max.get(Calendar.MONTH) + 1;
        for (int m = Calendar.JANUARY + 1; m <= lastMonth; m++) {
            tempData.add(m + "月");
        }
        return toPickerData(tempData);
    }

    /**
     * Day 0 of the following month resolves to the last day of min's month, because the default
     * Calendar is lenient. Example: min 2024-02-20 calls set(2024, 2, 0), which lands on February
     * 29, giving 20日 to 29日.
     */
    private List<TBPickerData> buildDaysFrom(Calendar min) {
        if (min == null) {
            return new ArrayList<>();
        }
        Calendar constraint = Calendar.getInstance();
        constraint.set(min.get(Calendar.YEAR), min.get(Calendar.MONTH) + 1, 0);
        int lastDay = constraint.get(Calendar.DAY_OF_MONTH);
        int startDay = min.get(Calendar.DAY_OF_MONTH);
        List<String> tempData = new ArrayList<>();
        for (int d = startDay; d <= lastDay; d++) {
            tempData.add(d + "日");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from 1日 through max's day of month.
     */
    private List<TBPickerData> buildDaysUntil(Calendar max) {
        if (max == null) {
            return new ArrayList<>();
        }
        int lastDay = max.get(Calendar.DAY_OF_MONTH);
        List<String> tempData = new ArrayList<>();
        for (int d = 1; d <= lastDay; d++) {
            tempData.add(d + "日");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from min's hour, 0 to 23, through 23时.
     */
    private List<TBPickerData> buildHoursFrom(Calendar min) {
        if (min == null) {
            return new ArrayList<>();
        }
        int firstHour = min.get(Calendar.HOUR_OF_DAY);
        List<String> tempData = new ArrayList<>();
        for (int h = firstHour; h <= 23; h++) {
            tempData.add(h + "时");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from 0时 through max's hour.
     */
    private List<TBPickerData> buildHoursUntil(Calendar max) {
        if (max == null) {
            return new ArrayList<>();
        }
        int lastHour = max.get(Calendar.HOUR_OF_DAY);
        List<String> tempData = new ArrayList<>();
        for (int h = 0; h <= lastHour; h++) {
            tempData.add(h + "时");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from min's minute through 59分.
     */
    private List<TBPickerData> buildMinutesFrom(Calendar min) {
        if (min == null) {
            return new ArrayList<>();
        }
        int firstMinute = min.get(Calendar.MINUTE);
        List<String> tempData = new ArrayList<>();
        for (int h = firstMinute; h <= 59; h++) {
            tempData.add(h + "分");
        }
        return toPickerData(tempData);
    }

    /**
     * Labels from 0分 through max's minute.
     */
    private List<TBPickerData> buildMinutesUntil(Calendar max) {
        if (max == null) {
            return new ArrayList<>();
        }
        int lastMinute = max.get(Calendar.MINUTE);
        List<String> tempData = new ArrayList<>();
        for (int h = 0; h <= lastMinute; h++) {
            tempData.add(h + "分");
        }
        return toPickerData(tempData);
    }

    /**
     * Wraps the labels with ids 0 to n-1 in order. Unlike toSelectablePickerData, it leaves every
     * initialPositionN unchanged.
     */
    private List<TBPickerData> toPickerData(List<String> stringData) {
        int index = 0;
        List<TBPickerData> data = new ArrayList<>(stringData.size());
        for (String item : stringData) {
            TBPickerData pickerData = new TBPickerData();
            pickerData.id = index;
            pickerData.text = item;
            index++;
            data.add(pickerData);
        }
        return data;
    }

    /**
     * Parses the year and the 1-based month from the labels, then uses day 0 of month index m,
     * which is the last day of month m. Example: 2023 and 2月 call set(2023, 2, 0), which gives 28,
     * so 1日 to 28日. A label that fails to parse throws, and the calling handlers catch it.
     */
    private List<TBPickerData> buildDaysOfMonth(TBPickerData yearDataItem, TBPickerData monthDataItem) {
        List<String> tempData = new ArrayList<>();
        String year = yearDataItem.text.substring(0, 4);
        String month = "";
        if (monthDataItem.text.length() < 3) {
            month = monthDataItem.text.substring(0, 1);
        } else {
            month = monthDataItem.text.substring(0, 2);
        }
        int y = Integer.valueOf(year);
        int m = Integer.valueOf(month);
        Calendar calendar = Calendar.getInstance();
        calendar.set(y, m, 0);
        int lastDay = calendar.get(Calendar.DAY_OF_MONTH);

        for (int d = 1; d <= lastDay; d++) {
            tempData.add(d + "日");
        }
        List<TBPickerData> data = new ArrayList<>(tempData.size());
        int index = 0;
        for (String item : tempData) {
            TBPickerData pickerData = new TBPickerData();
            pickerData.id = index;
            pickerData.text = item;
            index++;
            data.add(pickerData);
        }
        return data;
    }

    /**
     * Labels from min's year through max's year. The index of the selected year goes to
     * initialPosition1. Example: 2020 to 2024 with 2022 selected gives 5 entries and position 2.
     */
    private List<TBPickerData> buildYears(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        int firstYear = min.get(Calendar.YEAR);
        int lastYear = max.get(Calendar.YEAR);
        String selectedYear = selectedDate.get(Calendar.YEAR) + "年";
        for (int y = firstYear; y <= lastYear; y++) {
            tempData.add(y + "年");
        }
        return toSelectablePickerData(1, tempData, selectedYear);
    }

    /**
     * Always twelve months, whatever min and max are. The index of the selected month goes to
     * initialPosition2; for example, March gives 2.
     */
    private List<TBPickerData> buildMonths(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        min.get(Calendar.MONTH);
        max.get(Calendar.MONTH);
        // The +1 turns the 0-based Calendar month into the label number.
        String selectedMonth = selectedDate.get(Calendar.MONTH) + 1 + "月";
        for (int m = Calendar.JANUARY + 1; m <= 12; m++) {
            tempData.add(m + "月");
        }
        return toSelectablePickerData(2, tempData, selectedMonth);
    }

    /**
     * Days of the selected month, not of min's or max's month. Example: selected 2024-02-10 builds
     * 29 entries and sets initialPosition3 to 9.
     */
    private List<TBPickerData> buildDays(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        String selectedDay = selectedDate.get(Calendar.DAY_OF_MONTH) + "日";
        Calendar constraint = Calendar.getInstance();
        // Day 0 of the next month is the last day of the selected month.
        constraint.set(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH) + 1, 0);
        int lastDay = constraint.get(Calendar.DAY_OF_MONTH);
        for (int d = 1; d <= lastDay; d++) {
            tempData.add(d + "日");
        }
        return toSelectablePickerData(3, tempData, selectedDay);
    }

    /**
     * Twenty-four entries, so each hour's index equals the hour itself.
     */
    private List<TBPickerData> buildHours(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        String selectedHour = selectedDate.get(Calendar.HOUR_OF_DAY) + "时";
        List<String> tempData = new ArrayList<>();
        for (int h = 0; h < 24; h++) {
            tempData.add(h + "时");
        }
        return toSelectablePickerData(4, tempData, selectedHour);
    }

    /**
     * Labels from min's hour through max's hour, with the selected index counted from min's hour.
     * Example: 8 to 18 with 10 selected gives position 2. If min's hour is greater than max's, the
     * list is empty and addColumn skips the slot.
     */
    private List<TBPickerData> buildHoursRange(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        int minHour = min.get(Calendar.HOUR_OF_DAY);
        int maxHour = max.get(Calendar.HOUR_OF_DAY);
        String selectedHour = selectedDate.get(Calendar.HOUR_OF_DAY) + "时";
        for (int h = minHour; h <= maxHour; h++) {
            tempData.add(h + "时");
        }
        return toSelectablePickerData(4, tempData, selectedHour);
    }

    /**
     * Sixty entries, so each minute's index equals the minute itself.
     */
    private List<TBPickerData> buildMinutes(Calendar min, Calendar max, Calendar selectedDate) {
        if (min == null || max == null) {
            return new ArrayList<>();
        }
        List<String> tempData = new ArrayList<>();
        min.get(Calendar.MINUTE);
        max.get(Calendar.MINUTE);
        String selectedMinute = selectedDate.get(Calendar.MINUTE) + "分";
        for (int h = 0; h <= 59; h++) {
            tempData.add(h + "分");
        }
        return toSelectablePickerData(5, tempData, selectedMinute);
    }

    /**
     * Assigns ids 0 to n-1. When a label equals the selected text exactly, that index is written
     * to initialPositionN for the column. With no match, the field keeps its previous value, which
     * starts at 0.
     */
    private List<TBPickerData> toSelectablePickerData(int column, List<String> stringData, String selectedValueText) {
        int index = 0;
        List<TBPickerData> data = new ArrayList<>(stringData.size());
        for (String item : stringData) {
            TBPickerData pickerData = new TBPickerData();
            if (selectedValueText.equals(item)) {
                if (column == 1) {
                    initialPosition1 = index;
                } else if (column == 2) {
                    initialPosition2 = index;
                } else if (column == 3) {
                    initialPosition3 = index;
                } else if (column == 4) {
                    initialPosition4 = index;
                } else if (column == 5) {
                    initialPosition5 = index;
                }
            }
            pickerData.id = index;
            pickerData.text = item;
            index++;
            data.add(pickerData);
        }
        return data;
    }

    /**
     * Returns null for an empty string, an empty pattern or a ParseException. Parsing uses
     * Locale.CHINA and the default time zone, and fields absent from the pattern take the epoch
     * defaults; for example, yyyy-MM yields day 1 at midnight, and HH:mm yields January 1, 1970.
     */
    private Calendar parseDate(String dateString, String format) {
        if (TextUtils.isEmpty(dateString)) {
            return null;
        }
        if (TextUtils.isEmpty(format)) {
            return null;
        }
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = formatter.parse(dateString);
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Called from the year and month handlers with the forwarded visible flag, the row label, and
     * the row's index in the current list.
     */
    public interface ScrollListener {
        void onScroll(boolean visible, String text, int index);
    }

    /**
     * On success, result holds the assembled string. On failure it is null when required wheels
     * are missing, and an empty string after close or cancel.
     */
    public interface ResultListener {
        void onResult(boolean success, String result);
    }

    /**
     * Every setter writes into the one picker created below, and build returns that same instance
     * each time. Setter calls made after build therefore still take effect, as long as they come
     * before the dialog is created.
     */
    public static class Builder {
        private final WeexDatePicker picker = new WeexDatePicker();

        public Builder setFormat(String format) {
            picker.format = format;
            return this;
        }

        public Builder setStartDate(String startDate) {
            picker.startDate = startDate;
            return this;
        }

        public Builder setEndDate(String endDate) {
            picker.endDate = endDate;
            return this;
        }

        public Builder setSelectedDate(String selectedDate) {
            picker.selectedDate = selectedDate;
            return this;
        }

        public Builder setTitle(String title) {
            picker.titleText = title;
            return this;
        }

        public Builder setDividerColor(String dividerColor) {
            picker.dividerColor = dividerColor;
            return this;
        }

        public Builder setButtonColor(String buttonColor) {
            picker.buttonColor = buttonColor;
            return this;
        }

        public Builder setContainerColor(String containerColor) {
            picker.containerColor = containerColor;
            return this;
        }

        public Builder setCancelOnTouchOutside(boolean cancelOnTouchOutside) {
            picker.cancelOnTouchOutside = cancelOnTouchOutside;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            picker.confirmText = confirmText;
            return this;
        }

        public Builder setCancelText(String cancelText) {
            picker.cancelText = cancelText;
            return this;
        }

        public Builder setScrollListener(ScrollListener scrollListener) {
            picker.scrollListener = scrollListener;
            return this;
        }

        public Builder setResultListener(ResultListener resultListener) {
            picker.resultListener = resultListener;
            return this;
        }

        public WeexDatePicker build() {
            return picker;
        }
    }
}
