/*
 * Single-method callback through which a PrivacyEvent is delivered.
 */
package me.ele.privacycheck;

public interface PrivacyEventListener {
    void onPrivacyEvent(PrivacyEvent event);
}
