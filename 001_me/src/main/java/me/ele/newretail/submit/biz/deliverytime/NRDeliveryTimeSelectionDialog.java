/*
 * A bottom-sheet dialog for choosing a delivery time. It pairs a day column (dayRecycler) with one
 * flat list of time slots (timeRecycler). Callers show the spinner with showLoading, then end it
 * with display, showErrorState or showNotSupportedState. display goes through bindParam, which
 * shows either a single title header or one tab per TimeItem, and then through bindTimeItem.
 * bindTimeItem restores or defaults the selection, flattens every day's slots into timeList and
 * builds both adapters. The two lists share timeList, highlightPositions and selectedTime:
 * scrolling the slots moves the day highlight, tapping a day scrolls the slots, and tapping a slot
 * is reported to the SelectionListener.
 */
package me.ele.newretail.submit.biz.deliverytime;

import android.annotation.SuppressLint;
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
import androidx.recyclerview.widget.LinearLayoutManager;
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
import me.ele.component.widget.SpanTextView;
import me.ele.echeckout.placeorder.biz.base.OrderType;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryDate2;
import me.ele.echeckout.placeorder.biz.subpage.time.DeliveryTimeSlot;
import me.ele.echeckout.placeorder.biz.subpage.time.StoreDeliveryTimes;
import me.ele.echeckout.placeorder.biz.subpage.time.TimeSelection;
import me.ele.echeckout.placeorder.biz.subpage.time.ui.AlscDesignTabLayout;
import me.ele.echeckout.placeorder.biz.subpage.time.ui.CustomBottomSheetDialog;
import me.ele.newretail.common.track.answer.Tracking;
import me.ele.wm.utils.WmLogger;

/**
 * Every view field is looked up once in the constructor from ecc_dialog_delivery_time_selection.
 * The loading, error and binding methods all assume those lookups found their views.
 */
public class NRDeliveryTimeSelectionDialog extends CustomBottomSheetDialog {

    /**
     * Patch hook read at the top of every method. When AndroidInstantRuntime.support reports the
     * method's key, the call is handed to $ipChange with this and the arguments, and the method
     * body below does not run.
     */
    private static transient /* synthetic */ IpChange $ipChange;
    private String logTag = "EccDeliveryTimeSelectionDialog";
    /**
     * May stay null. The retry click and the slot click both check it before calling.
     */
    private SelectionListener listener;
    private View bottomSheet;
    protected RecyclerView dayRecycler;
    protected RecyclerView timeRecycler;
    protected TextView retryText;
    /**
     * All slots of every day in display order. Each slot's parentPosition holds the index of its
     * day, so a time-list adapter position maps straight to a day row. Example: with 3 slots on
     * day 0 and 2 on day 1, positions 3 and 4 carry parentPosition 1.
     */
    private List<DeliveryTimeSlot> timeList = new ArrayList<>();
    /**
     * Time-list positions whose divider is drawn 5dp tall instead of 0.5dp. bindTimeItem fills it
     * from DeliveryTimeUtils.getGroupEndIndices over the days.
     */
    private List<Integer> highlightPositions = new ArrayList<>();
    private DayAdapter dayAdapter;
    private TimeAdapter timeAdapter;
    protected View errorLayout;
    protected EleImageView exceptionImage;
    protected TextView exceptionText;
    protected View loadingLayout;
    protected ImageView loadingImage;

    private Animation loadingAnimation;
    /**
     * The last param given to bindParam. isTakeout, isNewRetail and isElderly read it and answer
     * false while it is null, before the first bind.
     */
    private TimeSelection showParam;
    /**
     * The slot whose begin millis equal the stored selection, found while flattening in
     * bindTimeItem. The day adapter uses it to re-mark the slot after a day change and to decide
     * where a day tap scrolls.
     */
    private DeliveryTimeSlot selectedTime;

