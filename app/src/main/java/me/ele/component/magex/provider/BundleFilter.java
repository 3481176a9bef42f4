/*
 * Callback that decides whether a code and its bundle are accepted.
 */
package me.ele.component.magex.provider;

import android.os.Bundle;

public interface BundleFilter {
    boolean accept(String code, Bundle bundle);
}
