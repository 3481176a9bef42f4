/*
 * Renders the checkout row for the direct payment method and opens the payment method picker when
 * the row is tapped. update copies the selected method from CheckoutInfo into
 * selectDirectPayMethod. The getters that build the row's message text, message color and coloured
 * subtitle read that copy. Visibility, enabled state and the arrow depend on how many direct pay
 * methods CheckoutInfo lists. A tap builds a PayMethodSelectionDialog over the same CheckoutInfo,
 * shows it and sends two tracking events. Each method other than the constructors first asks
 * InstantFixClassMap for an IncrementalChange; when one is returned, the call is handed to it and
 * the body below is skipped.
 */
package me.ele.booking.ui.checkout.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.View;
import android.view.accessibility.AccessibilityNodeInfo;
import android.widget.Button;

import com.android.tools.fd.runtime.IncrementalChange;
import com.android.tools.fd.runtime.InstantFixClassMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.ele.base.utils.ColorUtils;
import me.ele.base.utils.ContextUtils;
import me.ele.base.utils.ListUtils;
import me.ele.base.utils.ResourceUtils;
import me.ele.base.utils.SpmTracker;
import me.ele.base.utils.TrackUtils2;
import me.ele.booking.R;
import me.ele.booking.biz.model.CheckoutInfo;
import me.ele.booking.biz.model.PayMethod;
import me.ele.booking.ui.checkout.CheckoutBaseView;
import me.ele.booking.ui.checkout.dialog.PayMethodSelectionDialog;

/**
 * 选择支付方式
 */
public class PayMethodView extends CheckoutBaseView {

    /**
     * Selection copied in by update. Null means CheckoutInfo has no selected method; then getMsg
     * shows a fixed prompt, getSubTitle stays empty and getMsgColor uses color_9.
     */
    public PayMethod selectDirectPayMethod;

    /**
     * Rebuilt on every tap, so this reference only points at the dialog from the most recent tap.
     */
    public PayMethodSelectionDialog mDialog;

    public PayMethodView(Context context) {
        super(context);
    }

