/*
 * Shows server-sent notices about rejected orders one at a time, each in a dialog fragment that
 * cannot be closed by touching outside it. The nested queue drops notices whose order ids are
 * already stored in Hawk under order_rejected_hints. It puts each remaining notice into the
 * fragment arguments as JSON and adds the fragment, and onCreateDialog parses that JSON back and
 * fills the views. On dismissal the dialog posts an EmptyEvent2 and sends the order id to
 * ShopDataService. The queue's showing flag stays true until showNextHint is called, so that call
 * must follow each dismissal or later notices stay queued.
 */
package me.ele.shopping.ui.home;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.orhanobut.hawk.Hawk;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import me.ele.CollectionUtils;
import me.ele.StringUtils2;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.UrlRouter3;
import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopDataService;
import me.ele.shopping.biz.api.OrderApi;
import me.ele.shopping.biz.callback.ToastCallback;
import me.ele.shopping.event.EmptyEvent2;

public class OrderGotRejectedAlert extends DialogFragment {

    @BindView(R.id.sp_order_canceled_title)
    protected TextView titleView;

    @BindView(R.id.cancel_reason)
    protected TextView descriptionView;

    @BindView(R.id.re_make_order_or_browse_other_shops)
    protected TextView remakeOrderView;

    @BindView(R.id.coupon_title)
    protected TextView couponTitleView;

    @BindView(R.id.coupon_limits)
    protected TextView couponLimitsView;

    @BindView(R.id.coupon_value)
    protected TextView couponValueView;

    @BindView(R.id.tip_view)
    protected LinearLayout couponLayout;

    @Inject
    ShopDataService orderService;

    /**
     * Notice parsed from the arguments in onCreateDialog, then read by populateViews, the click
     * handlers and onDismiss.
     */
    private OrderApi.CancelledOrder hint;

    /**
     * Holds notices that wait while another alert is up, and the activity whose fragment manager
     * receives each alert. showing is true from the moment an alert is added until showNextHint is
     * called.
     */
    static class RejectedAlertQueue {

        private Queue<OrderApi.CancelledOrder> pendingHints = new LinkedList<>();
        private boolean showing = false;

        private FragmentActivity activity;

