package me.ele.service.account;

/**
 * Receives the outcome of LoginLauncher.loginWithSns.
 */
public interface LoginCallback3 {
}