    public PayMethodView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PayMethodView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void update(CheckoutInfo checkoutInfo) {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84476);
        if (incrementalChange != null) {
            incrementalChange._access$dispatch(84476, this, checkoutInfo);
            return;
        }
        // Assigned before super.update, so any getter called during that call reads the new
        // selection rather than the one from the previous update.
        selectDirectPayMethod = checkoutInfo.getSelectedPayMethod();
        // Reports the message view to accessibility services as a Button, so screen readers
        // announce the payment text as something that can be activated. A new delegate replaces
        // the previous one on every update.
        message.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16753, 84467);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84467, this, host, info);
                    return;
                }
                super.onInitializeAccessibilityNodeInfo(host, info);
                info.setClassName(Button.class.getName());
            }
        });
        super.update(checkoutInfo);
    }

    @Override
    public CharSequence getTitle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84477);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84477, this);
        }
        return "支付方式";
    }

    @Override
    public CharSequence getMsg() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84478);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84478, this);
        }
        // With no selection the row shows a fixed prompt; otherwise it shows the selected method's
        // own name.
        return selectDirectPayMethod == null ? "更多支付方式" : selectDirectPayMethod.getName();
    }

    @Override
    public CharSequence getSubTitle() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84479);
        if (incrementalChange != null) {
            return (CharSequence) incrementalChange._access$dispatch(84479, this);
        }
        // Stays an empty string when there is no selection or when its selected description list
        // is empty.
        CharSequence subTitle = "";
        if (selectDirectPayMethod != null) {
            List<PayMethod.Description> descriptions = selectDirectPayMethod.getSelectedDescription();
            if (ListUtils.isNotEmpty(descriptions)) {
                SpannableStringBuilder builder = new SpannableStringBuilder();
                // Descriptions are appended in order, each in its own colour. For parts "A" then
                // "BC", the spans cover [0,1) and [1,3). start is read before the append so each
                // span covers only the new text, and EXCLUSIVE_EXCLUSIVE keeps text later inserted
                // at either edge uncoloured.
                for (PayMethod.Description description : descriptions) {
                    ForegroundColorSpan colorSpan = new ForegroundColorSpan(ColorUtils.parseColor(description.getColor()));
                    int start = builder.length();
                    builder.append(description.getText());
                    builder.setSpan(colorSpan, start, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                subTitle = builder;
            }
        }
        return subTitle;
    }

    @Override
    public int getTitleTypeFace() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84480);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84480, this)).intValue();
        }
        return Typeface.BOLD;
    }

    @Override
    public int getMsgTypeFace() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84481);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84481, this)).intValue();
        }
        return Typeface.BOLD;
    }

    @Override
    public int getMsgSize() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84482);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84482, this)).intValue();
        }
        return 15;
    }

    @Override
    public boolean isArrowVisible() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84483);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84483, this);
        }
        // The arrow shows only when there is more than one method to switch between: one method
        // gives no arrow, three give one. isItemEnabled uses the same test, so the arrow and
        // tappability always agree.
        return ListUtils.getSize(checkoutInfo.getDirectPayMethods()) > 1;
    }

    @Override
    public boolean isItemEnabled() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84484);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84484, this);
        }
        return ListUtils.getSize(checkoutInfo.getDirectPayMethods()) > 1;
    }

    @Override
    public boolean isItemVisible() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84485);
        if (incrementalChange != null) {
            return (boolean) incrementalChange._access$dispatch(84485, this);
        }
        // The row needs at least one direct method. It is hidden when the extra says the method is
        // chosen after the order is made, and a missing extra counts as not after. So one method
        // gives a visible but disabled row, and zero methods hide it.
        CheckoutInfo.PayMethodExtra extra = checkoutInfo.getPayMethodExtra();
        boolean afterOrder = extra != null && extra.isSelectAfterMakeOrder();
        return ListUtils.getSize(checkoutInfo.getDirectPayMethods()) > 0 && !afterOrder;
    }

    @Override
    public int getTitleColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84486);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84486, this)).intValue();
        }
        return ResourceUtils.getColor(R.color.color_333);
    }

    @Override
    public int getMsgColor() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84487);
        if (incrementalChange != null) {
            return ((Number) incrementalChange._access$dispatch(84487, this)).intValue();
        }
        // Blue is used only for a selection that reports isActive; no selection or an inactive one
        // gives color_9.
        if (selectDirectPayMethod != null && selectDirectPayMethod.isActive()) {
            return ResourceUtils.getColor(R.color.bk_color_base_view_text_blue);
        } else {
            return ResourceUtils.getColor(R.color.color_9);
        }
    }

    @Override
    public View.OnClickListener getOnClickListener() {
        IncrementalChange incrementalChange = InstantFixClassMap.get(16756, 84488);
        if (incrementalChange != null) {
            return (View.OnClickListener) incrementalChange._access$dispatch(84488, this);
        }
        return new OnClickListener() {
            @Override
            public void onClick(View view) {
                IncrementalChange incrementalChange = InstantFixClassMap.get(16755, 84472);
                if (incrementalChange != null) {
                    incrementalChange._access$dispatch(84472, this, view);
                } else {
                    // A new dialog is built from the current checkoutInfo on each tap.
                    mDialog = new PayMethodSelectionDialog(getContext(), checkoutInfo);
                    if (mDialog.isShowing()) {
                        mDialog.dismiss();
                    } else {
                        mDialog.show();
                        // Business type is sent one-based: a getBusinessType() of 0 is logged as
                        // biz_type 1. The first event goes to TrackUtils2 with id 102431 against
                        // the hosting Activity; the second goes to SpmTracker keyed by
                        // restaurant_id.
                        Map<String, Object> args = new HashMap<>(2);
                        args.put("cart_id", checkoutInfo.getServerCartId());
                        args.put("biz_type", checkoutInfo.getBusinessType() + 1);
                        TrackUtils2.track(ContextUtils.getActivity(getContext()), 102431, args);
                        HashMap<String, String> utentity = new HashMap<>(3);
                        utentity.put("restaurant_id", checkoutInfo.getShopId());
                        utentity.put("biz_type", String.valueOf(checkoutInfo.getBusinessType() + 1));
                        // The SPM c and d segments for this click are fixed as "openpayway" and
                        // "1".
                        SpmTracker.trackClick("button-openpayway", utentity, new SpmTracker.SpmProvider() {
                            @Override
                            public String getSpmc() {
                                IncrementalChange incrementalChange = InstantFixClassMap.get(16754, 84469);
                                if (incrementalChange != null) {
                                    return (String) incrementalChange._access$dispatch(84469, this);
                                }
                                return "openpayway";
                            }

                            @Override
                            public String getSpmd() {
                                IncrementalChange incrementalChange = InstantFixClassMap.get(16754, 84470);
                                if (incrementalChange != null) {
                                    return (String) incrementalChange._access$dispatch(84470, this);
                                }
                                return "1";
                            }
                        });
                    }
                }
            }
        };
    }
}