        RejectedAlertQueue(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * Example: with stored ids [A] and hints [A, B, C], B and C are recorded and queued, and B
         * is polled and shown. If an alert is already showing, showHint puts B back at the tail
         * behind C. The updated id list is then written back.
         */
        void enqueueHints(@Nonnull List<OrderApi.CancelledOrder> hints) {
            final int size = CollectionUtils.size(hints);
            // Hawk returns the stored list, or the new empty list when nothing has been stored
            // yet.
            final List<String> hasProcessed = Hawk.get("order_rejected_hints", new ArrayList<String>(size));
            for (int i = 0; i < size; i++) {
                OrderApi.CancelledOrder cancelledOrder = hints.get(i);
                if (!hasProcessed.contains(cancelledOrder.getOrderId())) { // 跳过已经展示过的 hint
                    // The oldest id is removed once the list holds more than 40, so after the add
                    // it holds at most 41 entries.
                    if (hasProcessed.size() > 40) { // 防止同类消息堆积太多
                        hasProcessed.remove(0);
                    }
                    hasProcessed.add(cancelledOrder.getOrderId());
                    pendingHints.offer(cancelledOrder);
                }
            }
            if (pendingHints.size() > 0) {
                showHint(pendingHints.poll());
            }

            // An empty list is never written back to Hawk.
            if (CollectionUtils.isNotEmpty(hasProcessed) && null != hasProcessed.get(0)) {
                Hawk.put("order_rejected_hints", hasProcessed);
            }
        }

        /**
         * A null notice is ignored. While an alert is showing, the notice goes to the tail of the
         * queue, so repeated calls never stack dialogs. Otherwise the notice travels as JSON in
         * the arguments, and commitAllowingStateLoss lets the add go through even after the
         * activity has saved its state.
         */
        private void showHint(OrderApi.CancelledOrder cancelledOrder) {
            if (cancelledOrder == null) {
                return;
            }
            if (showing) {
                pendingHints.offer(cancelledOrder);
                return;
            }
            showing = true;
            OrderGotRejectedAlert alert = new OrderGotRejectedAlert();
            Bundle bundle = new Bundle();
            bundle.putString("order_rejected_hint", GsonProvider.getGson().toJson(cancelledOrder));
            alert.setArguments(bundle);
            FragmentTransaction fragmentTransaction = activity.getSupportFragmentManager().beginTransaction();
            // The fragment is added with no container and no tag, so it appears only as its
            // dialog.
            fragmentTransaction.add(alert, null);
            fragmentTransaction.commitAllowingStateLoss();
        }

        /**
         * Clears the flag and shows the next queued notice, if there is one. With an empty queue
         * nothing happens until enqueueHints adds more.
         */
        void showNextHint() {
            showing = false;
            if (pendingHints.size() > 0) {
                showHint(pendingHints.poll());
            }
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The custom layout is not wrapped in a scroll view.
        MaterialDialog dialog = new MaterialDialog.Builder(getActivity()).customView(R.layout.sp_order_canceled_alert, false).canceledOnTouchOutside(false).build();
        ViewInjector.inject(this);
        // Binding against the built dialog attaches the views and click handlers before
        // populateViews reads them.
        ButterKnife.bind(this, dialog);

        // The arguments must carry the JSON that RejectedAlertQueue.showHint stored, and it is
        // read back with the same Gson instance.
        String param = getArguments().getString("order_rejected_hint");
        hint = GsonProvider.getGson().fromJson(param, OrderApi.CancelledOrder.class);

        populateViews();
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        EventBus2.getInstance().post(new EmptyEvent2());
        // The event is posted on every dismissal. The server call is made only when a notice was
        // parsed and its order id is non-empty.
        if (hint != null && StringUtils2.isNotEmpty(hint.getOrderId())) {
            orderService.fetchShopVoid(hint.getOrderId(), new ToastCallback<Void>());
        }
    }

    /**
     * Title and description are always set. With no first button, the action button is hidden and
     * the coupon block is left as the layout defines it. With a button, the coupon block shows
     * only when the refund info exists and reports itself valid.
     */
    private void populateViews() {
        titleView.setText(hint.getTitle());
        descriptionView.setText(hint.getDescription());
        OrderApi.OrderActionButton firstButton = hint.getFirstButton();
        if (null == firstButton) {
            remakeOrderView.setVisibility(View.GONE);
        } else {
            remakeOrderView.setVisibility(View.VISIBLE);
            remakeOrderView.setText(firstButton.getName());

            OrderApi.OrderRefundInfo refundInfo = hint.getVouchers();
            if (refundInfo != null && refundInfo.isValid()) {
                couponLayout.setVisibility(View.VISIBLE);

                couponTitleView.setText(StringUtils2.isNotEmpty(refundInfo.getRestaurantName()) ? refundInfo.getRestaurantName() : "");
                couponLimitsView.setText(StringUtils2.isNotEmpty(refundInfo.getDescription()) ? refundInfo.getDescription() : "");
                // The span sets only the first character, range 0 to 1, to 13 dp; the rest of the
                // amount keeps the view's own text size.
                SpannableString ss = new SpannableString(StringUtils2.format(refundInfo.getAmount()));
                ss.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                couponValueView.setText(ss);

            } else {
                couponLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Each handler dismisses first and then acts. All of them log event 3892, with type 0 for
     * close, 1 for the action button when it exists, and 2 for order details.
     */
    @OnClick(R.id.close)
    public void close() {
        dismissAllowingStateLoss();
        TrackUtils.trackEvent(getActivity(), 3892, "type", 0);
    }

    /**
     * The button's schema url is opened through UrlRouter3 and also sent as url in the tracking
     * event.
     */
    @OnClick(R.id.re_make_order_or_browse_other_shops)
    public void remakeOrderOrBrowseOtherShops() {
        dismissAllowingStateLoss();
        OrderApi.OrderActionButton button = hint.getFirstButton();
        if (button != null) {
            UrlRouter3.open(getActivity(), button.getSchemaUrl());
            Map<String, Object> paras = new HashMap<>();
            paras.put("type", 1);
            paras.put("url", button.getSchemaUrl());
            TrackUtils.trackEvent(getActivity(), 3892, paras);
        }
    }

    /**
     * Opens the order page, passing the notice's order id as order_id.
     */
    @OnClick(R.id.go_to_order_detail)
    public void gotoOrderDetail() {
        dismissAllowingStateLoss();
        UrlRouter.from(getActivity(), "foodapp://order")
                .withParam("order_id", hint.getOrderId())
                .navigate();
        TrackUtils.trackEvent(getActivity(), 3892, "type", 2);
    }
}
