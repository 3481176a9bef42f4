/*
 * A horizontal pill showing a delivery icon and an OrderStatusTextView for one order.
 * setOrderStatus ignores statuses without a flag. For IN_DELIVERY it reloads the icon through
 * Fresco only when the icon URL changes. It then hands the delivery lines to the text view and
 * installs a click listener that opens that order's page and records tracking.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;

import me.ele.ActivityUtils;
import me.ele.TrackUtils;
import me.ele.UrlRouter;
import me.ele.base.image.AppDraweeView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.OrderDeliveryStatus;

public class OrderStatusView extends LinearLayout {

    @BindView(R.id.sms)
    protected AppDraweeView orderIconView;

    @BindView(R.id.textinput_counter)
    protected OrderStatusTextView statusTextView;

    /**
     * The last icon URL loaded, used to skip rebuilding the image controller when the same URL
     * arrives again.
     */
    private String iconUrl;

    public OrderStatusView(Context context) {
        this(context, null);
    }

    public OrderStatusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OrderStatusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.sp_home_order_status, this);
        ButterKnife.bind(this, this);
        setBackgroundResource(R.drawable.sp_home_order_status_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(HORIZONTAL);
    }

    public void setOrderStatus(final OrderDeliveryStatus status) {
        OrderDeliveryStatus.OrderStatusFlag statusFlag = status.getOrderStatusFlag();
        // With no flag nothing is updated, so the previous text and click target stay.
        if (statusFlag == null) {
            return;
        }

        switch (statusFlag) {
            case IN_DELIVERY:
                // The icon is rebuilt only on change; TextUtils.equals treats two nulls as equal,
                // so a repeated null URL does not reload.
                if (!TextUtils.equals(iconUrl, status.getIcon())) {
                    iconUrl = status.getIcon();
                    PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
                    // Requests the image at size 26 through ImageUrlBuilder. Animated images play
                    // automatically, and a placeholder drawable shows until loading completes.
                    builder.setUri(ImageUrlBuilder.from(iconUrl).size(26).build().toUrl());
                    builder.setAutoPlayAnimations(true);
                    AbstractDraweeController controller = builder.build();
                    GenericDraweeHierarchy hierarchy = new GenericDraweeHierarchyBuilder(getResources())
                            .setPlaceholderImage(R.drawable.sp_home_knight)
                            .build();
                    orderIconView.setHierarchy(hierarchy);
                    orderIconView.setController(controller);
                }
                break;
            // Other flags keep whatever icon was loaded before.
            default:
        }

        statusTextView.setContents(status.getDeliveryInfo());
        // The listener is replaced on every call and captures this status, so a click opens the
        // most recently set order.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the order route with the order id as a parameter, then tracks the click
                // with that id; tracker exceptions are only printed.
                UrlRouter.route(ActivityUtils.getActivity(v), "eleme://order")
                        .param("order_id", status.getOrderId()).open();
                TrackUtils.track(OrderStatusView.this, 3155, "order_id", status.getOrderId());
                try {
                    me.ele.ClickTracker.trackClick(v, this);
                } catch (Exception ignored) {
                    ignored.printStackTrace();
                }
            }
        });
    }

}
