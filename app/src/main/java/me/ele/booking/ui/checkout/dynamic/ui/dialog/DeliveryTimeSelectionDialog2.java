/*
 * A checkout bottom-sheet dialog where the user picks a delivery day and then a time slot on that
 * day. The constructor inflates the layout and binds views, then onCreate either fetches the day
 * list from the gateway or takes the list already held in the params. Either way the list reaches
 * update, which marks the current day and slot and binds a day adapter and a time adapter that
 * share mSelectedDay. Tapping a day swaps the slots shown, and tapping a slot reports it to the
 * listener and dismisses. Loading, error and empty states share one overlay area, and dismiss logs
 * a cancel unless a slot was picked.
 */
package me.ele.booking.ui.checkout.dynamic.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.android.network.Call2;
import me.ele.android.network.gateway.GatewayRequest;
import me.ele.android.network.gateway.error.GatewayException;
import me.ele.base.BaseApplication;
import me.ele.base.LeakWatcher;
import me.ele.base.ServiceLocator;
import me.ele.base.image.EleImageView;
import me.ele.base.network.EmptyCallback;
import me.ele.base.network.NetService;
import me.ele.base.utils.AppUtils2;
import me.ele.base.utils.CollectionUtils2;
import me.ele.base.utils.ResourceHelper;
import me.ele.base.utils.SafeClickListener2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.booking.biz.biz.BookingBiz;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.DeliveryDate;
import me.ele.booking.ui.checkout.dynamic.model.DeliveryTime;
import me.ele.booking.ui.checkout.dynamic.model.DeliveryTimeParams;
import me.ele.component.widget.DividerItemDecoration;
import me.ele.component.widget.EMViewHolder;
import me.ele.component.widget.SpanTextView;
import me.ele.service.account.AccountFacade;

public class DeliveryTimeSelectionDialog2 extends BottomSheetDialog {

    /**
     * The day whose slots the time list shows. It is set by update and by day taps, and its
     * selected flag is cleared in dismiss so the shared model object is not left marked.
     */
    private DeliveryDate mSelectedDay;
    private final DeliveryTimeParams deliveryTimeParams;
    private final CheckoutCommentModel checkoutCommentModel;
    private DayAdapter mDayAdapter;
    private TimeAdapter mTimeAdapter;
    private OnSelectDeliverTimeListener mOnSelectDeliverTimeListener;
    /**
     * Becomes true only when a time row is tapped, before dismiss runs. dismiss reads it to tell a
     * real pick from a cancel.
     */
    private boolean isAltered = false;

    protected BookingBiz bookingBiz = BaseApplication.getInstance(BookingBiz.class);
    protected AccountFacade userService = ServiceLocator.getAccountService();

    protected TextView title;
    protected RecyclerView mDayRecyclerView;
    protected RecyclerView mTimeRecyclerView;

    protected TextView mRetryButton;
    protected View mRetryBk;
    protected EleImageView mExceptionBk;
    protected TextView mExceptionText;
    protected View mLoadingBk;
    protected ImageView mLoadingTime;

    private Animation loadingAnimation;

    /**
     * Looks up every view field by id on the dialog. It must run after setContentView, or the
     * lookups find nothing.
     */
    void initButterKnife_DeliveryTimeSelectionDialog2(Dialog dialog) {
        title = (TextView) dialog.findViewById(R.id.title);
        mDayRecyclerView = (RecyclerView) dialog.findViewById(R.id.day_selection_rv);
        mTimeRecyclerView = (RecyclerView) dialog.findViewById(R.id.time_selection_rv);
        mRetryButton = (TextView) dialog.findViewById(R.id.bk_cart_error_retry);
        mRetryBk = dialog.findViewById(R.id.bk_error_retry_bk);
        mExceptionBk = (EleImageView) dialog.findViewById(R.id.bk_exception_bk);
        mExceptionText = (TextView) dialog.findViewById(R.id.bk_exception_txt);
        mLoadingBk = dialog.findViewById(R.id.bk_loading_bk);
        mLoadingTime = (ImageView) dialog.findViewById(R.id.bk_loading_time);
    }

