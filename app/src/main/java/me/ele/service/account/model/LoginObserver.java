package me.ele.service.account.model;

/** The outcome of a login started for an observer (one-key or fingerprint). */
public interface LoginObserver extends AccountObserver {
}
