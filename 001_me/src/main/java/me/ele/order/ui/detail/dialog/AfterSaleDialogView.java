/*
 * Builds a dialog body of a close icon, a title, optional content text and a row of buttons from
 * an inflated layout, and reports every way of dismissing it through one close callback. The
 * caller creates the view, sets the listener, then fills it with setTitle, setContent and
 * setButtons. Tapping the close icon or any rendered button ends in
 * AfterSaleCloseListener.onClose. The order id, shop id and type given at construction are kept
 * for click tracking and for rendering the buttons.
 */
package me.ele.order.ui.detail.dialog;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.LayoutRes;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.base.utils.UTTrackerUtil;
import me.ele.base.utils.ViewTracker;
import me.ele.base.utils.ViewUtils2;
import me.ele.order.biz.model.ContactInfo;
import me.ele.order.listener.OnViewClickListener;

public class AfterSaleDialogView extends RelativeLayout {
    private AfterSaleCloseListener mOnCloseListener;
    private ImageView closeButton;
    private TextView titleText;
    private TextView contentText;
    private AfterSaleDialogButtonContainer buttonContainer;
    private String orderId;
    private String shopId;
    /**
     * Only type 0 enables close-click tracking, and the value is also passed to the button
     * container.
     */
    private int type;

    public AfterSaleDialogView(Context context) {
        // Passes a blank order id and type 0, so the close icon never sends tracking events for a
        // view built this way.
        this(context, "", "", 0, R.layout.od_dialog_detail_after_sale);
    }


    public AfterSaleDialogView(Context context, String orderId, String shopId, int type) {
        this(context, orderId, shopId, type, R.layout.od_dialog_detail_after_sale);
    }

    public AfterSaleDialogView(Context context, String orderId, String shopId, int type, @LayoutRes int layoutId) {
        super(context);
        this.orderId = orderId;
        this.shopId = shopId;
        this.type = type;
        // The inflated layout must contain close, title, content and button_container views; a
        // missing close view makes findViewById return null and the setOnClickListener call below
        // throw.
        inflate(context, layoutId, this);
        closeButton = (ImageView) findViewById(R.id.close);
        closeButton.setOnClickListener(new OnViewClickListener() {
            @Override
            public void onViewClick(View v) {
                // Tracking needs both a non-blank order id and type 0: ("123", 0) sends both
                // events, while ("", 0) or ("123", 1) skips them but still closes.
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

                // Runs whether or not tracking ran; with no listener set, a tap does nothing
                // visible.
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

    void setTitle(final String titleString) {
        // A blank or null title leaves the text from the layout in place.
        if (StringUtils2.isNotBlank(titleString)) {
            this.titleText.setText(titleString);
        }
    }

    void setContent(final CharSequence content) {
        // Empty content hides the whole text view instead of showing an empty line.
        if (StringUtils2.isNotEmpty(content)) {
            this.contentText.setVisibility(View.VISIBLE);
            this.contentText.setText(content);
            // Only a SpannableString gets LinkMovementMethod, so clickable spans in other
            // CharSequence types will not respond to taps.
            if (content instanceof SpannableString) {
                this.contentText.setMovementMethod(LinkMovementMethod.getInstance());
            }
        } else {
            this.contentText.setVisibility(View.GONE);
        }
    }

    void setButtons(final List<ContactInfo.ContactOption> options, final ContactInfo.AfterSaleButtonExtra extra) {
        setButtons(options, extra, false);
    }

    void setButtons(
            final List<ContactInfo.ContactOption> options,
            final ContactInfo.AfterSaleButtonExtra extra,
            final boolean isAromeOrder) {
        // Uses the order id, shop id and type from the constructor, so they cannot change per
        // call; the click listener is set again on each call so any button tap closes the dialog.
        this.buttonContainer.render(orderId, shopId, options, extra, type, isAromeOrder);
        this.buttonContainer.setOnButtonClickListener(new AfterSaleDialogButtonContainer.ButtonClickListener() {
            @Override
            public void onButtonClick(View v) {
                if (mOnCloseListener != null) {
                    mOnCloseListener.onClose();
                }
            }
        });
    }

    /**
     * Passing null turns off the close callback for both the icon and the buttons.
     */
    void setOnCloseListener(AfterSaleCloseListener mOnCloseListener) {
        this.mOnCloseListener = mOnCloseListener;
    }

    interface AfterSaleCloseListener {
        void onClose();
    }
}
