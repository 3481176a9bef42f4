/*
 * Single no-argument callback fired when an operation completes.
 */
package me.ele.service.account.model;

public interface CompletionListener {

    void onComplete();
}
