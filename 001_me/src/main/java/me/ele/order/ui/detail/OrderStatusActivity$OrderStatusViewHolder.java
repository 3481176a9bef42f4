/*
 * Renders one entry of an order status timeline. The constructor inflates a row without attaching
 * it to the parent and injects its views. bind then sets the indicator image, title, time,
 * optional description and rider buttons for the given position. The holder keeps the activity and
 * passes itself to the click listeners it installs.
 */
package me.ele.order.ui.detail;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.TimeUtils;
import me.ele.StatusEntry;
import me.ele.omniknight.Injector;

class OrderStatusActivity$OrderStatusViewHolder {
    private View rootView;

    @InjectView(R.id.order_timeline_indicator)
    protected ImageView timelineIndicator;

    @InjectView(R.id.order_status_text)
    protected TextView statusText;

    @InjectView(R.id.order_status_time_text)
    protected TextView statusTimeText;

    @InjectView(R.id.order_status_desc_text)
    protected TextView statusDescText;

    @InjectView(R.id.order_status_rider_container)
    protected ViewGroup riderContainer;

    @InjectView(R.id.order_status_rider_phone_btn)
    protected TextView riderPhoneBtn;

    @InjectView(R.id.order_status_rider_location_btn)
    protected TextView riderLocationBtn;

    final OrderStatusActivity activity;

    /**
     * Injection against rootView happens here, so the annotated fields bind reads are ready before
     * any bind call. The caller must add getRootView() to the parent itself.
     */
    OrderStatusActivity$OrderStatusViewHolder(OrderStatusActivity activity, ViewGroup parent) {
        this.activity = activity;
        this.rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order_timeline_status, parent, false);
        Injector.inject(this, rootView);
    }

    public View getRootView() {
        return rootView;
    }

    /**
     * The indicator depends on position. Index 0 takes the first image even when size is 1, index
     * size - 1 takes the last, and all others take the middle, so size 3 gives first, middle,
     * last.
     */
    final void bind(int size, int index, StatusEntry entry) {
        if (index == 0) {
            timelineIndicator.setImageResource(R.drawable.order_timeline_indicator_first);
        } else if (index == (size - 1)) {
            timelineIndicator.setImageResource(R.drawable.order_timeline_indicator_last);
        } else {
            timelineIndicator.setImageResource(R.drawable.order_timeline_indicator_middle);
        }

        statusText.setText(entry.getTitle());
        statusTimeText.setText(TimeUtils.formatTime(entry.getTime()));

        // A null or empty description is set to GONE, so it takes no space in the row.
        if (!TextUtils.isEmpty(entry.getDescription())) {
            statusDescText.setVisibility(View.VISIBLE);
            statusDescText.setText(entry.getDescription());
        } else {
            statusDescText.setVisibility(View.GONE);
        }

        bindRider(entry);
    }

    /**
     * The rider area shows only when the entry has a rider. Inside it, the call button needs a
     * non-empty phone and the locate button needs canLocateRider. Each visible button gets a fresh
     * listener on every bind.
     */
    private void bindRider(StatusEntry entry) {
        if (entry.hasRider()) {
            riderContainer.setVisibility(View.VISIBLE);

            String phone = entry.getRiderPhone();
            if (StringUtils.isNotEmpty(phone)) {
                riderPhoneBtn.setVisibility(View.VISIBLE);
                riderPhoneBtn.setOnClickListener(new CallClickListener(this, phone));
            } else {
                riderPhoneBtn.setVisibility(View.GONE);
            }

            if (entry.canLocateRider()) {
                riderLocationBtn.setVisibility(View.VISIBLE);
                riderLocationBtn.setOnClickListener(new LocateClickListener(this));
            } else {
                riderLocationBtn.setVisibility(View.GONE);
            }

        } else {
            riderContainer.setVisibility(View.GONE);
        }
    }
}
