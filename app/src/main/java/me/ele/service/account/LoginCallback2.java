package me.ele.service.account;

/**
 * Receives the outcome of LoginLauncher.loginWithCallback and loginWithOptions.
 */
public interface LoginCallback2 {
}
