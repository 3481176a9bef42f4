/*
 * A single share action, given the Context it runs in.
 */
package me.ele.component.web;

import android.content.Context;

public interface Shareable {
    void onShare(Context context);
}
