/*
 * Verification-code button for checkout that can fetch codes in two ways. REST_API defers to the
 * inherited VerificationCodeButton behaviour, while BASE_API sends the request through the
 * injected CartApi with a callback that wraps this button. Callers must set the request type, and
 * for BASE_API also the base API listener, before a code is requested.
 */
package me.ele.booking.ui.checkout.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;

import javax.inject.Inject;

import me.ele.CartApi;
import me.ele.app.widget.VerificationCodeButton;

public class MakeOrderBaseAPIVerificationCodeButton extends VerificationCodeButton {

    VerificationCallback baseAPIListener;
    private VerificationRequestType requestType;

    @Inject
    protected CartApi requestService;

    public MakeOrderBaseAPIVerificationCodeButton(Context context) {
        super(context);
    }

    public MakeOrderBaseAPIVerificationCodeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MakeOrderBaseAPIVerificationCodeButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void requestCode() {
        // Switching on a null enum throws NullPointerException, so setRequestType must run before
        // the first request.
        switch (requestType) {
            case REST_API:
                super.requestCode();
                break;
            case BASE_API:
                // Base API requests go through the injected service and report to the base API listener.
                if (baseAPIListener == null) {
                    throw new IllegalStateException("have to set " + VerificationCallback.class.getSimpleName());
                }
                BaseAPIRequestCallback request = createRequest();
                // phoneNumberProvider is inherited and must be non-null here; the inherited type
                // and scene values are passed through unchanged.
                requestService.requestVerificationCode(phoneNumberProvider.getPhoneNumber(), type, scene, request);
                break;
        }
    }

    private BaseAPIRequestCallback createRequest() {
        BaseAPIRequestCallback request = new BaseAPIRequestCallback(this);
        // The cast requires the button to sit in an Activity context; any other Context throws
        // ClassCastException.
        request.bindActivity((Activity) getContext());
        return request;
    }

    public void setBaseAPIListener(VerificationCallback baseAPIListener) {
        this.baseAPIListener = baseAPIListener;
    }

    public void setRequestType(VerificationRequestType requestType) {
        this.requestType = requestType;
    }
}
