/*
 * Compound input row that pairs a code text field with a MakeOrderBaseAPIVerificationCodeButton,
 * both inflated from one layout. Almost every setter forwards straight to the button, so the phone
 * provider, request type, listeners, type and scene all live on the button. This view itself only
 * reads the typed code and checks that it is not empty.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.VerificationScene;
import me.ele.VerificationType;
import me.ele.app.widget.PhoneNumberProvider;
import me.ele.app.widget.ValidateListener;
import me.ele.app.widget.VerificationRequest;
import me.ele.base.widget.EasyEditText;

public class MakeOrderBaseAPIVerificationCodeEditText extends LinearLayout {
    private EasyEditText codeEditText;
    private MakeOrderBaseAPIVerificationCodeButton verificationButton;

    public MakeOrderBaseAPIVerificationCodeEditText(Context context) {
        // Both shorter constructors chain into the three-argument one, so inflation and view
        // lookup happen once per instance.
        this(context, null);
    }

    public MakeOrderBaseAPIVerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MakeOrderBaseAPIVerificationCodeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        // attachToRoot true adds the inflated children directly under this horizontal
        // LinearLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.make_order_base_login_api_verification_code_edittext,
                this, true);

        // A background given in XML or by style takes precedence; the default text field drawable
        // applies only when none was set.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.text_field);
        }

        codeEditText = (EasyEditText) findViewById(R.id.verification_code);
        verificationButton = (MakeOrderBaseAPIVerificationCodeButton) findViewById(R.id.send_verification_code);
        // Hands this view's own XML attributes and style to the button, so attributes written on
        // the outer view configure the button.
        verificationButton.loadAttributes(context, attrs, defStyle);
    }

    public MakeOrderBaseAPIVerificationCodeButton getVerificationButton() {
        return verificationButton;
    }

    public String getInputCode() {
        return codeEditText.getTextString();
    }

    public void setPhoneNumber(PhoneNumberProvider provider) {
        verificationButton.setPhoneNumber(provider);
    }

    /**
     * Clicks are routed to the send button rather than the row, so a listener set here is attached
     * to the button and not to this layout.
     */
    @Override
    public void setOnClickListener(OnClickListener listener) {
        verificationButton.setOnClickListener(listener);
    }

    public void setVerificationCallback(ValidateListener verificationCallback) {
        verificationButton.setVerificationCallback(verificationCallback);
    }

    public void setBaseLoginAPIListener(VerificationCallback baseAPIListener) {
        verificationButton.setBaseAPIListener(baseAPIListener);
    }

    public void setRequestType(VerificationRequestType requestType) {
        verificationButton.setRequestType(requestType);
    }

    public void reset() {
        verificationButton.sendCode();
    }

    public void setRequest(VerificationRequest request) {
        verificationButton.setRequest(request);
    }

    public EditText getEditText() {
        return codeEditText.getEditText();
    }

    public EasyEditText getEasyEditText() {
        return codeEditText;
    }

    public boolean validateInput() {
        // An empty field shows a short toast and returns false; any non-empty text returns true.
        if (StringUtils.isEmpty(codeEditText.getTextString())) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void sendVerificationCode() {
        verificationButton.startCountdown();
    }

    public void setType(VerificationType type) {
        verificationButton.setType(type);
    }

    public void setScene(VerificationScene scene) {
        verificationButton.setScene(scene);
    }
}
