/*
 * Validation exception preset to the MOBILE_VOICE_NEW_DEVICE type; callers supply only the token
 * and phone, which ValidationException stores and exposes.
 */
package me.ele.booking.biz.exception;

import me.ele.booking.biz.model.PaymentValidation;

/**
 * 此手机第一次使用，需要验证手机号码;
 */
public class VoiceNewDeviceException extends ValidationException {

    public VoiceNewDeviceException(String token, String validationPhone) {
        super(token, PaymentValidation.ValidationType.MOBILE_VOICE_NEW_DEVICE, validationPhone);
    }

}
