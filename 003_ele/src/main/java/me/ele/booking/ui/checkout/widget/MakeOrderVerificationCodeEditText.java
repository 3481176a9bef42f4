/*
 * Horizontal row that pairs a verification-code input with a send button for placing an order.
 * Most setters only forward configuration to the VerificationButton, while the typed code is read
 * through getInputCode or checked with isCodeValid.
 */
package me.ele.booking.ui.checkout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import me.ele.booking.R;
import me.ele.component.verification.VerificationButton;
import me.ele.component.verification.VerificationCallback;
import me.ele.component.verification.VerificationRequest;
import me.ele.component.verification.VerificationScene;
import me.ele.component.verification.VerifyType;
import me.ele.component.verification.PhoneNumber;
import me.ele.component.widget.EasyEditText;
import me.ele.StringUtils;
import me.ele.naivetoast.NaiveToast;

public class MakeOrderVerificationCodeEditText extends LinearLayout {
    private EasyEditText input;
    private VerificationButton sendButton;


    public MakeOrderVerificationCodeEditText(Context context) {
        this(context, null);
    }

    public MakeOrderVerificationCodeEditText(Context context, AttributeSet ats) {
        this(context, ats, 0);
    }

    public MakeOrderVerificationCodeEditText(Context context, AttributeSet ats, int defStyle) {
        super(context, ats, defStyle);
        setOrientation(LinearLayout.HORIZONTAL);
        // Inflates the layout with this view as the attached parent, so the two child ids looked
        // up below exist only after this call.
        LayoutInflater.from(getContext()).inflate(R.layout.bk_make_order_verification_code_edittext, this, true);
        // Keeps any background set through XML attributes and falls back to the text field
        // drawable only when none is set.
        if (getBackground() == null)
            setBackgroundResource(R.drawable.text_field);

        input = (EasyEditText) findViewById(R.id.input_verification_code);
        sendButton = (VerificationButton) findViewById(R.id.send_verification_code);
        // Gives the button the same context, attributes and style this row was built with.
        sendButton.init(context, ats, defStyle);
    }

    public String getInputCode() {
        return input.getTextString();
    }

    public void setPhoneNumber(PhoneNumber phoneNumber) {
        sendButton.setPhoneNumber(phoneNumber);
    }

    /**
     * Click listeners go to the send button, not to the row, so taps elsewhere on the row do not
     * reach this listener.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        sendButton.setOnClickListener(l);
    }

    public void setVerificationCallback(VerificationCallback verificationCallback) {
        sendButton.setVerificationCallback(verificationCallback);
    }

    public void setRequest(VerificationRequest request) {
        sendButton.setRequest(request);
    }

    public EasyEditText getEasyEditText() {
        return input;
    }

    /**
     * Empty input shows a 2000 ms toast asking for the code and returns false. Any non-empty text
     * passes, with no length or digit check.
     */
    public boolean isCodeValid() {
        boolean ret = true;
        if (StringUtils.isEmpty(input.getTextString())) {
            NaiveToast.makeText(getContext(), "请输入验证码", 2000).show();
            ret = false;
        }

        return ret;
    }

    public void resetSendButton() {
        sendButton.reset();
    }


    public void setType(VerifyType type) {
        sendButton.setType(type);
    }

    public void setScene(VerificationScene scene) {
        sendButton.setScene(scene);
    }
}
