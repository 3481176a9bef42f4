/*
 * Wraps one config badge with a mutable visibility flag; the badge is fixed at construction, while
 * show starts false and changes only through setShow.
 */
package me.ele.tabcontainer.model;

import android.support.annotation.Keep;
import android.support.annotation.NonNull;

import me.ele.service.launch.LaunchTaskGroup;

@Keep
public class BadgeRenderModel implements LaunchTaskGroup {

    private final ContainerConfigResponse.Badge badge;

    private boolean show;

    /**
     * Leaves badge null, so instances made through this private constructor return null from
     * getBadge.
     */
    private BadgeRenderModel() {
        badge = null;
    }

    public BadgeRenderModel(@NonNull final ContainerConfigResponse.Badge badge) {
        this.badge = badge;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public ContainerConfigResponse.Badge getBadge() {
        return badge;
    }
}
