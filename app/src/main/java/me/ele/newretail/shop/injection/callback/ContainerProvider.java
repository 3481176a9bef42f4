/*
 * Exposes a ViewGroup that callers can place views into.
 */
package me.ele.newretail.shop.injection.callback;

import android.view.ViewGroup;

public interface ContainerProvider {
    ViewGroup getContainer();
}
