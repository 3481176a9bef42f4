package me.ele.base.sms;

/**
 * Where SmsListener hands the six-digit codes that it reads from incoming SMS. No screen takes codes
 * from it yet, so a code handed on goes no further.
 */
public class SmsCodeDispatcher {

    private static final SmsCodeDispatcher INSTANCE = new SmsCodeDispatcher();

    public static SmsCodeDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(String code) {
    }
}
