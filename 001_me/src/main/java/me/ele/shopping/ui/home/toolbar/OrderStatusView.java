/*
 * Shows the current order's stage in the home toolbar as an icon plus a rotating
 * OrderStatusTextView, and opens that order when tapped. The constructor inflates the layout into
 * itself before binding, so the icon and text fields exist for later calls. setOrderStatus does
 * the work for a non-null stage. It reloads the icon only while the order is in delivery and its
 * URL has changed, passes the status lines to the text view, installs a click handler that records
 * a click and routes to the order, and records an exposure. convert only sets the text color from
 * a toolbar item model.
 */
package me.ele.shopping.ui.home.toolbar;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.Map;

import me.ele.base.image.EleImageView;
import me.ele.base.image.ImageUrlBuilder;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ColorUtils;
import me.ele.base.util.SpmTracker;
import me.ele.base.util.TrackUtils2;
import me.ele.router.UrlRouter;
import me.ele.shopping.R;
import me.ele.shopping.biz.model.HomeToolbarModel;
import me.ele.shopping.biz.model.OrderStatus;
import me.ele.shopping.ui.home.ItemConverter;

public class OrderStatusView
        extends LinearLayout
        implements ItemConverter {

    /**
     * Filled by ButterKnife.bind in the constructor.
     */
    @BindView(2131494510)
    public EleImageView orderIconView;
    @BindView(2131496040)
    public OrderStatusTextView statusTextView;
    /**
     * Last icon URL loaded; each new status is compared against it so that an unchanged URL does
     * not reload the image.
     */
    public String iconUrl;

    public OrderStatusView(Context context) {
        this(context, null);
        InstantFixClassMap.get(3344, 16813);
    }

    public OrderStatusView(Context context, AttributeSet paramAttributeSet) {
        this(context, paramAttributeSet, 0);
        InstantFixClassMap.get(3344, 16814);
    }

    public OrderStatusView(Context context, AttributeSet paramAttributeSet, int paramInt) {
        super(context, paramAttributeSet, paramInt);
        InstantFixClassMap.get(3344, 16815);
        inflate(context, R.layout.sp_home_order_status, this);
        // Binding must follow inflate, since the views it looks up come from that layout.
        ButterKnife.bind(this, this);
        setBackgroundResource(R.drawable.sp_home_order_status_bg);
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.HORIZONTAL);
    }

    @Override
    public void convert(HomeToolbarModel.Item paramItem) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3344, 16817);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16817, new Object[]{this, paramItem});
            return;
        }
        // The second argument is the same color that OrderStatusTextView gives its text views at
        // creation.
        this.statusTextView.setTextColor(ColorUtils.getColor(paramItem.getModel().getColor(), -16734465));
    }

    public void setOrderStatus(final OrderStatus orderStatus) {
        IncrementalChange localIncrementalChange = InstantFixClassMap.get(3344, 16816);
        if (localIncrementalChange != null) {
            localIncrementalChange._access$dispatch(16816, new Object[]{this, orderStatus});
            return;
        }

        // orderStatus must be non-null, since getStage is called on it directly. A null stage
        // leaves the icon, text, listener and tracking untouched.
        OrderStatus.Stage stage = orderStatus.getStage();
        if (stage != null) {
            // Two successive in-delivery statuses with the same icon URL load the image once. A
            // status in another stage keeps whatever icon was last loaded.
            if ((stage == OrderStatus.Stage.IN_DELIVERY)
                    && (!TextUtils.equals(this.iconUrl, orderStatus.getIconUrl()))) {
                this.iconUrl = orderStatus.getIconUrl();
                this.orderIconView.setImageUrl(ImageUrlBuilder.from(this.iconUrl).withSize(26).withDefaults()
                                                              .withOption(true));
            }
            // The text view ignores a list equal to the one it already shows, so repeated calls
            // with the same lines do not restart its rotation.
            this.statusTextView.setContents(orderStatus.getContents());
            // A new listener replaces the previous one on every call. It captures this call's
            // orderStatus, so a tap opens the most recently set order.
            setOnClickListener(new View.OnClickListener() {
                {
                    InstantFixClassMap.get(3342, 16808);
                }

                @Override
                public void onClick(View paramAnonymousView) {
                    IncrementalChange clickChange = InstantFixClassMap.get(3342, 16809);
                    if (clickChange != null) {
                        clickChange._access$dispatch(16809, new Object[]{this, paramAnonymousView});
                        return;
                    }
                    // Click tracking carries an id and a type tag, plus spm parts c = navigation
                    // and d = 1; the exposure below uses d = 2.
                    Map spm = new ArrayMap();
                    spm.put("gandalf_id", "105444");
                    spm.put("type", "运力");
                    SpmTracker.trackClick(paramAnonymousView, "Button-ClickIcon", spm, new SpmTracker.SpmProvider() {
                        {
                            InstantFixClassMap.get(3341, 16805);
                        }

                        @Override
                        public String getSpmc() {
                            IncrementalChange spmcChange = InstantFixClassMap.get(3341, 16806);
                            if (spmcChange != null) {
                                return (String) spmcChange._access$dispatch(16806, new Object[]{this});
                            }
                            return "navigation";
                        }

                        @Override
                        public String getSpmd() {
                            IncrementalChange spmdChange = InstantFixClassMap.get(3341, 16807);
                            if (spmdChange != null) {
                                return (String) spmdChange._access$dispatch(16807, new Object[]{this});
                            }
                            return "1";
                        }
                    });
                    // Routes to the order page with this status's order id, taking the activity
                    // from the tapped view's context.
                    UrlRouter.from(ContextUtils.getActivity(paramAnonymousView), "eleme://order").putParam("order_id", orderStatus.getOrderId())
                              .open();
                }
            });
            // An exposure is recorded on every call that has a non-null stage, not once per view.
            // The same map also goes to TrackUtils2.trackView with its own id.
            Map exposureSpm = new ArrayMap();
            exposureSpm.put("type", "运力");
            SpmTracker.trackExposure(this, "Exposure-ShowIcon", exposureSpm, new SpmTracker.SpmProvider() {
                {
                    InstantFixClassMap.get(3343, 16810);
                }

                @Override
                public String getSpmc() {
                    IncrementalChange spmcChange = InstantFixClassMap.get(3343, 16811);
                    if (spmcChange != null) {
                        return (String) spmcChange._access$dispatch(16811, new Object[]{this});
                    }
                    return "navigation";
                }

                @Override
                public String getSpmd() {
                    IncrementalChange spmdChange = InstantFixClassMap.get(3343, 16812);
                    if (spmdChange != null) {
                        return (String) spmdChange._access$dispatch(16812, new Object[]{this});
                    }
                    return "2";
                }
            });
            TrackUtils2.trackView(this, 105443, exposureSpm);
        }
    }
}
