/*
 * Validation exception bound to the MOBILE_NEED_BIND type; the constructor forwards only the token
 * and phone to ValidationException, which stores them.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

/**
 * 需要绑定手机;
 */
public class MobileNeedBindException extends ValidationException {
    private String getVoiceCodePhone;

    public MobileNeedBindException(String token,
                                   String validationPhone) {
        // The type is fixed here, so callers cannot choose a different validation type.
        super(token, PaymentValidation.ValidationType.MOBILE_NEED_BIND, validationPhone);
    }

    public String getGetVoiceCodePhone() {
        return getVoiceCodePhone;
    }
}
