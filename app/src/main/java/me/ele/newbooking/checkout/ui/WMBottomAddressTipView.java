/*
 * Shows a checkout address hint in one of two modes: a single pickup line for self-take orders, or
 * a title, subtitle and optional description built from an AddressTip for delivery. update stores
 * the tip, the pickup text and the order model, then picks the mode. The delivery path goes
 * through setPickupAddress, which measures text with the title's paint to decide whether the
 * consignee details fit on the subtitle line or move to a separate description line. update always
 * leaves the root GONE, so callers reveal it with animateShow, remove it with animateHide, and can
 * ask hasAddress or hasPickupTip first.
 */
package me.ele.newbooking.checkout.ui;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.android.alibaba.ip.runtime.AndroidInstantRuntime;
import com.android.alibaba.ip.runtime.IpChange;

import me.ele.R;
import me.ele.base.log.LogUtil2;
import me.ele.base.utils.ScreenUtil2;
import me.ele.base.utils.StringUtils2;
import me.ele.booking.ui.checkout.dynamic.model.CheckoutCommentModel;
import me.ele.booking.ui.checkout.dynamic.model.nativepage.AddressTip;
import me.ele.component.widget.NumTextView;
import me.ele.wm.utils.WmLogger;

public class WMBottomAddressTipView extends FrameLayout {
    private static transient IpChange $ipChange;
    /**
     * Last tip passed to update, possibly null; while it is null hasAddress is false and the
     * delivery block is not filled.
     */
    private AddressTip mAddressTip;
    private ViewGroup mAddressTipContainer;
    private CheckoutCommentModel mCheckoutCommentModel;
    private NumTextView mDesc;
    private NumTextView mPickupTip;
    private String mPickupTipString;
    private NumTextView mSubtitle;
    /**
     * Paint of the title view, taken once in init, so the title and the combined subtitle are both
     * measured with the title's text size and typeface.
     */
    private Paint mTextPaint;
    private NumTextView mTitle;
    private String TAG;

    public WMBottomAddressTipView(final Context context) {
        this(context, null);
    }

    public WMBottomAddressTipView(final Context context, final AttributeSet set) {
        this(context, set, 0);
    }

    public WMBottomAddressTipView(final Context context, final AttributeSet set, final int n) {
        super(context, set, n);
        this.TAG = "WMBottomAddressTipView";
        this.init(context);
    }

    /**
     * Runs from the three-argument constructor, which the other two constructors reach, so every
     * instance has its child views cached before update can touch them.
     */
    private void init(final Context context) {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        // When the runtime reports a replacement for this method id, the call is forwarded with
        // its arguments and the body below is skipped; the same guard opens every method in these
        // views.
        if (AndroidInstantRuntime.support($ipChange, "29475")) {
            $ipChange.ipc$dispatch("29475", new Object[]{this, context});
            return;
        }
        inflate(context, R.layout.bk_checkout_address_tip, (ViewGroup) this);
        this.mPickupTip = (NumTextView) this.findViewById(R.id.pickup_tip);
        this.mAddressTipContainer = (ViewGroup) this.findViewById(R.id.address_tip_container);
        this.mTitle = (NumTextView) this.findViewById(R.id.address_tip_title);
        this.mSubtitle = (NumTextView) this.findViewById(R.id.address_tip_subtitle);
        this.mDesc = (NumTextView) this.findViewById(R.id.address_tip_desc);
        this.mTextPaint = this.mTitle.getPaint();
    }

