package me.ele.service.account.model;

/**
 * Signals completion, or failure carrying a user type and auth key.
 */
public interface StateListener {

    void onComplete();

    void onFailure(int userType, String authKey);
}
