/*
 * Shows a bottom-sheet dialog where the user picks a delivery day on one list and a time slot on a
 * second list, and reports the pick through DeliveryTimeCallback. The caller sets a listener and
 * calls showLoading, then one of showContent, showError or showException; showContent goes through
 * renderParam, which draws a title for a single TimeItem or a tab row for several, and each tab is
 * drawn by bindTab. bindTab resolves which day and slot are selected from the item's
 * StoreDeliveryTimes and builds a fresh DayAdapter and TimeAdapter. The inner adapters read and
 * change the dialog's selectedDate, showParam and timeAdapter fields, so a day tap swaps the slot
 * list and a collapsed slot expands in place inside the shared model lists.
 */
package me.ele.echeckout.placeorder.biz.subpage.time.ui;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

import me.ele.R;
import me.ele.base.image.EleImageView;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.DialogDisplayer;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.component.widget.SpanTextView;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeSlot;
import me.ele.echeckout.placeorder.biz.subpage.time.StoreDeliveryTimes;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.wm.utils.WmLogger;

public class EccDeliveryTimeSelectionDialog extends CustomBottomSheetDialog {

    /**
     * Every method below first asks AndroidInstantRuntime whether this field holds a replacement
     * for it; if so the call is forwarded with its arguments and the method's own body is skipped.
     */
    private transient static IpChange $ipChange;
    /**
     * Used only as the log tag for WmLogger.
     */
    private String tag = "EccDeliveryTimeSelectionDialog";

    private View bottomSheet;
    protected RecyclerView dayRecyclerView;
    protected RecyclerView timeRecyclerView;

    protected TextView retryButton;
    protected View errorLayout;
    protected EleImageView exceptionImage;
    protected TextView exceptionText;
    protected View loadingLayout;
    protected ImageView loadingImage;
    private Animation loadingAnimation;
    private DeliveryTimeCallback listener;
    /**
     * Day whose slots the time list currently shows; set by bindTab and changed by
     * DayAdapter.onDayClick, and null when the bound item has no delivery dates.
     */
    private DeliveryDate2 selectedDate;
    /**
     * Last TimeSelection handed to renderParam; isTakeout, isNewRetail, isElder and the slot
     * expansion read it, and all of them treat null as "no content yet".
     */
    private TimeSelection showParam;

    /**
     * Both adapters are rebuilt on every bindTab call, so these always point at the adapters of
     * the tab last bound.
     */
    private TimeAdapter timeAdapter;
    private DayAdapter dayAdapter;

    public EccDeliveryTimeSelectionDialog(Context context) {
        super(context, R.style.EpayBottomSheetEdit);
        WmLogger.log(tag, "EccDeliveryTimeSelectionDialog");

        // The translucent status flag is only added on KitKat or later and only when the dialog
        // already has a window.
        if (AppUtils2.isAtLeastKitKat() && getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // The layout must be set before any findViewById below, otherwise every lookup returns
        // null.
        setContentView(R.layout.ecc_dialog_delivery_time_selection);

        // This is the container id the material bottom-sheet dialog wraps content in; making it
        // transparent lets the layout's own background show, and a non-hideable behavior stops a
        // downward drag from hiding the sheet, while the peek height opens it at 398dp.
        bottomSheet = findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
            bottomSheetBehavior.setHideable(false);
            bottomSheetBehavior.setPeekHeight(ScreenUtil2.dpToPx(398.0F));
        }

        dayRecyclerView = findViewById(R.id.day_selection_rv);
        timeRecyclerView = findViewById(R.id.time_selection_rv);

        retryButton = findViewById(R.id.bk_cart_error_retry);
        errorLayout = findViewById(R.id.bk_error_retry_bk);
        exceptionImage = findViewById(R.id.bk_exception_bk);
        exceptionText = findViewById(R.id.bk_exception_txt);
        loadingLayout = findViewById(R.id.bk_loading_bk);
        loadingImage = (ImageView) findViewById(R.id.bk_loading_time);

        // Retry only forwards to the listener; with no listener set the tap does nothing.
        retryButton.setOnClickListener(new SafeClickListener2() {
            private transient static IpChange $ipChange;

            @Override
            public void onSingleClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "32298")) {
                    $ipChange.ipc$dispatch("32298", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        // The close control dismisses through DialogDisplayer rather than calling dismiss
        // directly.
        findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            private transient static IpChange $ipChange;

            @Override
            public void onClick(View v) {
                if (AndroidInstantRuntime.support($ipChange, "32394")) {
                    $ipChange.ipc$dispatch("32394", new Object[]{this, v});
                    return;
                }
                DialogDisplayer.dismissDialog(EccDeliveryTimeSelectionDialog.this);
            }
        });

        // Only the time list gets a one-pixel divider between rows; the day list has none.
        timeRecyclerView.addItemDecoration(
                new DividerItemDecoration(getContext(), R.drawable.ecc_linear_layout_divider_one_px_eee));
    }