    public NRDeliveryTimeSelectionDialog(Context context) {
        super(context, R.style.EpayBottomSheetEdit);
        WmLogger.log(logTag, "EccDeliveryTimeSelectionDialog");
        // The translucent status flag is added only on KitKat or later, and only when the dialog
        // has a window.
        if (AppUtils2.isAtLeastKitKat() && getWindow() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.ecc_dialog_delivery_time_selection);

        // BottomSheetBehavior.from needs the sheet view itself, so these settings apply only when
        // that id is present. The transparent background lets the layout's own background show.
        // Not hideable means dragging down stops at the 398dp peek height instead of hiding the
        // sheet.
        bottomSheet = findViewById(R.id.design_bottom_sheet);

        if (bottomSheet != null) {
            bottomSheet.setBackgroundColor(Color.TRANSPARENT);
            BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
            behavior.setHideable(false);
            behavior.setPeekHeight(ScreenUtil2.dpToPx(398));
        }

        dayRecycler = (RecyclerView) findViewById(R.id.day_selection_rv);
        timeRecycler = (RecyclerView) findViewById(R.id.time_selection_rv);
        retryText = (TextView) findViewById(R.id.bk_cart_error_retry);
        errorLayout = findViewById(R.id.bk_error_retry_bk);
        exceptionImage = (EleImageView) findViewById(R.id.bk_exception_bk);
        exceptionText = (TextView) findViewById(R.id.bk_exception_txt);
        loadingLayout = findViewById(R.id.bk_loading_bk);
        loadingImage = (ImageView) findViewById(R.id.bk_loading_time);

        // Retry does no reloading itself. It only tells the listener, which is expected to fetch
        // again and then call display, showErrorState or showNotSupportedState.
        retryText.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                IpChange iSingleClick = $ipChange;
                if (AndroidInstantRuntime.support(iSingleClick, "10135")) {
                    iSingleClick.ipc$dispatch("10135", new Object[]{this, v});
                    return;
                }
                if (listener != null) {
                    listener.onRetry();
                }
            }
        });

        // 关闭弹窗
        findViewById(R.id.dismiss_dialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IpChange iClick = $ipChange;
                if (AndroidInstantRuntime.support(iClick, "10178")) {
                    iClick.ipc$dispatch("10178", new Object[]{this, v});
                    return;
                }
                // Closing goes through DialogDisplayer rather than calling dismiss directly.
                DialogDisplayer.dismissDialog(NRDeliveryTimeSelectionDialog.this);
            }
        });

        // Every scroll step of the time list, by finger or by code, re-syncs the day column
        // through onTimeListScrolled.
        timeRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                IpChange iScrolled = $ipChange;
                if (AndroidInstantRuntime.support(iScrolled, "10143")) {
                    iScrolled.ipc$dispatch("10143", new Object[]{this, recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)});
                    return;
                }
                onTimeListScrolled();
            }
        });

    }

    /**
     * Maps the first and last visible slot positions to their day indexes through parentPosition.
     * DeliveryTimeUtils.scrollToEdge is given that day range, and the top slot's day is
     * highlighted. Example: slots 0–5 on day 0 and 6–11 on day 1, with rows 4 to 9 visible, give
     * days 0 and 1, and day 0 is selected.
     */
    private void onTimeListScrolled() {
        IpChange iListScrolled = $ipChange;
        if (AndroidInstantRuntime.support(iListScrolled, "10027")) {
            iListScrolled.ipc$dispatch("10027", new Object[]{this});
            return;
        }
        // Several things throw here and are caught: positions of -1 when nothing is visible, a
        // null or non-linear layout manager, and a dayAdapter not yet built. The stack trace is
        // printed and an nr_select_time_err count event is tracked with this method's type.
        try {
            int visibleTop = ((LinearLayoutManager) timeRecycler.getLayoutManager()).findFirstVisibleItemPosition();
            int visibleEdge = ((LinearLayoutManager) timeRecycler.getLayoutManager()).findLastVisibleItemPosition();
            int topItemGroupIndex = timeList.get(visibleTop).parentPosition;
            int edgeItemGroupIndex = timeList.get(visibleEdge).parentPosition;
            DeliveryTimeUtils.scrollToEdge(dayRecycler, topItemGroupIndex, edgeItemGroupIndex);
            dayAdapter.setSelectedPosition(topItemGroupIndex);
        } catch (Exception e) {
            e.printStackTrace();
            Tracking.newCountEvent("nr_select_time_err").putStringParam("type", "onScrollRightListScrolled").putParam("err", (Object) e.getMessage()).track();
        }
    }

    /**
     * Shows the loading layout and starts the spinner. stopLoadingAnimation, called by display and
     * both error states, hides it again.
     */
    public void showLoading() {
        IpChange iLoading = $ipChange;
        if (AndroidInstantRuntime.support(iLoading, "10039")) {
            iLoading.ipc$dispatch("10039", new Object[]{this});
            return;
        }
        loadingLayout.setVisibility(View.VISIBLE);
        startLoadingAnimation();
    }

    /**
     * Order matters: the spinner and any earlier error view are cleared before the lists are
     * bound, so a retry that succeeds leaves only the content visible.
     */
    public void display(@NonNull TimeSelection param) {
        IpChange iDisplay = $ipChange;
        if (AndroidInstantRuntime.support(iDisplay, "10050")) {
            iDisplay.ipc$dispatch("10050", new Object[]{this, param});
            return;
        }
        stopLoadingAnimation();
        hideErrorLayout();
        bindParam(param);
    }

    /**
     * Ends loading and shows the network-error view together with its retry button.
     */
    public void showErrorState() {
        IpChange iErrorState = $ipChange;
        if (AndroidInstantRuntime.support(iErrorState, "10034")) {
            iErrorState.ipc$dispatch("10034", new Object[]{this});
            return;
        }
        stopLoadingAnimation();
        showNetworkErrorState();
    }

    /**
     * Ends loading and shows the error view without retry, because choosing another time is not
     * offered for this order.
     */
    public void showNotSupportedState() {
        IpChange iNotSupportedState = $ipChange;
        if (AndroidInstantRuntime.support(iNotSupportedState, "10030")) {
            iNotSupportedState.ipc$dispatch("10030", new Object[]{this});
            return;
        }
        stopLoadingAnimation();
        showNotSupportedText();
    }

    private void startLoadingAnimation() {
        IpChange iLoadingAnimation = $ipChange;
        if (AndroidInstantRuntime.support(iLoadingAnimation, "10021")) {
            iLoadingAnimation.ipc$dispatch("10021", new Object[]{this});
            return;
        }
        // The rotation is loaded once on first use and the same Animation object is reused on
        // later calls.
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.ecc_rotate_animation);
        }
        loadingImage.startAnimation(loadingAnimation);
    }

    private void stopLoadingAnimation() {
        IpChange iLoadingAnimation = $ipChange;
        if (AndroidInstantRuntime.support(iLoadingAnimation, "10019")) {
            iLoadingAnimation.ipc$dispatch("10019", new Object[]{this});
            return;
        }
        // Hiding the layout always happens. Cancelling is skipped when the spinner was never
        // started, because the animation is then still null.
        loadingLayout.setVisibility(View.GONE);
        if (loadingAnimation != null) {
            loadingAnimation.cancel();
        }
    }

    private void showNetworkErrorState() {
        IpChange iNetworkErrorState = $ipChange;
        if (AndroidInstantRuntime.support(iNetworkErrorState, "10037")) {
            iNetworkErrorState.ipc$dispatch("10037", new Object[]{this});
            return;
        }
        // Network error: the retry text stays visible so the user can trigger listener.onRetry.
        errorLayout.setVisibility(View.VISIBLE);
        exceptionText.setText("网络出了点小意外");
        retryText.setVisibility(View.VISIBLE);
    }

    private void showNotSupportedText() {
        IpChange iNotSupportedText = $ipChange;
        if (AndroidInstantRuntime.support(iNotSupportedText, "10032")) {
            iNotSupportedText.ipc$dispatch("10032", new Object[]{this});
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        // Unsupported state: retry is hidden, since fetching again would not change the answer.
        exceptionText.setText("本单不支持选择其它时间");
        retryText.setVisibility(View.GONE);
    }

    private void hideErrorLayout() {
        IpChange iErrorLayout = $ipChange;
        if (AndroidInstantRuntime.support(iErrorLayout, "10015")) {
            iErrorLayout.ipc$dispatch("10015", new Object[]{this});
            return;
        }
        errorLayout.setVisibility(View.GONE);
    }

    /**
     * The item count picks the header. One item gets a title header and is bound at once. More
     * than one item gets tabs, and the item at getIndex is bound. With zero items neither branch
     * runs and both lists stay unbound.
     */
    public void bindParam(@NonNull final TimeSelection showDeliveryTimeParam) {
        final IpChange iParam = $ipChange;
        if (AndroidInstantRuntime.support(iParam, "10040")) {
            iParam.ipc$dispatch("10040", new Object[]{this, showDeliveryTimeParam});
            return;
        }
        this.showParam = showDeliveryTimeParam;
        int timeItemCount = CollectionUtils2.collectionSize(showDeliveryTimeParam.getItems());
        // Single item: the title and description come from the item. The param's selected flag
        // switches to larger text (22dp and 16dp) and adds an 8dp gap above the subtitle.
        if (timeItemCount == 1) {
            TimeSelection.TimeItem timeItem = showDeliveryTimeParam.getItems().get(0);
            TextView titleView = findViewById(R.id.tv_title);
            if (titleView != null) {
                titleView.setText(timeItem.getTitle());
                if (showDeliveryTimeParam.isSelected()) {
                    titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
                }
            }
            TextView subTitleView = findViewById(R.id.tv_sub_title);
            if (subTitleView != null) {
                // An empty description hides the subtitle row completely instead of leaving a
                // blank line.
                if (TextUtils.isEmpty(timeItem.getDescription())) {
                    subTitleView.setVisibility(View.GONE);
                } else {
                    subTitleView.setText(timeItem.getDescription());
                    subTitleView.setTextColor(timeItem.getValue());
                }
                if (showDeliveryTimeParam.isSelected()) {
                    subTitleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
                    LinearLayout.LayoutParams subTitleViewLP = (LinearLayout.LayoutParams) subTitleView.getLayoutParams();
                    if (subTitleViewLP != null) {
                        subTitleViewLP.topMargin = ScreenUtil2.dpToPxRounded(8);
                        subTitleView.setLayoutParams(subTitleViewLP);
                    }
                }
            }
            // The day column's params must be LinearLayout params for the cast. In the selected
            // mode it is widened to 120dp, and any cast or null failure is only printed, so the
            // bind carries on.
            try {
                if (showDeliveryTimeParam.isSelected()) {
                    LinearLayout.LayoutParams dayRecyclerParam = (LinearLayout.LayoutParams) dayRecycler.getLayoutParams();
                    dayRecyclerParam.width = ScreenUtil2.dpToPx(120);
                    dayRecycler.setLayoutParams(dayRecyclerParam);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            bindTimeItem(timeItem);
        } else if (timeItemCount > 1) {
            findViewById(R.id.layout_title).setVisibility(View.GONE);
            AlscDesignTabLayout tabLayout = findViewById(R.id.layout_tab);
            tabLayout.setVisibility(View.VISIBLE);
            tabLayout.setIsElder(showDeliveryTimeParam.isSelected());
            if (showDeliveryTimeParam.isSelected()) {
                tabLayout.setContentMargin(ScreenUtil2.dpToPxRounded(30), 0, ScreenUtil2.dpToPxRounded(30), 0);
            } else {
                tabLayout.setContentMargin(ScreenUtil2.dpToPxRounded(50), 0, ScreenUtil2.dpToPxRounded(50), 0);
            }
            // Double-brace ArrayList that creates one tab per item in list order, using the item's
            // title as the label and its subtitle as the tag.
            tabLayout.setEntries(new ArrayList<AlscDesignTabLayout.TabEntry>() {
                {
                    for (TimeSelection.TimeItem item : showDeliveryTimeParam.getItems()) {
                        add(new AlscDesignTabLayout.TabEntry(item.getTitle()).setTag(item.getSubtitle()));
                    }
                }
            });
            // The tab starting at getIndex must match the item bound below through the tab
            // listener flow.
            tabLayout.select(showDeliveryTimeParam.getIndex());
            tabLayout.setOnSelectItemListener(new AlscDesignTabLayout.OnSelectItemListener() {
                @Override
                public void onSelectItem(int position) {
                    IpChange iSelectItem = $ipChange;
                    if (AndroidInstantRuntime.support(iSelectItem, "10092")) {
                        iSelectItem.ipc$dispatch("10092", new Object[]{this, Integer.valueOf(position)});
                        return;
                    }
                    // Each tab tap runs bindTimeItem, which builds new adapters for both lists and
                    // attaches them.
                    bindTimeItem(showDeliveryTimeParam.getItems().get(position));
                    bindTimeItem(showDeliveryTimeParam.getItems().get(showDeliveryTimeParam.getIndex()));
                }
            });
        }
    }

    /**
     * Clears the previous selection flags, then picks the selection in one of three ways. It
     * restores a slot whose begin millis equal the stored value, or selects the first day and slot
     * when defaultedSelected is set, or leaves no slot chosen. It then flattens the slots into
     * timeList and attaches fresh adapters.
     */
    private void bindTimeItem(@NonNull TimeSelection.TimeItem timeItem) {
        final IpChange iTimeItem = $ipChange;
        if (AndroidInstantRuntime.support(iTimeItem, "10045")) {
            iTimeItem.ipc$dispatch("10045", new Object[]{this, timeItem});
            return;
        }
        // 清空已选状态
        StoreDeliveryTimes extra = timeItem.getExtra();
        // Clearing first means flags left from an earlier bind cannot leave two rows marked when
        // the selection is set again below.
        extra.clearSelection();

        // 默认选中第一天的第一个时间
        DeliveryDate2 selectedDay = null;
        DeliveryDate2 firstDay = null;
        DeliveryTimeSlot firstTimeSlot = null;
        // firstDay and firstTimeSlot are set only when the lists are non-empty. A null first day
        // leaves both of them null.
        if (CollectionUtils2.collectionSize(extra.getDeliveryDates()) > 0) {
            firstDay = ((DeliveryDate2) extra.getDeliveryDates().get(0));
            if (firstDay != null && CollectionUtils2.collectionSize(firstDay.getTimeList()) > 0) {
                firstTimeSlot = firstDay.getTimeList().get(0);
            }
        }
        // Computed from the raw day list, so the positions match the flattened order built further
        // down.
        highlightPositions = DeliveryTimeUtils.getGroupEndIndices(extra.getDeliveryDates());

        boolean defaultedSelected = extra.isDefaultedSelected();

        // Restoring a choice. Slots with null millis are skipped, the first exact match wins, and
        // both loops stop once a day is found. Example: stored millis 5000, day 0 slots [3000,
        // 4000], day 1 slots [5000]: day 1 and its slot are marked, and that slot becomes the
        // scroll target. With no match both stay unset.
        if (extra.getSelectedBeginTimeMillis() != null) { // 已经选择过
            firstTimeSlot = null;
            if (extra.getDeliveryDates() != null) {
                for (DeliveryDate2 date : extra.getDeliveryDates()) {
                    if (date != null && date.getTimeList() != null) {
                        for (DeliveryTimeSlot time : date.getTimeList()) {
                            if (time == null) {
                                continue;
                            }
                            Long beginMillis = time.getTimeInMills();
                            if (beginMillis == null || Long.compare(extra.getSelectedBeginTimeMillis(), beginMillis) != 0) {
                                continue;
                            }
                            date.setSelected(true);
                            time.setSelected(true);
                            selectedDay = date;
                            firstTimeSlot = time;
                            break;
                        }
                        if (selectedDay != null) {
                            break;
                        }
                    }
                }
            }
        } else if (defaultedSelected) { // 自动默认选择第一个
            if (firstDay != null) {
                firstDay.setSelected(true);
                selectedDay = firstDay;
            }
            if (firstTimeSlot != null) {
                firstTimeSlot.setSelected(true);
            }
        } else {
            // No stored choice and no default: no slot is marked and none is used as the scroll
            // target.
            firstTimeSlot = null;
        }

        // 没有选中的日期时高亮第一天
        if (selectedDay == null && firstDay != null) {
            firstDay.setSelected(true);
        }

        DeliveryTimeSlot defaultSelectedTimeSlot = firstTimeSlot;

        // From here on getDeliveryDates must be non-null, because its size is read without a
        // guard, unlike the checks above.
        dayAdapter = new DayAdapter(
                extra.getDeliveryDates());
        // Flattening pass. Null days and null slots are left out. Each kept slot gets its day
        // index in parentPosition, and the slot matching the stored millis is marked again and
        // kept in selectedTime.
        for (int i = 0; i < extra.getDeliveryDates().size(); i++) {
            DeliveryDate2 parent = (DeliveryDate2) extra.getDeliveryDates().get(i);
            if (parent == null || parent.getTimeList() == null) {
                continue;
            }
            for (DeliveryTimeSlot timeDTO : parent.getTimeList()) {
                if (timeDTO != null) {
                    Long beginMillis = timeDTO.getTimeInMills();
                    if (beginMillis != null && extra.getSelectedBeginTimeMillis() != null
                            && Long.compare(extra.getSelectedBeginTimeMillis(), beginMillis) == 0) {
                        timeDTO.setSelected(true);
                        selectedTime = timeDTO;
                    }
                    timeDTO.parentPosition = i;
                    timeList.add(timeDTO);
                }
            }
        }

        // The TimeItem is passed so rows can look up their day's date label and report this entry
        // when tapped.
        timeAdapter = new TimeAdapter(timeList, timeItem);

        dayRecycler.setAdapter(dayAdapter);
        timeRecycler.setAdapter(timeAdapter);

        // Brings the restored or default slot into view. indexOf matches by equals against the
        // flattened list.
        timeRecycler.getLayoutManager().scrollToPosition(timeList.indexOf(defaultSelectedTimeSlot));
    }

    public void setSelectionListener(SelectionListener listener) {
        IpChange iSelectionListener = $ipChange;
        if (AndroidInstantRuntime.support(iSelectionListener, "10028")) {
            iSelectionListener.ipc$dispatch("10028", new Object[]{this, listener});
            return;
        }
        this.listener = listener;
    }

    private boolean isTakeout() {
        IpChange iTakeout = $ipChange;
        if (AndroidInstantRuntime.support(iTakeout, "10026")) {
            return ((Boolean) iTakeout.ipc$dispatch("10026", new Object[]{this})).booleanValue();
        }
        // True only for a bound param whose status is OrderType.TAKEOUT.
        return showParam != null && showParam.getStatus() == OrderType.TAKEOUT;
    }

    private boolean isNewRetail() {
        IpChange iNewRetail = $ipChange;
        if (AndroidInstantRuntime.support(iNewRetail, "10024")) {
            return ((Boolean) iNewRetail.ipc$dispatch("10024", new Object[]{this})).booleanValue();
        }
        // True only for a bound param whose status is OrderType.NEW_RETAIL.
        return showParam != null && showParam.getStatus() == OrderType.NEW_RETAIL;
    }

    private boolean isElderly() {
        IpChange iElderly = $ipChange;
        if (AndroidInstantRuntime.support(iElderly, "10022")) {
            return ((Boolean) iElderly.ipc$dispatch("10022", new Object[]{this})).booleanValue();
        }
        // The param's selected flag drives the larger text sizes used by the time rows.
        return showParam != null && showParam.isSelected();
    }

    /**
     * onTimeSelected receives the dialog so the receiver can dismiss it. Tapping a slot does not
     * change any selection flags inside this class.
     */
    public interface SelectionListener {
        void onTimeSelected(Dialog dialog, TimeSelection.TimeItem timeItem, DeliveryTimeSlot timeSlot);

        void onRetry();
    }

    /**
     * Holds the day list handed over from extra, so flag changes made here are seen by
     * bindTimeItem and by the time rows. selectedPosition remembers the last highlighted day.
     */
    public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient /* synthetic */ IpChange $ipChange;
        private List<DeliveryDate2> days;
        private int selectedPosition;

        public DayAdapter(List<DeliveryDate2> days) {
            this.days = days;
        }

        /**
         * Clears every day flag, marks selectedTime's slot again, marks the day at position and
         * redraws the whole list. A null day entry or an out-of-range position is caught, printed
         * and tracked as nr_select_time_err.
         */
        public void setSelectedPosition(int position) {
            IpChange iSelectedPosition = $ipChange;
            if (AndroidInstantRuntime.support(iSelectedPosition, "10223")) {
                iSelectedPosition.ipc$dispatch("10223", new Object[]{this, Integer.valueOf(position)});
                return;
            }
            try {
                for (DeliveryDate2 day : days) {
                    day.setSelected(false);
                }

                notifyItemChanged(selectedPosition);

                // indexOf returns -1 when no slot was restored, in which case no slot is marked.
                int timeIndex = timeList.indexOf(selectedTime);
                if (timeIndex != -1) {
                    timeList.get(timeIndex).setSelected(true);
                }

                days.get(position).setSelected(true);
                notifyDataSetChanged();

                selectedPosition = position;
            } catch (Exception e) {
                e.printStackTrace();
                Tracking.newCountEvent("nr_select_time_err")
                        .putStringParam("type", "setSelectedPosition")
                        .putParam("err", (Object) e.getMessage())
                        .track();
            }
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange iCreateViewHolder = $ipChange;
            if (AndroidInstantRuntime.support(iCreateViewHolder, "10214")) {
                return (RecyclerView.ViewHolder) iCreateViewHolder.ipc$dispatch("10214", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ecc_item_select_time_day, parent, false);
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
            final IpChange iBindViewHolder = $ipChange;
            if (AndroidInstantRuntime.support(iBindViewHolder, "10204")) {
                iBindViewHolder.ipc$dispatch("10204", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            ((DayViewHolder) holder).bind(days.get(position));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    IpChange iOnClick = $ipChange;
                    if (AndroidInstantRuntime.support(iOnClick, "10189")) {
                        iOnClick.ipc$dispatch("10189", new Object[]{this, v});
                        return;
                    }

                    // Tapping the day that is already highlighted does nothing.
                    DeliveryDate2 day = days.get(holder.getAdapterPosition());
                    if (day.isSelected()) {
                        return;
                    }
                    setSelectedPosition(position);
                    // If the tapped day holds the restored slot, that slot is scrolled to the top.
                    // Otherwise the list jumps to the offset DeliveryTimeUtils.getTimeCountBefore
                    // gives for that day. stopScroll ends any fling still running so the jump
                    // stays put.
                    if (selectedTime != null) {
                        DeliveryDate2 dayGroup = days.get(selectedTime.parentPosition);
                        if (dayGroup != null && dayGroup.equals(day)) {
                            ((LinearLayoutManager) timeRecycler.getLayoutManager()).scrollToPositionWithOffset(timeList.indexOf(selectedTime), 0);
                            timeRecycler.stopScroll();
                            return;
                        }
                    }
                    ((LinearLayoutManager) timeRecycler.getLayoutManager()).scrollToPositionWithOffset(DeliveryTimeUtils.getTimeCountBefore(days, position), 0);
                    timeRecycler.stopScroll();
                }
            });
        }

        @Override
        public int getItemCount() {
            IpChange iItemCount = $ipChange;
            if (AndroidInstantRuntime.support(iItemCount, "10199")) {
                return ((Integer) iItemCount.ipc$dispatch("10199", new Object[]{this})).intValue();
            }
            return days.size();
        }

        public class DayViewHolder extends RecyclerView.ViewHolder {
            private static transient /* synthetic */ IpChange $ipChange;
            private TextView dateText;
            private TextView iconText;
            private FrameLayout container;

            public DayViewHolder(@NonNull View itemView) {
                super(itemView);
                dateText = itemView.findViewById(R.id.tv_ecc_select_time_day);
                iconText = itemView.findViewById(R.id.tv_ecc_select_time_day_icon);
                container = itemView.findViewById(R.id.rl_ecc_item_select_time_day);
            }

            /**
             * Shows the date, plus the atmosphere tag only when one is set. A selected day gets a
             * white background with blue text; the others get a grey background with black text.
             */
            public void bind(DeliveryDate2 day) {
                IpChange iBind = $ipChange;
                if (AndroidInstantRuntime.support(iBind, "10106")) {
                    iBind.ipc$dispatch("10106", new Object[]{this, day});
                    return;
                }
                dateText.setText(day.getDate());
                if (!TextUtils.isEmpty(day.getTabAtmo())) {
                    iconText.setText(day.getTabAtmo());
                    iconText.setVisibility(View.VISIBLE);
                } else {
                    iconText.setVisibility(View.GONE);
                }

                if (day.isSelected()) {
                    container.setBackgroundColor(ResourceHelper.getColor(android.R.color.white));
                    dateText.setTextColor(ResourceHelper.getColor(R.color.ecc_color_select_time_blue));
                } else {
                    container.setBackgroundColor(ResourceHelper.getColor(R.color.color_f8));
                    dateText.setTextColor(ResourceHelper.getColor(R.color.black_191919));
                }
            }
        }
    }

    /**
     * times starts out as the dialog's flattened timeList. entry is the TimeItem whose days supply
     * each row's date prefix.
     */
    public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private static transient /* synthetic */ IpChange $ipChange;
        private List<DeliveryTimeSlot> times;
        @NonNull
        private final TimeSelection.TimeItem entry;

        public TimeAdapter(List<DeliveryTimeSlot> times, @NonNull TimeSelection.TimeItem entry) {
            this.times = times;
            this.entry = entry;
        }

        /**
         * Only swaps the list reference. The caller must notify the adapter afterwards, as
         * expandSection does.
         */
        public void setTimes(List<DeliveryTimeSlot> times) {
            IpChange iTimes = $ipChange;
            if (AndroidInstantRuntime.support(iTimes, "10074")) {
                iTimes.ipc$dispatch("10074", new Object[]{this, times});
                return;
            }
            this.times = times;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            IpChange iCreateViewHolder = $ipChange;
            if (AndroidInstantRuntime.support(iCreateViewHolder, "10071")) {
                return (RecyclerView.ViewHolder) iCreateViewHolder.ipc$dispatch("10071", new Object[]{this, parent, Integer.valueOf(viewType)});
            }
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.nr_item_time_delivery_time, parent, false);
            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            IpChange iBindViewHolder = $ipChange;
            if (AndroidInstantRuntime.support(iBindViewHolder, "10065")) {
                iBindViewHolder.ipc$dispatch("10065", new Object[]{this, holder, Integer.valueOf(position)});
                return;
            }
            // Group-end positions get a 5dp divider and every other row gets 0.5dp. The params are
            // set on every bind because holders are recycled.
            TimeViewHolder timeViewHolder = (TimeViewHolder) holder;
            timeViewHolder.bind(times.get(position));

            LinearLayout.LayoutParams dividerParams = (LinearLayout.LayoutParams) timeViewHolder.dividerView.getLayoutParams();
            if (highlightPositions.contains(position)) {
                dividerParams.height = ScreenUtil2.dpToPxRounded(5f);
            } else {
                dividerParams.height = ScreenUtil2.dpToPxRounded(0.5f);
            }

            timeViewHolder.dividerView.setLayoutParams(dividerParams);
        }

        @Override
        public int getItemCount() {
            IpChange iItemCount = $ipChange;
            if (AndroidInstantRuntime.support(iItemCount, "10062")) {
                return ((Integer) iItemCount.ipc$dispatch("10062", new Object[]{this})).intValue();
            }
            return CollectionUtils2.collectionSize(times);
        }

        public class TimeViewHolder extends RecyclerView.ViewHolder {
            private static transient /* synthetic */ IpChange $ipChange;
            protected CheckBox statusBox;
            protected SpanTextView contentText;
            protected TextView detailText;
            protected DeliveryTimeSlot timeItem;
            protected View dividerView;
            protected View collapsedLayout;
            protected TextView collapsedTitle;
            protected View normalLayout;

            public TimeViewHolder(@NonNull View itemView) {
                super(itemView);
                contentText = itemView.findViewById(R.id.content);
                statusBox = itemView.findViewById(R.id.status);
                detailText = itemView.findViewById(R.id.detail_tips);
                normalLayout = itemView.findViewById(R.id.normalLayout);
                collapsedLayout = itemView.findViewById(R.id.collapsedLayout);
                collapsedTitle = itemView.findViewById(R.id.collapsedTitle);
                dividerView = itemView.findViewById(R.id.view_divider);
            }

            /**
             * Rebinds a recycled row from scratch. reset clears the span pieces left from the
             * previous slot, and enabled follows isAllowOrder.
             */
            public void bind(DeliveryTimeSlot timeItem) {
                IpChange iBind = $ipChange;
                if (AndroidInstantRuntime.support(iBind, "10163")) {
                    iBind.ipc$dispatch("10163", new Object[]{this, timeItem});
                    return;
                }
                this.timeItem = timeItem;
                itemView.setEnabled(timeItem.isAllowOrder());
                contentText.reset();

                // A row counts as real-time for takeout when the slot has no begin millis, and for
                // new retail when the slot is not a booking.
                boolean isRealTimeItem = (timeItem.getTimeInMills() == null && isTakeout())
                        || (!timeItem.isBook() && isNewRetail());

                // Content and detail text are 14dp and 12dp normally, and 18dp and 16dp when
                // isElderly holds.
                int contentTextSize = 14;
                int detailTextSize = 12;
                if (isElderly()) {
                    // 老年模式
                    contentTextSize = 18;
                    detailTextSize = 16;
                }

                int textColorResID =  R.color.color_3;

                if (timeItem.isSelected()) {
                    textColorResID = R.color.ecc_color_select_time_blue;
                }

                // The main piece appears only for real-time rows or slots with a display time. The
                // date prefix comes from the day at parentPosition and is dropped for day index 0.
                // Example: a slot on day 2 with date D and display T reads D+T, while the same
                // slot on day 0 reads just T.
                if (isRealTimeItem || StringUtils2.isNotEmpty(timeItem.getTimeDisplay())) {
                    String dateStr = ((DeliveryDate2) entry.getExtra().getDeliveryDates().get(timeItem.parentPosition)).getDate();
                    if (timeItem.parentPosition == 0) {
                        dateStr = "";
                    }
                    // Real-time rows fill the as-soon-as-possible format string with the display
                    // time, or use its no-time variant. Rows that cannot be ordered are drawn in
                    // color_c whether or not they are selected.
                    contentText.addPiece(SpanTextView.newPiece(isRealTimeItem ?
                            (StringUtils2.isNotEmpty(timeItem.getTimeDisplay()) ?
                                    String.format(ResourceHelper.getString(R.string.ecc_send_asap_reach_time), timeItem.getTimeDisplay()) :
                                    ResourceHelper.getString(R.string.ecc_send_asap_reach_time_notime))
                            :
                            dateStr + timeItem.getTimeDisplay()

                    ).textSize(contentTextSize)
                            .textColor(ResourceHelper.getColor(timeItem.isAllowOrder() ? textColorResID : R.color.color_c)));
                }

                if (StringUtils2.isNotEmpty(timeItem.getDeliveryFeeTips())) {
                    // The two-space spacer is added only when a main piece already exists, so fee
                    // tips on their own do not start with blanks.
                    if (contentText.getPiece(0) != null) {
                        contentText.addPiece(SpanTextView.newPiece("  ").textSize(detailTextSize).textColor(ResourceHelper.getColor(R.color.color_c)));
                    }
                    contentText.addPiece(SpanTextView.newPiece(timeItem.getDeliveryFeeTips()).textSize(detailTextSize)
                            .textColor(ResourceHelper.getColor(R.color.color_c)));
                }

                contentText.display();
                // After display the content row is hidden if it ended up empty. The detail text
                // then drops its 5dp top padding so it sits flush.
                boolean isContentEmpty = StringUtils2.isEmpty(contentText.getText());
                contentText.setVisibility(isContentEmpty ? View.GONE : View.VISIBLE);
                if (StringUtils2.isNullOrEmpty(timeItem.getDetailTips())) {
                    detailText.setVisibility(View.GONE);
                } else {
                    detailText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, detailTextSize);
                    detailText.setVisibility(View.VISIBLE);
                    detailText.setText(timeItem.getDetailTips());
                    detailText.setPadding(0, isContentEmpty ? 0 : ScreenUtil2.dpToPx(5), 0, 0);
                }
                // INVISIBLE rather than GONE keeps the check box's space, so selected and
                // unselected rows line up.
                statusBox.setVisibility(timeItem.isSelected() ? View.VISIBLE : View.INVISIBLE);
                // Reports the entry and this slot to the listener. Selection flags and dismissal
                // are left to the receiver.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        IpChange iOnClick = $ipChange;
                        if (AndroidInstantRuntime.support(iOnClick, "10250")) {
                            iOnClick.ipc$dispatch("10250", new Object[]{this, v});
                            return;
                        }
                        if (listener != null) {
                            listener.onTimeSelected(NRDeliveryTimeSelectionDialog.this, entry, timeItem);
                        }
                    }
                });
                // A collapsed-section row shows only its title in place of the normal layout.
                // Tapping it expands the hidden slots in place.
                if (timeItem.isCollapsedSection() && StringUtils2.isNotEmpty(timeItem.getCollapsedTitle())) {
                    collapsedTitle.setText(timeItem.getCollapsedTitle());
                    collapsedLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            IpChange iOnClick = $ipChange;
                            if (AndroidInstantRuntime.support(iOnClick, "10126")) {
                                iOnClick.ipc$dispatch("10126", new Object[]{this, v});
                                return;
                            }
                            TimeViewHolder.this.expandSection(showParam, timeItem);
                        }
                    });

                    normalLayout.setVisibility(View.GONE);
                    collapsedLayout.setVisibility(View.VISIBLE);
                } else {
                    normalLayout.setVisibility(View.VISIBLE);
                    collapsedLayout.setVisibility(View.GONE);
                }
            }

            /**
             * Finds the day list that holds this collapsed slot, searching every TimeItem in
             * showParam. It replaces the slot with its collapsed list at the same index and points
             * the time adapter at that day's list. Example: [a, c, d] with c holding [c1, c2]
             * becomes [a, c1, c2, d]. A null argument, a slot that is not collapsed or an empty
             * title returns without changes.
             */
            private void expandSection(TimeSelection showDeliveryTimeParam, DeliveryTimeSlot timeItem) {
                IpChange iSection = $ipChange;
                if (AndroidInstantRuntime.support(iSection, "10154")) {
                    iSection.ipc$dispatch("10154", new Object[]{this, showDeliveryTimeParam, timeItem});
                    return;
                }
                if (showDeliveryTimeParam == null || timeItem == null) {
                    return;
                }
                if (!timeItem.isCollapsedSection()) {
                    return;
                }
                String collapsedTitle = timeItem.getCollapsedTitle();
                if (StringUtils2.isNullOrEmpty(collapsedTitle)) {
                    return;
                }
                List<TimeSelection.TimeItem> items = showDeliveryTimeParam.getItems();
                if (items == null) {
                    return;
                }
                DeliveryDate2 targetDate = null;
                for (TimeSelection.TimeItem item : items) {
                    if (item != null && item.getExtra() != null) {
                        List<DeliveryDate2> deliveryDates = item.getExtra().getDeliveryDates();
                        if (deliveryDates == null) {
                            continue;
                        }
                        // position is reset for each item, and finding the slot in one day ends
                        // both the day loop and the item loop.
                        int position = -1;
                        for (DeliveryDate2 date : deliveryDates) {
                            if (date != null) {
                                List<DeliveryTimeSlot> timeList = date.getTimeList();
                                if (timeList == null) {
                                    continue;
                                }
                                position = timeList.indexOf(timeItem);
                                if (position == -1) {
                                    continue;
                                }
                                // 1. 删除合起状态的时间节点
                                timeList.remove(timeItem);
                                // 2. 将展开状态的列表插入至时间列表
                                List<DeliveryTimeSlot> collapsedTimeList = timeItem.getCollapsedTimeList();
                                if (collapsedTimeList != null) {
                                    timeList.addAll(position, collapsedTimeList);
                                }
                                targetDate = date;
                                break;
                            }
                        }
                        if (position != -1) {
                            break;
                        }
                    }
                }
                // Nothing is redrawn when the slot was not found in any day.
                if (targetDate != null) {
                    timeAdapter.setTimes(targetDate.getTimeList());
                    timeAdapter.notifyDataSetChanged();
                }

            }
        }
    }

}
