/*
 * Single no-argument notification that an account action happened.
 */
package me.ele.service.account.model;

public interface ActionCallback {

    void onAction();
}
