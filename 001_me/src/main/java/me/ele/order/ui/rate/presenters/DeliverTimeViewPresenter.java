/*
 * Presenter for the delivery-time rating row. bindTimeSpent hides the row, shows the recorded time
 * in grey, or makes it clickable in blue, depending on the order. On a click, a listener can fetch
 * delivery-time options and show them in a wheel picker dialog whose title follows the selection.
 * The chosen value is kept in deliverTime, and a comment-focus listener is notified at most once
 * per presenter.
 */
package me.ele.order.ui.rate.presenters;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.InjectView;

import java.util.List;

import javax.inject.Inject;

import me.ele.Callback;
import me.ele.DeliverTimeOption;
import me.ele.Order3;
import me.ele.order.biz.OrderService;
import me.ele.R;
import me.ele.UserSession;
import me.ele.base.ui.DialogBuilder;
import me.ele.omniknight.ViewBinder;
import me.ele.order.widget.WheelView;

public class DeliverTimeViewPresenter extends BasePresenter {
    /**
     * Sentinel held by deliverTime until a time is chosen; callers compare getDeliverTime against
     * it.
     */
    public static final int UNSET = Integer.MAX_VALUE;

    @InjectView(R.id.title)
    protected TextView titleView;
    @InjectView(R.id.deliver_time_text)
    protected TextView deliverTimeText;
    @Inject
    protected UserSession userSession;
    @Inject
    protected OrderService orderService;
    private boolean timeSpentRated;
    /**
     * Package-private so listener objects in this package can store the picked time; UNSET until
     * then.
     */
    int deliverTime = UNSET;
    /**
     * Guards notifyListener so onFocus fires at most once.
     */
    private boolean notified;
    private CommentFocusListener listener;

    public DeliverTimeViewPresenter(@NonNull View view) {
        super(view);

        // titleView is usable before ViewBinder.inject runs. userSession and orderService are
        // @Inject fields that are used only later, when fetching options.
        titleView.setText(R.string.deliver_time_title);

        ViewBinder.inject(this);
    }

    /**
     * Does nothing for a null order. A time that is already rated, or an order that is not
     * rateable, is shown read-only in grey. Otherwise the whole row becomes clickable, with the
     * order id passed to the click listener.
     */
    public void bindTimeSpent(final String orderId, Order3 order) {
        if (order == null) {
            return;
        }
        if (!order.isTimeSpentRateable()) {
            // hide
            view.setVisibility(View.GONE);
        } else {
            timeSpentRated = order.isTimeSpentRated();
            if (timeSpentRated || !order.isOrderRateable()) {
                deliverTimeText.setTextColor(Color.parseColor("#BBBBBB"));
                String timeSpentText = order.getTimeSpentText();
                deliverTimeText.setText(timeSpentText);
            } else {
                deliverTimeText.setTextColor(Color.parseColor("#3199E8"));
                view.setOnClickListener(new DeliverTimeClickListener(this, orderId));
            }
        }
    }

    private void fetchDeliverTimeOptions(int userId, String orderId) {
        final Callback<List<DeliverTimeOption>> callback = new DeliverTimeOptionsCallback(this);
        // The presenter's context must be an Activity, since it is cast directly for binding and
        // loading.
        callback.bindActivity((Activity) getContext());
        callback.showLoading(null, false);
        orderService.getDeliverTimeOptions(userId, orderId, callback);
    }

    /**
     * Precondition: deliverTimeOptions must hold at least one entry. The default selection is
     * index 0, and the last option flagged selected wins; for example, [A, B*, C] starts the wheel
     * at 1 with B's description as the title.
     */
    private void showTimePicker(List<DeliverTimeOption> deliverTimeOptions) {
        // generate options
        int selectedIndex = 0;
        int n = deliverTimeOptions.size();
        String[] options = new String[n];
        for (int i = 0; i < n; i++) {
            DeliverTimeOption item = deliverTimeOptions.get(i);
            options[i] = item.getName();
            if (item.isSelected()) {
                selectedIndex = i;
            }
        }
        // wheel view
        Activity ctx = (Activity) getContext();
        View timePickerLayout = LayoutInflater.from(ctx).inflate(R.layout.dialog_deliver_time, null);
        TextView title = (TextView) timePickerLayout.findViewById(R.id.title);
        DeliverTimeOption reachedTime = deliverTimeOptions.get(selectedIndex);
        title.setText(reachedTime.getDeliveryTimeDesc());
        WheelView wheelView = (WheelView) timePickerLayout.findViewById(R.id.wheel_view);
        wheelView.setItems(options, selectedIndex);
        new DialogBuilder(ctx)
                .customView(timePickerLayout, false)
                .positiveText(R.string.ok)
                .callback(new OnTimeConfirmListener(this, wheelView, deliverTimeOptions, ctx))
                .show();
        // The change listener is attached after the dialog is shown and keeps the title text in
        // step with the wheel's current option.
        wheelView.setOnSelectionChangedListener(new OnTimeChangedListener(this, title,
                deliverTimeOptions));
    }

    public boolean isTimeSpentRated() {
        return timeSpentRated;
    }

    public int getDeliverTime() {
        return deliverTime;
    }

    public void setListener(CommentFocusListener listener) {
        this.listener = listener;
    }

    // notifies the listener only once
    final void notifyListener() {
        if (listener != null && !notified) {
            notified = true;
            listener.onFocus();
        }
    }

}
