/*
 * Builds a cancel-order dialog body whose content is a list of order descriptions rendered as text
 * with tappable links. The view also acts as the link listener: a tapped link opens its route,
 * closes the dialog and sends a click event with the order id, user id and order status. The
 * caller sets the close listener, then calls setTitle, setContent and setButtons; the close icon
 * and every rendered button also end in CancelOrderCloseListener.onClose. Constructor values
 * (order id, shop id, status, type, event data) are kept for tracking and for rendering the
 * buttons.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.inject.Inject;

import me.ele.R;
import me.ele.base.ViewInjector;
import me.ele.base.utils.CollectionUtils;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.UrlRouter;
import me.ele.base.utils.ViewTracker;
import me.ele.base.utils.ViewUtils2;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.biz.model.OrderDescription;
import me.ele.order.event.AfterSaleEvent;
import me.ele.order.listener.OnViewClickListener;
import me.ele.order.utils.OrderTextUtils;
import me.ele.service.account.AccountService;

public class CancelOrderDialogView extends RelativeLayout implements OrderTextUtils.OnLinkClickListener {
    private CancelOrderCloseListener mOnCloseListener;
    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private AfterSaleDialogButtonContainer buttonContainer;
    private String orderId;
    private String shopId;
    private String orderStatus;
    private int type;
    /**
     * Extra event data passed on to the button container; it is null when the six-argument
     * constructor is used.
     */
    AfterSaleEvent.AfterSaleEventData data;

    /**
     * Filled by ViewInjector.inject in the constructor and read in onClick to add the user id to
     * tracking.
     */
    @Inject
    protected AccountService userService;

    public CancelOrderDialogView(Context context, String orderId, String shopId, String orderStatus, int type, @LayoutRes int layoutId) {
        this(context, orderId, shopId, orderStatus, type, layoutId, null);
    }

    public CancelOrderDialogView(Context context, String orderId, String shopId, String orderStatus, int type, @LayoutRes int layoutId, AfterSaleEvent.AfterSaleEventData data) {
        super(context);
        this.orderId = orderId;
        this.shopId = shopId;
        this.orderStatus = orderStatus;
        this.type = type;
        this.data = data;
        inflate(context, layoutId, this);
        // Must run before any link tap, otherwise onClick would call getUserId on a null service.
        ViewInjector.inject(this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Same rule as the plain after-sale view: close tracking is sent only for a
                // non-blank order id with type 0, and closing happens either way.
                if (StringUtils2.isNotBlank(orderId) && type == 0) {
                    ViewTracker.track(v, 101857, "order_id", orderId);
                    Map<String, String> trackParams = new HashMap<>(2);
                    trackParams.put("order_id", orderId);
                    UTTrackerUtil.trackClick("button-cancelorderpopup_cancel", trackParams, new UTTrackerUtil.SpmProvider() {
                        @Override
                        public String getSpmc() {
                            return "cancelorderpopup_cancel";
                        }

                        @Override
                        public String getSpmd() {
                            return "1";
                        }
                    });
                }

                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
        ViewUtils2.expandTouchArea(closeButton, 20);

        titleText = (TextView) findViewById(R.id.title);

        contentText = (TextView) findViewById(R.id.content);

        buttonContainer = (AfterSaleDialogButtonContainer) findViewById(R.id.button_container);
    }

    public void setTitle(final String titleString) {
        // A blank or null title keeps the layout's text.
        if (StringUtils2.isNotBlank(titleString)) {
            this.titleText.setText(titleString);
        }
    }

    public void setContent(final List<OrderDescription> lstContent) {
        // A null or empty list hides the text view; otherwise the text is built with this view as
        // link listener, so link taps come back to onClick.
        if (CollectionUtils.isNotEmpty(lstContent)) {
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(OrderTextUtils.buildDescriptionText(lstContent, this));
            // Set every time content is shown, since the built text may carry clickable links.
            this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            this.contentText.setVisibility(View.GONE);
        }
    }

    public void setButtons(final List<ContactInfo.ContactOption> options, final ContactInfo.AfterSaleButtonExtra extra) {
        setButtons(options, extra, false);
    }

    public void setButtons(final List<ContactInfo.ContactOption> options, final ContactInfo.AfterSaleButtonExtra extra, final boolean isAromeOrder) {
        // Unlike the after-sale view, this also forwards the event data, which may be null.
        this.buttonContainer.render(orderId, shopId, options, extra, type, isAromeOrder, data);
        this.buttonContainer.setOnButtonClickListener(new AfterSaleDialogButtonContainer.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    public void setOnCloseListener(CancelOrderCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    @Override
    public void onClick(@NonNull View view, String clickContent) {
        if (!TextUtils.isEmpty(clickContent)) {
            UrlRouter.open(getContext(), clickContent);
        }
        if (mOnCloseListener != null) {
            mOnCloseListener.onClose();
        }
        Map<String, String> trackParams = new HashMap<>(2);
        // The order id is stored even if null or blank, since HashMap allows null values.
        trackParams.put("order_id", orderId);
        trackParams.put("user_id", userService.getUserId());
        // The status key is added only when non-blank, so tracking for an order without status
        // carries just order_id and user_id.
        if (StringUtils2.isNotBlank(orderStatus)) {
            trackParams.put("orderstatus", orderStatus);
        }
        UTTrackerUtil.trackClick("button-cancelorderpopup_correct", trackParams, new UTTrackerUtil.SpmProvider() {
            @Override
            public String getSpmc() {
                return "button-cancelorderpopup_correct";
            }

            @Override
            public String getSpmd() {
                return "1";
            }
        });
    }


    /**
     * Public so callers outside the package can react to any dismissal: the close icon, a button
     * or a content link.
     */
    public interface CancelOrderCloseListener {
        void onClose();
    }
}
