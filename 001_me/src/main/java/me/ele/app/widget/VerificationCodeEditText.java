/*
 * Combines a code input field and a VerificationCodeButton in a horizontal row inflated from a
 * layout, and forwards most configuration calls to the button. The wrapper's own XML attributes
 * are handed to the button, so type and scene can be set on the wrapper. isCodeValid checks the
 * input before it is used.
 */
package me.ele.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import me.ele.R;
import me.ele.StringUtils;
import me.ele.VerificationScene;
import me.ele.VerificationType;
import me.ele.base.widget.EasyEditText;

public class VerificationCodeEditText extends LinearLayout {
    protected EasyEditText codeInput;
    protected VerificationCodeButton sendButton;

    public VerificationCodeEditText(Context context) {
        this(context, null, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationCodeEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 0 is HORIZONTAL.
        setOrientation(0);
        LayoutInflater.from(getContext()).inflate(R.layout.verification_code_edittext, this, true);

        // A background from XML or a style takes precedence; the text field drawable is only a
        // default.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.text_field);
        }
        this.codeInput = (EasyEditText) findViewById(R.id.verification_code);
        this.sendButton = (VerificationCodeButton) findViewById(R.id.send_verification_code);
        // Re-reads type and scene from the wrapper's attributes after the button was built from
        // its own, so the wrapper's values override the button's.
        this.sendButton.loadAttributes(context, attrs, defStyleAttr);
    }

    public VerificationCodeButton getVerificationButton() {
        return this.sendButton;
    }

    public String getInputCode() {
        return this.codeInput.getTextString();
    }

    public void setPhoneNumber(PhoneNumberProvider phoneNumberProvider) {
        this.sendButton.setPhoneNumber(phoneNumberProvider);
    }

    @Override
    public void setOnClickListener(View.OnClickListener l) {
        // Forwarded to the button, which stores the listener instead of replacing its own click
        // handling.
        this.sendButton.setOnClickListener(l);
    }

    public void setVerificationCallback(ValidateListener verificationCallback) {
        this.sendButton.setVerificationCallback(verificationCallback);
    }

    public void sendCode() {
        this.sendButton.sendCode();
    }

    public void setRequest(VerificationRequest request) {
        this.sendButton.setRequest(request);
    }

    public EditText getEditText() {
        return this.codeInput.getEditText();
    }

    public EasyEditText getEasyEditText() {
        return this.codeInput;
    }

    public boolean isCodeValid() {
        // Empty input shows a short toast and returns false; the code is not checked beyond being
        // empty.
        if (StringUtils.isEmpty(this.codeInput.getTextString())) {
            Toast.makeText(getContext(), "请输入验证码", Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    public void startCountdown() {
        this.sendButton.startCountdown();
    }

    public void setType(VerificationType type) {
        this.sendButton.setType(type);
    }

    public void setScene(VerificationScene scene) {
        this.sendButton.setScene(scene);
    }
}
