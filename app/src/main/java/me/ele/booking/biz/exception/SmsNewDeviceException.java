/*
 * Validation exception preset to the MOBILE_SMS_NEW_DEVICE type; callers supply only the token and
 * phone, which the parent stores.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

public class SmsNewDeviceException extends ValidationException {
    public SmsNewDeviceException(String token, String validationPhone) {
        super(token, PaymentValidation.ValidationType.MOBILE_SMS_NEW_DEVICE, validationPhone);
    }
}
