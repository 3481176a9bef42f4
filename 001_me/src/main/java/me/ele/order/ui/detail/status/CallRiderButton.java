/*
 * A fixed-size grey button that, once given a PhoneCallBuilder through updateView, starts a call
 * to the rider when tapped. The constructor sets the background, inflates its layout into itself
 * and sets its own width and height from dimension resources. updateView only installs a click
 * listener; all call parameters live in the builder, whose setters return the builder so calls can
 * be chained. On click, call either goes through OrderNavigator.callRider when proxy calling is on
 * or dials the phone directly, then sends two tracking events carrying the order and restaurant
 * ids.
 */
package me.ele.order.ui.detail.status;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.codetrack.sdk.util.ReportUtil;

import java.util.HashMap;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.ActivityUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.utils.OrderNavigator;

public class CallRiderButton extends FrameLayout {
    private static transient IpChange $ipChange;

    static {
        ReportUtil.addClassCallTime(-479772643);
    }

    public CallRiderButton(Context context) {
        // Delegates to the two-argument constructor with no attributes, so both ways of building
        // the view get the same background, layout and size.
        this(context, null);
    }

    public CallRiderButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.od_shape_grey_button);
        inflate(context, R.layout.od_view_call_rider_button, this);
        // The size is set here rather than by the caller, so every instance gets the same height
        // resource and the same width resource that IMButton uses.
        setLayoutParams(new ViewGroup.LayoutParams(ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_im_width),
                ResourceUtils.getDimensionPixelSize(R.dimen.od_action_button_height)));
    }

    /**
     * Each call replaces the previous click listener, so only the most recent builder is used. The
     * builder is read at tap time, so setters called on it after this still take effect.
     */
    public void updateView(final PhoneCallBuilder builder) {
        IpChange change = $ipChange;
        // When AndroidInstantRuntime.support reports a replacement for this method id, the call is
        // handed to ipc$dispatch and the body below is skipped; the same guard opens every method
        // in these files.
        if (AndroidInstantRuntime.support(change, "40331")) {
            change.ipc$dispatch("40331", new Object[]{this, builder});
            return;
        }
        setOnClickListener(new OnViewClickListener() {
            private static transient IpChange $ipChange;

            static {
                ReportUtil.addClassCallTime(-1500008086);
            }

            @Override
            public void onViewClick(View view) {
                IpChange change1 = $ipChange;
                if (AndroidInstantRuntime.support(change1, "40319")) {
                    change1.ipc$dispatch("40319", new Object[]{this, view});
                    return;
                }
                // A null builder passed to updateView fails here, when the user taps, not when the
                // listener is set.
                builder.call();
            }
        });
    }

    /**
     * Holds the parameters for one rider call. Fields start as null or false, so an unset
     * useProxyCall means a direct dial and an unset showPhone is passed on as false.
     */
    public static class PhoneCallBuilder {
        private static transient IpChange $ipChange;
        private Context context;
        private String orderId;
        private String restaurantId;
        private String phone;
        private boolean useProxyCall;
        private boolean showPhone;

        static {
            ReportUtil.addClassCallTime(1480162006);
        }

        /**
         * The context is kept for both the navigation call and the activity lookup used by
         * tracking.
         */
        public PhoneCallBuilder(Context context) {
            this.context = context;
        }

        public PhoneCallBuilder setOrderId(String orderId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40261")) {
                return (PhoneCallBuilder) change.ipc$dispatch("40261", new Object[]{this, orderId});
            }
            this.orderId = orderId;
            return this;
        }

        public PhoneCallBuilder setRestaurantId(String restaurantId) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40300")) {
                return (PhoneCallBuilder) change.ipc$dispatch("40300", new Object[]{this, restaurantId});
            }
            this.restaurantId = restaurantId;
            return this;
        }

        public PhoneCallBuilder setPhone(String phone) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40269")) {
                return (PhoneCallBuilder) change.ipc$dispatch("40269", new Object[]{this, phone});
            }
            this.phone = phone;

            return this;
        }

        public PhoneCallBuilder setUseProxyCall(boolean useProxyCall) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40283")) {
                return (PhoneCallBuilder) change.ipc$dispatch("40283", new Object[]{this, useProxyCall});
            }
            this.useProxyCall = useProxyCall;
            return this;
        }

        public PhoneCallBuilder setShowPhone(boolean showPhone) {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40253")) {
                return (PhoneCallBuilder) change.ipc$dispatch("40253", new Object[]{this, showPhone});
            }
            this.showPhone = showPhone;
            return this;
        }

        /**
         * Package-private, so only code in this package, such as the button's listener, can start
         * the call.
         */
        void call() {
            IpChange change = $ipChange;
            if (AndroidInstantRuntime.support(change, "40248")) {
                change.ipc$dispatch("40248", new Object[]{this});
                return;
            }
            // With useProxyCall, the order id, phone and showPhone go to callRider with the last
            // argument fixed to true; without it only the phone number is used, and orderId and
            // showPhone do not affect the call.
            if (useProxyCall) {
                OrderNavigator.getInstance().callRider(context, orderId, phone, showPhone, true);
            } else {
                OrderNavigator.getInstance().dial(context, phone);
            }
            // Tracking runs after the call starts, whichever branch was taken. Both events carry
            // the same ids; from is the integer 2 here and the string "2" below because the two
            // maps have different value types.
            Map<String, Object> properties = new HashMap<>();
            properties.put("order_id", orderId);
            properties.put("restaurant_id", restaurantId);
            properties.put("from", 2);
            // The activity is resolved from the builder's context rather than from the clicked
            // view.
            ViewTracker.trackEvent(ActivityUtils.getActivity(context), 241, properties);

            Map<String, String> trackProps = new HashMap<>();
            trackProps.put("order_id", orderId);
            trackProps.put("restaurant_id", restaurantId);
            trackProps.put("from", "2");
            // The SpmProvider supplies the fixed parts contactrider and 1 for this click.
            UTTrackerUtil.trackClick("button-contactrider", trackProps, new UTTrackerUtil.SpmProvider() {
                private static transient IpChange $ipChange;

                static {
                    ReportUtil.addClassCallTime(801513955);
                    ReportUtil.addClassCallTime(974942724);
                }

                @Override
                public String getSpmc() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40344")) {
                        return (String) change.ipc$dispatch("40344", new Object[]{this});
                    }
                    return "contactrider";
                }

                @Override
                public String getSpmd() {
                    IpChange change = $ipChange;
                    if (AndroidInstantRuntime.support(change, "40346")) {
                        return (String) change.ipc$dispatch("40346", new Object[]{this});
                    }
                    return "1";
                }
            });

        }
    }
}
