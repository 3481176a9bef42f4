package me.ele.service.account.model;

/** The outcome of a one-key (carrier number) login or profile update. */
public interface OneKeyLoginCallback extends AccountObserver {
}
