package me.ele.login.event;

/**
 * Asks the open login screen to sign in with a mobile number and the code sent to it.
 */
public class LoginEvent {

    private final String mobile;
    private final String code;

    public LoginEvent(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getMobile() {
        return mobile;
    }

    public String getCode() {
        return code;
    }
}