    /**
     * Needs mAddressTip to be non-null; update calls this only after hasAddress succeeds. Name and
     * phone are joined with no separator between them, and that pair is added to the subtitle
     * after a full-width semicolon only when at least one of the two is non-empty.
     */
    private void setPickupAddress() {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29479")) {
            $ipChange.ipc$dispatch("29479", new Object[]{this});
            return;
        }
        this.mTitle.setText((CharSequence) this.mAddressTip.getTitle());
        final StringBuilder sb = new StringBuilder();
        if (!TextUtils.isEmpty((CharSequence) this.mAddressTip.getConsigneeName())) {
            sb.append(this.mAddressTip.getConsigneeName());
        }
        if (!TextUtils.isEmpty((CharSequence) this.mAddressTip.getConsigneePhoneNumber())) {
            sb.append(this.mAddressTip.getConsigneePhoneNumber());
        }
        final StringBuilder sb2 = new StringBuilder();
        sb2.append(this.mAddressTip.getSubTitle());
        if (sb.length() > 0) {
            sb2.append("；");
            sb2.append(sb);
        }
        final String string = sb2.toString();
        // space left beside the title on one line
        final float n = ScreenUtil2.getScreenWidth() - ScreenUtil2.dpToPx(24.0f) - this.mTextPaint.measureText(this.mAddressTip.getTitle());
        final float measureText = this.mTextPaint.measureText(string);
        final StringBuilder sb3 = new StringBuilder();
        sb3.append("---->");
        sb3.append(n);
        sb3.append("--->");
        sb3.append(measureText);
        LogUtil2.error("ele.anderson", sb3.toString());
        // The test is strict, so an exact fit still splits the text. Example: a 1080px screen with
        // 24dp at 72px and a 300px title leaves 708px, so a 650px combined string stays on the
        // subtitle line, while a 720px one puts the subtitle alone and moves name and phone to the
        // description.
        if (n > measureText) {
            this.mSubtitle.setText((CharSequence) string);
            this.mDesc.setVisibility(8);
        } else {
            this.mSubtitle.setText((CharSequence) this.mAddressTip.getSubTitle());
            this.mDesc.setVisibility(0);
            // If both name and phone are empty, this branch still shows the description, with
            // empty text.
            this.mDesc.setText((CharSequence) sb.toString());
        }
    }

    /**
     * True only for a non-null tip whose subtitle is non-empty; the title is not checked.
     */
    public boolean hasAddress() {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "29466") ? ((Boolean) $ipChange.ipc$dispatch("29466", new Object[]{this})).booleanValue() : (this.mAddressTip != null && StringUtils2.isNotEmpty(this.mAddressTip.getSubTitle()));
    }

    /**
     * Reads the pickup string stored by the latest update, so the result is false before the first
     * update.
     */
    public boolean hasPickupTip() {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        return AndroidInstantRuntime.support($ipChange, "29471") ? ((Boolean) $ipChange.ipc$dispatch("29471", new Object[]{this})).booleanValue() : StringUtils2.isNotEmpty(this.mPickupTipString);
    }

    /**
     * Switches straight to GONE; no animator is involved.
     */
    public void animateHide() {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29453")) {
            $ipChange.ipc$dispatch("29453", new Object[]{this});
            return;
        }
        this.setVisibility(8);
    }

    /**
     * Switches straight to VISIBLE; no animator is involved.
     */
    public void animateShow() {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29465")) {
            $ipChange.ipc$dispatch("29465", new Object[]{this});
            return;
        }
        this.setVisibility(0);
    }

    /**
     * The comment model must be non-null because isSelfTake is called on it directly. A self-take
     * order with an empty pickup string, or a delivery order without an address, leaves every
     * child view as the previous update set it.
     */
    public void update(final AddressTip mAddressTip, final String mPickupTipString, final CheckoutCommentModel mCheckoutCommentModel) {
        final IpChange $ipChange = WMBottomAddressTipView.$ipChange;
        if (AndroidInstantRuntime.support($ipChange, "29483")) {
            $ipChange.ipc$dispatch("29483", new Object[]{this, mAddressTip, mPickupTipString, mCheckoutCommentModel});
            return;
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("update addressTip=");
        sb.append(mAddressTip);
        sb.append(" pickupTip=");
        sb.append(mPickupTipString);
        WmLogger.log(this.TAG, sb.toString());
        this.mCheckoutCommentModel = mCheckoutCommentModel;
        this.mAddressTip = mAddressTip;
        this.mPickupTipString = mPickupTipString;
        // The root is hidden on every update, so it only appears again when animateShow is called.
        this.setVisibility(8);
        if (this.mCheckoutCommentModel.isSelfTake()) {
            if (this.hasPickupTip()) {
                this.mPickupTip.setText((CharSequence) this.mPickupTipString);
                this.mPickupTip.setVisibility(0);
                this.mAddressTipContainer.setVisibility(8);
            }
        } else if (this.hasAddress()) {
            this.setPickupAddress();
            this.mAddressTipContainer.setVisibility(0);
            // Gives accessibility services the whole block as a single string, whether the
            // consignee details ended up in the subtitle or in the description.
            this.mAddressTipContainer.setContentDescription(this.mAddressTip.getTitle() + this.mAddressTip.getSubTitle() + this.mAddressTip.getConsigneeName() + this.mAddressTip.getConsigneePhoneNumber());
            this.mPickupTip.setVisibility(8);
        }
    }
}