    public DeliveryTimeSelectionDialog2(Context context, CheckoutCommentModel checkoutCommentModel,
                                        DeliveryTimeParams deliveryTimeParams) {
        super(context);

        this.deliveryTimeParams = deliveryTimeParams;
        this.checkoutCommentModel = checkoutCommentModel;

        // On KitKat and later the dialog window draws under a translucent status bar.
        if (AppUtils2.isAtLeastKitKat()) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // init runs in the constructor, so all views are bound before onCreate calls request or
        // update.
        init(checkoutCommentModel.getBusinessType());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The params decide the data source: a fresh network fetch, or the day list passed in by
        // the caller.
        if (deliveryTimeParams.isShouldRequestTimes()) {
            request();
        } else {
            update(deliveryTimeParams.getDeliverTimes());
        }
    }

    /**
     * Shows the loading overlay and restarts the rotation. initLoadingView reuses the cached
     * animation rather than loading it again.
     */
    private void showLoadingView() {
        mLoadingBk.setVisibility(View.VISIBLE);
        initLoadingView();
    }

    /**
     * loadingAnimation is never null here, because init has already called initLoadingView.
     */
    private void hideLoadingView() {
        mLoadingBk.setVisibility(View.GONE);
        loadingAnimation.cancel();
    }

    /**
     * The network-failure state keeps the retry button visible, and tapping it calls request
     * again.
     */
    private void showErrorView() {
        mRetryBk.setVisibility(View.VISIBLE);
        mExceptionBk.setImageAsset("cp_no_network.png");
        mExceptionText.setText("网络出了点小意外");
        mRetryButton.setVisibility(View.VISIBLE);
    }

    /**
     * The empty state uses the same overlay but hides the retry button, so no new fetch is
     * offered.
     */
    private void showEmptyView() {
        mRetryBk.setVisibility(View.VISIBLE);
        mExceptionBk.setImageAsset("ele_normal_error.png");
        mExceptionText.setText("本单不支持选择其它时间");
        mRetryButton.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        mRetryBk.setVisibility(View.GONE);
    }

    /**
     * Clears any earlier error, shows loading and fetches the day list asynchronously. The
     * callback then routes to exactly one of three outcomes: a valid list is rendered, too few
     * choices show the empty view, and a gateway failure shows the error view.
     */
    private void request() {
        hideErrorView();
        showLoadingView();
        EmptyCallback<List<DeliveryDate>> callback = new EmptyCallback<List<DeliveryDate>>() {
            @Override
            public void onFailure(GatewayException e) {
                super.onFailure(e);
                handleResponseError();
            }

            @Override
            public void onSuccess(Call2 call, int statusCode, List<DeliveryDate> deliveryDates) {
                super.onSuccess(call, statusCode, deliveryDates);
                if (isDeliveryDatesValid(deliveryDates)) {
                    handleResponseSuccess(deliveryDates);
                } else {
                    handleResponseEmpty();
                }
            }
        };
        // The user id and cart id are passed under the names of the path placeholders, and the
        // cart signature goes in the sig header.
        GatewayRequest request = new GatewayRequest.GatewayRequestBuilder("/booking/v2/users/{user_id}/carts/{cart_id}/book_times")
                .addQuery2("user_id", userService.getUserId())
                .addQuery2("cart_id", checkoutCommentModel.getCartId())
                .addHeader("sig", checkoutCommentModel.getCartSig())
                .build4();
        // The TypeToken carries the generic List<DeliveryDate> type, so the response is parsed
        // into model objects and not a raw list.
        NetService.getInstance().requestAsyncByType(request, new TypeToken<List<DeliveryDate>>() {
        }.getType(), callback);
    }

    /**
     * Accepts the list only if the user has more than one choice: either two or more days, or
     * exactly one day with more than one slot. For example, one day with one slot returns false
     * and leads to the empty view, and so does one day whose slot list is null.
     */
    public boolean isDeliveryDatesValid(List<DeliveryDate> deliveryDates) {
        if (CollectionUtils2.isCollectionNotEmpty(deliveryDates) && (
                (deliveryDates.size() == 1 && deliveryDates.get(0).getTimeList() != null && deliveryDates.get(0).getTimeList().size() > 1)
                        || deliveryDates.size() > 1)) {
            return true;
        }
        return false;
    }

    private void handleResponseSuccess(List<DeliveryDate> deliveryDates) {
        hideLoadingView();
        hideErrorView();
        update(deliveryDates);
    }

    /**
     * Uses the caller's current delivery time as the preselection and the cart's book-only flag.
     */
    private void update(List<DeliveryDate> deliveryDays) {
        update(deliveryTimeParams.getSelectedTime(), deliveryDays, checkoutCommentModel.isBookOnly());
    }

    private void handleResponseError() {
        hideLoadingView();
        showErrorView();
    }

