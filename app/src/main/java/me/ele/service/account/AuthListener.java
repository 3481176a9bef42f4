package me.ele.service.account;

/** The outcome of a third-party auth: the auth code, or an error text. */
public interface AuthListener {

    void onAuthResult(String authCode, String error);
}
