package me.ele.component.pops2.cdp.request;

/**
 * The outcome of sending a batch of feedback items.
 */
public interface FeedbackCallback {

    void onSuccess();

    void onFailure(String message);
}
