package me.ele.service.account.model;

/** The masked phone number (and its carrier data) of a one-key login, as a map. */
public interface MaskPhoneCallback extends AuthCallback {
}
