package me.ele.service.account.model;

/** The outcome of a login, usable wherever a one-key callback or a login observer is taken. */
public interface LoginCallback extends LoginObserver, OneKeyLoginCallback {
}
