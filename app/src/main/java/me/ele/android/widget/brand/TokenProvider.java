/*
 * Lets callers fetch a token string without knowing which provider supplies it.
 */
package me.ele.android.widget.brand;

public interface TokenProvider {
    String getToken();
}
