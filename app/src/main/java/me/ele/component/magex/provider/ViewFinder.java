/*
 * Returns a view for a given method-name string.
 */
package me.ele.component.magex.provider;

import android.view.View;

public interface ViewFinder {
    View findView(String methodName);
}