    /**
     * The error layout is not hidden here, so if an error was showing it stays in the layout while
     * the loading view and its rotation are shown.
     */
    public void showLoading() {
        if (AndroidInstantRuntime.support($ipChange, "32251")) {
            $ipChange.ipc$dispatch("32251", new Object[]{this});
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    /**
     * Loading and error views are hidden before rendering, so this is the one exit from either
     * state into the lists.
     */
    public void showContent(@NonNull TimeSelection param) {
        if (AndroidInstantRuntime.support($ipChange, "32278")) {
            $ipChange.ipc$dispatch("32278", new Object[]{this, param});
            return;
        }
        hideLoading();
        hideErrorLayout();
        renderParam(param);
    }

    /**
     * Unlike showException, this state leaves the retry button visible so the caller can reload
     * through onRetry.
     */
    public void showError() {
        if (AndroidInstantRuntime.support($ipChange, "32240")) {
            $ipChange.ipc$dispatch("32240", new Object[]{this});
            return;
        }
        hideLoading();
        showNetworkError();
    }

    /**
     * Hides loading and shows the unsupported-time message without a retry button, leaving only
     * the close control.
     */
    public void showException() {
        if (AndroidInstantRuntime.support($ipChange, "32229")) {
            $ipChange.ipc$dispatch("32229", new Object[]{this});
            return;
        }
        hideLoading();
        showUnsupportedTimeError();
    }

    /**
     * loading 状态业务处理
     */
    private void startLoadingAnimation() {
        if (AndroidInstantRuntime.support($ipChange, "32182")) {
            $ipChange.ipc$dispatch("32182", new Object[]{this});
            return;
        }
        // The rotation animation is loaded once on first use and reused for later loading states.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ecc_rotate_animation);
        }
        loadingImage.startAnimation(loadingAnimation);
    }

    private void hideLoading() {
        if (AndroidInstantRuntime.support($ipChange, "32178")) {
            $ipChange.ipc$dispatch("32178", new Object[]{this});
            return;
        }
        loadingLayout.setVisibility(View.GONE);
        // The animation is cancelled only if it was ever loaded, so hiding before any showLoading
        // call is harmless.
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    /**
     * 显示网络错误
     */
    private void showNetworkError() {
        if (AndroidInstantRuntime.support($ipChange, "32242")) {
            $ipChange.ipc$dispatch("32242", new Object[]{this});
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        // Sets the network-error message and shows retry, the counterpart of
        // showUnsupportedTimeError below.
        String exceptionTextStr = "网络出了点小意外";
        exceptionText.setText(exceptionTextStr);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * 显示当前传入的时间不支持重新选择
     */
    private void showUnsupportedTimeError() {
        if (AndroidInstantRuntime.support($ipChange, "32234")) {
            $ipChange.ipc$dispatch("32234", new Object[]{this});
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        String exceptionTextStr = "本单不支持选择其它时间";
        exceptionText.setText(exceptionTextStr);
        // Retry is hidden here, so the only way out of this state is closing the dialog or a new
        // show call from the caller.
        retryButton.setVisibility(View.GONE);
    }

    /**
     * 隐藏错误布局
     */
    private void hideErrorLayout() {
        if (AndroidInstantRuntime.support($ipChange, "32173")) {
            $ipChange.ipc$dispatch("32173", new Object[]{this});
            return;
        }
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * Stores the param first so later slot bindings see its status and flag; with zero or null
     * items neither branch runs and nothing but showParam changes. With one item the static title
     * is used, with two or more a tab row replaces it.
     */
    public void renderParam(@NonNull TimeSelection param) {
        if (AndroidInstantRuntime.support($ipChange, "32256")) {
            $ipChange.ipc$dispatch("32256", new Object[]{this, param});
            return;
        }
        showParam = param;
        int size = CollectionUtils2.collectionSize(param.getItems());
        if (size == 1) {
            TimeSelection.TimeItem timeItem = param.getItems().get(0);

            TextView titleView = findViewById(R.id.tv_title);
            if (titleView != null) {
                titleView.setText(timeItem.getTitle());
                // When param.isSelected() is true the title is enlarged to 22dp; otherwise the
                // layout's own size is kept.
                if (param.isSelected()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
            }

            TextView descriptionView = findViewById(R.id.tv_sub_title);
            if (descriptionView != null) {
                // An empty description hides the subtitle view entirely instead of showing an
                // empty line.
                if (TextUtils.isEmpty(timeItem.getDescription())) {
                    descriptionView.setVisibility(View.GONE);
                } else {
                    descriptionView.setText(timeItem.getDescription());
                    descriptionView.setTextColor(timeItem.getValue());
                }
                // With the selected flag the subtitle grows to 16dp and gets an 8dp top margin,
                // matching the larger title above.
                if (param.isSelected()) {
                    descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) descriptionView.getLayoutParams();
                    if (layoutParams != null) {
                        layoutParams.topMargin = ScreenUtil2.dpToPxRounded(8.0F);
                        descriptionView.setLayoutParams(layoutParams);
                    }
                }
            }

            // The cast assumes the day list sits in a LinearLayout; if the layout params are of
            // another type the exception is printed and the day list keeps its original width
            // instead of 120dp.
            try {
                if (param.isSelected()) {
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayRecyclerView.getLayoutParams();
                    layoutParams.width = ScreenUtil2.dpToPx(120.0F);
                    dayRecyclerView.setLayoutParams(layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            bindTab(timeItem);
        } else if (size > 1) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
            AlscDesignTabLayout tabLayout = findViewById(R.id.layout_tab);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setIsElder(param.isSelected());

            if (param.isSelected()) {
                tabLayout.setContentMargin(ScreenUtil2.dpToPxRounded(30.0F), 0, ScreenUtil2.dpToPxRounded(30.0F), 0);
            } else {
                tabLayout.setContentMargin(ScreenUtil2.dpToPxRounded(50.0F), 0, ScreenUtil2.dpToPxRounded(50.0F), 0);
            }
            // Builds the entry list with an initializer block that adds one TabEntry per item in
            // list order, using the item title as label and its subtitle as the entry's tag.
            tabLayout.setEntries(new ArrayList<AlscDesignTabLayout.TabEntry>() {{
                for (TimeSelection.TimeItem time : param.getItems()) {
                    add(new AlscDesignTabLayout.TabEntry(time.getTitle()).setTag(time.getSubtitle()));
                }
            }});
            // The initial tab's lists are drawn by the explicit bindTab call below; the listener
            // only handles later tab changes. param.getIndex() must be a valid position in the
            // item list or the get below throws.
            tabLayout.select(param.getIndex());
            tabLayout.setOnSelectItemListener(pos -> selectTab(param, pos));
            bindTab(param.getItems().get(param.getIndex()));
        }
    }

    /**
     * A tab change rebinds both lists from the tapped item, replacing the dialog's day and time
     * adapters.
     */
    private void selectTab(TimeSelection param, int index) {
        if (AndroidInstantRuntime.support($ipChange, "32211")) {
            $ipChange.ipc$dispatch("32211", new Object[]{this, param, index});
            return;
        }
        TimeSelection.TimeItem timeItem = param.getItems().get(index);
        bindTab(timeItem);
    }

    /**
     * Resolves the selection for one tab. Flags are cleared first, then the default is the first
     * date and its first slot. If a begin time is set, the first slot with equal millis and its
     * date are marked. Otherwise, when defaultedSelected is true, the defaults are marked. If no
     * date was matched, the first date is still marked, but no slot. Example: begin time 1000 with
     * dates D0[900] and D1[1000, 1100] selects D1 and its first slot, giving parentIndex 1 and
     * index 0.
     */
    private void bindTab(@NonNull TimeSelection.TimeItem item) {
        if (AndroidInstantRuntime.support($ipChange, "32270")) {
            $ipChange.ipc$dispatch("32270", new Object[]{this, item});
            return;
        }
        StoreDeliveryTimes param = item.getExtra();
        DeliveryDate2 proxySelectedParentTime = null;
        DeliveryDate2 inlineSelectedParentTime = null;
        DeliveryTimeSlot proxySelectedChildTime = null;
        DeliveryTimeSlot inlineSelectedChildTime = null;
        // Clearing first matters because the same model objects are rebound on every tab switch
        // and would otherwise keep flags from an earlier bind.
        param.clearSelection();

        // 获取默认选择的时间
        int availableDayCount = CollectionUtils2.collectionSize(param.getDeliveryDates());
        if (availableDayCount > 0) {
            // 默认选择的时间为第一个时间，如果有
            proxySelectedParentTime = param.getDeliveryDates().get(0);
            if (proxySelectedParentTime != null && CollectionUtils2.collectionSize(proxySelectedParentTime
                    .getTimeList()) > 0) {
                proxySelectedChildTime = proxySelectedParentTime.getTimeList().get(0);
            }
        }

        // 是否默认选中时间，及当前选中时间
        boolean defaultedSelect = param.isDefaultedSelected();
        if (param.getSelectedBeginTimeMillis() != null) {
            // 当前有选中的时间
            if (param.getDeliveryDates() != null) {
                boolean isFound = false;
                for (DeliveryDate2 parentTime : param.getDeliveryDates()) {
                    if (parentTime != null && parentTime.getTimeList() != null) {
                        for (DeliveryTimeSlot childTime : parentTime.getTimeList()) {
                            if (childTime != null) {
                                Long childMillis = childTime.getTimeInMills();
                                if (childMillis != null) {
                                    // Both sides unbox to long, so slots match by value rather
                                    // than by Long identity.
                                    if (Long.compare(param.getSelectedBeginTimeMillis(), childMillis) == 0) {
                                        isFound = true;
                                        parentTime.setSelected(true);
                                        childTime.setSelected(true);

                                        inlineSelectedParentTime = parentTime;
                                        inlineSelectedChildTime = childTime;

                                        break;
                                    }
                                }
                            }
                        }

                        // Stops the outer date loop as soon as the inner loop found a match, so
                        // only the first matching slot is ever marked.
                        if (isFound) {
                            break;
                        }
                    }
                }
            }
        } else if (defaultedSelect) {
            // 当前无选中的时间，采用默认选中的时间
            // 并设置为选中
            if (proxySelectedParentTime != null) {
                proxySelectedParentTime.setSelected(true);
            }
            if (proxySelectedChildTime != null) {
                proxySelectedChildTime.setSelected(true);
            }
        }

        // Fallback when no begin time matched: the first date is shown as the selected day even
        // when defaultedSelected is false, but no slot is marked in this path.
        if (inlineSelectedParentTime == null && proxySelectedParentTime != null) {
            inlineSelectedParentTime = proxySelectedParentTime;
            inlineSelectedParentTime.setSelected(true);
        }
        selectedDate = inlineSelectedParentTime;

        dayAdapter = new DayAdapter(param.getDeliveryDates());
        // With no selected day the time list starts from an empty list; the TimeAdapter is bound
        // to this tab's item so selections report the right tab.
        timeAdapter = new TimeAdapter(selectedDate == null ? new ArrayList<>() : selectedDate.getTimeList(), item);

        int parentIndex = 0;
        int index = 0;
        if (selectedDate != null) {
            // selectedDate always comes from getDeliveryDates here, so this index is found; the
            // slot index is only looked up when a begin time matched.
            parentIndex = param.getDeliveryDates().indexOf(selectedDate);
            if (inlineSelectedChildTime != null) {
                index = selectedDate.getTimeList().indexOf(inlineSelectedChildTime);
            }
        }

        dayRecyclerView.setAdapter(dayAdapter);
        // 滚动到指定位置
        dayRecyclerView.getLayoutManager().scrollToPosition(parentIndex > 2 ? parentIndex - 2 : 0);
        timeRecyclerView.setAdapter(timeAdapter);
        // 滚动到指定位置
        timeRecyclerView.getLayoutManager().scrollToPosition(index > 2 ? index - 2 : 0);
    }

    /**
     * Without a listener, retry taps and slot taps are silently ignored.
     */
    public void setListener(DeliveryTimeCallback listener) {
        if (AndroidInstantRuntime.support($ipChange, "32218")) {
            $ipChange.ipc$dispatch("32218", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    /**
     * Compares the status of the last rendered param to OrderType.TAKEOUT; before any renderParam
     * call it returns false.
     */
    private boolean isTakeout() {
        if (AndroidInstantRuntime.support($ipChange, "32208")) {
            return (boolean) $ipChange.ipc$dispatch("32208", new Object[]{this});
        }
        return showParam != null && showParam.getStatus() == OrderType.TAKEOUT;
    }

    private boolean isNewRetail() {
        if (AndroidInstantRuntime.support($ipChange, "32198")) {
            return (boolean) $ipChange.ipc$dispatch("32198", new Object[]{this});
        }
        return showParam != null && showParam.getStatus() == OrderType.NEW_RETAIL;
    }

    /**
     * Reads the param's selected flag; slot rows use it to pick the larger 18dp and 16dp text
     * sizes.
     */
    private boolean isElder() {
        if (AndroidInstantRuntime.support($ipChange, "32188")) {
            return (boolean) $ipChange.ipc$dispatch("32188", new Object[]{this});
        }
        return showParam != null && showParam.isSelected();
    }

    /**
     * onRetry comes from the retry button; onTimeSelected receives this dialog, the tab item the
     * slot belongs to and the tapped slot, and the dialog does not dismiss itself on a pick.
     */
    public interface DeliveryTimeCallback {
        void onRetry();

        void onTimeSelected(Dialog dialog, TimeSelection.TimeItem timeItem, DeliveryTimeSlot time);
    }

    /**
     * Left-hand list of delivery dates; a row's highlight comes only from its date's selected
     * flag.
     */
    public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private transient static IpChange $ipChange;

        private List<DeliveryDate2> dayList;

        public DayAdapter(List<DeliveryDate2> list) {
            this.dayList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "32135")) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("32135", new Object[]{this, parent, viewType});
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ecc_item_select_time_day, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "32125")) {
                $ipChange.ipc$dispatch("32125", new Object[]{this, holder, position});
                return;
            }
            DayViewHolder dayHolder = (DayViewHolder) holder;
            DeliveryDate2 date = dayList.get(position);
            dayHolder.bind(date);

            // The click listener is set on every bind and reads the holder's current adapter
            // position at tap time rather than the bound position.
            holder.itemView.setOnClickListener(v -> onDayClick(holder, v));
        }

        private void onDayClick(RecyclerView.ViewHolder holder, View v) {
            if (AndroidInstantRuntime.support($ipChange, "32119")) {
                $ipChange.ipc$dispatch("32119", new Object[]{this, holder, v});
                return;
            }
            // A tap on the day already marked selected returns early, so the time list is not
            // reset.
            int pos = holder.getAdapterPosition();
            DeliveryDate2 selectTime = dayList.get(pos);
            if (selectTime.isSelected()) {
                return;
            }

            if (selectedDate != null) {
                selectedDate.setSelectedDate(false);
            }

            // The tapped day becomes the dialog's selectedDate, and its slots are handed to the
            // existing time adapter rather than building a new one.
            selectedDate = selectTime;
            selectTime.setSelected(true);

            timeAdapter.setTimeList(selectTime.getTimeList());
            // setTimeList does not notify by itself, so both adapters are refreshed here: the time
            // list for new slots, the day list for the moved highlight.
            timeAdapter.notifyDataSetChanged();
            dayAdapter.notifyDataSetChanged();
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "32113")) {
                return (int) $ipChange.ipc$dispatch("32113", new Object[]{this});
            }
            return dayList.size();
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            private transient static IpChange $ipChange;

            private TextView dateText;
            private TextView dayIconText;
            private FrameLayout dayContainer;

            public DayViewHolder(View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.tv_ecc_select_time_day);
                dayIconText = itemView.findViewById(R.id.tv_ecc_select_time_day_icon);
                dayContainer = itemView.findViewById(R.id.rl_ecc_item_select_time_day);
            }

            /**
             * The badge text is shown only when the date's tab atmosphere text is non-empty; a
             * selected day gets a white background and blue text, others a light grey background
             * and near-black text.
             */
            public void bind(DeliveryDate2 date2) {
                if (AndroidInstantRuntime.support($ipChange, "32382")) {
                    $ipChange.ipc$dispatch("32382", new Object[]{this, date2});
                    return;
                }
                dateText.setText(date2.getDate());
                if (!TextUtils.isEmpty(date2.getTabAtmo())) {
                    dayIconText.setText(date2.getTabAtmo());
                    dayIconText.setVisibility(View.VISIBLE);

                } else {
                    dayIconText.setVisibility(View.GONE);
                }

                if (date2.isSelected()) {
                    dayContainer.setBackgroundColor(ResourceHelper.getColor(android.R.color.white));
                    dateText.setTextColor(ResourceHelper.getColor(R.color.ecc_color_select_time_blue));
                } else {
                    dayContainer.setBackgroundColor(ResourceHelper.getColor(R.color.color_f8));
                    dateText.setTextColor(ResourceHelper.getColor(R.color.black_191919));
                }
            }
        }

    }

    /**
     * Right-hand slot list; deliveryTab is the tab item passed back with each selected slot.
     */
    public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private transient static IpChange $ipChange;

        private List<DeliveryTimeSlot> timeList;
        @NonNull
        private final TimeSelection.TimeItem deliveryTab;

        public TimeAdapter(List<DeliveryTimeSlot> list, @NonNull TimeSelection.TimeItem item) {
            this.timeList = list;
            this.deliveryTab = item;
        }

        /**
         * Only swaps the backing list; callers must call notifyDataSetChanged afterwards, as
         * onDayClick and expandSection do.
         */
        public void setTimeList(List<DeliveryTimeSlot> list) {
            if (AndroidInstantRuntime.support($ipChange, "32161")) {
                $ipChange.ipc$dispatch("32161", new Object[]{this, list});
                return;
            }
            timeList = list;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (AndroidInstantRuntime.support($ipChange, "32157")) {
                return (RecyclerView.ViewHolder) $ipChange.ipc$dispatch("32157", new Object[]{this, parent, viewType});
            }
            View view = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.ecc_item_time_delivery_time, parent, false);
            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            if (AndroidInstantRuntime.support($ipChange, "32154")) {
                $ipChange.ipc$dispatch("32154", new Object[]{this, holder, position});
                return;
            }
            TimeViewHolder timeHolder = (TimeViewHolder) holder;
            DeliveryTimeSlot time = timeList.get(position);
            timeHolder.bind(time);
        }

        @Override
        public int getItemCount() {
            if (AndroidInstantRuntime.support($ipChange, "32149")) {
                return (int) $ipChange.ipc$dispatch("32149", new Object[]{this});
            }
            // Counts through CollectionUtils2 so a date with no slot list shows an empty list.
            return CollectionUtils2.collectionSize(timeList);
        }

        public class TimeViewHolder extends RecyclerView.ViewHolder {
            private transient static IpChange $ipChange;

            protected SpanTextView content;
            protected CheckBox statusBox;
            protected TextView detailTips;
            protected DeliveryTimeSlot time;

            protected View normalLayout;
            protected View collapsedLayout;
            protected TextView collapsedTitle;

            public TimeViewHolder(View itemView) {
                super(itemView);

                content = itemView.findViewById(R.id.content);
                statusBox = itemView.findViewById(R.id.status);
                detailTips = itemView.findViewById(R.id.detail_tips);

                normalLayout = itemView.findViewById(R.id.normalLayout);
                collapsedLayout = itemView.findViewById(R.id.collapsedLayout);
                collapsedTitle = itemView.findViewById(R.id.collapsedTitle);
            }

            /**
             * Rows are recycled, so the span text is reset and every view's visibility is set on
             * each bind. The row is disabled when the slot does not allow ordering, and such slots
             * use the grey color for their time text.
             */
            public void bind(DeliveryTimeSlot time2) {
                if (AndroidInstantRuntime.support($ipChange, "32345")) {
                    $ipChange.ipc$dispatch("32345", new Object[]{this, time2});
                    return;
                }

                this.time = time2;
                itemView.setEnabled(time2.isAllowOrder());
                content.reset();
                // The as-soon-as-possible wording is used when the slot has no millis on a takeout
                // order, or is not a booking slot on a new-retail order.
                boolean isTakeout = (time2.getTimeInMills() == null && isTakeout()) || (!time2.isBook() &&
                        isNewRetail());
                int timeSize = 14;
                int feeSize = 12;
                boolean isElder = isElder();
                // Example: with the flag on, a selected orderable slot draws its time at 18dp in
                // blue and its fee tip at 16dp in grey; without it the sizes are 14dp and 12dp.
                if (isElder) {
                    timeSize = 18;
                    feeSize = 16;
                }
                int textColor = R.color.color_3;
                if (time2.isSelected()) {
                    textColor = R.color.ecc_color_select_time_blue;
                }
                // The as-soon-as-possible string is filled with timeDisplay when that is
                // non-empty, or the no-time variant is used; other slots show timeDisplay as it
                // is.
                if (isTakeout || StringUtils2.isNotEmpty(time2.getTimeDisplay())) {
                    // 送达时间
                    content.addPiece(SpanTextView.newPiece(isTakeout ? StringUtils2.isNotEmpty(time2.getTimeDisplay())
                            ? String.format(ResourceHelper.getString(R.string.ecc_send_asap_reach_time), time2
                            .getTimeDisplay()) : ResourceHelper.getString(R.string
                            .ecc_send_asap_reach_time_notime) : time2.getTimeDisplay())
                            .setTextSize(timeSize).setTextColor(ResourceHelper.getColor(time2.isAllowOrder() ? textColor : R.color.color_c)));
                }

                if (StringUtils2.isNotEmpty(time2.getDeliveryFeeTips())) {
                    // 配送费提示
                    if (content.getPiece(0) != null) {
                        // 前面空两格
                        content.addPiece(SpanTextView.newPiece("  ").setTextSize(feeSize).setTextColor(
                                ResourceHelper.getColor(R.color.color_c)));
                    }
                    content.addPiece(SpanTextView.newPiece(time2.getDeliveryFeeTips()).setTextSize(feeSize).setTextColor(
                            ResourceHelper.getColor(R.color.color_c)));
                }

                // 结束排版
                content.display();
                // 文本为空时隐藏该控件
                boolean isContentEmpty = StringUtils2.isTextEmpty(content.getText());
                if (isContentEmpty) {
                    content.setVisibility(View.GONE);
                } else {
                    content.setVisibility(View.VISIBLE);
                }

                if (StringUtils2.isEmpty(time2.getDetailTips())) {
                    detailTips.setVisibility(View.GONE);
                } else {
                    detailTips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, feeSize);
                    detailTips.setVisibility(View.VISIBLE);
                    detailTips.setText(time2.getDetailTips());
                    // The 5dp top gap is only applied when the content line is shown above the
                    // tips.
                    detailTips.setPadding(0, (isContentEmpty ? 0 : ScreenUtil2.dpToPx(5.0F)), 0, 0);
                }

                // INVISIBLE rather than GONE keeps the check box's space, so selected and
                // unselected rows line up.
                statusBox.setVisibility(time2.isSelected() ? View.VISIBLE : View.INVISIBLE);
                // Because the row was disabled above for slots that do not allow ordering, the
                // view does not deliver taps to this listener for them.
                itemView.setOnClickListener(v -> onItemClick(time2, v));

                // 折叠的时间区
                if (time2.isCollapsedSection() && StringUtils2.isNotEmpty(time2.getCollapsedTitle())) {
                    collapsedTitle.setText(time2.getCollapsedTitle());
                    collapsedLayout.setOnClickListener(v -> onExpandClick(time2, v));
                    normalLayout.setVisibility(View.GONE);
                    collapsedLayout.setVisibility(View.VISIBLE);
                } else {
                    normalLayout.setVisibility(View.VISIBLE);
                    collapsedLayout.setVisibility(View.GONE);
                }
            }

            /**
             * Reports the tab item this adapter was built for together with the tapped slot.
             */
            private void onItemClick(DeliveryTimeSlot time2, View v) {
                if (AndroidInstantRuntime.support($ipChange, "32326")) {
                    $ipChange.ipc$dispatch("32326", new Object[]{this, time2, v});
                    return;
                }
                if (listener != null) {
                    listener.onTimeSelected(EccDeliveryTimeSelectionDialog.this, deliveryTab, time2);
                }
            }

            /**
             * 折叠的时间区点击,需展开到列表中,并刷新相关的View
             */
            private void onExpandClick(DeliveryTimeSlot time, View v) {
                if (AndroidInstantRuntime.support($ipChange, "32333")) {
                    $ipChange.ipc$dispatch("32333", new Object[]{this, time, v});
                    return;
                }

                expandSection(showParam, time);
            }

            /**
             * Searches every tab item's dates, not only the bound tab, for the list holding this
             * slot, then replaces the slot in place with its collapsed slots. Example: [a, C, d]
             * where C collapses [b1, b2] becomes [a, b1, b2, d]. The model lists themselves
             * change, so rebinding a tab later still shows the expansion.
             */
            private void expandSection(TimeSelection param, DeliveryTimeSlot time) {
                if (AndroidInstantRuntime.support($ipChange, "32336")) {
                    $ipChange.ipc$dispatch("32336", new Object[]{this, param, time});
                    return;
                }

                if (param == null || time == null) {
                    return;
                }

                if (!time.isCollapsedSection()) {
                    return;
                }

                if (StringUtils2.isEmpty(time.getCollapsedTitle())) {
                    return;
                }

                List<TimeSelection.TimeItem> timeItems = param.getItems();
                if (timeItems == null) {
                    return;
                }

                boolean findExpandTimeSection = false;
                DeliveryDate2 findParent = null;

                for (TimeSelection.TimeItem item : timeItems) {
                    if (item == null || item.getExtra() == null) {
                        continue;
                    }

                    List<DeliveryDate2> timeDates = item.getExtra().getDeliveryDates();
                    if (timeDates == null) {
                        continue;
                    }

                    for (DeliveryDate2 timeDate : timeDates) {
                        if (timeDate == null) {
                            continue;
                        }

                        List<DeliveryTimeSlot> timeSlots = timeDate.getTimeList();
                        if (timeSlots == null) {
                            continue;
                        }

                        // indexOf matches by equals, so the first list containing an equal slot is
                        // the one expanded.
                        int index = timeSlots.indexOf(time);
                        if (index == -1) {
                            // 没有查找到元素，继续寻找
                            continue;
                        } else {
                            // 查找到元素
                            findExpandTimeSection = true;
                            findParent = timeDate;
                        }

                        // 展开折叠时间区
                        timeSlots.remove(time);

                        // If the collapsed list is null, the section slot is removed and nothing
                        // is inserted at its place.
                        List<? extends DeliveryTimeSlot> collapsedList = time.getCollapsedTimeList();
                        if (collapsedList != null) {
                            timeSlots.addAll(index, collapsedList);
                        }

                        break;
                    }

                    if (findExpandTimeSection) {
                        break;
                    }
                }

                // The time adapter is pointed at the list that was changed and redrawn; if no list
                // held the slot nothing is refreshed.
                if (findExpandTimeSection && findParent != null) {
                    timeAdapter.setTimeList(findParent.getTimeList());
                    timeAdapter.notifyDataSetChanged();
                }
            }
        }
    }

}