    private void handleResponseEmpty() {
        hideLoadingView();
        showEmptyView();
    }

    /**
     * Clears the day selection on every close because the same DeliveryDate objects may be shown
     * again. A cancel is logged only when no slot was tapped, and biz_type is the business type
     * plus one, so type 0 is sent as "1".
     */
    @Override
    public void dismiss() {
        super.dismiss();
        if (mSelectedDay != null) {
            mSelectedDay.setSelected(false);
        }
        if (!isAltered) {
            Map<String, String> params = new HashMap<String, String>(3);
            params.put("restaurant_id", checkoutCommentModel.getRestaurantId());
            params.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
            UTTrackerUtil.trackClick("Button-timechoose_cancel", params, new UTTrackerUtil.SpmSource() {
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

    /**
     * Sets up the dialog in order: inflate, bind views, register for leak watching, size the
     * sheet, set the title, wire retry, and start the spinner that showLoadingView later reuses.
     */
    private void init(int businessType) {

        setContentView(R.layout.bk_dialog_delivery_time_selection_2);
        initButterKnife_DeliveryTimeSelectionDialog2(this);
        LeakWatcher.watchObject(this);

        // design_bottom_sheet is the container that BottomSheetDialog wraps around the content.
        // Its behavior is given a 398dp peek height, so the sheet first opens at that height.
        BottomSheetBehavior behavior = BottomSheetBehavior.from(findViewById(R.id.design_bottom_sheet));
        behavior.setPeekHeight(ScreenUtil2.dpToPx(398.0F));

        title.setText(deliveryTimeParams.getTitle());

        initRetryView();
        initLoadingView();
    }

    private void initRetryView() {
        mRetryButton.setOnClickListener(new SafeClickListener2() {
            @Override
            public void onSingleClick(View v) {
                DeliveryTimeSelectionDialog2.this.request();
            }
        });
    }

    private void initLoadingView() {
        if (loadingAnimation == null) {
            loadingAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bk_rotate_animation);
        }
        mLoadingTime.startAnimation(loadingAnimation);
    }

    /**
     * Rebuilds both adapters and picks the initial day and slot. It walks every slot of every day,
     * remembering the first slot it sees as a fallback, and stops at the first slot whose time
     * equals deliveryTime, with nulls compared by equalsIgnoreNull. Example: the days are [D0:
     * a,b] and [D1: c,d], and deliveryTime matches d; then dayIndex=1, timeIndex=1, and D1 and d
     * are marked selected. When isBookOnly is true no slot can match, so only the fallback path
     * runs.
     */
    public void update(String deliveryTime, List<DeliveryDate> deliveryDays, boolean isBookOnly) {
        mDayAdapter = new DayAdapter(deliveryDays);
        // This initial list is temporary; setTimeList below replaces it with the selected day's
        // slots before the adapter is attached.
        mTimeAdapter = new TimeAdapter(deliveryDays.size() > 0 ? deliveryDays.get(0).getTimeList() : new ArrayList<DeliveryTime>());
        int timeIndex = 0, dayIndex = 0;
        DeliveryDate selectableDate = null;
        DeliveryTime selectableTime = null;
        // Select the day and time matching the current delivery time; remember the first entry as fallback
        loop:
        for (DeliveryDate deliveryDate : deliveryDays) {
            for (DeliveryTime deliveryTime1 : deliveryDate.getTimeList()) {
                if (selectableTime == null) {
                    selectableTime = deliveryTime1;
                    selectableDate = deliveryDate;
                }
                if (StringUtils2.equalsIgnoreNull(deliveryTime, deliveryTime1.getDeliveryTime()) && !isBookOnly) {
                    timeIndex = deliveryDate.getTimeList().indexOf(deliveryTime1);
                    dayIndex = deliveryDays.indexOf(deliveryDate);
                    mSelectedDay = deliveryDate;
                    mSelectedDay.setSelected(true);
                    deliveryTime1.setSelected(true);
                    break loop;
                }
            }
        }
        // When nothing matched, the first day that has slots is selected. Its first slot is
        // checked only when the order is not book-only, so a book-only order opens with a day
        // highlighted and no slot checked.
        if (mSelectedDay == null && selectableDate != null) {
            mSelectedDay = selectableDate;
            mSelectedDay.setSelected(true);
            if (!isBookOnly) {
                mSelectedDay.getTimeList().get(0).setSelected(true);
            }
        }

        mDayRecyclerView.setAdapter(mDayAdapter);
        // Scrolls so the chosen row sits two rows below the top where possible. For example, index
        // 5 scrolls to 3, and index 0 to 2 scrolls to 0.
        mDayRecyclerView.getLayoutManager().scrollToPosition(dayIndex > 2 ? dayIndex - 2 : 0);
        // If no day had any slot, mSelectedDay stays null and the time list is set to null.
        mTimeAdapter.setTimeList(mSelectedDay != null ? mSelectedDay.getTimeList() : null);
        mTimeRecyclerView.setAdapter(mTimeAdapter);
        mTimeRecyclerView.getLayoutManager().scrollToPosition(timeIndex > 2 ? timeIndex - 2 : 0);
        mTimeRecyclerView.addItemDecoration(new DividerItemDecoration(getContext(), R.drawable.bk_linear_layout_divider_one_px_eee));
    }

    public void setOnSelectDeliverTimeListener(OnSelectDeliverTimeListener onSelectDeliverTimeListener) {
        mOnSelectDeliverTimeListener = onSelectDeliverTimeListener;
    }

    /**
     * Lists the days. Rows are plain 50dp centred TextViews built in code, with no layout file,
     * and they are restyled on every bind.
     */
    public class DayAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DeliveryDate> mDayList;

        public DayAdapter(List<DeliveryDate> dayList) {
            mDayList = dayList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            TextView view = new TextView(viewGroup.getContext());
            RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtil2.dpToPx(50.0F));
            view.setGravity(Gravity.CENTER);
            view.setLayoutParams(params);
            view.setBackgroundResource(R.color.color_f2);
            view.setTextSize(13);
            view.setTextColor(ResourceHelper.getColor(R.color.black));
            return new DayViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((DayViewHolder) viewHolder).update(mDayList.get(i));
            final RecyclerView.ViewHolder holder = viewHolder;
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A negative adapter position means the holder is no longer bound to an item,
                    // for example during a pending layout, so the tap is ignored rather than
                    // indexing the list with -1.
                    if (holder.getAdapterPosition() < 0) {
                        return;
                    }
                    DeliveryDate deliveryDate = mDayList.get(holder.getAdapterPosition());
                    // Tapping the day that is already highlighted changes nothing and keeps the
                    // current time list.
                    if (deliveryDate.isSelected()) {
                        return;
                    }
                    if (mSelectedDay != null) {
                        mSelectedDay.setSelectedDate(false);
                        mSelectedDay = deliveryDate;
                    }
                    deliveryDate.setSelected(true);
                    // Swaps the slot list first, then refreshes both lists. The time list shows
                    // the new day's slots, and every day row rebinds so the highlight colours
                    // move.
                    mTimeAdapter.setTimeList(deliveryDate.getTimeList());
                    mTimeAdapter.notifyDataSetChanged();
                    mDayAdapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return mDayList.size();
        }

        public class DayViewHolder extends EMViewHolder {

            private TextView mItemView;

            public DayViewHolder(TextView itemView) {
                super(itemView);
                mItemView = itemView;
            }

            /**
             * The selected day gets a white background with black text, matching the time pane;
             * other days get a grey background and lighter text.
             */
            public void update(DeliveryDate deliveryDay) {
                mItemView.setText(deliveryDay.getDate());
                if (deliveryDay.isSelected()) {
                    mItemView.setBackgroundColor(ResourceHelper.getColor(R.color.white));
                    mItemView.setTextColor(ResourceHelper.getColor(R.color.black));
                } else {
                    mItemView.setBackgroundColor(ResourceHelper.getColor(R.color.color_f2));
                    mItemView.setTextColor(ResourceHelper.getColor(R.color.color_9));
                }
            }
        }

    }

    /**
     * Lists the slots of the selected day. setTimeList only replaces the list reference, so
     * callers must call notifyDataSetChanged or attach the adapter afterwards.
     */
    public class TimeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private List<DeliveryTime> mTimeList;

        public TimeAdapter(List<DeliveryTime> timeList) {
            mTimeList = timeList;
        }

        public void setTimeList(List<DeliveryTime> timeList) {
            mTimeList = timeList;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.bk_item_time_delivery_time, viewGroup, false);
            return new TimeViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            ((TimeViewHolder) viewHolder).update(mTimeList.get(i));
        }

