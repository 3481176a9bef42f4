/*
 * Combines a code-entry field and a VerificationButton into one horizontal row inflated from a
 * layout. Callers configure the button through this view, which forwards the phone number,
 * request, type, scene, callback and click listener to it. getInputCode reads the typed code, and
 * validate checks that it is non-empty and shows a toast when it is not. The constructor inflates
 * the layout before it looks up the two children, and every other method relies on both fields
 * being set there.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.ele.base.utils.StringUtils;
import me.ele.booking.R;
import me.ele.component.verification.PhoneNumber;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCallback;
import me.ele.component.verification.VerificationRequest;
import me.ele.component.verification.VerificationScene;
import me.ele.component.verification.VerifyType;
import me.ele.component.widget.EasyEditText;
import me.ele.naivetoast.NaiveToast;

public class MakeOrderVerificationCodeEditText extends LinearLayout {
    private EasyEditText verificationCodeEditText;
    private VerificationButton verificationButton;

    public MakeOrderVerificationCodeEditText(Context context) {
        this(context, null, 0);
    }

    public MakeOrderVerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderVerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);
        LayoutInflater.from(getContext()).inflate(R.layout.booking_make_order_verification_code, this, true);
        // The default bordered background is applied only when no background came from XML
        // attributes or a style, so a background set in the layout wins.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.booking_bg_material_button_border);
        }
        verificationCodeEditText = (EasyEditText) findViewById(R.id.booking_verification_code_et);
        verificationButton = (VerificationButton) findViewById(R.id.booking_voice_verification_code_button);
        // The button gets the same attrs and style as this view, so attributes declared on this
        // element also configure the button.
        verificationButton.setup(context, attrs, defStyleAttr);
    }

    public String getInputCode() {
        return verificationCodeEditText.getTextString();
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        verificationButton.setPhoneNumber(phoneNumber);
    }

    /**
     * Click listeners are attached to the button rather than to the row, so taps elsewhere in the
     * row do not fire them.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        verificationButton.setOnClickListener(l);
    }

    public void setVerificationCallback(VerificationCallback verificationCallback) {
        verificationButton.setVerificationCallback(verificationCallback);
    }

    public void setRequest(VerificationRequest request) {
        verificationButton.setRequest(request);
    }

    /**
     * Exposes the field itself so callers can attach listeners to it or set its input directly.
     */
    public EasyEditText getEasyEditText() {
        return verificationCodeEditText;
    }

    /**
     * Returns false and shows a 1.5-second toast asking for the code when StringUtils.isEmpty
     * reports the text empty; otherwise returns true without checking the code's length or
     * content.
     */
    public boolean validate() {
        if (StringUtils.isEmpty(verificationCodeEditText.getTextString())) {
            NaiveToast.makeText(getContext(), "请输入验证码", 1500).show();
            return false;
        }
        return true;
    }

    public void startCountDown() {
        verificationButton.startCountDown();
    }

    public void setType(VerifyType type) {
        verificationButton.setType(type);
    }

    public void setScene(VerificationScene scene) {
        verificationButton.setScene(scene);
    }
}
