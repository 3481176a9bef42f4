package me.ele.component.verification;

/**
 * The business scene a verification token was issued for; VerifyTokenStore keeps one token per
 * scene.
 */
public enum VerifyScene {
    BIND_MOBILE
}