        @Override
        public int getItemCount() {
            return CollectionUtils2.collectionSize(mTimeList);
        }

        /**
         * One slot row: the time text with an optional fee hint, a promotion tip, and a check mark
         * on the selected slot.
         */
        public class TimeViewHolder extends EMViewHolder {

            protected SpanTextView mContentView;
            protected CheckBox mCheckBox;
            protected TextView mPromotionTip;
            protected DeliveryTime mDeliveryTime;

            public TimeViewHolder(View itemView) {
                super(itemView);
                mContentView = (SpanTextView) itemView.findViewById(R.id.content);
                mCheckBox = (CheckBox) itemView.findViewById(R.id.status);
                mPromotionTip = (TextView) itemView.findViewById(R.id.tip);
                // The listener is attached once per holder and reads mDeliveryTime when tapped.
                // Since update reassigns that field on every bind, a recycled row always reports
                // the slot it currently shows.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Map<String, String> params = new HashMap<String, String>(3);
                        params.put("user_id", userService.getUserId());
                        params.put("restaurant_id", checkoutCommentModel.getRestaurantId());
                        params.put("biz_type", String.valueOf(checkoutCommentModel.getBusinessType() + 1));
                        params.put("choose_time", mDeliveryTime.getDeliveryTime());
                        UTTrackerUtil.trackClick("Button-timechoose", params, new UTTrackerUtil.SpmSource() {
                            @Override
                            public String getSpmc() {
                                return "timechoose";
                            }

                            @Override
                            public String getSpmd() {
                                return "1";
                            }
                        });
                        // The listener receives the raw delivery-time string, which is empty for
                        // the as-soon-as-possible slot.
                        if (mOnSelectDeliverTimeListener != null) {
                            mOnSelectDeliverTimeListener.onDeliverTimeSelect(mDeliveryTime.getDeliveryTime());
                        }
                        // isAltered must be set before dismiss so that dismiss skips the cancel
                        // tracking event.
                        isAltered = true;
                        dismiss();
                    }
                });
            }

            public void update(DeliveryTime deliveryTime) {
                mDeliveryTime = deliveryTime;
                // Rows for slots that do not allow ordering are disabled, and a disabled view does
                // not deliver clicks to its OnClickListener, so such a slot cannot be chosen.
                itemView.setEnabled(deliveryTime.isAllowOrder());
                mContentView.reset();
                // A slot with an empty delivery time in business type 0 is the as-soon-as-possible
                // option. Its moment text is formatted into that string resource; all other slots
                // show the moment text as it is.
                boolean isAsSoon = StringUtils2.isEmpty(deliveryTime.getDeliveryTime()) && checkoutCommentModel.getBusinessType() == 0;
                mContentView.addPiece(SpanTextView.newPiece(isAsSoon ? String.format(ResourceHelper.getString(R.string.bk_as_soon_as_possible_delivery), deliveryTime.getDeliverMoment()) : deliveryTime.getDeliverMoment())
                        .textSize(13).textColor(ResourceHelper.getColor(deliveryTime.isAllowOrder() ? R.color.color_3 : R.color.color_999)));
                // When present, the fee hint is appended in full-width brackets, in smaller grey
                // text.
                if (StringUtils2.isNotEmpty(deliveryTime.getDeliveryFeeHint())) {
                    mContentView.addPiece(SpanTextView.newPiece("（" + deliveryTime.getDeliveryFeeHint() + "）").textSize(11).textColor(ResourceHelper.getColor(R.color.color_999)));
                }
                if (StringUtils2.isEmpty(deliveryTime.getPromotionTip())) {
                    mPromotionTip.setVisibility(View.GONE);
                } else {
                    mPromotionTip.setVisibility(View.VISIBLE);
                    mPromotionTip.setText(deliveryTime.getPromotionTip());
                }
                mContentView.setText(deliveryTime.getDeliverMoment());
                // INVISIBLE rather than GONE keeps the check box's space, so the text of selected
                // and unselected rows stays aligned.
                mCheckBox.setVisibility(deliveryTime.isSelected() ? View.VISIBLE : View.INVISIBLE);
                mContentView.display();
            }
        }
    }


    /**
     * Implemented by the caller to receive the chosen slot's delivery-time string when a time row
     * is tapped.
     */
    public interface OnSelectDeliverTimeListener {
        void onDeliverTimeSelect(String deliverTime);
    }

    public static class SelectDeliverTimeEvent {
        private String deliverTime;

        public SelectDeliverTimeEvent(String deliverTime) {
            this.deliverTime = deliverTime;
        }
    }

}
