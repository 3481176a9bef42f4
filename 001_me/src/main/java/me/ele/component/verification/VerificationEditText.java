/*
 * Horizontal compound view made of a code input field and a send-code button, both inflated from
 * one layout. Almost every method forwards to the VerificationButton: phone number, sender, type,
 * scene, callback, countdown, click handling and requestCode. The only exceptions are the
 * accessors and validate(), which checks locally that some code was typed before the caller
 * submits it.
 */
package me.ele.component.verification;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import me.ele.R;
import me.ele.base.utils.StringUtils2;
import me.ele.component.widget.EasyEditText;
import me.ele.naivetoast.NaiveToast;

public class VerificationEditText extends LinearLayout {

    private final EasyEditText verificationCodeEditText;
    private final VerificationButton verificationButton;

    public VerificationEditText(Context context) {
        this(context, null);
    }

    public VerificationEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerificationEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOrientation(HORIZONTAL);

        LayoutInflater.from(getContext()).inflate(R.layout.verification_code_edittext, this, true);
        // The default field background is applied only when XML or a style has not already set
        // one.
        if (getBackground() == null) {
            setBackgroundResource(R.drawable.text_field);
        }
        verificationCodeEditText = (EasyEditText) findViewById(R.id.verification_code);
        verificationButton = (VerificationButton) findViewById(R.id.send_verification_code);
        // The button gets the same attrs and defStyleAttr as this view, so attributes declared on
        // this view also configure the button.
        verificationButton.setup(context, attrs, defStyleAttr);
    }

    public VerificationButton getVerificationButton() {
        return verificationButton;
    }

    public String getInputCode() {
        return verificationCodeEditText.getTextString();
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        verificationButton.setPhoneNumber(phoneNumber);
    }

    /**
     * The listener goes to the send button, not to this layout, so clicks on the rest of the view
     * do nothing.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        verificationButton.setOnClickListener(l);
    }

    public void setVerificationCallback(VerificationListener listener) {
        verificationButton.setVerificationCallback(listener);
    }

    public void requestCode() {
        verificationButton.requestCode();
    }

    public void setRequest(VerificationSender request) {
        verificationButton.setRequest(request);
    }

    public EditText getEditText() {
        return verificationCodeEditText.getEditText();
    }

    public EasyEditText getEasyEditText() {
        return verificationCodeEditText;
    }

    public boolean validate() {
        // Returns false and shows a short toast when the code field is empty; any non-empty text
        // passes.
        if (StringUtils2.isEmpty(verificationCodeEditText.getTextString())) {
            NaiveToast.makeText(getContext(), "请输入验证码", 1500).cancel();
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

    public void setScene(Scene scene) {
        verificationButton.setScene(scene);
    }
}
