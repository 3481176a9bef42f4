/*
 * No-op hooks for when a login view is shown or changes visibility; subclasses override only the
 * ones they need.
 */
package me.ele.havana.fragment.ui.model;

public abstract class LoginViewCallbacks {

    public void onVisibilityChanged(boolean visible) {

    }

    public void onShow() {

    }
}
