/*
 * Shows a dialog telling the user an order was rejected, and queues such notices so only one is on
 * screen at a time. OrderRejectedHintQueue checks incoming orders against a stored list of keys
 * already handled, queues the new ones and adds one alert fragment at a time to its activity,
 * passing the order as JSON in the fragment arguments. The alert parses that JSON in
 * onCreateDialog and fills its views. On dismissal it posts an OrderChangedEvent and passes the
 * order's a() value to orderRejectService.b. Its three buttons all dismiss the dialog and log one
 * tracking event, told apart by a type value.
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
import android.text.style.AbsoluteSizeSpan;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.orhanobut.hawk.Hawk;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;

import javax.annotation.Nonnull;
import javax.inject.Inject;

import me.ele.base.EventBus2;
import me.ele.base.GsonProvider;
import me.ele.base.ViewInjector;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.TrackUtils2;
import me.ele.base.utils.UrlUtils;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.ShopBiz;
import me.ele.shopping.biz.api.OrderApi.Coupon;
import me.ele.shopping.biz.api.OrderApi.OrderItem;
import me.ele.shopping.biz.api.OrderApi.RemakeAction;
import me.ele.shopping.biz.callback.OrderCallback;
import me.ele.shopping.event.OrderChangedEvent;

public class OrderGotRejectedAlert extends DialogFragment {
    public static transient volatile IpChange $ipChange;
    @Inject
    public ShopBiz orderRejectService;
    /**
     * Decoded from the arguments in onCreateDialog. bindHintViews and the click handlers read it
     * afterwards, so they rely on onCreateDialog having run.
     */
    private OrderItem hint;
    @BindView(2131493895)
    public LinearLayout couponLayout;
    @BindView(2131493896)
    public TextView couponLimitsView;
    @BindView(2131493902)
    public TextView couponTitleView;
    @BindView(2131493905)
    public TextView couponValueView;
    @BindView(2131493571)
    public TextView descriptionView;
    @BindView(2131496288)
    public TextView remakeOrderView;
    @BindView(2131496796)
    public TextView titleView;

    static {
        ReportUtil.addClassCallTime(-2080976436);
    }

    /**
     * A per-activity queue of rejection notices. At most one alert is added at a time, and orders
     * whose key is already in the Hawk list under order_rejected_hints are skipped.
     */
    public static class OrderRejectedHintQueue {
        public static transient volatile IpChange $ipChange;
        private FragmentActivity activity;
        private Queue<OrderItem> pendingHints = new LinkedList();
        /**
         * True from the moment an alert is added until onAlertDismissed is called. While it is
         * true, showHint queues the order instead of showing it.
         */
        private boolean showing = false;

        static {
            ReportUtil.addClassCallTime(1674198197);
        }

        public OrderRejectedHintQueue(FragmentActivity fragmentActivity) {
            this.activity = fragmentActivity;
        }

        public void addHints(@Nonnull List<OrderItem> list) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                int c = ListUtils.c(list);
                List arrayList = new ArrayList(c);
                // Hawk.get returns the stored list of keys, or the empty default when nothing has
                // been saved under that key yet.
                arrayList = Hawk.get("order_rejected_hints", arrayList);
                for (int i = 0; i < c; i++) {
                    OrderItem orderItem = list.get(i);
                    // Each order's a() value is the dedupe key. An order whose key is already
                    // listed, whether from an earlier call or earlier in this same list, is
                    // neither queued nor recorded again.
                    if (!arrayList.contains(orderItem.a())) {
                        // Caps the stored history. For example, with 41 keys stored the oldest is
                        // removed before the new one is appended, so the list stays at 41.
                        if (arrayList.size() > 40) {
                            arrayList.remove(0);
                        }
                        arrayList.add(orderItem.a());
                        this.pendingHints.offer(orderItem);
                    }
                }
                // Only one alert is started here, and the rest wait for onAlertDismissed to pull
                // them. If an alert is already up, showHint puts the polled order back at the tail
                // of the queue.
                if (this.pendingHints.size() > 0) {
                    showHint(this.pendingHints.poll());
                }
                // The updated key list is written only when ListUtils.b accepts it and its first
                // entry is non-null; otherwise the store is left unchanged.
                if (ListUtils.b(arrayList) && arrayList.get(0) != null) {
                    Hawk.put("order_rejected_hints", arrayList);
                    return;
                }
                return;
            }
            $ipChange.ipc$dispatch("a.(Ljava/util/List;)V", new Object[]{this, list});
        }

        private void showHint(OrderItem orderItem) {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                if (orderItem != null) {
                    // A second order never opens a second dialog; it waits in the queue until the
                    // flag is cleared.
                    if (this.showing) {
                        this.pendingHints.offer(orderItem);
                        return;
                    }
                    this.showing = true;
                    DialogFragment orderGotRejectedAlert = new OrderGotRejectedAlert();
                    Bundle bundle = new Bundle();
                    // The order travels as JSON in the fragment arguments, which the fragment
                    // manager keeps if the fragment is recreated, and onCreateDialog parses it
                    // back.
                    bundle.putString("order_rejected_hint", GsonProvider.a().toJson(orderItem));
                    orderGotRejectedAlert.setArguments(bundle);
                    FragmentTransaction beginTransaction = this.activity.getSupportFragmentManager().beginTransaction();
                    beginTransaction.add(orderGotRejectedAlert, null);
                    // commitAllowingStateLoss lets the alert be added even after the activity has
                    // saved its state, but the transaction may then be lost when the activity is
                    // restored.
                    beginTransaction.commitAllowingStateLoss();
                }
            } else {
                $ipChange.ipc$dispatch("a.(Lme/ele/shopping/biz/api/t$b;)V", new Object[]{this, orderItem});
            }
        }

        /**
         * Must be called when a shown alert closes. Otherwise showing stays true and every later
         * hint only piles up in the queue.
         */
        public void onAlertDismissed() {
            if ($ipChange == null || !($ipChange instanceof IpChange)) {
                this.showing = false;
                if (this.pendingHints.size() > 0) {
                    showHint(this.pendingHints.poll());
                }
                return;
            }
            $ipChange.ipc$dispatch("a.()V", new Object[]{this});
        }
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle bundle) {
        if ($ipChange != null && ($ipChange instanceof IpChange)) {
            return (Dialog) $ipChange.ipc$dispatch("onCreateDialog.(Landroid/os/Bundle;)Landroid/app/Dialog;", new Object[]{this, bundle});
        }
        // A tap outside the dialog does not close it.
        Dialog build = new MaterialDialog.Builder(getActivity()).customView(R.layout.dialog_order_got_rejected, false).canceledOnTouchOutside(false).build();
        ViewInjector.a(this);
        // Views are bound to the built dialog first, so they exist before bindHintViews writes to
        // them below.
        ButterKnife.bind(this, build);
        // getArguments() is read without a null check, so the fragment must be created with the
        // order_rejected_hint argument, as showHint does.
        this.hint = GsonProvider.a().fromJson(getArguments().getString("order_rejected_hint"), OrderItem.class);
        bindHintViews();
        return build;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            super.onDismiss(dialogInterface);
            // The event is posted on every dismissal, whichever button or path closed the dialog.
            EventBus2.a().e(new OrderChangedEvent());
            // The service call is made only when a hint was parsed and its a() value passes
            // StringUtils2.d.
            if (this.hint != null && StringUtils2.d(this.hint.a())) {
                this.orderRejectService.b(this.hint.a(), new OrderCallback<Void>());
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("onDismiss.(Landroid/content/DialogInterface;)V", new Object[]{this, dialogInterface});
    }

    private void bindHintViews() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            this.titleView.setText(this.hint.b());
            this.descriptionView.setText(this.hint.c());
            RemakeAction d = this.hint.d();
            // Without a remake action, the button is hidden (GONE) and the coupon block is left as
            // inflated, because coupons are only checked inside the else branch.
            if (d == null) {
                this.remakeOrderView.setVisibility(8);
            } else {
                this.remakeOrderView.setVisibility(0);
                this.remakeOrderView.setText(d.a());
                Coupon e = this.hint.e();
                // The coupon block shows only when a remake action exists, the coupon is present
                // and its d() returns true.
                if (e == null || !e.d()) {
                    this.couponLayout.setVisibility(8);
                } else {
                    this.couponLayout.setVisibility(0);
                    // Title and limits fall back to an empty string when StringUtils2.d rejects
                    // the value.
                    this.couponTitleView.setText(StringUtils2.d(e.a()) ? e.a() : "");
                    this.couponLimitsView.setText(StringUtils2.d(e.c()) ? e.c() : "");
                    SpannableString spannableString = new SpannableString(StringUtils2.c(e.b()));
                    // Only the first character, from index 0 to 1, is drawn at 13 dp; the rest
                    // keeps the view's own text size.
                    spannableString.setSpan(new AbsoluteSizeSpan(13, true), 0, 1, 17);
                    this.couponValueView.setText(spannableString);
                }
            }
            return;
        }
        $ipChange.ipc$dispatch("a.()V", new Object[]{this});
    }

    /**
     * Event 3892 is shared by all three buttons, and the type value tells them apart: 0 here, 1
     * for the remake button and 2 for order details.
     */
    @OnClick({2131493748})
    public void close() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            dismissAllowingStateLoss();
            TrackUtils2.a(getActivity(), 3892, "type", Integer.valueOf(0));
            return;
        }
        $ipChange.ipc$dispatch("close.()V", new Object[]{this});
    }

    @OnClick({2131496288})
    public void remakeOrderOrBrowseOtherShops() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            dismissAllowingStateLoss();
            RemakeAction d = this.hint.d();
            // With no remake action, nothing is opened or tracked, though the dialog has still
            // been dismissed.
            if (d != null) {
                // Opens the action's b() value through UrlUtils, and the same value is logged as
                // url.
                UrlUtils.a(getActivity(), d.b());
                Map hashMap = new HashMap();
                hashMap.put("type", Integer.valueOf(1));
                hashMap.put("url", d.b());
                TrackUtils2.a(getActivity(), 3892, hashMap);
                return;
            }
            return;
        }
        $ipChange.ipc$dispatch("remakeOrderOrBrowseOtherShops.()V", new Object[]{this});
    }

    @OnClick({2131494682})
    public void gotoOrderDetail() {
        if ($ipChange == null || !($ipChange instanceof IpChange)) {
            dismissAllowingStateLoss();
            // Opens the order route with order_id set to the hint's a() value, the same key the
            // queue uses for deduplication.
            UrlRouter.from(getActivity(), "eleme://order").putParam("order_id", this.hint.a()).open();
            TrackUtils2.a(getActivity(), 3892, "type", Integer.valueOf(2));
            return;
        }
        $ipChange.ipc$dispatch("gotoOrderDetail.()V", new Object[]{this});
    }

    /**
     * Reaches a superclass method on behalf of an installed IpChange. The method name's hash code
     * is matched against the one supported case, onDismiss, and any other name throws
     * InstantReloadException.
     */
    public static Object ipc$super(OrderGotRejectedAlert alert, String s, Object... os) throws InstantReloadException {
        switch (s.hashCode()) {
            case 2089880052:
                alert.super$onDismiss((DialogInterface) os[0]);
                return null;
            default:
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        s, Integer.valueOf(s.hashCode()), "me/ele/shopping/ui/home/OrderGotRejectedAlert"));
        }
    }

    /**
     * Gives outside code a way to run DialogFragment.onDismiss, since a super call is only
     * possible from within this class.
     */
    private void super$onDismiss(DialogInterface dialogInterface) {
        super.onDismiss(dialogInterface);
    }
}
