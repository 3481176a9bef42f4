package me.ele.service.account;

/**
 * Listener registered through LoginLauncher.addListener.
 */
public interface UnbindCallback {
}
