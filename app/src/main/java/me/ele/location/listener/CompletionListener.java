package me.ele.location.listener;

/** The handle of a running location request: onComplete ends it. */
public interface CompletionListener {

    void onComplete();
}
